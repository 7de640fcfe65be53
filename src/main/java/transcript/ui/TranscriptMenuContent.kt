package transcript.ui

import app.ui.compose.ActionInvoker
import android.content.SharedPreferences
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.home.ui.SettingsViewModel
import menu.MenuActionInvoker
import navigation.Navigator

/** Entries of the transcript list's dropdown menu. */
@Composable
fun ColumnScope.TranscriptMenuContent(
    preferences: SharedPreferences,
    menuCallbacks: SettingsViewModel,
    navigator: Navigator,
    dataState: MutableState<*>,
    uiState: MutableState<*>,
    onSelect: () -> Unit,
) {
    // Items appear in call order, so the navigate entry always sits above the select entry.
    DropdownMenuItem(
        text = `ComposableSingletons$TranscriptListKt`.navigateItemText,
        onClick = ActionInvoker(preferences, menuCallbacks, navigator, dataState, uiState, 1),
        trailingIcon = `ComposableSingletons$TranscriptListKt`.navigateItemIcon,
    )
    // Unlike the entry above, this one gets onSelect instead of the navigator and uiState.
    DropdownMenuItem(
        text = `ComposableSingletons$TranscriptListKt`.selectItemText,
        onClick = MenuActionInvoker(preferences, menuCallbacks, onSelect, dataState, 3),
        trailingIcon = `ComposableSingletons$TranscriptListKt`.selectItemIcon,
    )
}
