/*
 * Wraps one stored action in a three-argument lambda whose invoke, picked by variant, runs one of
 * eight nearly identical call sequences against the composer argument and returns gb.A_2.a from
 * every branch. Each sequence either takes the short composer.N() path or builds modifier chains
 * from l0.n_2.b and keeps an IndexedAction wrapping the stored action across calls. It then makes
 * a fixed series of composer calls in one order: W(), m or f0, three Z.d_2.N calls around a
 * conditional J9.y_2.q, M2.k_2.d, J0_2.b and finally q(true). The branches differ only in the
 * IndexedAction index, which runs from 15 to 22, and in the two integer ids passed to wb.a_2.N and
 * C0.c_2.z. Variant 4 also differs by casting the action to RecordingActionLambda rather than
 * SettingsActionLambda. Nothing is kept between calls except the two fields set at construction
 * and whatever the composer hands back from I().
 */
package app.settings.ui

import I.U
import I.X_2
import M7.n0_2
import W.J0_2
import actions.IndexedAction
import android.graphics.Color
import callbacks.ActionCallback
import callbacks.ThreeArgCallback
import kotlin.jvm.internal.Lambda
import s0.K_2

/**
 * Arity 3 is passed to Lambda so that the generic three-argument invoke below is the entry point.
 * The callback and variant are fixed per instance, so an instance always takes the same branch on
 * every call.
 */
