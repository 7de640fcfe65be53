/*
 * Draws parts of the feedback dialog on TranscriptFragment, then checks and sends the feedback the
 * user entered. Content picks a prompt text and a star image from transcriptViewModel.isLoading,
 * and a check or an empty circle icon from recordingViewModel's uiState.isEnabled. invoke takes
 * the typed feedback and an optional score. When both pass its checks, it closes the dialog
 * through that same isEnabled flag, clears the loading state and posts the feedback as a multipart
 * form on recordingViewModel's scope.
 */
package app.player

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import app.transcript.jobs.SubmitFeedbackJob
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import text.transcription.audio.transcribe.R
import text.transcription.audio.transcribe.ui.transcript.TranscriptFragment

class TranscriptDialogContent(
    private val fragment: TranscriptFragment,
    private val kind: Int
) : (Any?, Any?) -> Any? {
    // Kinds 0 to 2 draw parts of the dialog; any other kind submits it through invoke.
    @Composable
    fun Content() {
        when (kind) {
            0 -> {
                // isStarred is only a local name for transcriptViewModel.isLoading; true shows the
                // feature-selection prompt and false the thanks text.
                val isStarred = fragment.transcriptViewModel.isLoading
                Text(
                    text = if (isStarred) stringResource(R.string.select_features_to_provide_feedback) else stringResource(R.string.replace_pro_model_thanks),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal
                )
                return Unit
            }

            1 -> {
                val resId = if (fragment.transcriptViewModel.isLoading) R.drawable.outline_star_purple500_24 else R.drawable.outline_star_grey500_24
                val painter = painterResource(resId)
                Image(
                    painter = painter,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp)
                )
                return Unit
            }

            2 -> {
                val resId = if (fragment.recordingViewModel.uiState.value.isEnabled) R.drawable.ic_check_circle_white_24dp else R.drawable.circle
                val painter = painterResource(resId)
                Icon(
                    painter = painter,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp)
                )
                return Unit
            }
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // p1 must be a non-null String and p2 an Int or null, otherwise these casts throw.
        val feedback = p1 as String
        val score = p2 as Int?
        if (score == null) {
            Toast.makeText(fragment.requireActivity(), fragment.getString(R.string.no_selection_made), Toast.LENGTH_SHORT).show()
        } else if (score < 9 && feedback.length == 0) {
            Toast.makeText(fragment.requireActivity(), fragment.getString(R.string.no_feedback_provided), Toast.LENGTH_SHORT).show()
        } else {
            val uiState = fragment.recordingViewModel.uiState
            // The dialog is closed and loading cleared before the request is launched, so the UI
            // does not wait for the upload.
            uiState.value = uiState.value.copy(isEnabled = false)
            fragment.recordingViewModel.setLoading(false)
            // The form carries the feedback as userPrompt and the selected file's name as
            // audioLink, or an empty string when no file is selected.
            val body = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("userPrompt", feedback)
                .addFormDataPart("audioLink", fragment.recordingViewModel.selectedFile?.name ?: "")
                .build()
            // Use viewModel scope for background work
            fragment.recordingViewModel.viewModelScope.launch { SubmitFeedbackJob(fragment.recordingViewModel, body).run() }
        }
        return Unit
    }
}
