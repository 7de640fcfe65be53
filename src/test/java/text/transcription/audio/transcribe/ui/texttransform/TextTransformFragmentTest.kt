/*
 * Drives the AI Magic screen reached from a saved transcript. It checks a server-side transform
 * with copy and back, a translation whose language list comes from the server, and the premium
 * dialog for free users at the daily limit. Rule order 0 starts the StubServer before rule order 1
 * launches MainActivity, and TranscriptScreen opens the saved row and waits on loopers for each
 * step.
 */
package text.transcription.audio.transcribe.ui.texttransform

import android.content.Context
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import text.transcription.audio.transcribe.R
import text.transcription.audio.transcribe.ui.main.MainActivity
import text.transcription.audio.transcribe.ui.onboarding_activity.OnBoardingMainActivity
import text.transcription.audio.transcribe.ui.transcript.StubServerRule
import text.transcription.audio.transcribe.ui.transcript.TranscriptScreen

@RunWith(AndroidJUnit4::class)
class TextTransformFragmentTest {
    /**
     * Order 0 makes this the outer rule, so the server is up before the activity launches and is
     * closed after it.
     */
    @get:Rule(order = 0)
    val server = StubServerRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private val screen = TranscriptScreen(compose)
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val store = context.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE)
    private val transcript = "Hello world. We meet on Monday to plan the launch."

    /**
     * Opens a row that already has a transcript and summary, then taps AI Magic. It asserts the
     * navigation and that the full transcript was handed on as sourceText.
     */
    private fun aiMagic() {
        screen.open(screen.speech("hello world"), transcript, "A meeting.")
        compose.onNodeWithContentDescription("AI Magic").performClick()
        screen.idle()
        assertEquals(R.id.textTransformFragment, screen.activity.navController.currentDestination?.id)
        assertEquals(transcript, screen.activity.viewModel.sourceText)
        compose.onNodeWithText(context.getString(R.string.qa_section_popular)).assertExists()
    }

    private fun result(heading: String) {
        // Matches on a substring because the heading is only part of the result text.
        screen.waitFor { compose.onAllNodes(androidx.compose.ui.test.hasText(heading, substring = true)).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun capabilityTransformsTheTranscriptOnTheServerAndTheResultCopies() {
        aiMagic()
        compose.onNodeWithText(context.getString(R.string.qa_action_key_points)).performClick()
        result("Key points")
        compose.onNodeWithText(context.getString(R.string.transform_copy)).performClick()
        assertTrue(screen.clipboardText.contains("Key points"))
        compose.onNodeWithText(context.getString(R.string.transform_back)).performClick()
        compose.onNodeWithText(context.getString(R.string.transform_copy)).assertDoesNotExist()
        // One successful transform raises the daily free-capability counter from 0 to 1.
        assertEquals(1, store.getInt("DAILY_FREE_CAPABILITY", 0))
    }

    @Test
    fun translateAsksForALanguageFromTheServerList() {
        aiMagic()
        compose.onNodeWithText(context.getString(R.string.qa_action_translate)).performClick()
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        val list = findList(picker)
        // More than one child shows that the server's language list has reached the picker.
        screen.waitFor { list.childCount > 1 }
        (0 until list.childCount).map { list.getChildAt(it) as TextView }.first { it.text == "Spanish" }.performClick()
        screen.idle()
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        result("Spanish")
    }

    @Test
    fun freeUsersAtTheDailyLimitGetThePremiumDialog() {
        aiMagic()
        // Set after the screen opened, so the limit is read when the capability is tapped rather
        // than when the screen loads.
        store.edit().putInt("DAILY_FREE_CAPABILITY", 3).commit()
        // Rephrase can sit below the visible part of the lazy list, so the list is scrolled to it
        // before the tap.
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(context.getString(R.string.qa_action_rephrase)))
        compose.onNodeWithText(context.getString(R.string.qa_action_rephrase)).performClick()
        compose.onNodeWithText(context.getString(R.string.premium_upgrade)).performClick()
        assertEquals(OnBoardingMainActivity::class.java.name, shadowOf(screen.activity).nextStartedActivity.component?.className)
        compose.onNodeWithText(context.getString(R.string.premium_title)).assertDoesNotExist()
    }

    private fun findList(dialog: AlertDialog): RecyclerView {
        // A depth-first search that returns the first RecyclerView in the dialog's view tree; the
        // !! fails the test when none exists.
        fun find(view: android.view.View): RecyclerView? = view as? RecyclerView
            ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        return find(dialog.window!!.decorView)!!
    }
}
