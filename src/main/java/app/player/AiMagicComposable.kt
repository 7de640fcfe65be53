package app.player

import text.transcription.audio.transcribe.R
import text.transcription.audio.transcribe.ui.transcript.TranscriptFragment
import tooltip.TooltipCard

/** Tooltip content on the transcript screen: [kind] 0 is the AI-enhanced notice, 1 the AI Magic hint. */
class AiMagicComposable private constructor(
    val kind: Int,
    val fragment: TranscriptFragment,
    val expandedState: Z.Y_2,
    val flagRef: kotlin.jvm.internal.z_2,
    val magicState: Z.Y_2
) : Function2<Z.r_2, Int, Unit> {

    /**
     * Kind 1 (AI Magic hint). The only difference from the other secondary constructor is the
     * order of expandedState and flagRef, so swapping arguments at a call site silently switches
     * the tooltip.
     */
    constructor(
        fragment: TranscriptFragment,
        expandedState: Z.Y_2,
        flagRef: kotlin.jvm.internal.z_2,
        magicState: Z.Y_2
    ) : this(1, fragment, expandedState, flagRef, magicState)

    /**
     * Kind 0 (AI-enhanced notice); flagRef comes before expandedState.
     */
    constructor(
        fragment: TranscriptFragment,
        flagRef: kotlin.jvm.internal.z_2,
        expandedState: Z.Y_2,
        magicState: Z.Y_2
    ) : this(0, fragment, expandedState, flagRef, magicState)

    override fun invoke(composer: Z.r_2, changed: Int) {
        when (kind) {
            0 -> {
                // Nothing changed and the composer may skip this group
                if ((changed and 11) == 2 && composer.y()) {
                    composer.N()
                } else {
                    // Kind 0 passes flagRef before expandedState to TooltipDismissAction; kind 1
                    // uses the opposite order.
                    TooltipCard.TooltipContent(
                        TooltipDismissAction(fragment, flagRef, expandedState, magicState),
                        R.drawable.ic_launcher_custom_foreground2,
                        "AI-Enhanced Transcript",
                        "This is an AI-processed transcript for enhanced accuracy",
                        60,
                        null,
                        composer,
                        224262
                    )
                }
            }
            else -> {
                // Same skip check as kind 0.
                if ((changed and 11) == 2 && composer.y()) {
                    composer.N()
                } else {
                    // expandedState and flagRef are passed in the reverse order from kind 0.
                    TooltipCard.TooltipContent(
                        TooltipDismissAction(fragment, expandedState, flagRef, magicState),
                        R.drawable.ai_magic_icon,
                        "AI Magic",
                        "Transform your transcript into different formats - tap to explore Key Points, Study Notes, Translations, and more!",
                        60,
                        null,
                        composer,
                        224262
                    )
                }
            }
        }
    }
}
