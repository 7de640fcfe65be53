package app.hometabs

import Z.Y_2
import app.home.ui.UiState
import app.player.TranscriptViewModel
import app.settings.ui.StopRecordingCallback
import app.settings.ui.StopRecordingCoroutine
import fa.d_2
import app.hometabs.b_2
import app.hometabs.j_2
import app.hometabs.m
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import text.transcription.audio.transcribe.data.models.HomeTabData

/**
 * Fields are untyped and cast per kind, so a wrong argument fails with ClassCastException only
 * when invoked.
 */
class StateUpdateAction(
    val owner: Any?,
    val input: Any?,
    val extra: Any?,
    val filter: Any?,
    val tabsState: Any?,
    val args: Any?,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val selected = owner as b_2<Any?>
                val oldModel = selected.b
                @Suppress("UNCHECKED_CAST")
                val newModel = extra as j_2<Any?, Any>
                var changed = false
                // The model is compared by identity and the query by equality, so an equal but new
                // model instance still counts as a change.
                if (oldModel !== newModel) {
                    selected.b = newModel
                    changed = true
                }
                val oldQuery = selected.c
                val newQuery = filter as String
                if (oldQuery != newQuery) {
                    selected.c = newQuery
                    changed = true
                }
                // These three are overwritten every time and never trigger re-registration by
                // themselves.
                selected.a = input as m
                selected.d = tabsState
                @Suppress("UNCHECKED_CAST")
                selected.e = args as Array<Any?>
                val entry = selected.f
                // A changed saver or key needs a fresh registration
                if (entry != null && changed) {
                    (entry as d_2).L()
                    // f is cleared before b() runs.
                    selected.f = null
                    selected.b()
                }
            }
            1 -> {
                val tab = input as HomeTabData
                val label = tab.title.toString()
                @Suppress("UNCHECKED_CAST")
                (owner as Y_2<String>).value = label
                // Only the exact, case-sensitive title "All" shows the full list and hides the
                // flag.
                val isAll = tab.title == "All"
                @Suppress("UNCHECKED_CAST")
                val visible = args as Y_2<Boolean>
                @Suppress("UNCHECKED_CAST")
                val list = extra as Ref.ObjectRef<Any?>
                if (isAll) {
                    @Suppress("UNCHECKED_CAST")
                    list.element = (tabsState as Y_2<UiState>).value.transcriptList
                    visible.value = false
                } else {
                    visible.value = true
                    list.element = filter as List<*>
                }
            }
            else -> {
                val target = owner as TranscriptViewModel
                // The submitting flag is set before the coroutine is launched, so it is already on
                // while the coroutine waits to start.
                target.setSubmitting(true)
                @Suppress("UNCHECKED_CAST")
                val coroutine = StopRecordingCoroutine(
                    target,
                    extra as Y_2<Boolean>,
                    filter as Y_2<Boolean>,
                    tabsState as File,
                    args as StopRecordingCallback,
                    null,
                )
                (input as CoroutineScope).launch(block = coroutine)
            }
        }
    }
}
