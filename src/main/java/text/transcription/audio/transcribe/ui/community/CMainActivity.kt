/*
 * Hosts web pages in a single container. On a fresh launch it opens the shared page built from the
 * shareId and transformerId extras, and each later openLink call swaps in a new WebViewFragment.
 * The first page is never put on the back stack, so back from it leaves the activity, while back
 * from a later page returns to the one before. start sets the two extras that onCreate reads.
 */
package text.transcription.audio.transcribe.ui.community

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.tts.TextToSpeech
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import app.webview.WebViewFragment
import com.google.android.material.appbar.AppBarLayout
import network.NetworkHelper
import text.transcription.audio.transcribe.R

/** Shows a shared page (links.example/share/<shareId>/<transformerId>) and the in-app links it opens. */
class CMainActivity : AppCompatActivity() {
    @JvmField var networkHelper: NetworkHelper? = null
    @JvmField var textToSpeech: TextToSpeech? = null
    @JvmField var toolbar: Toolbar? = null
    @JvmField var appBar: AppBarLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_community)
        // Constructing NetworkHelper also rewrites its static versionCode, which query strings
        // use.
        networkHelper = NetworkHelper(this)
        appBar = findViewById(R.id.app_bar)
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        // On recreation the fragment manager restores the shown page, so the first page opens only
        // on a fresh start.
        if (savedInstanceState == null) {
            val shareId = intent.getStringExtra("shareId")
            val transformerId = intent.getStringExtra("transformerId")
            openLink("https://links.example/share/$shareId/$transformerId", "", null, true)
        }
    }

    /** The URL of the page on show. */
    fun getCurrentPage(): String? = (supportFragmentManager.findFragmentById(R.id.community_container) as? WebViewFragment)?.url

    /** Opens a link in a new web page; unless it is the first page, back returns to the page it came from. */
    fun openLink(link: String, title: String, from: String?, first: Boolean) {
        val page = WebViewFragment()
        page.arguments = bundleOf("url" to link, "title" to title, "params" to true)
        val transaction = supportFragmentManager.beginTransaction().replace(R.id.community_container, page)
        // from names the back stack entry and may be null.
        if (!first) transaction.addToBackStack(from)
        transaction.commit()
    }

    companion object {
        fun start(context: Context, shareId: String, transformerId: String) {
            val intent = Intent(context, CMainActivity::class.java)
                .putExtra("shareId", shareId)
                .putExtra("transformerId", transformerId)
            // A non-activity context has no task to join, so Android requires NEW_TASK here.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
