package app.player

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import text.transcription.audio.transcribe.ui.transcript.TranscriptFragment

// One class for three callbacks; variant picks which one runs.
class TooltipLambda : (Any?) -> Unit {

    /**
     * Each variant gives these shared fields different types. invoke casts them per branch, so a
     * mismatched value throws ClassCastException.
     */
    @JvmField val variant: Int
    @JvmField val reference: Any?
    @JvmField val subject: Any?
    @JvmField val target: Any?
    @JvmField val flag: Boolean
    @JvmField val state: Any?

    constructor(
        windowRef: Ref.ObjectRef<MutableState<z9.p_2?>>,
        enabled: Boolean,
        transcriptFragment: TranscriptFragment,
        lifecycleOwner: LifecycleOwner,
        tooltipShown: MutableState<Boolean>
    ) {
        this.variant = 0
        this.reference = windowRef
        this.flag = enabled
        this.subject = transcriptFragment
        this.target = lifecycleOwner
        this.state = tooltipShown
    }

    constructor(
        booleanRef: Ref.BooleanRef,
        booleanRef2: Ref.BooleanRef,
        navController: q2.E_2,
        saveState: Boolean,
        savedStates: hb.l
    ) {
        this.variant = 2
        this.reference = booleanRef
        this.subject = booleanRef2
        this.target = navController
        this.flag = saveState
        this.state = savedStates
    }

    constructor(
        fixed: Boolean,
        transitionState: D.P_2,
        transformOrigin: MutableState<*>,
        scale: D.k0_2,
        alpha: D.k0_2
    ) {
        this.variant = 1
        this.flag = fixed
        this.reference = transitionState
        this.state = transformOrigin
        this.subject = scale
        this.target = alpha
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (this.variant) {
            0 -> {
                // The window is stored before the checks, so the holder is filled even when
                // nothing gets scheduled.
                val window = value as z9.p_2
                ((this.reference as Ref.ObjectRef<*>).element as MutableState<z9.p_2?>).value = window
                val transcriptFragment = this.subject as TranscriptFragment
                // Schedules only if enabled, the preference is still true, and tooltipShown is
                // false. A missing key counts as true.
                if (this.flag && transcriptFragment.viewModel.prefs.sharedPreferences.getBoolean("TOOLTIP_TRANSCRIPT", true)
                    && !(this.state as MutableState<Boolean>).value
                ) {
                    (this.target as LifecycleOwner).lifecycleScope.launch(block = DelayedWindowCoroutine(window))
                }
            }
            1 -> {
                val scope = value as s0.M_2
                val transitionState = this.reference as D.P_2
                val scale = this.subject as D.k0_2
                val fixed = this.flag
                // When fixed is set, transitionState.c decides the values. True passes 1, 1 and 1
                // to e, f and b, and false passes 0.8, 0.8 and 0. Otherwise they come from scale
                // and target.
                scope.e(
                    if (!fixed) (scale.F.value as Number).toFloat()
                    else if (transitionState.c.value as Boolean) 1.0f else 0.8f
                )
                scope.f(
                    if (!fixed) (scale.F.value as Number).toFloat()
                    else if (transitionState.c.value as Boolean) 1.0f else 0.8f
                )
                scope.b(
                    if (!fixed) ((this.target as State<*>).value as Number).toFloat()
                    else if (!(transitionState.c.value as Boolean)) 0.0f else 1.0f
                )
                scope.k(((this.state as MutableState<*>).value as s0.S_2).a)
            }
            else -> {
                // Both flags are set before r is called, so they stay true even if that call
                // throws.
                val entry = value as q2.l
                (this.reference as Ref.BooleanRef).element = true
                (this.subject as Ref.BooleanRef).element = true
                (this.target as q2.E_2).r(entry, this.flag, this.state as hb.l)
            }
        }
    }
}
