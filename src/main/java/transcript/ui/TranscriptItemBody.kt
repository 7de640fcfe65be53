/*
 * Renders one row of the transcript list. The header holds a relative time, an animation while
 * there is no summary and a star when starred; below it come the title, then a duration badge with
 * the AI and menu icons, then a separator. The menu icon opens a DropdownMenu whose content,
 * TranscriptMenuItems, shares two local holders with this row: menuExpanded for visibility and
 * actionState for which submenu is shown. Every action goes out through the callbacks, and the row
 * never changes the transcript itself. formatDuration turns the stored milliseconds into the badge
 * text.
 */
package transcript.ui

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import app.home.ui.SettingsViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import timber.log.Timber
import text.transcription.audio.transcribe.R
import text.transcription.audio.transcribe.data.local.database.TranscriptEntity

/**
 * Declared on ColumnScope, so it can only be placed inside a Column, as TranscriptItem does;
 * position and totalCount control only the trailing separator.
 */
@Composable fun ColumnScope.TranscriptItemBody(
    transcript: TranscriptEntity,
    position: Int,
    totalCount: Int,
    context: Context,
    viewModel: SettingsViewModel,
    onAiMagic: (TranscriptEntity) -> Unit,
    onRename: (TranscriptEntity) -> Unit,
    onDelete: (TranscriptEntity) -> Unit,
    onShareTranscript: (TranscriptEntity) -> Unit,
    onShareSummary: (TranscriptEntity) -> Unit,
    onCopyTranscript: (TranscriptEntity) -> Unit,
    onCopySummary: (TranscriptEntity) -> Unit,
    preferences: SharedPreferences,
) {

    // Held only in this composition and lost when the item leaves it; it drives the menu, not the
    // stored star.
    val menuExpanded = remember { mutableStateOf(false) }

    // Three states: null means unset, and dismissing the menu puts it back to null.
    val actionState = remember { mutableStateOf<String?>(null) }

    // 10dp of padding on each side; the 8dp spacers set the vertical gaps between header, title,
    // badge and separator.
    Column(modifier = Modifier.padding(horizontal = 10.dp)) {
        Spacer(modifier = Modifier.height(8.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Chooses one of three formats by comparing calendar fields in the default time zone:
            // the same day, the same week, or anything else.
            val formattedTime =
                try {
                    // The current time is read during composition, so a Today label can go stale
                    // until the row recomposes.
                    val now = Calendar.getInstance()
                    // A null timeStamp falls back to 0L, the epoch, so it shows as a full date
                    // rather than as today.
                    val transcriptCal = Calendar.getInstance().apply { timeInMillis = transcript.timeStamp ?: 0L }
                    // Comparing calendar days rather than a 24-hour window means 00:05 today
                    // counts as Today, while 23:55 yesterday does not.
                    val isToday =
                        now.get(Calendar.YEAR) == transcriptCal.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == transcriptCal.get(Calendar.DAY_OF_YEAR)
                    // Checked after isToday, so the weekday form covers only other days of the
                    // current week. WEEK_OF_YEAR follows the default locale's first day of week;
                    // late-December days that share week 1 with January differ in YEAR and get the
                    // full date.
                    val isSameWeek =
                        now.get(Calendar.YEAR) == transcriptCal.get(Calendar.YEAR) && now.get(Calendar.WEEK_OF_YEAR) == transcriptCal.get(Calendar.WEEK_OF_YEAR)
                    // hh is the 12-hour clock, so 14:05 prints as 02:05 followed by the locale's
                    // PM marker.
                    val timeFormatter = SimpleDateFormat("hh:mm a", Locale.getDefault())
                    when {
                        isToday -> "Today, ${timeFormatter.format(transcriptCal.time)}"
                        // EEEE is the full weekday name in the default locale, which gives text
                        // such as Monday, 09:10 AM.
                        isSameWeek -> "${
                            SimpleDateFormat("EEEE", Locale.getDefault()).format(transcriptCal.time)
                        }, ${timeFormatter.format(transcriptCal.time)}"
                        else -> SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(
                            transcriptCal.time
                        )
                    }
                } catch (e: Exception) {
                    // A formatting failure leaves the timestamp empty instead of breaking the row.
                    Timber.e(e)
                    ""
                }

            // Grey 12sp secondary text; an empty string from the catch still takes up a Text slot.
            Text(
                text = formattedTime,
                color = Color(android.graphics.Color.parseColor("#8B8B8B")),
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily(Font(R.font.app_font)),
            )

            // Animation shown while the transcript has no summary
            if (transcript.summary.isNullOrEmpty()) {
                Spacer(modifier = Modifier.width(4.dp))

                // The composition is loaded from the asset and kept across recompositions; the
                // 20dp animation loops forever.
                val composition by rememberLottieComposition(
                    LottieCompositionSpec.Asset("animations/ai_animation.lottie"),
                )
                // While the composition is still loading it is null, and nothing is drawn.
                LottieAnimation(
                    composition = composition,
                    modifier = Modifier.size(20.dp),
                    iterations = LottieConstants.IterateForever,
                )
            }

            // Reflects the stored flag; the tappable star in the action row only toggles the local
            // menu state.
            if (transcript.starred) {

                Spacer(modifier = Modifier.width(8.dp))

                Image(
                    painter = painterResource(R.drawable.star_fill),
                    contentDescription = "Star Icon",
                    modifier = Modifier.size(18.dp),
                )
            }
        }

        Spacer(modifier = Modifier.height(8.dp))

        // A null title stays null. Only an empty title is replaced, with a label built from the
        // preferences' transcript count; that count is the same for every untitled row, not this
        // row's index.
        val title =
            transcript.title
                ?.ifEmpty {
                    try {
                        context.getString(R.string.recording_with_index, viewModel.prefs.getTranscriptCount())
                    } catch (e: Exception) {
                        Timber.e(e)
                        e.printStackTrace()
                    }
                }

        // Limited to one line and cut with an ellipsis when the title is wider than the row.
        Text(
            text = title.toString(),
            color = Color(android.graphics.Color.parseColor("#2F2F2F")),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = FontFamily(Font(R.font.app_font)),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )

        Spacer(modifier = Modifier.height(8.dp))

        // The badge sits at the start of this full-width box and the icon group is aligned to its
        // end, so both share one line.
        Box(modifier = Modifier.fillMaxWidth()) {
            // A zero duration hides the badge entirely.
            if (transcript.duration != 0L) {
                // Only reached for a nonzero duration, so the 00:00 text appears here only for
                // durations under one second.
                val formattedDuration = formatDuration(transcript.duration)
                Text(
                    text = formattedDuration.toString(),
                    modifier = Modifier
                        .background(
                            Color(android.graphics.Color.parseColor("#696969")),
                            RoundedCornerShape(8.dp),
                        )
                        .padding(horizontal = 8.dp),
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily(Font(R.font.app_font)),
                )
            }

            // The DropdownMenu is declared inside this end-aligned box, so it opens anchored to
            // the icons rather than to the start of the row.
            Box(modifier = Modifier.align(Alignment.CenterEnd)) {
                Row {
                    // Uses the same summary check as the header animation, so exactly one of the
                    // two is shown.
                    if (!transcript.summary.isNullOrEmpty()) {
                        // indication = null removes the ripple; the remembered interaction source
                        // is not read anywhere else.
                        Image(
                            painter = painterResource(R.drawable.magic_black),
                            contentDescription = "Ai Magic",
                            modifier = Modifier
                                .size(18.dp)
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                ) {
                                    onAiMagic(transcript)
                                },
                        )
                    }

                    // Added even when the AI icon is absent, so the icon group is always at least
                    // 16dp plus the star wide.
                    Spacer(modifier = Modifier.width(16.dp))

                    Image(
                        painter = painterResource(R.drawable.starred),
                        contentDescription = "Starred",
                        modifier =
                            Modifier
                                .size(18.dp)
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                ) {
                                    // menuExpanded is what the DropdownMenu below reads as expanded,
                                    // so this tap opens or closes the menu and never changes
                                    // transcript.starred.
                                    menuExpanded.value = !menuExpanded.value
                                },
                    )
                }

                // Dismissing clears both menu states; actionState returns to null, not false.
                DropdownMenu(
                    expanded = menuExpanded.value,
                    onDismissRequest = {
                        menuExpanded.value = false
                        actionState.value = null
                    },
                ) {
                    // The menu receives the same menuExpanded and actionState holders that this row
                    // reads.
                    TranscriptMenuItems(
                        menuExpanded,
                        onRename,
                        transcript,
                        actionState,
                        onDelete,
                        onShareTranscript,
                        onShareSummary,
                        onCopyTranscript,
                        onCopySummary,
                        preferences,
                        viewModel,
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(8.dp))

        // Separator between items, omitted after the last one
        if (position != totalCount - 1) {
            // Drawn under every row except the last: with totalCount 3, rows 0 and 1 get this 1dp
            // light grey Spacer line and row 2 does not.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(Color(android.graphics.Color.parseColor("#EEEEEE")), RectangleShape),
            )

            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}

/**
 * Converts milliseconds to clock text, dropping partial seconds. 3_725_000 ms is 3725 s, shown as
 * "1:02:05"; 65_000 ms gives "01:05"; anything under 1000 ms gives "00:00". Null input returns
 * null.
 */
private fun formatDuration(durationMs: Long?): String? {
    if (durationMs == null) return null

    return try {
        // Integer division truncates, so 1999 ms is 1 s, and 3_599_999 ms is 3599 s, which prints
        // as 59:59 with no hour field.
        val totalSeconds = durationMs / 1000
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60

        // Hours appear only once a full hour has passed; minutes are then padded to two digits.
        if (hours > 0) {
            // String.format uses the default locale, so the digits follow that locale's numbering.
            String.format("%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
    } catch (e: Exception) {
        // If formatting throws, the badge still shows zero time rather than nothing.
        Timber.e(e)
        return "00:00"
    }
}
