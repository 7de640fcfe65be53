/*
 * Packs many unrelated zero-argument actions into one class, each picked by a case index. The
 * primary constructor stores three untyped captured values and that index, and invoke casts the
 * values to the types the chosen case expects before running it. A wrong index or mismatched
 * arguments therefore surface as a ClassCastException only when invoke runs. The two secondary
 * constructors fix the index at 9 and 8 and reorder their parameters into the slots those cases
 * read. Most cases return Unit, while cases 3 and 6 return a computed value.
 */
package app.player

import android.content.Context
import android.view.View
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import text.transcription.audio.transcribe.R

/**
 * Zero-argument lambda whose work is picked by [caseIndex]; the captured values are
 * held in [firstArg], [secondArg] and [thirdArg].
 */
class MultiActionLambda(
    val firstArg: Any?,
    val secondArg: Any?,
    val thirdArg: Any?,
    val caseIndex: Int
) : Lambda<Any?>(0), ub.a_2 {

    /**
     * state is not stored; composer, changes and scope fill the three slots that case 9 reads.
     */
    constructor(composer: Z.r_2, changes: a0.a_2, scope: Z.z0_2, state: Z.W_2) :
        this(composer, changes, scope, 9)

    /**
     * The arguments are reordered so that selected lands in firstArg and items in secondArg, which
     * are the slots case 8 casts.
     */
    constructor(items: j0.p_2, onChange: ub.e_2, selected: Z.Y_2) :
        this(selected, items, onChange, 8)

    override fun invoke(): Any? = when (caseIndex) {
        0 -> {
            val playerState = firstArg as Z.Y_2
            // The player's A() reading plus 15000 goes to t7.b_2.m together with secondArg's f().
            // For A() = 30000, the first argument is 45000. With no player, position stays 0 and
            // only thirdArg receives it.
            var position = 0L
            val player = playerState.value as g4.s?
            if (player != null) {
                position = t7.b_2.m((player as g4.E_2).A() + 15000, (secondArg as Z.e0_2).f())
            }
            // playerState.value is read a second time, so n(position) targets whichever player is
            // current at this point.
            val currentPlayer = playerState.value as g4.s?
            if (currentPlayer != null) {
                (currentPlayer as E3.g_2).n(position)
            }
            (thirdArg as Z.e0_2).i(position)
            Unit
        }
        1 -> {
            val outline = (secondArg as E.o_2).O
            val drawScope = thirdArg as K0.G_2
            // The outline result is not returned; it is written into the ObjectRef held in
            // firstArg, and invoke itself yields Unit.
            val result = outline.r(drawScope.a.g(), drawScope.layoutDirection, drawScope)
            (firstArg as Ref.ObjectRef<Any?>).element = result
            Unit
        }
        2 -> {
            val scrollNode = firstArg as G.l
            val requests = scrollNode.P
            // Resumes queued requests from the end while their area is already visible.
            while (requests.a.m()) {
                val vector = requests.a
                if (vector.l()) {
                    throw NoSuchElementException("MutableVector is empty.")
                }
                val last = vector.c - 1
                // A null rect always lets its entry resume. A non-null rect that fails K0 against
                // scrollNode.T ends the loop, which leaves that entry and all earlier ones queued.
                val rect = (vector.a[last] as G.i).a.invoke() as r0.d_2?
                if (if (rect == null) false else !scrollNode.K0(rect, scrollNode.T)) {
                    break
                }
                (vector.o(vector.c - 1) as G.i).b.resumeWith(Unit)
            }
            // S is cleared only when J0 yields a rect that passes the same K0 check used for the
            // queued requests.
            if (scrollNode.S) {
                val rect = scrollNode.J0()
                if (rect != null && scrollNode.K0(rect, scrollNode.T)) {
                    scrollNode.S = false
                }
            }
            // The amount from G.l.I0 is stored in secondArg's e field rather than returned.
            val amount = G.l.I0(scrollNode, thirdArg as G.e_2)
            (secondArg as G.g1_2).e = amount
            Unit
        }
        3 -> {
            val value = (firstArg as Z.Q0_2).value as J.g_2
            val itemScope = secondArg as J.y_2
            val intervals = E0.x_2((itemScope.d.e as K.t_2).value as zb.g_2, value)
            // Unlike the Unit-returning cases, case 3 returns whatever J.h_2 returns.
            J.h_2(itemScope, value, thirdArg as J.b_2, intervals)
        }
        4 -> {
            val node = firstArg as K0.J_2
            // Makes five passes over the same children. First it copies F into E, resets F to
            // Int.MAX_VALUE and moves G from 2 to 3. It then clears O.d, calls z0().c() with the
            // lookahead flags applied, runs o0() on the children whose F ended at Int.MAX_VALUE,
            // and finally copies O.d into O.e.
            val layoutState = node.V
            layoutState.j = 0
            val children = layoutState.a.w()
            val childCount = children.c
            if (childCount > 0) {
                val content = children.a
                var index = 0
                do {
                    val child = (content[index] as K0.E_2).V.s!!
                    child.E = child.F
                    child.F = Int.MAX_VALUE
                    if (child.G == 2) {
                        child.G = 3
                    }
                } while (++index < childCount)
            }
            val state = node.V
            val placedChildren = state.a.w()
            val placedCount = placedChildren.c
            if (placedCount > 0) {
                val content = placedChildren.a
                var index = 0
                do {
                    val child = (content[index] as K0.E_2).V.s!!
                    child.O.d = false
                } while (++index < placedCount)
            }
            val lookahead = node.e().k0
            val measureState = thirdArg as K0.M_2
            // Delegates get lookahead.F only around the z0().c() call. Afterwards they are forced
            // back to false, provided node.e().k0 is still non-null.
            if (lookahead != null) {
                val flag = lookahead.F
                val list = measureState.a.n()
                val size = list.size
                for (i in 0 until size) {
                    val delegate = ((list[i] as K0.E_2).U.d as K0.c0_2).O0()
                    if (delegate != null) {
                        delegate.F = flag
                    }
                }
            }
            (secondArg as K0.P_2).z0().c()
            if (node.e().k0 != null) {
                val list = measureState.a.n()
                val size = list.size
                for (i in 0 until size) {
                    val delegate = ((list[i] as K0.E_2).U.d as K0.c0_2).O0()
                    if (delegate != null) {
                        delegate.F = false
                    }
                }
            }
            val owner = state.a
            val updatedChildren = owner.w()
            val updatedCount = updatedChildren.c
            if (updatedCount > 0) {
                val content = updatedChildren.a
                var index = 0
                do {
                    val child = (content[index] as K0.E_2).V.s!!
                    val previous = child.E
                    val current = child.F
                    // Example: a child with E = 4 and F still at Int.MAX_VALUE gets o0(). A child
                    // that was at Int.MAX_VALUE both before and after the call is skipped.
                    if (previous != current && current == Int.MAX_VALUE) {
                        child.o0()
                    }
                } while (++index < updatedCount)
            }
            val finalChildren = owner.w()
            val finalCount = finalChildren.c
            if (finalCount > 0) {
                val content = finalChildren.a
                var index = 0
                do {
                    val child = (content[index] as K0.E_2).V.s!!
                    val lines = child.O
                    // O.e takes whatever O.d holds after the call; the second pass set O.d to
                    // false beforehand.
                    lines.e = lines.d
                } while (++index < finalCount)
            }
            Unit
        }
        5 -> {
            K0.c0_2.e0
            val canvas = secondArg as s0.q_2
            val layer = thirdArg as v0.b_2
            (firstArg as K0.c0_2).K0(canvas, layer)
            Unit
        }
        6 -> {
            val bringIntoViewNode = firstArg as L.i
            // result stays null whenever I0 finds no rect. Otherwise, rect.i receives M0's value
            // with the sign bits flipped.
            var result: r0.d_2? = null
            val rect = L.i.I0(bringIntoViewNode, secondArg as I0.r_2, thirdArg as ub.a_2)
            if (rect != null) {
                val scrollNode = bringIntoViewNode.L
                // This check runs only when a rect exists, so a null rect returns null even when
                // scrollNode.T equals 0L.
                if (g1.j_2.a(scrollNode.T, 0L)) {
                    throw IllegalStateException("Expected BringIntoViewRequester to not be used before parents are placed.")
                }
                // Flips the sign bit of both packed 32-bit halves.
                result = rect.i(scrollNode.M0(rect, scrollNode.T) xor -0x7fffffff80000000L)
            }
            result
        }
        7 -> {
            val view: View = firstArg as L0.a_2
            // Undoes both registrations: the attach-state listener on the view, and thirdArg's
            // listener in the collection at a.b_2.s(view).a.
            view.removeOnAttachStateChangeListener(secondArg as L0.D_2)
            val listener = thirdArg as L0.d1_2
            a.b_2.s(view).a.remove(listener)
            Unit
        }
        8 -> {
            val empty = (secondArg as j0.p_2).isEmpty()
            val selected = firstArg as Z.Y_2
            val onChange = thirdArg as ub.e_2
            // A non-empty list is joined with ", " through hb.n_2.G0, while an empty list sends ""
            // directly. Both paths pass selected.value as the Int? second argument.
            if (!empty) {
                onChange.invoke(hb.n_2.G0(secondArg as j0.p_2, ", ", null, null, null, 62), selected.value as Int?)
            } else {
                onChange.invoke("", selected.value as Int?)
            }
            Unit
        }
        9 -> {
            val composer = firstArg as Z.r_2
            val changeHolder = composer.L
            val changes = secondArg as a0.a_2
            val scope = thirdArg as Z.z0_2
            val previousChanges = changeHolder.b
            // The guarded body always ends in a NullPointerException; the finally blocks restore the composer's state.
            try {
                // Each field is saved before it is overwritten and restored in the matching
                // finally, innermost first: e, then F, n and u, and finally b.
                changeHolder.b = changes
                val previousScope = composer.F
                val savedInts = composer.n
                val savedHolder = composer.u
                composer.n = null
                composer.u = null
                try {
                    composer.F = scope
                    val previousFlag = changeHolder.e
                    try {
                        changeHolder.e = false
                        throw NullPointerException()
                    } finally {
                        changeHolder.e = previousFlag
                    }
                } finally {
                    composer.F = previousScope
                    composer.n = savedInts
                    composer.u = savedHolder
                }
            } finally {
                changeHolder.b = previousChanges
            }
        }
        else -> {
            // Reached for caseIndex 10 and above, or for a negative index. The action is compared
            // with each localized label in turn through Cb.g_2.J0, and the first match picks the
            // name. For example, an action equal to qa_action_translate yields "translate". When
            // nothing matches, "" is still passed to thirdArg.
            val context = secondArg as Context
            val action = firstArg as String
            when {
                Cb.g_2.J0(action, context.getString(R.string.qa_action_custom), false) -> "custom"
                Cb.g_2.J0(action, context.getString(R.string.qa_action_key_points), false) -> "key-points"
                Cb.g_2.J0(action, context.getString(R.string.qa_action_class_notes), false) -> "class-notes"
                Cb.g_2.J0(action, context.getString(R.string.qa_action_translate), false) -> "translate"
                Cb.g_2.J0(action, context.getString(R.string.qa_action_rephrase), false) -> "rephrase"
                Cb.g_2.J0(action, context.getString(R.string.qa_action_improve), false) -> "improve"
                Cb.g_2.J0(action, context.getString(R.string.qa_action_planner), false) -> "planner"
                Cb.g_2.J0(action, context.getString(R.string.qa_action_meeting_minutes), false) -> "meeting-minutes"
                Cb.g_2.J0(action, context.getString(R.string.qa_action_technical_docs), false) -> "technical-docs"
                Cb.g_2.J0(action, context.getString(R.string.qa_action_policy_procedure), false) -> "policy-procedure"
                Cb.g_2.J0(action, context.getString(R.string.qa_action_social_media), false) -> "social-media"
                Cb.g_2.J0(action, context.getString(R.string.qa_action_email_format), false) -> "email-format"
                Cb.g_2.J0(action, context.getString(R.string.qa_action_speech_script), false) -> "speech-script"
                Cb.g_2.J0(action, context.getString(R.string.qa_action_legal_simplify), false) -> "legal-simplify"
                Cb.g_2.J0(action, context.getString(R.string.qa_action_academic_summary), false) -> "academic-summary"
                Cb.g_2.J0(action, context.getString(R.string.qa_action_data_narrative), false) -> "data-narrative"
                Cb.g_2.J0(action, context.getString(R.string.qa_action_presentation), false) -> "presentation"
                else -> ""
            }.let { actionName ->
                (thirdArg as ub.c_2).invoke(actionName)
            }
            Unit
        }
    }
}
