/*
 * Finds the launcher activity by querying the package manager with a MAIN/LAUNCHER intent, starts
 * it through Robolectric, and checks that it is MainActivity showing a fact. Native graphics mode
 * lets the decor view be drawn into a bitmap, which is saved as a PNG.
 */
package com.welvilia.quiz.tech

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as a launcher does: the activity that the manifest names for MAIN/LAUNCHER, then
 * leaves a picture of its screen in target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest {
    @Test
    fun startsTheLauncherActivity() {
        val context = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        // single fails unless exactly one activity answers the launcher intent.
        val info = context.packageManager.queryIntentActivities(launch, 0).single().activityInfo
        // Class.forName returns an untyped class, so the cast to an Activity class is unchecked.
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(info.name) as Class<Activity>
        // setClassName pins the intent to the activity that was found.
        val activity = Robolectric.buildActivity(type, launch.setClassName(context, info.name)).setup().get()

        // The cast fails if the launcher activity is not MainActivity.
        val main = activity as MainActivity
        assertEquals(true, main.binding.facttext.text.isNotEmpty())

        val screen = activity.window.decorView
        // The decor view's size comes from the layout done during setup; ARGB_8888 keeps full
        // colour.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        // The path is relative to the working directory, and PNG ignores the quality value of 100.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
