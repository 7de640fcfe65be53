/*
 * Holds every argument of a HomeScreen call and replays it. invoke forwards the captured modifier,
 * view model, state, callbacks and preferences unchanged and adds the composer it receives. Before
 * the call, flags and changed both pass through Z.d_2.Q.
 */
package transcript.ui

import android.content.SharedPreferences
import kotlin.jvm.internal.Lambda
import screen.HomeScreen
import ui.HomeScreenState
import viewmodel.HomeViewModel
import viewmodel.ItemAction
import viewmodel.ItemEvent
import viewmodel.ScreenAction
import viewmodel.ScreenEvent

class HomeScreenBridge(
    val modifier: l0.q_2,
    val viewModel: HomeViewModel,
    val uiState: HomeScreenState,
    val onStar: ItemAction,
    val onDelete: ItemAction,
    val onEdit: ItemAction,
    val onShare: ItemEvent,
    val onSelect: ItemEvent,
    val onBack: ItemEvent,
    val onAction: ItemEvent,
    val onSelectTab: ItemAction,
    val onSearch: ScreenEvent,
    val onRefresh: ScreenAction,
    val preferences: SharedPreferences,
    val flags: Int,
    val changed: Int,
) : Lambda<Unit>(2), Function2<Z.r_2, Int, Unit> {

    // Re-runs the home screen with the captured arguments on recomposition
    override fun invoke(composer: Z.r_2, force: Int) {
        // flags or 1 sets the lowest bit before Z.d_2.Q, so flags = 6 becomes 7 while flags = 7
        // stays 7; changed gets no such bit added.
        val updatedFlags = Z.d_2.Q(flags or 1)
        val updatedDefaults = Z.d_2.Q(changed)
        HomeScreen(
            modifier,
            viewModel,
            uiState,
            onStar,
            onDelete,
            onEdit,
            onShare,
            onSelect,
            onBack,
            onAction,
            onSelectTab,
            onSearch,
            onRefresh,
            preferences,
            composer,
            updatedFlags,
            updatedDefaults,
        )
    }
}
