/*
 * Compose settings page, built as one vertically scrolling column spaced 12 dp apart, plus the
 * dialogs the settings screen shows. Every action arrives as a lambda returning Any and is wrapped
 * so its result is dropped. State comes in as plain arguments, so the switches and the premium
 * card change only when the caller recomposes with new values. The three dialogs share one private
 * AlertDialog builder.
 */
package app.settings.compose

import android.content.SharedPreferences
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import text.transcription.audio.transcribe.R

/**
 * The settings page: back, the premium card for users who have not paid, the two switches, the
 * notification settings and the eight rows.
 */
@Composable
fun SettingsScreen(
    firstSwitchOn: Boolean,
    secondSwitchOn: Boolean,
    sharedPrefs: SharedPreferences,
    onChangePrefs: () -> Any,
    onFirstSwitch: (Boolean) -> Any,
    onSecondSwitch: (Boolean) -> Any,
    onTerms: () -> Any,
    onPrivacy: () -> Any,
    onNotification: () -> Any,
    onPremium: () -> Any,
    onTranscriptLanguage: () -> Any,
    onAppLanguage: () -> Any,
    onSignIn: () -> Any,
    onRate: () -> Any,
    onShare: () -> Any,
    onBack: () -> Any,
) {
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Wrapped because onClick expects a Unit lambda while onBack returns Any.
            IconButton(onClick = { onBack() }) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) }
            Text(stringResource(R.string.title_settings), fontSize = 20.sp, fontWeight = FontWeight.Bold)
        }
        // Read straight from SharedPreferences while composing, not observed, so a purchase shows
        // here only on the next recomposition; any one of the three flags hides the card, and
        // absent keys count as false.
        if (!sharedPrefs.getBoolean("purchased", false) && !sharedPrefs.getBoolean("monthlySubscribed", false) &&
            !sharedPrefs.getBoolean("sixMonthSubscribed", false)
        ) {
            Card(Modifier.fillMaxWidth().clickable { onPremium() }) {
                Column(Modifier.padding(16.dp)) {
                    Text(stringResource(R.string.settings_go_premium), fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    Text(stringResource(R.string.settings_go_premium_desc))
                }
            }
        }
        // Controlled switches: each shows the passed value and reports the new one, so it moves
        // only after the caller passes that value back.
        SwitchRow(R.string.settings_notifications, firstSwitchOn, onFirstSwitch)
        SwitchRow(R.string.settings_backup, secondSwitchOn, onSecondSwitch)
        // A plain text row, not a ListItemContent, so it has no icon or border.
        Text(
            stringResource(R.string.settings_notification_settings),
            Modifier.fillMaxWidth().clickable { onNotification() }.padding(vertical = 12.dp), fontSize = 16.sp
        )
        // The order here is the on-screen order from top to bottom.
        ListItemContent(R.drawable.ic_settings_prefs, R.string.preferences, onChangePrefs)
        ListItemContent(R.drawable.ic_settings_terms, R.string.terms_of_use, onTerms)
        ListItemContent(R.drawable.ic_settings_app_language, R.string.app_language, onAppLanguage)
        ListItemContent(R.drawable.ic_settings_transcript_language, R.string.choose_transcript_language, onTranscriptLanguage)
        ListItemContent(R.drawable.ic_settings_share, R.string.share_app, onShare)
        ListItemContent(R.drawable.ic_settings_rate, R.string.rate_app, onRate)
        ListItemContent(R.drawable.ic_settings_sign_in, R.string.sign_in, onSignIn)
        ListItemContent(R.drawable.ic_settings_privacy, R.string.privacy_policy, onPrivacy)
    }
}

/**
 * The title takes all the width the switch leaves, pushing the switch to the end.
 */
@Composable
private fun SwitchRow(title: Int, checked: Boolean, onChange: (Boolean) -> Any) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(stringResource(title), Modifier.weight(1f), fontSize = 16.sp)
        // onCheckedChange hands over the value the switch would move to; the switch itself keeps
        // showing checked.
        Switch(checked = checked, onCheckedChange = { onChange(it) })
    }
}

/** The daily free limit is used up: upgrade opens the paywall. */
@Composable
fun LimitDialog(onUpgrade: () -> Any, onDismiss: () -> Any) =
    SettingsDialog(R.string.limit_dialog_title, R.string.limit_dialog_text, R.string.settings_upgrade, onUpgrade, onDismiss)

/** Notifications are asked for: the button opens the app's notification settings. */
@Composable
fun NotificationDialog(onOpenSettings: () -> Any, onDismiss: () -> Any) =
    SettingsDialog(R.string.settings_notifications, R.string.notification_dialog_text, R.string.settings_open, {
        // Unlike the other two dialogs, confirm here also dismisses, and it dismisses first.
        onDismiss()
        onOpenSettings()
    }, onDismiss)

/** A permission is needed: the button opens the app's page in the system settings. */
@Composable
fun AppSettingsDialog(onOpenSettings: () -> Any, onDismiss: () -> Any) =
    SettingsDialog(R.string.app_name, R.string.app_settings_dialog_text, R.string.settings_open, onOpenSettings, onDismiss)

@Composable
private fun SettingsDialog(title: Int, text: Int, confirm: Int, onConfirm: () -> Any, onDismiss: () -> Any) {
    // Back press, outside tap and Cancel all call onDismiss; confirm calls only onConfirm, so in
    // LimitDialog and AppSettingsDialog the caller must hide the dialog itself.
    AlertDialog(
        onDismissRequest = { onDismiss() },
        title = { Text(stringResource(title)) },
        text = { Text(stringResource(text)) },
        confirmButton = { TextButton(onClick = { onConfirm() }) { Text(stringResource(confirm)) } },
        dismissButton = { TextButton(onClick = { onDismiss() }) { Text(stringResource(R.string.cancel)) } }
    )
}
