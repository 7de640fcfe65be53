/*
 * Exercises the actions on an already saved transcript: copy and share of the selected tab, rename
 * and delete, favourites up to a daily limit, feedback checks and the order of the first-visit
 * tooltips. Every test opens a fresh row through TranscriptScreen, which inserts the row with its
 * transcript and summary and navigates to the transcript screen. Assertions read the Room rows,
 * shared_prefs counters and flags, and Robolectric's record of clipboard, intents, dialogs and
 * toasts.
 */
package text.transcription.audio.transcribe.ui.transcript

import android.content.Context
import android.content.Intent
import android.widget.EditText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import text.transcription.audio.transcribe.R
import text.transcription.audio.transcribe.ui.main.MainActivity

@RunWith(AndroidJUnit4::class)
class TranscriptActionsTest {
    @get:Rule(order = 0)
    val server = StubServerRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private val screen = TranscriptScreen(compose)
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val store = context.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE)
    private val summary = "A short greeting."
    private val transcript = "hello world"

    /**
     * Each call inserts a new row under a new id, so a test can open two rows and tell them apart.
     */
    private fun openSaved() = screen.open(screen.speech(transcript), transcript, summary)

    @Test
    fun copyAndShareTakeTheSelectedTab() {
        openSaved()
        compose.onNodeWithContentDescription("Copy").performClick()
        // The summary tab is selected when the screen opens, so Copy takes the summary text.
        assertEquals(summary, screen.clipboardText)
        compose.onNodeWithText("Transcript").performClick()
        compose.onNodeWithContentDescription("Share").performClick()
        val chooser = shadowOf(screen.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real share intent in EXTRA_INTENT, and its text must be the
        // transcript because that tab is now selected.
        assertEquals(transcript, chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun renameSavesTheTitleAndDeleteRemovesTheRowAndLeaves() {
        val id = openSaved()
        screen.menu(context.getString(R.string.transcript_rename))
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.input)!!.setText("Team meeting")
        dialog.findViewById<android.view.View>(R.id.ok)!!.performClick()
        // The title changes in the database first, so the test polls the row before looking for
        // the new title on screen.
        screen.waitFor { screen.row(id)?.title == "Team meeting" }
        compose.onNodeWithText("Team meeting").assertExists()

        // the app goes to the background and comes back before the delete, which still leaves once
        compose.activityRule.scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
        screen.menu("Delete")
        compose.onNodeWithText(context.getString(R.string.delete_transcript_confirm)).performClick()
        // the screen leaves once the delete has run, a moment after the row is gone
        screen.waitFor { screen.row(id) == null && screen.activity.navController.currentDestination?.id == R.id.homeFragment }
    }

    @Test
    fun favouriteStarsTheRowUntilTheDailyLimitThenOffersPremium() {
        val id = openSaved()
        screen.menu(context.getString(R.string.transcript_favourite))
        screen.waitFor { screen.row(id)!!.starred }
        // The first favourite raises the daily counter from 0 to 1.
        assertEquals(1, store.getInt("DAILY_FAVOURITE_LIMIT", 0))

        val other = openSaved()
        // With the counter at 3, favouriting shows the premium dialog, the row stays unstarred and
        // the counter is left at 3.
        store.edit().putInt("DAILY_FAVOURITE_LIMIT", 3).commit()
        screen.menu(context.getString(R.string.transcript_favourite))
        compose.onNodeWithText(context.getString(R.string.premium_title)).assertExists()
        assertFalse(screen.row(other)!!.starred)
        assertEquals(3, store.getInt("DAILY_FAVOURITE_LIMIT", 0))
    }

    @Test
    fun feedbackNeedsAScoreAndAFeatureBelowNineThenGoesToTheServer() {
        openSaved()
        screen.menu(context.getString(R.string.transcript_feedback))
        val submit = compose.onNodeWithText(context.getString(R.string.feedback_submit))
        submit.performClick()
        // Submitting with no score gives the no-selection toast.
        assertEquals(context.getString(R.string.no_selection_made), ShadowToast.getTextOfLatestToast())
        compose.onNodeWithText("5").performClick()
        submit.performClick()
        // A score of 5 still needs a feature picked, so the no-feedback toast follows.
        assertEquals(context.getString(R.string.no_feedback_provided), ShadowToast.getTextOfLatestToast())
        compose.onNodeWithText(context.getString(R.string.feedback_feature_summary)).performClick()
        submit.performClick()
        screen.waitFor { screen.activity.viewModel.uiState.value.isFeedbackSubmitted }
        // After a successful submit the form is disabled.
        assertFalse(screen.activity.viewModel.uiState.value.isEnabled)
    }

    @Test
    fun tooltipsShowOneAtATimeInTurnAndNotOnTheNextVisit() {
        val summaryTip = context.getString(R.string.summary_tooltip)
        val transcriptTip = "AI-Enhanced Transcript"
        val magicTip = "Transform your transcript"
        // Matches on a substring, and counts a tooltip as shown when any node contains its text.
        fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
        openSaved()
        // Only one tooltip is shown at a time, in the order summary, transcript, then AI Magic,
        // each appearing after the previous one is dismissed.
        screen.waitFor { shown(summaryTip) }
        assertFalse(shown(transcriptTip) || shown(magicTip))
        compose.onNodeWithText(summaryTip).performClick()
        screen.waitFor { shown(transcriptTip) }
        assertFalse(shown(summaryTip) || shown(magicTip))
        compose.onNodeWithText("Got it").performClick()
        screen.waitFor { shown(magicTip) }
        assertFalse(shown(transcriptTip))
        compose.onNodeWithText("Got it").performClick()
        screen.idle()
        assertFalse(shown("Got it"))
        // The default of true means each key must have been stored as false once the tooltips were
        // seen.
        assertEquals(listOf(false, false, false), listOf("TOOLTIP_SUMMARY", "TOOLTIP_TRANSCRIPT", "TOOLTIP_CREATE").map { store.getBoolean(it, true) })

        // A second visit, to either tab, shows no tooltip and no Got it button.
        openSaved()
        compose.onNodeWithText("Transcript").performClick()
        screen.idle()
        assertFalse(shown(summaryTip) || shown("Got it"))
    }
}
