/*
 * Composes the star status of one transcript: a text label when kind is 0, and a 24dp image for
 * any other kind. Both forms read entity.starred at composition time, so the display changes only
 * when a recomposition supplies an updated entity.
 */
package transcript.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import text.transcription.audio.transcribe.R.drawable
import text.transcription.audio.transcribe.R.string
import text.transcription.audio.transcribe.data.local.database.TranscriptEntity

@Composable
fun TranscriptStatusContent(entity: TranscriptEntity, kind: Int) {
    when (kind) {
        0 -> {
            // A starred entity shows the unmarked string, or the star_false drawable in the image
            // branch; an unstarred one shows marked, or star_true.
            Text(
                text = if (entity.starred)
                    stringResource(id = string.unmarked)
                else
                    stringResource(id = string.marked)
            )
        }

        else -> {
            Image(
                painter = if (entity.starred)
                    painterResource(id = drawable.star_false)
                else
                    painterResource(id = drawable.star_true),
                contentDescription = "Star Icon",
                modifier = Modifier.size(24.dp)
            )
        }
    }
}
