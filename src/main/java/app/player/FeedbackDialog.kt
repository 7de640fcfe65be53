/*
 * Compose dialog that collects an optional 0 to 10 score and a set of feature labels. Both live in
 * remembered state, so they persist across recompositions while the dialog stays composed. The
 * submit handler, a TranscriptDialogContent of kind 3, receives the joined labels and the score.
 * Closing the dialog runs a TranscriptClickHandler of kind 2.
 */
package app.player

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import text.transcription.audio.transcribe.R
import text.transcription.audio.transcribe.ui.transcript.TranscriptFragment

/**
 * Resource ids of the four feature rows, drawn in this order.
 */
private val features = listOf(
    R.string.feedback_feature_transcript, R.string.feedback_feature_summary,
    R.string.feedback_feature_title, R.string.feedback_feature_speed,
)

/**
 * The feedback dialog: a score from 0 to 10 and the features to improve. Submit joins the chosen
 * features with ", " and hands them with the score to TranscriptDialogContent, which checks and
 * sends them.
 */
@Composable
fun FeedbackDialog(fragment: TranscriptFragment) {
    // Stays null until a score chip is tapped, and that null is what submit receives.
    val selected = remember { mutableStateOf<Int?>(null) }
    // Holds resolved label texts in tap order, so tapping the speed row and then the title row
    // joins them in that order.
    val chosen = remember { mutableStateListOf<String>() }
    val submit = TranscriptDialogContent(fragment, 3)
    Dialog(onDismissRequest = { TranscriptClickHandler(fragment, 2)() }) {
        Column(
            modifier = Modifier
                .background(Color.White, RoundedCornerShape(12.dp))
                .padding(16.dp)
        ) {
            // The header is drawn by a second TranscriptDialogContent, of kind 0.
            TranscriptDialogContent(fragment, 0).Content()
            Spacer(Modifier.size(8.dp))
            Text(text = stringResource(R.string.feedback_score), fontSize = 13.sp)
            // Eleven chips, 0 to 10; the selected one is blue with white text, and tapping another
            // moves the selection but never clears it.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                (0..10).forEach { score ->
                    Text(
                        text = "$score",
                        modifier = Modifier
                            .background(if (selected.value == score) Color(0xFF3376F8) else Color(0xFFEEEEEE), CircleShape)
                            .clickable { selected.value = score }
                            .padding(horizontal = 5.dp, vertical = 3.dp),
                        color = if (selected.value == score) Color.White else Color.Black,
                        fontSize = 12.sp
                    )
                }
            }
            features.forEach { feature ->
                val label = stringResource(feature)
                // A tap toggles membership: remove returns true when the label was present, and
                // only otherwise is it added.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { if (!chosen.remove(label)) chosen.add(label) }
                        .padding(vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon follows membership, switching between the check and the empty
                    // circle.
                    Image(
                        painter = painterResource(if (label in chosen) R.drawable.ic_check_circle_white_24dp else R.drawable.circle),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp)
                    )
                    Spacer(Modifier.width(8.dp))
                    Text(text = label, fontSize = 14.sp)
                }
            }
            // Sends an empty string when nothing is chosen; otherwise two labels become one string
            // joined by a comma and a space.
            Button(
                onClick = { submit(if (chosen.isNotEmpty()) chosen.joinToString(", ") else "", selected.value) },
                modifier = Modifier.align(Alignment.End)
            ) {
                Text(text = stringResource(R.string.feedback_submit))
            }
        }
    }
}
