/*
 * Launches the app from its launcher Intent, as Android would, and checks that the splash screen
 * draws without layout limits. It then advances the main looper's clock to show that Login starts
 * at the three-second mark and not before.
 */
package com.beldevo.escobar

import android.app.Activity
import android.content.Intent
import android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
import com.beldevo.escobar.ui.login.Login
import com.beldevo.escobar.ui.splash.Splash
import java.util.concurrent.TimeUnit.SECONDS
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper.idleMainLooper

/** Start; also the README's start: launches the app as Android does and prints which screen shows after 3 s. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    @Test
    fun splashOpensLoginAfterThreeSeconds() {
        val app = RuntimeEnvironment.getApplication()
        val splash = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        assertTrue(splash is Splash && splash.window.attributes.flags and FLAG_LAYOUT_NO_LIMITS != 0)
        // After 2 s nothing has started. One more second reaches 3 s, when Splash has started
        // Login and is finishing.
        idleMainLooper(2, SECONDS)
        assertNull(shadowOf(splash).peekNextStartedActivity())
        idleMainLooper(1, SECONDS)
        assertTrue(splash.isFinishing)
        val screen = open(shadowOf(splash).nextStartedActivity)
        assertTrue(screen is Login)
        println("The app shows ${screen.javaClass.simpleName}")
    }
}
