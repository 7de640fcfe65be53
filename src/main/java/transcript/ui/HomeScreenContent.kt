/*
 * Draws the home screen body inside the padding it receives, as one root column. The column holds
 * an optional search field, then a horizontally scrolling row with the "All" and "Starred" tabs
 * and a filter button whose dropdown comes from HomeMenuContent, then either one of three
 * empty-state messages or the list built by HomeListContent. The captured query holder feeds the
 * search field, while selectedTab, showEmptyMessage, items and itemsRef decide the bottom branch
 * and are also handed to TabClickAction. Every composer.T in invoke is later matched by
 * composer.q(false) and every composer.W by composer.q(true), so edits must keep those pairs
 * balanced and nested.
 */
package transcript.ui

import E.z0_2
import I.P_2
import I.U
import M7.n0_2
import W.J0_2
import W.a0_2
import Z.Q0_2
import Z.T_2
import Z.Y_2
import Z.j0_2
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import androidx.compose.foundation.layout.FillElement
import components.SearchFieldDecoration
import components.StateFlagAction
import components.StateValueSetter
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import tabs.TabClickAction
import text.transcription.audio.transcribe.data.models.HomeTabData
import viewmodel.HomeUiState
import viewmodel.HomeViewModel
import viewmodel.ItemAction
import viewmodel.ItemEvent
import viewmodel.ScreenAction

/**
 * The fields are read only inside invoke. Several of the Y_2 holders, and itemsRef, are passed on
 * to TabClickAction, HomeMenuContent and HomeListContent, so those lambdas share state with this
 * one.
 */
