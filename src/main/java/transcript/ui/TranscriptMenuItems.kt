/*
 * Builds the contents of a per-transcript menu column, choosing what to show from actionState.
 * When actionState is null it shows the top-level entries: a preference entry, edit, two
 * state-setting entries when translatedText is non-empty, and delete. The values "share" and
 * "copy" switch to their own export entries, and any other value renders nothing. Each click
 * handler is kept in a remembered composer slot and rebuilt only when one of its inputs reports a
 * change. Every startReplaceGroup must be matched by an endReplaceGroup on the same path.
 */
package transcript.ui

import android.content.SharedPreferences
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import W.o_2
import actions.TranscriptPreferenceAction
import h0.b_2
import app.player.TranscriptStateSetter
import app.home.ui.SettingsViewModel
import text.transcription.audio.transcribe.data.local.database.TranscriptEntity

/**
 * Implements Function3 so an instance can be passed where column-content taking a ColumnScope,
 * Composer and change bits is expected; flags is accepted but never stored or read.
 */
class TranscriptMenuItems(
    private val expandedState: MutableState<String?>,
    private val onEditTranscript: (TranscriptEntity) -> Unit,
    private val transcript: TranscriptEntity,
    flags: Int,
    private val actionState: MutableState<String?>,
    private val onDeleteTranscript: (TranscriptEntity) -> Unit,
    private val onShareText: (TranscriptEntity) -> Unit,
    private val onShareTranscript: (TranscriptEntity) -> Unit,
    private val onCopyTranscript: (TranscriptEntity) -> Unit,
    private val onCopyText: (TranscriptEntity) -> Unit,
    private val preferences: SharedPreferences,
    private val repository: SettingsViewModel
) : Function3<ColumnScope, Composer, Int, Unit> {

    /**
     * The unchecked casts turn remembered values, which rememberedValue returns as Any?, back into
     * Function0<Unit> click handlers.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        // Nothing changed since the last composition: reuse the previous content
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Composer.Empty is what rememberedValue returns for a slot never filled, so each `===
            // empty` test below means this is the first composition at that position.
            val empty = Composer.Empty
            // Each mode opens a group with its own key, so switching mode replaces the group
            // rather than reading remembered values written by another mode's slots.
            if (actionState.value == null) {
                composer.startReplaceGroup(-1822590680)
                // The preference entry keeps nothing in a slot: a new TranscriptPreferenceAction
                // is built on every recomposition, beside TranscriptMenuContent variants 0 and 1
                // passed through b_2.b.
                o_2.b(
                    b_2.b(composer, 1487199189, TranscriptMenuContent(transcript, 0)),
                    TranscriptPreferenceAction(preferences, repository, transcript, expandedState, 4),
                    null, null,
                    b_2.b(composer, -2104107951, TranscriptMenuContent(transcript, 1)),
                    false, null, null, null, composer, 24582, 492
                )
                // The non-short-circuit `or` makes all three changed calls run every time; each
                // one reads a slot, so skipping one would shift every later slot read.
                val editChanged = composer.changed(expandedState) or
                    composer.changed(onEditTranscript) or
                    composer.changed(transcript)
                // This slot sits right after the three change-tracking slots, so the order of
                // changed and rememberedValue calls must stay the same across compositions.
                var editAction = composer.rememberedValue()
                if (editChanged || editAction === empty) {
                    // Variant 0 of TranscriptMenuAction holds the edit callback; delete below uses
                    // the same shape with variant 1.
                    editAction = TranscriptMenuAction(onEditTranscript, transcript, expandedState, 0)
                    composer.updateRememberedValue(editAction)
                }
                o_2.b(
                    ComposableLambdaCacheTwo.lambdaKeyThree,
                    editAction as Function0<Unit>,
                    null, null, ComposableLambdaCacheTwo.lambdaKeyFour,
                    false, null, null, null, composer, 24582, 492
                )
                // The inner group wraps the optional entries so that whether they appear does not
                // move the slots of the delete entry after them.
                composer.startReplaceGroup(-1822587401)
                val translatedText = transcript.translatedText
                // Example: a null or "" translatedText skips both entries, while any non-empty
                // string shows both.
                if (translatedText != null && translatedText.length > 0) {
                    // actionState is the only key because the setter is built from it and a
                    // constant; the constants 5 and 6 are the only difference between the two
                    // setters.
                    val firstSetterChanged = composer.changed(actionState)
                    var firstStateSetter = composer.rememberedValue()
                    if (firstSetterChanged || firstStateSetter === empty) {
                        firstStateSetter = TranscriptStateSetter(5, actionState)
                        composer.updateRememberedValue(firstStateSetter)
                    }
                    o_2.b(
                        ComposableLambdaCacheTwo.lambdaKeyFive,
                        firstStateSetter as Function0<Unit>,
                        null, ComposableLambdaCacheTwo.lambdaKeySix, ComposableLambdaCacheTwo.lambdaKeySeven,
                        false, null, null, null, composer, 27654, 484
                    )
                    // The second setter reads its own slot, so the two setters stay separate
                    // remembered instances.
                    val secondSetterChanged = composer.changed(actionState)
                    var secondStateSetter = composer.rememberedValue()
                    if (secondSetterChanged || secondStateSetter === empty) {
                        secondStateSetter = TranscriptStateSetter(6, actionState)
                        composer.updateRememberedValue(secondStateSetter)
                    }
                    o_2.b(
                        ComposableLambdaCacheTwo.lambdaKeyEight,
                        secondStateSetter as Function0<Unit>,
                        null, ComposableLambdaCacheTwo.lambdaKeyNine, ComposableLambdaCacheTwo.lambdaKeyTen,
                        false, null, null, null, composer, 27654, 484
                    )
                }
                composer.endReplaceGroup()
                // Delete follows the same three-key pattern as edit, so it is rebuilt when the
                // state, the callback or the transcript changes.
                val deleteChanged = composer.changed(expandedState) or
                    composer.changed(onDeleteTranscript) or
                    composer.changed(transcript)
                var deleteAction = composer.rememberedValue()
                if (deleteChanged || deleteAction === empty) {
                    deleteAction = TranscriptMenuAction(onDeleteTranscript, transcript, expandedState, 1)
                    composer.updateRememberedValue(deleteAction)
                }
                o_2.b(
                    ComposableLambdaCacheTwo.lambdaKeyEleven,
                    deleteAction as Function0<Unit>,
                    null, null, ComposableLambdaCacheTwo.lambdaKeyTwelve,
                    false, null, null, null, composer, 24582, 492
                )
                // Closes the group opened at the start of the top-level branch.
                composer.endReplaceGroup()
            } else if (actionState.value == "share") {
                // Share mode opens an outer group for the branch and an inner one around the
                // optional text-share entry.
                composer.startReplaceGroup(-1822584265)
                composer.startReplaceGroup(-1822584235)
                val text = transcript.transcriptText
                // The text-share entry appears only when transcriptText is non-empty, is not the
                // literal "No transcript available", and differs from translatedText; a transcript
                // whose text equals its translation shows only the transcript-share entry.
                if (text != null && text.length != 0) {
                    val current = transcript.transcriptText
                    if (current != "No transcript available" && current != transcript.translatedText) {
                        // All four keys go through changed in the loop, and each call keeps its
                        // slot position; a change in any of them rebuilds the export action.
                        val keys = arrayOf<Any?>(expandedState, actionState, onShareText, transcript)
                        var invalid = false
                        for (i in 0 until 4) {
                            invalid = invalid or composer.changed(keys[i])
                        }
                        var action = composer.rememberedValue()
                        if (invalid || action === empty) {
                            // TranscriptExportAction variant 2 carries onShareText and variant 3
                            // below carries onShareTranscript; copy mode uses variants 0 and 1.
                            action = TranscriptExportAction(onShareText, transcript, expandedState, actionState, 2)
                            composer.updateRememberedValue(action)
                        }
                        o_2.b(
                            ComposableLambdaCacheTwo.lambdaKeyThirteen,
                            action as Function0<Unit>,
                            null, null, null,
                            false, null, null, null, composer, 6, 508
                        )
                    }
                }
                composer.endReplaceGroup()
                // The transcript-share entry sits outside the inner group and is shown whenever
                // the mode is "share".
                val keys = arrayOf<Any?>(expandedState, actionState, onShareTranscript, transcript)
                var invalid = false
                for (i in 0 until 4) {
                    invalid = invalid or composer.changed(keys[i])
                }
                var action = composer.rememberedValue()
                if (invalid || action === empty) {
                    action = TranscriptExportAction(onShareTranscript, transcript, expandedState, actionState, 3)
                    composer.updateRememberedValue(action)
                }
                o_2.b(
                    ComposableLambdaCacheTwo.lambdaKeyFourteen,
                    action as Function0<Unit>,
                    null, null, null, false, null, null, null, composer, 6, 508
                )
                composer.endReplaceGroup()
            } else if (actionState.value == "copy") {
                // Copy mode has the same layout as share mode, with onCopyTranscript in the
                // optional entry and onCopyText in the one always shown.
                composer.startReplaceGroup(-1822583112)
                composer.startReplaceGroup(-1822583082)
                val text = transcript.transcriptText
                // For a non-null string, `length > 0` gives the same result as the `!= 0` test in
                // share mode.
                if (text != null && text.length > 0) {
                    val current = transcript.transcriptText
                    if (current != "No transcript available" && current != transcript.translatedText) {
                        val keys = arrayOf<Any?>(expandedState, actionState, onCopyTranscript, transcript)
                        var invalid = false
                        for (i in 0 until 4) {
                            invalid = invalid or composer.changed(keys[i])
                        }
                        var action = composer.rememberedValue()
                        if (invalid || action === empty) {
                            action = TranscriptExportAction(onCopyTranscript, transcript, expandedState, actionState, 0)
                            composer.updateRememberedValue(action)
                        }
                        o_2.b(
                            ComposableLambdaCacheTwo.lambdaKeyOne,
                            action as Function0<Unit>,
                            null, null, null,
                            false, null, null, null, composer, 6, 508
                        )
                    }
                }
                composer.endReplaceGroup()
                // The copy-text entry is always shown in copy mode, even when the conditional
                // entry above is hidden.
                val keys = arrayOf<Any?>(expandedState, actionState, onCopyText, transcript)
                var invalid = false
                for (i in 0 until 4) {
                    invalid = invalid or composer.changed(keys[i])
                }
                var action = composer.rememberedValue()
                if (invalid || action === empty) {
                    action = TranscriptExportAction(onCopyText, transcript, expandedState, actionState, 1)
                    composer.updateRememberedValue(action)
                }
                o_2.b(
                    ComposableLambdaCacheTwo.lambdaKeyTwo,
                    action as Function0<Unit>,
                    null, null, null, false, null, null, null, composer, 6, 508
                )
                composer.endReplaceGroup()
            } else {
                // Any other actionState value opens and closes an empty group, so nothing renders
                // while the start and end calls stay balanced.
                composer.startReplaceGroup(-1822581997)
                composer.endReplaceGroup()
            }
        }
    }
}
