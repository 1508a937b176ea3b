/*
 * Launches the app as a launcher would, using Robolectric. It finds the launcher activity through
 * the package manager and builds it. Then it builds each activity the app starts in turn, until a
 * second of main-looper time passes with no new start. The last activity reached is the one
 * reported and drawn.
 */
package com.pelbezo.kunicam

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The start (README): does the host's part of starting the app, as a launcher does, and no more.
 * Starts the manifest's launcher activity under PolarApplication, lets the main looper run until
 * the splash has handed over, then prints the class of the activity on screen and writes a PNG of it.
 * Run with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // first() fails the test if the package has no launcher activity.
        val info = app.packageManager.queryIntentActivities(launch, 0).first().activityInfo
        launch.setClassName(app, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        var activity: Activity = Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>, launch).setup().get()
        while (true) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            // nextStartedActivity removes the intent it returns. So each start is built only once,
            // and the loop ends when a second passes with nothing new.
            val next = shadowOf(app).nextStartedActivity ?: break
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        }
        println("On screen: " + activity.javaClass.name)
        val view = activity.window.decorView
        // Width and height are kept at 1 or more, because Bitmap.createBitmap rejects a zero size,
        // such as one from a window that was never laid out.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The system property start.png can change the output path.
        val png = File(System.getProperty("start.png", "target/start.png"))
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written to " + png.absolutePath)
    }
}
