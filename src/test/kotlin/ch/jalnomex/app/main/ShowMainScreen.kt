/*
 * Renders the app's screens for a person to look at. Native graphics mode and a fixed
 * w411dp-h891dp-xhdpi screen let show draw the real decor view into a bitmap. The onboarding that
 * MainActivity starts for a result is built from its class name in the started intent. Its answer
 * is played by writing the choices to the shared preferences and returning RESULT_OK; the push
 * promo is then skipped by clicking its button text.
 */
package ch.jalnomex.app.main

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import app.onboarding3.onboardingSurveyShouldBeShown
import app.portal.config.Region
import app.push2.pushOnboardingShown
import ch.jalnomex.app.main.presentation.MainActivity
import com.galaxusapp.R
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.restartComposeDispatcher
import testing.waitFor
import settings.clickOn
import settings.composeTexts
import org.junit.Before

/**
 * Not a check: starts the app for a person. Launches MainActivity under Robolectric as on a first start, shows the
 * onboarding it opens, answers it as a user picking Switzerland would, skips the push promo, then shows the shop; prints each screen's
 * views and texts and writes a PNG of each to app/target/screenshots. Run: ./run-app.sh
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class ShowMainScreen {
    /**
     * Runs before the activity is built, so each run starts with a fresh Compose dispatcher.
     */
    @Before
    fun restartCompose() = restartComposeDispatcher()

    @Test
    fun show() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup().visible()
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        // If no activity was started for a result, the app went straight to the shop, and only
        // main.png is written.
        shadowOf(activity).nextStartedActivityForResult?.let { started ->
            val onboarding = Robolectric.buildActivity(Activity::class.java.classLoader!!.loadClass(started.intent.component!!.className)
                .asSubclass(Activity::class.java), started.intent).setup().visible().get()
            shadowOf(Looper.getMainLooper()).idle()
            show(onboarding, "onboarding.png")
            val preferences = activity.getSharedPreferences(activity.getString(R.string.shared_prefs_key), 0)
            // commit writes the portal before the result is delivered, so MainActivity finds it
            // when it handles the result.
            preferences.edit().putString("selected_portal", Region.GALAXUS_CH.key).commit()
            // The survey and push onboarding flags are stored next to the portal.
            preferences.onboardingSurveyShouldBeShown = false
            preferences.pushOnboardingShown = true
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null)
            shadowOf(Looper.getMainLooper()).idle()
            // the push promo, not answered on a first start, comes over the shop: the user skips it
            val skip = activity.getString(R.string.feature_update_push_skip_button)
            // waitFor polls until the skip button's text shows in the Compose texts of the decor
            // view.
            waitFor { skip in activity.window.decorView.composeTexts() }
            show(activity, "promo.png")
            activity.window.decorView.clickOn(skip)
            // The last screenshot waits until the navigation controller is at the shop fragment.
            waitFor { activity.getNavHostFragment()!!.navController.currentDestination?.id == R.id.shopFragment }
        }
        show(activity, "main.png")
    }

    private fun show(activity: Activity, png: String) {
        val root = activity.window.decorView
        println("=== ${activity.javaClass.name} (${root.width}x${root.height}) ===")
        println(ScreenDump.lines(root).joinToString("\n"))
        // The screenshot.dir system property picks the folder; without it the file goes to
        // target/screenshots under the working directory.
        val out = File(System.getProperty("screenshot.dir", "target/screenshots"), png)
        out.parentFile.mkdirs()
        // The bitmap has the decor view's laid-out size; a zero width or height makes createBitmap
        // throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The quality 100 does not matter for PNG, which is lossless.
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${out.absolutePath}")
    }
}
