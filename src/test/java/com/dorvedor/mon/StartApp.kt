package com.dorvedor.mon

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.dorvedor.backend.SignInService
import com.dorvedor.mon.presentation.workflow.authentication.login.LoginRepository
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the app as a launcher would, under Robolectric: the launcher activity of the manifest,
 * or the activity named by -Dactivity=<class>, with the extras of -Dextras ("--es key text
 * --ez key true --ei key 3", as am start takes them), signed in first as -Dsignin=<email>/<password>
 * when given. Prints the texts on the screen and saves a screenshot to target/screenshot.png.
 * Run by README's start command; not part of the test suite.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        val intent = System.getProperty("activity")?.takeIf { it.isNotBlank() }
            ?.let { Intent().setClassName(context, it) }
            ?: context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        System.getProperty("extras")?.trim()?.split(Regex("\\s+"))?.chunked(3)?.forEach { (type, key, value) ->
            when (type) {
                "--ez" -> intent.putExtra(key, value.toBoolean())
                "--ei" -> intent.putExtra(key, value.toInt())
                else -> intent.putExtra(key, value)
            }
        }
        System.getProperty("signin")?.takeIf { it.isNotBlank() }?.split("/", limit = 2)?.let { (email, password) ->
            SignInService.signIn(email, password, "StartApp")
            LoginRepository().saveLastLoggedInUser(email)
        }
        val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        // a second of the app's time, a frame at a time, for the server's answers
        repeat(60) {
            shadowOf(activity.mainLooper).idleFor(Duration.ofMillis(16))
            Thread.sleep(5)
        }
        val root = activity.window.decorView
        root.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        )
        root.layout(0, 0, 1080, 1920)
        println("== ${activity.javaClass.name}")
        printTexts(root)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screenshot.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screenshot: ${file.absolutePath}")
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView) {
            val text = view.text?.toString().orEmpty().ifEmpty { view.hint?.toString().orEmpty() }
            if (text.isNotBlank()) println(text)
        }
        if (view is ViewRootForTest) printTexts(view.semanticsOwner.unmergedRootSemanticsNode)
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }

    /** The texts of a compose screen, from its semantics tree. */
    private fun printTexts(node: SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { if (it.text.isNotBlank()) println(it.text) }
        node.children.forEach { printTexts(it) }
    }
}