class ListItemContent(
    callback: Lambda<*>,
    ignored: Int,
    // Selects which list row this instance renders.
    @JvmField val variant: Int
) : Lambda<Any?>(3), ThreeArgCallback {
    /**
     * Filled by casting the constructor's callback, so a callback that is not an ActionCallback
     * fails with ClassCastException when the instance is built, not later in invoke. Every branch
     * reads it as onClick and wraps it in an IndexedAction, which adds a second, narrower cast to
     * SettingsActionLambda or, for variant 4, to RecordingActionLambda.
     */
    @JvmField
    val action: ActionCallback = callback as ActionCallback

    /**
     * Dispatches on variant: the values 0 through 6 each have their own branch, and any other
     * value, including negatives and anything from 7 up, falls to the else branch with index 22.
     * All three arguments are cast inside each branch, so a wrong argument type raises an
     * exception before any composer call. Every branch that finishes returns gb.A_2.a, whether it
     * took the skip path or the build path.
     */
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        when (variant) {
            0 -> {
                // A null scope or one that is not a J.b_2 makes this cast throw, ahead of every
                // composer call in the branch.
                val itemScope = scope as J.b_2
                val composer = composerArg as Z.r_2
                // changedArg must be a Number, and toInt keeps only the low 32 bits of a Long. The
                // skip test masks with 0x51 (binary 1010001, bits 0, 4 and 6) and requires exactly
                // 16, so bit 4 must be set and bits 0 and 6 clear. For example, changed 16 gives
                // 16 and may skip, while 17 gives 17 and 80 gives 80, so both of those rebuild
                // without y() being called.
                val changed = (changedArg as Number).toInt()
                // Skip when nothing changed and the composer allows skipping.
                if ((changed and 0x51) == 16 && composer.y()) {
                    // On this path the branch does nothing else: no IndexedAction is created or
                    // stored, W() and q(true) are not called, and the method still returns the
                    // same gb.A_2.a.
                    composer.N()
                } else {
                    // Every modifier chain in the branch starts from this one value. The height
                    // chain here, the chain passed to M2.k_2.d and textModifier further down are
                    // each derived from it separately, not from one another.
                    val modifier = l0.n_2.b
                    val heightModifier = androidx.compose.foundation.layout.c_2.e(modifier, 76f)
                    // Used in three places: the shape passed to t7.b_2.i, the same N.e_2.b(size)
                    // passed to f8.b_2.j, and both dimensions of c_2.j in the M2.k_2.d modifier.
                    // Changing it changes all three together.
                    val size = 24f
                    val clipped = t7.b_2.i(heightModifier, N.e_2.b(size))
                    val onClick = this.action
                    // The result of g(onClick), together with the identity check below, decides
                    // whether a new IndexedAction is built on this call.
                    val callbackChanged = composer.g(onClick)
                    var remembered: Any? = composer.I()
                    // A new IndexedAction is built when g returned true or when I() returned the
                    // very object Z.m.a (=== compares identity, not equality). In every other case
                    // the object from I() is reused unchanged, so the cast to SettingsActionLambda
                    // on the next line runs only on calls that rebuild.
                    if (callbackChanged || remembered === Z.m.a) {
                        // The index is variant plus 15 for variants 0 to 6 (0 gives 15 here, 6
                        // gives 21) and is 22 for every else value. Keep this mapping if branches
                        // are added or reordered.
                        remembered = IndexedAction(onClick as SettingsActionLambda, 15)
                        // c0 is called only with a freshly built instance, so a reused value is
                        // never stored again.
                        composer.c0(remembered)
                    }
                    // Built from the inside out: the clipped height chain goes to a_2.d with the
                    // remembered value cast to ActionCallback, then to f8.b_2.j with 1f, a color
                    // and the same shape, then to a_2.j with 0f, 20f and 1. Color.parseColor
                    // treats the six-digit form as fully opaque, so #EEEEEE becomes 0xFFEEEEEE,
                    // and it is parsed again on each call that does not skip.
                    val padded = androidx.compose.foundation.layout.a_2.j(
                        f8.b_2.j(
                            androidx.compose.foundation.a_2.d(clipped, false, null, remembered as ActionCallback, 7),
                            1f, K_2.c(Color.parseColor("#EEEEEE")), N.e_2.b(size)
                        ),
                        0.0f, 20f, 1
                    )
                    val alignment = l0.b_2.I
                    // rowPolicy is computed before keyHash is read and before padded reaches
                    // l0.a_2.d. It is handed to Z.d_2.N with K0.i.e only after W() has run.
                    val rowPolicy = U.a(I.j_2.d, alignment, composer, 54)
                    // keyHash is read from composer.P before n() and l0.a_2.d run. The later I()
                    // comparison and J9.y_2.q both receive this captured value, not a fresh read.
                    val keyHash = composer.P
                    val localMap = composer.n()
                    // materialized is built from the composer and padded, the complete chain built
                    // above, and reaches Z.d_2.N with K0.i.c only after the keyHash step.
                    val materialized = l0.a_2.d(composer, padded)
                    // factory is passed on only when composer.O is true; otherwise it goes unused
                    // on this call.
                    val factory = K0.i.b
                    // The build path continues only when composer.a is a Z.e_2. Otherwise
                    // Z.d_2.B() runs and, if it returns, a NullPointerException ends the branch
                    // before W() is called.
                    if (composer.a !is Z.e_2) {
                        Z.d_2.B()
                        throw NullPointerException()
                    }
                    // W() here and q(true) at the end are the first and last composer calls of the
                    // build path. The calls between them come in the same order in all branches,
                    // and an early return added between them would skip q(true).
                    composer.W()
                    // composer.O picks one of two calls: m(factory) with K0.i.b when it is true,
                    // and f0() when it is false. O is read again in the keyHash test below.
                    if (composer.O) {
                        composer.m(factory)
                    } else {
                        composer.f0()
                    }
                    // Three Z.d_2.N calls each pair a value with a K0.i member: rowPolicy with e,
                    // localMap with d and materialized with c. The keyHash step comes between the
                    // second and third.
                    Z.d_2.N(composer, rowPolicy, K0.i.e)
                    Z.d_2.N(composer, localMap, K0.i.d)
                    val setKeyHash = K0.i.f
                    // J9.y_2.q runs when O is true or when I() returns a value not equal to
                    // keyHash (Kotlin != calls equals). keyHash is passed twice, together with
                    // K0.i.f.
                    if (composer.O || composer.I() != keyHash) {
                        J9.y_2.q(keyHash, composer, keyHash, setKeyHash)
                    }
                    Z.d_2.N(composer, materialized, K0.i.c)
                    // The first argument comes from wb.a_2.N with a per-branch id, 2131231051
                    // here. The modifier is a separate chain from modifier, with size for both
                    // dimensions, N.e_2.b(8f) and X_2.a with 0.25f. The trailing 24632 and 104 are
                    // the same in all branches.
                    M2.k_2.d(
                        wb.a_2.N(2131231051, composer, 0), null,
                        X_2.a(t7.b_2.i(androidx.compose.foundation.layout.c_2.j(modifier, size, size), N.e_2.b(8f)), 0.25f),
                        null, I0.k_2.b, 0.0f, null, composer, 24632, 104
                    )
                    // C0.c_2.z takes the second per-branch id. fontSize, fontFamily, textModifier
                    // and fontWeight below are built the same way in all eight branches.
                    val title = C0.c_2.z(2132017594, composer)
                    val fontSize = c3.f_2.z(16)
                    val fontFamily = n0_2.c(U2.u_2.c(2131296256, null, 14))
                    // X_2.a receives 0.75f here and 0.25f in the M2.k_2.d modifier, so the two
                    // factors add up to 1.
                    val textModifier = X_2.a(modifier, 0.75f)
                    val fontWeight = Y0.z_2.F
                    J0_2.b(
                        title, textModifier, 0L, fontSize, null, fontWeight, fontFamily, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 199680, 0, 130964
                    )
                    // Last composer call of the build path; because it comes after J0_2.b, that
                    // call falls between W() and q(true).
                    composer.q(true)
                }
                // Reached after both the skip path and the build path.
                return gb.A_2.a
            }
            // Same sequence as variant 0. Only the IndexedAction index 16 and the ids 2131231007
            // and 2132017688 differ.
            1 -> {
                val itemScope = scope as J.b_2
                val composer = composerArg as Z.r_2
                val changed = (changedArg as Number).toInt()
                // With changed equal to 0x51 (81), the mask gives 81, not 16, so the row is
                // rebuilt. The same holds for any value with bit 0 or bit 6 set.
                if ((changed and 0x51) == 16 && composer.y()) {
                    composer.N()
                } else {
                    val modifier = l0.n_2.b
                    val heightModifier = androidx.compose.foundation.layout.c_2.e(modifier, 76f)
                    val size = 24f
                    val clipped = t7.b_2.i(heightModifier, N.e_2.b(size))
                    val onClick = this.action
                    val callbackChanged = composer.g(onClick)
                    var remembered: Any? = composer.I()
                    if (callbackChanged || remembered === Z.m.a) {
                        // Variant 1 gives 1 + 15 = 16. As in every branch, the cast runs only when
                        // the condition above is true.
                        remembered = IndexedAction(onClick as SettingsActionLambda, 16)
                        composer.c0(remembered)
                    }
                    val padded = androidx.compose.foundation.layout.a_2.j(
                        f8.b_2.j(
                            androidx.compose.foundation.a_2.d(clipped, false, null, remembered as ActionCallback, 7),
                            1f, K_2.c(Color.parseColor("#EEEEEE")), N.e_2.b(size)
                        ),
                        0.0f, 20f, 1
                    )
                    val alignment = l0.b_2.I
                    val rowPolicy = U.a(I.j_2.d, alignment, composer, 54)
                    val keyHash = composer.P
                    val localMap = composer.n()
                    val materialized = l0.a_2.d(composer, padded)
                    val factory = K0.i.b
                    if (composer.a !is Z.e_2) {
                        Z.d_2.B()
                        throw NullPointerException()
                    }
                    composer.W()
                    if (composer.O) {
                        composer.m(factory)
                    } else {
                        composer.f0()
                    }
                    Z.d_2.N(composer, rowPolicy, K0.i.e)
                    Z.d_2.N(composer, localMap, K0.i.d)
                    val setKeyHash = K0.i.f
                    if (composer.O || composer.I() != keyHash) {
                        J9.y_2.q(keyHash, composer, keyHash, setKeyHash)
                    }
                    Z.d_2.N(composer, materialized, K0.i.c)
                    M2.k_2.d(
                        wb.a_2.N(2131231007, composer, 0), null,
                        X_2.a(t7.b_2.i(androidx.compose.foundation.layout.c_2.j(modifier, size, size), N.e_2.b(8f)), 0.25f),
                        null, I0.k_2.b, 0.0f, null, composer, 24632, 104
                    )
                    val title = C0.c_2.z(2132017688, composer)
                    val fontSize = c3.f_2.z(16)
                    val fontFamily = n0_2.c(U2.u_2.c(2131296256, null, 14))
                    val textModifier = X_2.a(modifier, 0.75f)
                    val fontWeight = Y0.z_2.F
                    J0_2.b(
                        title, textModifier, 0L, fontSize, null, fontWeight, fontFamily, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 199680, 0, 130964
                    )
                    composer.q(true)
                }
                return gb.A_2.a
            }
            // Variant 2 uses index 17 with ids 2131231008 and 2132017224; everything else matches
            // variant 0.
            2 -> {
                val itemScope = scope as J.b_2
                val composer = composerArg as Z.r_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x51) == 16 && composer.y()) {
                    composer.N()
                } else {
                    val modifier = l0.n_2.b
                    val heightModifier = androidx.compose.foundation.layout.c_2.e(modifier, 76f)
                    val size = 24f
                    val clipped = t7.b_2.i(heightModifier, N.e_2.b(size))
                    val onClick = this.action
                    val callbackChanged = composer.g(onClick)
                    var remembered: Any? = composer.I()
                    if (callbackChanged || remembered === Z.m.a) {
                        // 2 + 15 = 17, keeping the index one above the previous branch.
                        remembered = IndexedAction(onClick as SettingsActionLambda, 17)
                        composer.c0(remembered)
                    }
                    val padded = androidx.compose.foundation.layout.a_2.j(
                        f8.b_2.j(
                            androidx.compose.foundation.a_2.d(clipped, false, null, remembered as ActionCallback, 7),
                            1f, K_2.c(Color.parseColor("#EEEEEE")), N.e_2.b(size)
                        ),
                        0.0f, 20f, 1
                    )
                    val alignment = l0.b_2.I
                    val rowPolicy = U.a(I.j_2.d, alignment, composer, 54)
                    val keyHash = composer.P
                    val localMap = composer.n()
                    val materialized = l0.a_2.d(composer, padded)
                    val factory = K0.i.b
                    if (composer.a !is Z.e_2) {
                        Z.d_2.B()
                        throw NullPointerException()
                    }
                    composer.W()
                    if (composer.O) {
                        composer.m(factory)
                    } else {
                        composer.f0()
                    }
                    Z.d_2.N(composer, rowPolicy, K0.i.e)
                    Z.d_2.N(composer, localMap, K0.i.d)
                    val setKeyHash = K0.i.f
                    if (composer.O || composer.I() != keyHash) {
                        J9.y_2.q(keyHash, composer, keyHash, setKeyHash)
                    }
                    Z.d_2.N(composer, materialized, K0.i.c)
                    M2.k_2.d(
                        wb.a_2.N(2131231008, composer, 0), null,
                        X_2.a(t7.b_2.i(androidx.compose.foundation.layout.c_2.j(modifier, size, size), N.e_2.b(8f)), 0.25f),
                        null, I0.k_2.b, 0.0f, null, composer, 24632, 104
                    )
                    val title = C0.c_2.z(2132017224, composer)
                    val fontSize = c3.f_2.z(16)
                    val fontFamily = n0_2.c(U2.u_2.c(2131296256, null, 14))
                    val textModifier = X_2.a(modifier, 0.75f)
                    val fontWeight = Y0.z_2.F
                    J0_2.b(
                        title, textModifier, 0L, fontSize, null, fontWeight, fontFamily, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 199680, 0, 130964
                    )
                    composer.q(true)
                }
                return gb.A_2.a
            }
            // Variant 3 uses index 18 with ids 2131231038 and 2132017356, with the same call order
            // as the other branches.
            3 -> {
                val itemScope = scope as J.b_2
                val composer = composerArg as Z.r_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x51) == 16 && composer.y()) {
                    composer.N()
                } else {
                    val modifier = l0.n_2.b
                    val heightModifier = androidx.compose.foundation.layout.c_2.e(modifier, 76f)
                    val size = 24f
                    val clipped = t7.b_2.i(heightModifier, N.e_2.b(size))
                    val onClick = this.action
                    val callbackChanged = composer.g(onClick)
                    var remembered: Any? = composer.I()
                    if (callbackChanged || remembered === Z.m.a) {
                        remembered = IndexedAction(onClick as SettingsActionLambda, 18)
                        composer.c0(remembered)
                    }
                    val padded = androidx.compose.foundation.layout.a_2.j(
                        f8.b_2.j(
                            androidx.compose.foundation.a_2.d(clipped, false, null, remembered as ActionCallback, 7),
                            1f, K_2.c(Color.parseColor("#EEEEEE")), N.e_2.b(size)
                        ),
                        0.0f, 20f, 1
                    )
                    val alignment = l0.b_2.I
                    val rowPolicy = U.a(I.j_2.d, alignment, composer, 54)
                    val keyHash = composer.P
                    val localMap = composer.n()
                    val materialized = l0.a_2.d(composer, padded)
                    val factory = K0.i.b
                    if (composer.a !is Z.e_2) {
                        Z.d_2.B()
                        throw NullPointerException()
                    }
                    composer.W()
                    if (composer.O) {
                        composer.m(factory)
                    } else {
                        composer.f0()
                    }
                    Z.d_2.N(composer, rowPolicy, K0.i.e)
                    Z.d_2.N(composer, localMap, K0.i.d)
                    val setKeyHash = K0.i.f
                    if (composer.O || composer.I() != keyHash) {
                        J9.y_2.q(keyHash, composer, keyHash, setKeyHash)
                    }
                    Z.d_2.N(composer, materialized, K0.i.c)
                    M2.k_2.d(
                        wb.a_2.N(2131231038, composer, 0), null,
                        X_2.a(t7.b_2.i(androidx.compose.foundation.layout.c_2.j(modifier, size, size), N.e_2.b(8f)), 0.25f),
                        null, I0.k_2.b, 0.0f, null, composer, 24632, 104
                    )
                    val title = C0.c_2.z(2132017356, composer)
                    val fontSize = c3.f_2.z(16)
                    val fontFamily = n0_2.c(U2.u_2.c(2131296256, null, 14))
                    val textModifier = X_2.a(modifier, 0.75f)
                    val fontWeight = Y0.z_2.F
                    J0_2.b(
                        title, textModifier, 0L, fontSize, null, fontWeight, fontFamily, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 199680, 0, 130964
                    )
                    composer.q(true)
                }
                return gb.A_2.a
            }
            // Variant 4 differs from the others in more than its index 19 and its ids 2131231066
            // and 2132017673: the action is cast to RecordingActionLambda.
            4 -> {
                val itemScope = scope as J.b_2
                val composer = composerArg as Z.r_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x51) == 16 && composer.y()) {
                    composer.N()
                } else {
                    val modifier = l0.n_2.b
                    val heightModifier = androidx.compose.foundation.layout.c_2.e(modifier, 76f)
                    val size = 24f
                    val clipped = t7.b_2.i(heightModifier, N.e_2.b(size))
                    val onClick = this.action
                    val callbackChanged = composer.g(onClick)
                    var remembered: Any? = composer.I()
                    if (callbackChanged || remembered === Z.m.a) {
                        // The only cast to RecordingActionLambda in the class. If action is not
                        // one, ClassCastException is thrown here, but only on a call where the
                        // condition above is true, because an object reused from I() skips the
                        // cast.
                        remembered = IndexedAction(onClick as RecordingActionLambda, 19)
                        composer.c0(remembered)
                    }
                    val padded = androidx.compose.foundation.layout.a_2.j(
                        f8.b_2.j(
                            androidx.compose.foundation.a_2.d(clipped, false, null, remembered as ActionCallback, 7),
                            1f, K_2.c(Color.parseColor("#EEEEEE")), N.e_2.b(size)
                        ),
                        0.0f, 20f, 1
                    )
                    val alignment = l0.b_2.I
                    val rowPolicy = U.a(I.j_2.d, alignment, composer, 54)
                    val keyHash = composer.P
                    val localMap = composer.n()
                    val materialized = l0.a_2.d(composer, padded)
                    val factory = K0.i.b
                    if (composer.a !is Z.e_2) {
                        Z.d_2.B()
                        throw NullPointerException()
                    }
                    composer.W()
                    if (composer.O) {
                        composer.m(factory)
                    } else {
                        composer.f0()
                    }
                    Z.d_2.N(composer, rowPolicy, K0.i.e)
                    Z.d_2.N(composer, localMap, K0.i.d)
                    val setKeyHash = K0.i.f
                    if (composer.O || composer.I() != keyHash) {
                        J9.y_2.q(keyHash, composer, keyHash, setKeyHash)
                    }
                    Z.d_2.N(composer, materialized, K0.i.c)
                    M2.k_2.d(
                        wb.a_2.N(2131231066, composer, 0), null,
                        X_2.a(t7.b_2.i(androidx.compose.foundation.layout.c_2.j(modifier, size, size), N.e_2.b(8f)), 0.25f),
                        null, I0.k_2.b, 0.0f, null, composer, 24632, 104
                    )
                    val title = C0.c_2.z(2132017673, composer)
                    val fontSize = c3.f_2.z(16)
                    val fontFamily = n0_2.c(U2.u_2.c(2131296256, null, 14))
                    val textModifier = X_2.a(modifier, 0.75f)
                    val fontWeight = Y0.z_2.F
                    J0_2.b(
                        title, textModifier, 0L, fontSize, null, fontWeight, fontFamily, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 199680, 0, 130964
                    )
                    composer.q(true)
                }
                return gb.A_2.a
            }
            // Variant 5 uses index 20 with ids 2131231041 and 2132017613, and casts back to
            // SettingsActionLambda.
            5 -> {
                val itemScope = scope as J.b_2
                val composer = composerArg as Z.r_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x51) == 16 && composer.y()) {
                    composer.N()
                } else {
                    val modifier = l0.n_2.b
                    val heightModifier = androidx.compose.foundation.layout.c_2.e(modifier, 76f)
                    val size = 24f
                    val clipped = t7.b_2.i(heightModifier, N.e_2.b(size))
                    val onClick = this.action
                    val callbackChanged = composer.g(onClick)
                    var remembered: Any? = composer.I()
                    if (callbackChanged || remembered === Z.m.a) {
                        remembered = IndexedAction(onClick as SettingsActionLambda, 20)
                        composer.c0(remembered)
                    }
                    val padded = androidx.compose.foundation.layout.a_2.j(
                        f8.b_2.j(
                            androidx.compose.foundation.a_2.d(clipped, false, null, remembered as ActionCallback, 7),
                            1f, K_2.c(Color.parseColor("#EEEEEE")), N.e_2.b(size)
                        ),
                        0.0f, 20f, 1
                    )
                    val alignment = l0.b_2.I
                    val rowPolicy = U.a(I.j_2.d, alignment, composer, 54)
                    val keyHash = composer.P
                    val localMap = composer.n()
                    val materialized = l0.a_2.d(composer, padded)
                    val factory = K0.i.b
                    if (composer.a !is Z.e_2) {
                        Z.d_2.B()
                        throw NullPointerException()
                    }
                    composer.W()
                    if (composer.O) {
                        composer.m(factory)
                    } else {
                        composer.f0()
                    }
                    Z.d_2.N(composer, rowPolicy, K0.i.e)
                    Z.d_2.N(composer, localMap, K0.i.d)
                    val setKeyHash = K0.i.f
                    if (composer.O || composer.I() != keyHash) {
                        J9.y_2.q(keyHash, composer, keyHash, setKeyHash)
                    }
                    Z.d_2.N(composer, materialized, K0.i.c)
                    M2.k_2.d(
                        wb.a_2.N(2131231041, composer, 0), null,
                        X_2.a(t7.b_2.i(androidx.compose.foundation.layout.c_2.j(modifier, size, size), N.e_2.b(8f)), 0.25f),
                        null, I0.k_2.b, 0.0f, null, composer, 24632, 104
                    )
                    val title = C0.c_2.z(2132017613, composer)
                    val fontSize = c3.f_2.z(16)
                    val fontFamily = n0_2.c(U2.u_2.c(2131296256, null, 14))
                    val textModifier = X_2.a(modifier, 0.75f)
                    val fontWeight = Y0.z_2.F
                    J0_2.b(
                        title, textModifier, 0L, fontSize, null, fontWeight, fontFamily, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 199680, 0, 130964
                    )
                    composer.q(true)
                }
                return gb.A_2.a
            }
            // Variant 6 uses index 21 with ids 2131231067 and 2132017676, and is the last branch
            // matched by an explicit value.
            6 -> {
                val itemScope = scope as J.b_2
                val composer = composerArg as Z.r_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x51) == 16 && composer.y()) {
                    composer.N()
                } else {
                    val modifier = l0.n_2.b
                    val heightModifier = androidx.compose.foundation.layout.c_2.e(modifier, 76f)
                    val size = 24f
                    val clipped = t7.b_2.i(heightModifier, N.e_2.b(size))
                    val onClick = this.action
                    val callbackChanged = composer.g(onClick)
                    var remembered: Any? = composer.I()
                    if (callbackChanged || remembered === Z.m.a) {
                        remembered = IndexedAction(onClick as SettingsActionLambda, 21)
                        composer.c0(remembered)
                    }
                    val padded = androidx.compose.foundation.layout.a_2.j(
                        f8.b_2.j(
                            androidx.compose.foundation.a_2.d(clipped, false, null, remembered as ActionCallback, 7),
                            1f, K_2.c(Color.parseColor("#EEEEEE")), N.e_2.b(size)
                        ),
                        0.0f, 20f, 1
                    )
                    val alignment = l0.b_2.I
                    val rowPolicy = U.a(I.j_2.d, alignment, composer, 54)
                    val keyHash = composer.P
                    val localMap = composer.n()
                    val materialized = l0.a_2.d(composer, padded)
                    val factory = K0.i.b
                    if (composer.a !is Z.e_2) {
                        Z.d_2.B()
                        throw NullPointerException()
                    }
                    composer.W()
                    if (composer.O) {
                        composer.m(factory)
                    } else {
                        composer.f0()
                    }
                    Z.d_2.N(composer, rowPolicy, K0.i.e)
                    Z.d_2.N(composer, localMap, K0.i.d)
                    val setKeyHash = K0.i.f
                    if (composer.O || composer.I() != keyHash) {
                        J9.y_2.q(keyHash, composer, keyHash, setKeyHash)
                    }
                    Z.d_2.N(composer, materialized, K0.i.c)
                    M2.k_2.d(
                        wb.a_2.N(2131231067, composer, 0), null,
                        X_2.a(t7.b_2.i(androidx.compose.foundation.layout.c_2.j(modifier, size, size), N.e_2.b(8f)), 0.25f),
                        null, I0.k_2.b, 0.0f, null, composer, 24632, 104
                    )
                    val title = C0.c_2.z(2132017676, composer)
                    val fontSize = c3.f_2.z(16)
                    val fontFamily = n0_2.c(U2.u_2.c(2131296256, null, 14))
                    val textModifier = X_2.a(modifier, 0.75f)
                    val fontWeight = Y0.z_2.F
                    J0_2.b(
                        title, textModifier, 0L, fontSize, null, fontWeight, fontFamily, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 199680, 0, 130964
                    )
                    composer.q(true)
                }
                return gb.A_2.a
            }
            else -> {
                // Every variant outside 0 to 6 lands here, so a variant such as 7 or -1 renders
                // this branch's row with index 22 and ids 2131231040 and 2132017605, without any
                // error.
                val itemScope = scope as J.b_2
                val composer = composerArg as Z.r_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x51) == 16 && composer.y()) {
                    composer.N()
                } else {
                    val modifier = l0.n_2.b
                    val heightModifier = androidx.compose.foundation.layout.c_2.e(modifier, 76f)
                    val size = 24f
                    val clipped = t7.b_2.i(heightModifier, N.e_2.b(size))
                    val onClick = this.action
                    val callbackChanged = composer.g(onClick)
                    var remembered: Any? = composer.I()
                    if (callbackChanged || remembered === Z.m.a) {
                        // Fixed at 22 rather than variant + 15, so variant 9 still gets 22, not
                        // 24.
                        remembered = IndexedAction(onClick as SettingsActionLambda, 22)
                        composer.c0(remembered)
                    }
                    val padded = androidx.compose.foundation.layout.a_2.j(
                        f8.b_2.j(
                            androidx.compose.foundation.a_2.d(clipped, false, null, remembered as ActionCallback, 7),
                            1f, K_2.c(Color.parseColor("#EEEEEE")), N.e_2.b(size)
                        ),
                        0.0f, 20f, 1
                    )
                    val alignment = l0.b_2.I
                    val rowPolicy = U.a(I.j_2.d, alignment, composer, 54)
                    val keyHash = composer.P
                    val localMap = composer.n()
                    val materialized = l0.a_2.d(composer, padded)
                    val factory = K0.i.b
                    if (composer.a !is Z.e_2) {
                        Z.d_2.B()
                        throw NullPointerException()
                    }
                    composer.W()
                    if (composer.O) {
                        composer.m(factory)
                    } else {
                        composer.f0()
                    }
                    Z.d_2.N(composer, rowPolicy, K0.i.e)
                    Z.d_2.N(composer, localMap, K0.i.d)
                    val setKeyHash = K0.i.f
                    if (composer.O || composer.I() != keyHash) {
                        J9.y_2.q(keyHash, composer, keyHash, setKeyHash)
                    }
                    Z.d_2.N(composer, materialized, K0.i.c)
                    M2.k_2.d(
                        wb.a_2.N(2131231040, composer, 0), null,
                        X_2.a(t7.b_2.i(androidx.compose.foundation.layout.c_2.j(modifier, size, size), N.e_2.b(8f)), 0.25f),
                        null, I0.k_2.b, 0.0f, null, composer, 24632, 104
                    )
                    val title = C0.c_2.z(2132017605, composer)
                    // textModifier is computed before fontSize here, the reverse of the other
                    // branches. The same kinds of values still reach J0_2.b in the same argument
                    // positions.
                    val textModifier = X_2.a(modifier, 0.75f)
                    val fontSize = c3.f_2.z(16)
                    val fontFamily = n0_2.c(U2.u_2.c(2131296256, null, 14))
                    val fontWeight = Y0.z_2.F
                    J0_2.b(
                        title, textModifier, 0L, fontSize, null, fontWeight, fontFamily, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 199680, 0, 130964
                    )
                    composer.q(true)
                }
                // Returned for every variant value, so the caller cannot tell from the result
                // which branch ran or whether it skipped.
                return gb.A_2.a
            }
        }
    }
}
