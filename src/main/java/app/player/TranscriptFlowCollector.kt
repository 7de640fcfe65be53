package app.player

import history.SearchHistoryViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import settings.SettingsEntry
import settings.SettingsKeys
import text.transcription.audio.transcribe.data.local.database.TranscriptEntity

/** Flow collector shared by several collect sites; [kind] selects what is done with each value. */
class TranscriptFlowCollector(
    val kind: Int,
    val downstream: Any?,
    val owner: Any?
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?): Unit {
      when (kind) {
        0 -> { // copies a loaded transcript into the view model and its UI state, then emits Unit downstream
            // A null entity leaves the view model untouched, but Unit is still emitted downstream.
            val entity = value as TranscriptEntity?
            entity?.let { tr ->
                val tx = tr.transcript ?: ""
                val ai = tr.summary ?: ""
                val store = owner as TranscriptViewModel
                // searchQuery receives the transcript text and currentText the summary;
                // CopyShareAction reads them back under those names.
                store.searchQuery = tx
                store.currentText = ai
                // A missing duration is stored as 0L; a missing title or path becomes an empty
                // string.
                store.duration = tr.duration ?: 0L
                store.isLoading = tr.starred
                store.isReported = tr.reported
                store.uiState.value = store.uiState.value.copy(
                    transcript = tx, summary = ai, title = tr.title ?: "",
                    audioPath = tr.filePath ?: ""
                )
            }
            (downstream as FlowCollector<Any?>).emit(Unit)
        }
        1 -> { // reads the entry id from the preferences snapshot and emits it wrapped
            val preferences = (value as X1.b_2)
            // A null result is passed into SettingsEntry unchanged.
            val entryId = preferences.b(SettingsKeys.ENTRY_ID) as String?
            @Suppress("UNCHECKED_CAST")
            ((downstream) as FlowCollector<SettingsEntry>).emit(SettingsEntry(entryId))
        }
        2 -> { // animates to the new position when both are specified and differ in e(), else snaps to it
            val collectedT = (value as r0.c_2).a
            val state = downstream as D.d_2
            val current = (state.d() as r0.c_2).a
            if (wb.a_2.J(current) && wb.a_2.J(collectedT) && r0.c_2.e(current) != r0.c_2.e(collectedT)) {
                val scope = owner as kotlinx.coroutines.CoroutineScope
                // The animation runs in the owner's scope, so emit returns without waiting for it.
                scope.launch(block = S.z_2(state, collectedT, null))
            } else {
                state.e(r0.c_2(collectedT))
            }
        }
        3 -> { // starts an effect for H.k_2, ends the current one for H.l / H.j_2, forwards everything else
            val cmd = value as H.h_2
            val node = downstream as V.a_2
            if (cmd is H.k_2) {
                // The player instance is created once and cached in node.F for later commands.
                val playerInstance = node.F ?: V.A_2.a(node.E).also { node.F = it }
                val exoController = playerInstance.a(node)
                val scope = node.I
                val dispatcher = node.J
                val stateSnapshot = (node.e.value as s0.t_2).a
                val settingsSnapshot = (node.f.value as V.h_2).d
                val launchedJob = node.K
                exoController.b(cmd, node.c, scope, dispatcher, stateSnapshot, settingsSnapshot, launchedJob)
                // Keeping the controller in node.G lets a later H.l or H.j_2 end it.
                node.G.value = exoController
            } else if (cmd is H.l) {
                val mediaId = cmd.a
                (node.G.value as V.t_2?)?.d()
            } else if (cmd is H.j_2) {
                val mediaId = cmd.a
                (node.G.value as V.t_2?)?.d()
            } else {
                // Commands that are not H.k_2, H.l or H.j_2 run in the owner's scope.
                node.b.h(cmd, owner as kotlinx.coroutines.CoroutineScope)
            }
        }
        4 -> { // handles H.m directly, hands everything else to a lazily created E0.v_2
            val cmd = value as H.h_2
            val dpeEntry = downstream as V.w_2
            if (cmd is H.m) {
                // Where an H.m goes depends on dpeEntry.T.
                if (dpeEntry.T) dpeEntry.K0(cmd) else dpeEntry.U.a(cmd)
            } else {
                // K0.f_2.m(dpeEntry) runs only when the engine is first created; later commands
                // reuse dpeEntry.Q.
                val engine = dpeEntry.Q ?: (E0.v_2(dpeEntry.P, dpeEntry.M).also { K0.f_2.m(dpeEntry); dpeEntry.Q = it })
                engine.h(cmd, owner as kotlinx.coroutines.CoroutineScope)
            }
        }
        5 -> { // passes each event on together with the owner's key
            val event = value as Y2.c_2
            val desiredKey = owner as c3.p_2
            val sourceField = downstream as Y2.e_2
            sourceField.b(desiredKey, event)
        }
        else -> { // stores the collected list in the UI state, then emits Unit downstream
            @Suppress("UNCHECKED_CAST")
            val historyList = value as List<String>?
            val store = (owner as SearchHistoryViewModel)
            val current = store.uiState.value
            // A null list becomes an empty history rather than keeping the previous one.
            store.uiState.value = current.copy(searchHistory = (historyList?.let { hb.n_2.M0(it) } ?: emptyList()))
            (downstream as FlowCollector<Any?>).emit(Unit)
        }
      }
    }
}