class HomeScreenContent(
    val modifier: l0.q_2,
    val viewModel: HomeViewModel,
    val query: Y_2,
    val items: ArrayList<*>,
    val itemsRef: Ref.ObjectRef<*>,
    val context: Context,
    val selectedTab: Y_2,
    val showEmptyMessage: Y_2,
    val preferences: SharedPreferences,
    val launcher: f.e_2,
    val stateHolder: Y_2,
    val eventHandler: ScreenAction,
    val onItemClick: ItemAction,
    val index: Int,
    val onStar: ItemAction,
    val onDelete: ItemAction,
    val onEdit: ItemEvent,
    val onShare: ItemEvent,
    val onRename: ItemEvent,
    val onSelect: ItemEvent,
    val mode: ItemAction,
    val pageSize: Int,
) : Lambda<Unit>(3), Function3<P_2, Z.r_2, Int, Unit> {

    /**
     * Either emits the whole layout or, when the skip test holds, only calls composer.N().
     */
    override fun invoke(innerPadding: P_2, composer: Z.r_2, changed: Int) {
        // When the 0xe bits of changed are all zero, the padding bits are filled in here: 4 if
        // composer.g(innerPadding) returns true, 2 otherwise. For example, changed = 0 with g
        // false gives dirty = 2, while changed = 6 is kept as it is because 6 and 0xe = 6.
        val dirty = if ((changed and 0xe) == 0) changed or (if (composer.g(innerPadding)) 4 else 2) else changed
        // The body is skipped only when dirty and 0x5b equals 18 and composer.y() returns true.
        // With dirty = 2 the masked value is 2, so the layout is always emitted; with dirty = 18
        // the masked value is 18 (bits 1 and 4 survive), and the outcome rests on composer.y().
        if ((dirty and 0x5b) != 18 || !composer.y()) {
            // Root column filling the screen
            val fill: FillElement = androidx.compose.foundation.layout.c_2.c
            // The caller's modifier is extended rather than replaced, so whatever it carries stays
            // on the root before background and inner padding are added.
            val screenModifier = modifier.j(fill)
            val screenBackground = s0.K_2.c(Color.parseColor("#F0F0F0"))
            val rectangleShape = s0.K_2.a
            val paddedModifier = androidx.compose.foundation.layout.a_2.g(
                androidx.compose.foundation.a_2.a(screenModifier, screenBackground, rectangleShape),
                innerPadding,
            )
            // The root column's measure policy, locals and materialized modifier are gathered
            // before composer.W(). composer.O then picks between composer.m(nodeFactory) and
            // composer.f0(). The tab row, each tab box, the filter box and each message column
            // repeat this same sequence.
            val columnPolicy = I.u_2.a(I.j_2.c, l0.b_2.K, composer, 0)
            val columnHash = composer.P
            val columnLocals: j0_2 = composer.n()
            val columnModifier = l0.a_2.d(composer, paddedModifier)
            val nodeFactory = K0.i.b
            val applier = composer.a
            if (applier !is Z.e_2) {
                Z.d_2.B()
            }
            composer.W()
            if (composer.O) {
                composer.m(nodeFactory)
            } else {
                composer.f0()
            }
            val setMeasurePolicy = K0.i.e
            Z.d_2.N(composer, columnPolicy, setMeasurePolicy)
            val setLocals = K0.i.d
            Z.d_2.N(composer, columnLocals, setLocals)
            val setCompositeHash = K0.i.f
            // J9.y_2.q runs when composer.O is true or when composer.I() returns something other
            // than columnHash; otherwise that step is skipped.
            if (composer.O || composer.I() != columnHash) {
                J9.y_2.q(columnHash, composer, columnHash, setCompositeHash)
            }
            val setModifier = K0.i.c
            Z.d_2.N(composer, columnModifier, setModifier)

            // Search field, shown only when there are items
            composer.T(-255934493)
            // hasItems reads viewModel.uiState, not the selectedTab holder that the bottom
            // branches check. The field therefore stays visible while a tab shows no items, as
            // long as uiState holds some.
            val hasItems = !(viewModel.uiState.getValue() as HomeUiState).items.isEmpty()
            val emptySlot = Z.m.a
            val base = l0.n_2.b
            if (hasItems) {
                val queryState = query
                val value = queryState.getValue() as String
                val fullWidth = androidx.compose.foundation.layout.c_2.d(base, 1.0f)
                val searchPadding = 8f
                val searchModifier = androidx.compose.foundation.layout.c_2.d(
                    androidx.compose.foundation.layout.a_2.h(
                        androidx.compose.foundation.a_2.a(
                            androidx.compose.foundation.layout.a_2.i(fullWidth, 16f, searchPadding),
                            s0.K_2.c(Color.parseColor("#DFDFDF")),
                            N.e_2.b(21),
                        ),
                        searchPadding,
                    ),
                    1.0f,
                )
                // Resource 2131296256 supplies the font family here, and the same call is repeated
                // for tab labels and every empty-state message.
                val fontFamily = n0_2.c(U2.u_2.c(2131296256, null, 14))
                val fontWeight = Y0.z_2.f
                val fontSize = c3.f_2.z(16)
                val textStyle = T0.G_2(0L, fontSize, fontWeight, fontFamily, 0L, 0, 0L, 16777177)
                // The setter is rebuilt and handed to composer.c0 only when composer.g(queryState)
                // returns true or composer.I() yields emptySlot; otherwise the earlier instance is
                // reused.
                val queryChanged = composer.g(queryState)
                var onValueChange = composer.I()
                if (queryChanged || onValueChange == emptySlot) {
                    onValueChange = StateValueSetter(3, queryState)
                    composer.c0(onValueChange)
                }
                // The field's text is read directly from query, and SearchFieldDecoration receives
                // the same holder together with viewModel.
                @Suppress("UNCHECKED_CAST")
                O.i.b(
                    value, onValueChange as (String) -> Unit, searchModifier, false, false, textStyle, null, null, false,
                    1, 0, null, null, null, null,
                    h0.b_2.b(composer, -330936022, SearchFieldDecoration(queryState, viewModel)), composer, 805306368,
                    196608,
                )
            }
            composer.q(false)

            // Horizontally scrollable tab row
            val rowBase = androidx.compose.foundation.layout.c_2.d(base, 1.0f)
            val horizontalPadding = 16f
            val rowPadded = androidx.compose.foundation.layout.a_2.j(rowBase, horizontalPadding, 0.0f, 2)
            val scrollState: z0_2 = n0_2.G(composer)
            // The scroll modifier built from scrollState wraps the padded full-width base, so the
            // tabs and the filter box scroll as one row.
            val rowModifier = l0.a_2.b(
                rowPadded,
                androidx.compose.foundation.e_2(scrollState, false, null, true, false),
            )
            val verticalAlignment = l0.b_2.I
            val rowPolicy = U.a(I.j_2.a, verticalAlignment, composer, 48)
            val rowHash = composer.P
            val rowLocals: j0_2 = composer.n()
            val rowMaterialized = l0.a_2.d(composer, rowModifier)
            if (applier !is Z.e_2) {
                Z.d_2.B()
            }
            composer.W()
            if (composer.O) {
                composer.m(nodeFactory)
            } else {
                composer.f0()
            }
            Z.d_2.N(composer, rowPolicy, setMeasurePolicy)
            Z.d_2.N(composer, rowLocals, setLocals)
            if (composer.O || composer.I() != rowHash) {
                J9.y_2.q(rowHash, composer, rowHash, setCompositeHash)
            }
            Z.d_2.N(composer, rowMaterialized, setModifier)
            // spacing (10f) is reused in three places: for the gap before the tabs, for the gap
            // before the filter box and for the list's padding.
            val spacing = 10f
            I.c_2.b(composer, androidx.compose.foundation.layout.c_2.e(base, spacing))
            // The selected key is created only when composer.I() yields emptySlot, starting at
            // "All" with structuralPolicy, and is stored through composer.c0. "All" is therefore
            // selected on the first pass, and later passes keep whatever key was set. This holder
            // is separate from the captured selectedTab.
            var selectedKeyState = composer.I()
            val structuralPolicy: T_2 = T_2.f
            if (selectedKeyState == emptySlot) {
                selectedKeyState = Z.d_2.G("All", structuralPolicy)
                composer.c0(selectedKeyState)
            }
            val selectedKey: Q0_2 = selectedKeyState as Y_2
            composer.T(1928122767)
            // Exactly two tabs are built, keyed "All" and "Starred". Their titles come from string
            // resources through context, and only the keys are compared with selectedKey.
            val tabs = listOf(
                HomeTabData("All", context.getString(2132017189)),
                HomeTabData("Starred", context.getString(2132017656)),
            )
            val boxScope = androidx.compose.foundation.layout.b_2.a
            val topStart = l0.b_2.a
            for (data in tabs) {
                val tabSize = androidx.compose.foundation.layout.c_2.e(
                    androidx.compose.foundation.layout.c_2.m(base, 120f),
                    40f,
                )
                // When composer.I() yields emptySlot, a fresh interaction source for this tab
                // comes from J9.y_2.i(composer).
                var interactionSource = composer.I()
                if (interactionSource == emptySlot) {
                    interactionSource = J9.y_2.i(composer)
                }
                val tabInteractions = interactionSource as H.i
                // TabClickAction receives the selected key holder, this tab's data, both item
                // collections, the selectedTab and showEmptyMessage holders and the constant 1,
                // which is all the state the bottom branches read. When selectedKey equals
                // data.key the background is s0.t_2.f; other tabs get the #DFDFDF fill.
                val tabModifier = androidx.compose.foundation.a_2.a(
                    androidx.compose.foundation.layout.a_2.j(
                        t7.b_2.i(
                            androidx.compose.foundation.a_2.c(
                                tabSize, tabInteractions, null, false, null,
                                TabClickAction(selectedKey, data, itemsRef, items, selectedTab, showEmptyMessage, 1),
                                28,
                            ),
                            N.e_2.a(50),
                        ),
                        4f,
                        0.0f,
                        2,
                    ),
                    if (selectedKey.getValue() == data.key) s0.t_2.f else s0.K_2.c(Color.parseColor("#DFDFDF")),
                    N.e_2.a(50),
                )
                val borderWidth = 1f
                val tabShape = N.e_2.a(50)
                val selectedValue = selectedKey.getValue()
                val key = data.key
                // The border repeats the same key test: #3376F8 for the selected tab and #DFDFDF
                // otherwise. It is 1f wide and uses the same N.e_2.a(50) shape as the background.
                val borderedTab = f8.b_2.j(
                    tabModifier,
                    borderWidth,
                    s0.K_2.c(
                        if (selectedValue == key) Color.parseColor("#3376F8") else Color.parseColor("#DFDFDF")
                    ),
                    tabShape,
                )
                val boxPolicy = I.o_2.e(topStart, false)
                val boxHash = composer.P
                val boxLocals: j0_2 = composer.n()
                val boxModifier = l0.a_2.d(composer, borderedTab)
                val boxFactory = K0.i.b
                if (applier !is Z.e_2) {
                    Z.d_2.B()
                }
                composer.W()
                if (composer.O) {
                    composer.m(boxFactory)
                } else {
                    composer.f0()
                }
                Z.d_2.N(composer, boxPolicy, K0.i.e)
                Z.d_2.N(composer, boxLocals, K0.i.d)
                val boxSetHash = K0.i.f
                if (composer.O || composer.I() != boxHash) {
                    J9.y_2.q(boxHash, composer, boxHash, boxSetHash)
                }
                Z.d_2.N(composer, boxModifier, K0.i.c)
                val labelModifier = androidx.compose.foundation.layout.a_2.h(boxScope.a(base, l0.b_2.e), 8f)
                // A null title falls back to the empty string, so the label call always gets a
                // non-null value.
                val label = data.title ?: ""
                val labelWeight = Y0.z_2.f
                val labelSize = c3.f_2.z(16)
                // The label colour follows the same key test as the border: #3376F8 when selected
                // and #8B8B8B otherwise.
                J0_2.b(
                    label, labelModifier,
                    s0.K_2.c(
                        if (selectedKey.getValue() == key) Color.parseColor("#3376F8") else Color.parseColor("#8B8B8B")
                    ),
                    labelSize, null, labelWeight, n0_2.c(U2.u_2.c(2131296256, null, 14)), 0L, null, null, 0L, 2,
                    false, 1, 0, null, null, composer, 199680, 3120, 120720,
                )
                // Closes this tab's box, so the loop emits one box per entry in tabs, two in all.
                composer.q(true)
            }
            // Closes the group opened by composer.T(1928122767) before the loop.
            composer.q(false)

            // Filter button with its dropdown menu
            I.c_2.b(composer, androidx.compose.foundation.layout.c_2.m(base, spacing))
            // The menu flag is created once, starting at false with structuralPolicy. The open
            // action, the dismiss action and HomeMenuContent all share it.
            var menuState = composer.I()
            if (menuState == emptySlot) {
                menuState = Z.d_2.G(false, structuralPolicy)
                composer.c0(menuState)
            }
            val menuExpanded = menuState as Y_2
            val filterBoxBase = androidx.compose.foundation.layout.c_2.d(base, 1.0f)
            val filterBoxPolicy = I.o_2.e(topStart, false)
            val filterBoxHash = composer.P
            val filterBoxLocals: j0_2 = composer.n()
            val filterBoxModifier = l0.a_2.d(composer, filterBoxBase)
            val layoutFactory = K0.i.b
            if (applier !is Z.e_2) {
                Z.d_2.B()
            }
            composer.W()
            if (composer.O) {
                composer.m(layoutFactory)
            } else {
                composer.f0()
            }
            val applyPolicy = K0.i.e
            Z.d_2.N(composer, filterBoxPolicy, applyPolicy)
            val applyLocals = K0.i.d
            Z.d_2.N(composer, filterBoxLocals, applyLocals)
            val applyHash = K0.i.f
            if (composer.O || composer.I() != filterBoxHash) {
                J9.y_2.q(filterBoxHash, composer, filterBoxHash, applyHash)
            }
            val applyModifier = K0.i.c
            Z.d_2.N(composer, filterBoxModifier, applyModifier)
            val filterButtonModifier = boxScope.a(androidx.compose.foundation.layout.c_2.i(base, 40f), l0.b_2.f)
            val accentColor = s0.K_2.c(Color.parseColor("#3376F8"))
            val circleShape = N.e_2.a
            val white = s0.t_2.f
            // StateFlagAction(2, ...) and StateFlagAction(3, ...) wrap the same menuExpanded
            // holder with different first arguments. Each is rebuilt only when
            // composer.g(menuExpanded) returns true or nothing was stored yet.
            val menuChanged = composer.g(menuExpanded)
            var onFilterClick = composer.I()
            if (menuChanged || onFilterClick == emptySlot) {
                onFilterClick = StateFlagAction(2, menuExpanded)
                composer.c0(onFilterClick)
            }
            @Suppress("UNCHECKED_CAST")
            a0_2.a(
                onFilterClick as () -> Unit, filterButtonModifier, circleShape, accentColor, white, null, null,
                HomeComposables.filterButtonContent, composer, 12607488,
            )
            // expanded is read on every pass and passed as the first argument of W.o_2.a, so the
            // dropdown follows the current menuExpanded value.
            val expanded = menuExpanded.getValue() as Boolean
            val dismissChanged = composer.g(menuExpanded)
            var onDismiss = composer.I()
            if (dismissChanged || onDismiss == emptySlot) {
                onDismiss = StateFlagAction(3, menuExpanded)
                composer.c0(onDismiss)
            }
            @Suppress("UNCHECKED_CAST")
            val dismissAction = onDismiss as () -> Unit
            val menuModifier = androidx.compose.foundation.layout.c_2.m(
                androidx.compose.foundation.a_2.a(base, white, rectangleShape),
                150f,
            )
            // HomeMenuContent gets preferences, viewModel, launcher, stateHolder, eventHandler and
            // the very flag that opened the menu.
            W.o_2.a(
                expanded, dismissAction, menuModifier, 0L, null, null, null, 0L, 0.0f, 0.0f, null,
                h0.b_2.b(
                    composer,
                    -1189492032,
                    HomeMenuContent(preferences, viewModel, launcher, menuExpanded, stateHolder, eventHandler),
                ),
                composer, 384, 48, 2040,
            )
            // The first composer.q(true) closes the filter box, and the second closes the tab row
            // that contains it.
            composer.q(true)
            composer.q(true)

            // Empty states or the item list
            val noItems = (selectedTab.getValue() as HomeUiState).items.isEmpty()
            val centerHorizontally = l0.b_2.L
            // showEmptyMessage is cast to Boolean here and in the next branch, so a holder with
            // another value type throws ClassCastException.
            if (noItems && !(showEmptyMessage.getValue() as Boolean)) {
                // Unlike the next two branches, this one does not call
                // viewModel.setLoading(false).
                composer.T(-255921996)
                val messageModifier = androidx.compose.foundation.layout.a_2.i(
                    androidx.compose.foundation.layout.c_2.c,
                    horizontalPadding,
                    4f,
                )
                val messagePolicy = I.u_2.a(I.j_2.d, centerHorizontally, composer, 54)
                val messageHash = composer.P
                val messageLocals: j0_2 = composer.n()
                val messageMaterialized = l0.a_2.d(composer, messageModifier)
                if (applier !is Z.e_2) {
                    Z.d_2.B()
                }
                composer.W()
                if (composer.O) {
                    composer.m(layoutFactory)
                } else {
                    composer.f0()
                }
                Z.d_2.N(composer, messagePolicy, applyPolicy)
                Z.d_2.N(composer, messageLocals, applyLocals)
                if (composer.O || composer.I() != messageHash) {
                    J9.y_2.q(messageHash, composer, messageHash, applyHash)
                }
                Z.d_2.N(composer, messageMaterialized, applyModifier)
                M2.k_2.d(
                    wb.a_2.N(2131231134, composer, 0), "Datetime Icon", null, null, null, 0.0f, null, composer, 56, 124,
                )
                val messageRes: Int
                // viewModel.filterMode.g() returning 1 selects string 2132017660, and any other
                // value selects 2132017549. Each choice opens its own composer.T group, which
                // composer.q(false) closes once the string is resolved.
                if (viewModel.filterMode.g() == 1) {
                    composer.T(1928131895)
                    messageRes = 2132017660
                } else {
                    composer.T(1928131952)
                    messageRes = 2132017549
                }
                val message = C0.c_2.z(messageRes, composer)
                composer.q(false)
                val messageColor = s0.K_2.c(Color.parseColor("#8B8B8B"))
                val messageSize = c3.f_2.z(16)
                val messageFont = n0_2.c(U2.u_2.c(2131296256, null, 14))
                J0_2.b(
                    message, null, messageColor, messageSize, null, Y0.z_2.f, messageFont, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, composer, 199680, 0, 130962,
                )
                composer.q(true)
                composer.q(false)
            } else if ((showEmptyMessage.getValue() as Boolean) && items.isEmpty()) {
                composer.T(-255920889)
                // setLoading(false) runs during composition on every pass that lands in this
                // branch, not only the first.
                viewModel.setLoading(false)
                val messageModifier = androidx.compose.foundation.layout.a_2.i(
                    androidx.compose.foundation.layout.c_2.c,
                    horizontalPadding,
                    4f,
                )
                val messagePolicy = I.u_2.a(I.j_2.d, centerHorizontally, composer, 54)
                val messageHash = composer.P
                val messageLocals: j0_2 = composer.n()
                val messageMaterialized = l0.a_2.d(composer, messageModifier)
                if (applier !is Z.e_2) {
                    Z.d_2.B()
                }
                composer.W()
                if (composer.O) {
                    composer.m(layoutFactory)
                } else {
                    composer.f0()
                }
                Z.d_2.N(composer, messagePolicy, applyPolicy)
                Z.d_2.N(composer, messageLocals, applyLocals)
                if (composer.O || composer.I() != messageHash) {
                    J9.y_2.q(messageHash, composer, messageHash, applyHash)
                }
                Z.d_2.N(composer, messageMaterialized, applyModifier)
                M2.k_2.d(
                    wb.a_2.N(2131231134, composer, 0), "Datetime Icon", null, null, null, 0.0f, null, composer, 56, 124,
                )
                // This branch uses the same column, icon and text styling as the first; only the
                // string id 2132017551 differs.
                val message = C0.c_2.z(2132017551, composer)
                val messageColor = s0.K_2.c(Color.parseColor("#8B8B8B"))
                val messageSize = c3.f_2.z(16)
                val messageFont = n0_2.c(U2.u_2.c(2131296256, null, 14))
                J0_2.b(
                    message, null, messageColor, messageSize, null, Y0.z_2.f, messageFont, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, composer, 199680, 0, 130962,
                )
                composer.q(true)
                composer.q(false)
            } else if ((itemsRef.element as List<*>).isEmpty()) {
                composer.T(-255919900)
                // Same loading call and layout as the previous branch, reached only when
                // showEmptyMessage is false or items is non-empty.
                viewModel.setLoading(false)
                val messageModifier = androidx.compose.foundation.layout.a_2.i(
                    androidx.compose.foundation.layout.c_2.c,
                    horizontalPadding,
                    4f,
                )
                val messagePolicy = I.u_2.a(I.j_2.d, centerHorizontally, composer, 54)
                val messageHash = composer.P
                val messageLocals: j0_2 = composer.n()
                val messageMaterialized = l0.a_2.d(composer, messageModifier)
                if (applier !is Z.e_2) {
                    Z.d_2.B()
                }
                composer.W()
                if (composer.O) {
                    composer.m(layoutFactory)
                } else {
                    composer.f0()
                }
                Z.d_2.N(composer, messagePolicy, applyPolicy)
                Z.d_2.N(composer, messageLocals, applyLocals)
                if (composer.O || composer.I() != messageHash) {
                    J9.y_2.q(messageHash, composer, messageHash, applyHash)
                }
                Z.d_2.N(composer, messageMaterialized, applyModifier)
                M2.k_2.d(
                    wb.a_2.N(2131231134, composer, 0), "Datetime Icon", null, null, null, 0.0f, null, composer, 56, 124,
                )
                // String 2132017550 is shown when items passed the earlier checks but
                // itemsRef.element is empty.
                val message = C0.c_2.z(2132017550, composer)
                val messageColor = s0.K_2.c(Color.parseColor("#8B8B8B"))
                val messageSize = c3.f_2.z(16)
                val messageFont = n0_2.c(U2.u_2.c(2131296256, null, 14))
                J0_2.b(
                    message, null, messageColor, messageSize, null, Y0.z_2.f, messageFont, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, composer, 199680, 0, 130962,
                )
                composer.q(true)
                composer.q(false)
            } else {
                composer.T(-255918952)
                // The list box fills the width and takes its padding from horizontalPadding and
                // spacing. It has the white background and a 1f #EEEEEE border, both shaped by
                // N.e_2.b(horizontalPadding).
                val listModifier = f8.b_2.j(
                    androidx.compose.foundation.a_2.a(
                        androidx.compose.foundation.layout.a_2.i(
                            androidx.compose.foundation.layout.c_2.n(
                                androidx.compose.foundation.layout.c_2.d(base, 1.0f)
                            ),
                            horizontalPadding,
                            spacing,
                        ),
                        white,
                        N.e_2.b(horizontalPadding),
                    ),
                    1f,
                    s0.K_2.c(Color.parseColor("#EEEEEE")),
                    N.e_2.b(horizontalPadding),
                )
                val contentHorizontal = 8f
                val contentVertical = 0f
                // The content padding puts 8f in the first and third arguments and 0f in the other
                // two.
                val contentPadding = P_2(contentHorizontal, contentVertical, contentHorizontal, contentVertical)
                // HomeListContent receives itemsRef rather than items, so its rows come from the
                // same reference the third branch tested. It also gets every item callback, index,
                // mode, pageSize and preferences.
                C0.c_2.b(
                    listModifier,
                    null,
                    contentPadding,
                    false,
                    null,
                    null,
                    null,
                    false,
                    HomeListContent(
                        itemsRef, viewModel, onItemClick, index, onStar, onDelete, onEdit, onShare, onRename,
                        onSelect, mode, pageSize, preferences,
                    ),
                    composer,
                    384,
                    250,
                )
                // Closes the list group; this branch opened no layout node, so it needs no
                // composer.q(true).
                composer.q(false)
            }
            // Closes the root column opened before the search field.
            composer.q(true)
        } else {
            // Runs only when the skip test holds, and then no layout calls are made.
            composer.N()
        }
    }
}
