/*
 * A single Robolectric run that follows the app's start from screen to screen. start() launches
 * each activity that the previous one started and records each class, so a repeated class or no
 * further start ends the walk. It then gives the last screen 3 s more before showing it and
 * stopping the server. show() prints each screen and draws it at 480 by 800 into a numbered PNG.
 */
package com.ralvevex.app13401.host

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.ralvevex.app13401.standin.StandInServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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

    /**
     * The directory comes from the shots.dir system property, falling back to target/shots, and is
     * created when the class is constructed.
     */
    private val shots = File(System.getProperty("shots.dir", "target/shots")).apply { mkdirs() }
    private var shotCount = 0

    @Test
    fun start() {
        println("Stand-in server: ${StandInServer.startForApp()}")
        AppHost.grantAllPermissions()
        var activity = AppHost.launch(AppHost.launcherIntent())
        val seen = mutableSetOf<String>()
        // add returns false for a class already seen, which ends the walk when the app cycles back
        // to a screen.
        while (seen.add(activity.javaClass.name)) {
            // Waiting for the next start before drawing gives the current screen up to 15 s to
            // load. next is null when nothing started, and the break after show then ends the
            // loop.
            val next = AppHost.awaitNextActivity()
            show(activity)
            activity = AppHost.launch(next ?: break)
        }
        // The looper runs for the full 3 s, since the condition is never met.
        AppHost.runUntil(3000) { false }
        show(activity)
        StandInServer.stop()
    }

    private fun show(activity: Activity) {
        val root = activity.window.decorView
        val fragments = (activity as? FragmentActivity)?.supportFragmentManager?.fragments
                ?.joinToString { it.javaClass.simpleName }.orEmpty()
        println("== ${activity.javaClass.simpleName}" + if (fragments.isEmpty()) "" else " [$fragments]")
        AppHost.texts(root).forEach { println("   $it") }
        // Measures and lays out the window at a fixed 480 by 800, so every shot has the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 480, 800)
        val bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Files are numbered in the order they are shown: the third screen's file is named 03-
        // followed by its activity's simple name.
        val file = File(shots, "%02d-%s.png".format(++shotCount, activity.javaClass.simpleName))
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   (saved ${file.path})")
    }
}
