package app.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.skydoves.balloon.compose.BalloonWindow
import kotlin.jvm.internal.Ref
import text.transcription.audio.transcribe.R
import text.transcription.audio.transcribe.ui.transcript.TranscriptFragment
import tooltip.TooltipCard

/** Tooltip content on the transcript screen: [kind] 0 is the AI-enhanced notice, 1 the AI Magic hint. */
class AiMagicComposable private constructor(
    val kind: Int,
    val fragment: TranscriptFragment,
    val showAiMagicTooltip: MutableState<Boolean>,
    val windowRef: Ref.ObjectRef<MutableState<BalloonWindow?>>,
    val tooltipShown: MutableState<Boolean>
) {

    /**
     * Kind 1 (AI Magic hint). The only difference from the other secondary constructor is the
     * order of showAiMagicTooltip and windowRef, so swapping arguments at a call site silently switches
     * the tooltip.
     */
    constructor(
        fragment: TranscriptFragment,
        showAiMagicTooltip: MutableState<Boolean>,
        windowRef: Ref.ObjectRef<MutableState<BalloonWindow?>>,
        tooltipShown: MutableState<Boolean>
    ) : this(1, fragment, showAiMagicTooltip, windowRef, tooltipShown)

    /**
     * Kind 0 (AI-enhanced notice); windowRef comes before showAiMagicTooltip.
     */
    constructor(
        fragment: TranscriptFragment,
        windowRef: Ref.ObjectRef<MutableState<BalloonWindow?>>,
        showAiMagicTooltip: MutableState<Boolean>,
        tooltipShown: MutableState<Boolean>
    ) : this(0, fragment, showAiMagicTooltip, windowRef, tooltipShown)

    @Composable
    fun Content() {
        when (kind) {
            0 -> {
                // Kind 0 passes windowRef before showAiMagicTooltip to TooltipDismissAction; kind 1
                // uses the opposite order.
                TooltipCard.TooltipContent(
                    TooltipDismissAction(fragment, windowRef, showAiMagicTooltip, tooltipShown),
                    R.drawable.ic_launcher_custom_foreground2,
                    "AI-Enhanced Transcript",
                    "This is an AI-processed transcript for enhanced accuracy",
                    60,
                    null
                )
            }
            else -> {
                // showAiMagicTooltip and windowRef are passed in the reverse order from kind 0.
                TooltipCard.TooltipContent(
                    TooltipDismissAction(fragment, showAiMagicTooltip, windowRef, tooltipShown),
                    R.drawable.ai_magic_icon,
                    "AI Magic",
                    "Transform your transcript into different formats - tap to explore Key Points, Study Notes, Translations, and more!",
                    60,
                    null
                )
            }
        }
    }
}
