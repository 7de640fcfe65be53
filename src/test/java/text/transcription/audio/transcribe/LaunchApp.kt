/*
 * Walks the app's screens inside StubServer().use, which closes it when the test ends. launch()
 * starts the launcher intent, runs the main looper, and passes each screen to show(). It then
 * follows whatever activity that screen started. dump(View) switches to dump(SemanticsNode) at
 * each Compose root, so composed text is printed under the view that hosts it.
 */
package text.transcription.audio.transcribe

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.api.StubServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app the way its users do, with Robolectric as the device: launches the LAUNCHER
 * activity, follows it to the next screen, prints each screen's view tree (with the text its
 * Compose content shows) and writes a PNG of it to target/screenshots/; on the main screen each
 * bottom navigation item in turn. The app's calls go to the stand-in server on this machine.
 *   mvn -B test -Dtest=LaunchApp
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LaunchApp {
    @Test
    fun launch() = StubServer().use {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // The !! fails the test at once if the package has no launcher activity.
        var intent: Intent? = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        var screens = 0
        // Ends when a screen starts nothing, or after three screens, so screens that keep starting
        // one another cannot hang the test.
        while (intent != null && screens < 3) {
            ActivityScenario.launch<Activity>(intent).use { scenario ->
                var next: Intent? = null
                // onActivity runs the block on the main thread and returns no value, so the
                // started intent is carried out through next.
                scenario.onActivity { activity ->
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
                    show(activity, activity.javaClass.simpleName)
                    val bar = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
                    bar?.menu?.let { menu ->
                        for (i in 1 until menu.size()) {
                            // Item 0 is selected on arrival and has already been captured, so the
                            // loop starts at 1.
                            bar.selectedItemId = menu.getItem(i).itemId
                            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                            show(activity, "${activity.javaClass.simpleName}-${menu.getItem(i).title}")
                        }
                        bar.selectedItemId = menu.getItem(0).itemId
                    }
                    // let the screen finish its work (the splash waits for its view model)
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
                    // Null when the screen started nothing, which ends the loop.
                    next = shadowOf(activity).nextStartedActivity
                }
                intent = next
            }
            screens++
        }
    }

    private fun show(activity: Activity, name: String) {
        val root = activity.window.decorView
        println("== $name")
        dump(root, 0)
        // createBitmap throws if either side is zero. A full-screen window under the 360x640 dp
        // xhdpi qualifiers (2 px per dp) gives 720x1280.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/screenshots/$name.png")
        out.parentFile.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${out.absolutePath} (${bitmap.width}x${bitmap.height})")
    }

    private fun dump(v: View, depth: Int) {
        // getResourceEntryName throws for ids that have no resource entry, and those views print
        // no #name.
        val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
        val text = (v as? android.widget.TextView)?.text?.let { " \"$it\"" } ?: ""
        println("  ".repeat(depth) + v.javaClass.simpleName + (id?.let { " #$it" } ?: "") + text)
        if (v is RootForTest) dump(v.semanticsOwner.rootSemanticsNode, depth + 1)
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }

    /**
     * Nodes with neither text nor a description are skipped and add no indent. A text-less
     * container holding two Text nodes prints both at the container's own depth.
     */
    private fun dump(node: SemanticsNode, depth: Int) {
        val text = node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ")
            ?: node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")
        if (text != null) println("  ".repeat(depth) + "compose \"$text\"")
        node.children.forEach { dump(it, depth + if (text != null) 1 else 0) }
    }
}
