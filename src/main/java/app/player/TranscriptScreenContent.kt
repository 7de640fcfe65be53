/*
 * Renders the transcript screen. Kind 1 wraps, in Theme.AppTheme, a kind 0 instance built with the
 * same fragment, state and scroll state. Kind 0 emits a filling layout node holding the
 * transcript, then a series of dialogs, each gated by a flag in the dialog UI state. The custom
 * and prompt dialogs read that state from the fragment's dialog view model, while the notice,
 * review, options and alert steps read it from the viewState passed in.
 */
package app.player

import Z.Q0_2
import android.content.Context
import android.view.Window
import androidx.compose.foundation.layout.FillElement
import databinding.ActionDialogBinding
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch
import text.transcription.audio.transcribe.ui.transcript.TranscriptFragment
import theme.Theme
import uistate.TranscriptUiState

class TranscriptScreenContent(
    val fragment: TranscriptFragment,
    viewState: Z.g0_2<*>,
    val scrollState: L0.t0_2,
    val kind: Int,
) : Lambda<Unit>(2), (Z.r_2, Int) -> Unit {

    /**
     * The parameter is typed Z.g0_2 but the field is stored as Z.Y_2, so kind 1 casts it back
     * before building the inner instance.
     */
    val viewState: Z.Y_2<*> = viewState

    override fun invoke(composer: Z.r_2, changed: Int) {
        when (kind) {
            0 -> {
                // With changed 2 and composer.y() true, only composer.N() runs, and the dialogs
                // below are skipped too.
                if ((changed and 0xb) == 2 && composer.y()) {
                    composer.N()
                } else {
                    // Layout node filling the available size, holding the transcript content.
                    val fill: FillElement = androidx.compose.foundation.layout.c_2.c
                    val measurePolicy = I.o_2.e(l0.b_2.a, false)
                    val keyHash = composer.P
                    val localMap = composer.n()
                    val nodeModifier = l0.a_2.d(composer, fill)
                    val factory = K0.i.b
                    // If composer.a is not a Z.e_2, Z.d_2.B() is called and a NullPointerException
                    // is thrown before any node work starts.
                    if (composer.a !is Z.e_2<*>) {
                        Z.d_2.B()
                        throw NullPointerException()
                    }
                    composer.W()
                    // composer.O chooses between creating the node with factory and calling f0(),
                    // and the same flag also forces the key hash write below.
                    if (composer.O) {
                        composer.m(factory)
                    } else {
                        composer.f0()
                    }
                    Z.d_2.N(composer, measurePolicy, K0.i.e)
                    Z.d_2.N(composer, localMap, K0.i.d)
                    val setKeyHash = K0.i.f
                    // The key hash is written when composer.O holds or when composer.I() differs
                    // from the hash read at the start.
                    if (composer.O || composer.I() != keyHash) {
                        J9.y_2.q(keyHash, composer, keyHash, setKeyHash)
                    }
                    Z.d_2.N(composer, nodeModifier, K0.i.c)
                    TranscriptFragment.renderTranscript(
                        fragment,
                        fragment.transcriptViewModel().uiState.value as TranscriptUiState,
                        composer,
                        72
                    )
                    composer.q(true)
                    if ((fragment.dialogViewModel().dialogState.value as DialogUiState).showCustomDialog) {
                        val transcriptId: String = fragment.dialogViewModel().transcriptId
                        // A new view binding and dialog are built here, and both buttons get
                        // listeners tied to the fragment and dialog before it is shown. The window
                        // background is set only when the dialog has a window.
                        val binding = ActionDialogBinding.inflate(fragment.p(), null, false)
                        val builder = k.e_2(fragment.V())
                        builder.setView(binding.root)
                        val dialog = builder.create()
                        val window: Window? = dialog.window
                        if (window != null) {
                            window.setBackgroundDrawableResource(2131230852)
                        }
                        binding.secondaryButton.setOnClickListener(TranscriptActionClickListener(fragment, dialog, 1))
                        binding.primaryButton.setOnClickListener(DialogActionClickListener(fragment, transcriptId, dialog, 0))
                        dialog.show()
                    }
                    // Each T call with a fixed key is matched by a q(false) after its flag check,
                    // so the pair stays balanced whether or not the dialog is emitted.
                    composer.T(-1994488322)
                    if ((fragment.dialogViewModel().dialogState.value as DialogUiState).showPromptDialog) {
                        c3.f_2.d(AiSummaryCard(fragment, 4), AiSummaryCard(fragment, 5), composer, 0)
                    }
                    composer.q(false)
                    composer.T(-1994487642)
                    val dialogState: Q0_2<*> = viewState
                    if ((dialogState.value as DialogUiState).showNoticeDialog) {
                        c3.f_2.a(AiSummaryCard(fragment, 6), AiSummaryCard(fragment, 7), composer, 0)
                    }
                    composer.q(false)
                    if ((dialogState.value as DialogUiState).requestReview) {
                        val context: Context = fragment.U()
                        val applicationContext: Context? = context.applicationContext
                        // Uses the application context when it is present, and otherwise the
                        // fragment's context.
                        val reviewContext = applicationContext ?: context
                        // reviewManager is assigned before ReviewRequestCoroutine is launched in
                        // the scope returned by androidx.lifecycle.a0_2.j(fragment).
                        fragment.reviewManager = c3.c_2(i7.f_2(reviewContext))
                        androidx.lifecycle.a0_2.j(fragment).launch(block = ReviewRequestCoroutine(fragment, null))
                    }
                    composer.T(-1994486059)
                    if ((dialogState.value as DialogUiState).showOptionsDialog) {
                        c3.f_2.h(ItemHolder(1, fragment, scrollState), AiSummaryCard(fragment, 8), composer, 0)
                    }
                    composer.q(false)
                    if ((dialogState.value as DialogUiState).showAlertDialog) {
                        c3.f_2.b(AiSummaryCard(fragment, 9), AiSummaryCard(fragment, 10), composer, 0)
                    }
                }
            }

            else -> if ((changed and 0xb) == 2 && composer.y()) {
                composer.N()
            } else {
                val state = viewState as Z.g0_2<*>
                Theme.AppTheme(
                    false, false,
                    h0.b_2.b(composer, 387691109, TranscriptScreenContent(fragment, state, scrollState, 0)),
                    composer, 390, 2
                )
            }
        }
    }
}
