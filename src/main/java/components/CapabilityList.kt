/*
 * Shows the capability labels and turns a tapped label into a fixed key for onSelect. The scaffold
 * hands its inner padding to TransformScaffoldLambda along with the caller's modifier. The label
 * callback goes through capabilityKey with the current context, so matching follows the strings of
 * the app's active locale.
 */
package components

import android.content.Context
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import text.transcription.audio.transcribe.R
import texttransform.TransformScaffoldLambda

/** The capability list; a tapped label reaches onSelect as its capability key. */
@Composable
fun CapabilityList(modifier: Modifier, onSelect: (String) -> Unit) {
    // Read during composition because the callback runs later, outside composition, where
    // LocalContext cannot be read.
    val context = LocalContext.current
    Scaffold { innerPadding ->
        TransformScaffoldLambda(modifier, { label -> onSelect(capabilityKey(label, context)) }, 0).invoke(innerPadding)
    }
}

/**
 * Labels are matched against localized resource strings in this order, and the first match wins. A
 * label matching none of them gives an empty string.
 */
fun capabilityKey(action: String, context: Context): String = when {
    // equals with ignoreCase false needs an exact match, so a label that differs from its resource
    // only in letter case matches nothing. If two resources share a text, the earlier branch's key
    // wins. An unknown label reaches onSelect as an empty key, not as an error.
    action.equals(context.getString(R.string.qa_action_custom), false) -> "custom"
    action.equals(context.getString(R.string.qa_action_key_points), false) -> "key-points"
    action.equals(context.getString(R.string.qa_action_class_notes), false) -> "class-notes"
    action.equals(context.getString(R.string.qa_action_translate), false) -> "translate"
    action.equals(context.getString(R.string.qa_action_rephrase), false) -> "rephrase"
    action.equals(context.getString(R.string.qa_action_improve), false) -> "improve"
    action.equals(context.getString(R.string.qa_action_planner), false) -> "planner"
    action.equals(context.getString(R.string.qa_action_meeting_minutes), false) -> "meeting-minutes"
    action.equals(context.getString(R.string.qa_action_technical_docs), false) -> "technical-docs"
    action.equals(context.getString(R.string.qa_action_policy_procedure), false) -> "policy-procedure"
    action.equals(context.getString(R.string.qa_action_social_media), false) -> "social-media"
    action.equals(context.getString(R.string.qa_action_email_format), false) -> "email-format"
    action.equals(context.getString(R.string.qa_action_speech_script), false) -> "speech-script"
    action.equals(context.getString(R.string.qa_action_legal_simplify), false) -> "legal-simplify"
    action.equals(context.getString(R.string.qa_action_academic_summary), false) -> "academic-summary"
    action.equals(context.getString(R.string.qa_action_data_narrative), false) -> "data-narrative"
    action.equals(context.getString(R.string.qa_action_presentation), false) -> "presentation"
    else -> ""
}
