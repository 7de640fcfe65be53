/*
 * Maps an integer slot code to one fixed piece of Compose content, so a caller can fill a header,
 * button or dialog slot by passing a number. The function keeps no state and reads only string,
 * drawable and font resources, and each call composes exactly one branch of the when. Codes 0
 * through 21 have their own branches, and any other value, negatives included, falls through to a
 * hard-coded microphone message. Several codes compose identical content, so editing one branch
 * leaves its twin unchanged.
 */
package transcript.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import text.transcription.audio.transcribe.R.drawable
import text.transcription.audio.transcribe.R.font
import text.transcription.audio.transcribe.R.string

@Composable
fun ComposeSlots(kind: Int) {

    // The kind value is matched by exact equality; for example, kind = 21 shows the literal
    // permission title, while kind = 22 or kind = -1 reaches the else branch.
    when (kind) {
                        0 -> {
                            // Header band: full width, a fixed 60dp height and a light grey
                            // background, with the title centred inside; parseColor runs on every
                            // recomposition of this branch.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(60.dp)
                                    .background(Color(android.graphics.Color.parseColor("#F0F0F0")))
                            ) {
                                // The align modifier comes from the Box's scope, so this Text must
                                // stay a direct child of the Box to remain centred.
                                Text(
                                    text = stringResource(id = string.permission_required),
                                    modifier = Modifier.align(Alignment.Center),
                                    color = Color(android.graphics.Color.parseColor("#2F2F2F")),
                                    fontSize = 24.sp,
                                    fontWeight = FontWeight.Bold,
                                    // bundled font resource
                                    fontFamily = FontFamily(Font(font.app_font))
                                )
                            }
                        }

                        1 -> {
                            // Image draws the drawable in its own colours; the 20dp size matches
                            // codes 3 and 5, while the other icon codes use 24dp.
                            Image(
                                painter = painterResource(id = drawable.add),
                                contentDescription = "Import",
                                modifier = Modifier.size(20.dp)
                            )
                        }

                        2 -> {
                            // Codes 2 and 4 share the same 14sp medium style and differ only in
                            // which string resource they show.
                            Text(
                                text = stringResource(string.transcription_failed),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Medium
                            )
                        }

                        3 -> {
                            // With a null contentDescription, accessibility services get no spoken
                            // label for this chevron, unlike the labelled icons in the other
                            // branches.
                            Image(
                                painter = painterResource(id = drawable.chevron_common),
                                contentDescription = null,
                                modifier = Modifier.size(20.dp)
                            )
                        }

                        4 -> {
                            Text(
                                text = stringResource(string.errorFile),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Medium
                            )
                        }

                        5 -> {
                            // Unlike the Image branches, Material Icon tints the painter with the
                            // current content colour, so this mic follows the surrounding theme
                            // colour.
                            Icon(
                                painter = painterResource(id = drawable.mic),
                                contentDescription = null,
                                modifier = Modifier.size(20.dp)
                            )
                        }

                        6 -> {
                            // No size or weight is set here, so the text takes them from the
                            // enclosing text style.
                            Text(
                                stringResource(string.microphone_permission_spa)
                            )
                        }

                        7 -> {
                            Image(
                                painter = painterResource(id = drawable.delete),
                                contentDescription = "Delete Icon",
                                modifier = Modifier.size(24.dp)
                            )
                        }

                        // Codes 8 and 10 compose the same cancel label, and codes 9 and 11 the
                        // same delete label; passing the string by name or by position makes no
                        // difference to the output.
                        8 -> {
                            Text(text = stringResource(id = string.cancel))
                        }

                        9 -> {
                            Text(text = stringResource(id = string.Delete))
                        }

                        10 -> { Text(stringResource(id = string.cancel)) }
                        11 -> { Text(stringResource(id = string.Delete)) }
                        12 -> {
                            Image(
                                painter = painterResource(id = drawable.edit),
                                contentDescription = "Edit Icon",
                                modifier = Modifier.size(24.dp)
                            )
                        }

                        13 -> { Text(stringResource(string.UniversalTranslator)) }
                        14 -> {
                            // Codes 14 and 17 are identical 24dp images of the chevron drawable,
                            // which is a different resource from the chevron_common used by code
                            // 3.
                            Image(
                                painter = painterResource(id = drawable.chevron),
                                contentDescription = "Next Icon",
                                modifier = Modifier.size(24.dp)
                            )
                        }

                        15 -> {
                            Image(
                                painter = painterResource(id = drawable.share),
                                contentDescription = "Share Icon",
                                modifier = Modifier.size(24.dp)
                            )
                        }

                        16 -> {
                            Text(
                                text = stringResource(id = string.demo_transcript),

                                )
                        }

                        17 -> {
                            Image(
                                painter = painterResource(id = drawable.chevron),
                                contentDescription = "Next Icon",
                                modifier = Modifier.size(24.dp)
                            )
                        }

                        18 -> {
                            Image(
                                painter = painterResource(id = drawable.copy),
                                contentDescription = "Copy Icon",
                                modifier = Modifier.size(24.dp)
                            )
                        }

                        19 -> {
                            Text(text = (stringResource(string.mic_permission)))
                        }

                        // Code 20 emits no composable at all, so this content takes up no space in
                        // the slot.
                        20 -> {
                            // Renders nothing
                        }

                        21 -> {
                            // Codes 21 and else use text written in code rather than string
                            // resources, so their wording does not change with the resource
                            // configuration.
                            Text("Audio Permission Required")
                        }

                        else -> {
                            Text(text = "This app needs access to your microphone to record audios.")
                        }


                       }
}
