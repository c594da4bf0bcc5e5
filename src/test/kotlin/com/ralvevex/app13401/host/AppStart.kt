package com.ralvevex.app13401.host

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ralvevex.app13401.activity.splash.SplashActivity
import com.ralvevex.app13401.standin.StandInServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * The app's host for a run (README: "Start the app"): starts the stand-in server, points the app's setting at it and
 * runs the app under Robolectric from the launcher that the manifest names. For each screen it reaches it prints the
 * activity, its fragments and the text it shows, and saves a PNG of it in target/shots. Not a test: surefire runs it
 * only when asked for by name.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    private val shots = File(System.getProperty("shots.dir", "target/shots")).apply { mkdirs() }
    private var shotCount = 0

    @Test
    fun start() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        timber.log.Timber.plant(timber.log.Timber.DebugTree())
        println("Stand-in server: ${StandInServer.startForApp()}")
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, 4096).requestedPermissions)
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: Activity = launch(launcher)
        val seen = mutableSetOf<String>()
        while (seen.add(activity.javaClass.name)) {
            val next = awaitNextActivity() ?: break
            activity = launch(next)
        }
        StandInServer.stop()
    }

    private fun launch(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        settle(activity)
        show(activity)
        return activity
    }

    /** Runs the main looper while the app's network calls come back, until nothing is left to do for a while. */
    private fun settle(activity: Activity, millis: Long = 3000) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (shadowOf(activity.application).peekNextStartedActivity() != null) return
            Thread.sleep(50)
        }
    }

    private fun awaitNextActivity(): Intent? {
        val app = RuntimeEnvironment.getApplication()
        val end = System.currentTimeMillis() + 15000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    private fun show(activity: Activity) {
        val root = activity.window.decorView
        val fragments = (activity as? FragmentActivity)?.supportFragmentManager?.fragments
                ?.joinToString { it.javaClass.simpleName }.orEmpty()
        println("== ${activity.javaClass.simpleName}" + if (fragments.isEmpty()) "" else " [$fragments]")
        texts(root).forEach { println("   $it") }
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 480, 800)
        val bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(shots, "%02d-%s.png".format(++shotCount, activity.javaClass.simpleName))
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   (saved ${file.path})")
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
