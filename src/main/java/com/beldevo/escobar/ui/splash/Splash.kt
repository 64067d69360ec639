/*
 * Shows a full-screen splash layout for 3000 ms, then opens Login and finishes, so pressing back
 * never returns here.
 */
package com.beldevo.escobar.ui.splash

import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import com.beldevo.escobar.R
import com.beldevo.escobar.app.setWindowFullScreen
import com.beldevo.escobar.ui.login.Login
import org.jetbrains.anko.startActivity

class Splash : AppCompatActivity() {

    override fun onCreate( savedInstanceState: Bundle? ) {
        setWindowFullScreen()
        super.onCreate( savedInstanceState )
        setContentView( R.layout.activity_splash )

        // Handler() is tied to the main thread's looper here, so the delayed callback runs on the
        // UI thread.
        Handler().postDelayed({ startActivity<Login>()
                    finish()
                    },3000)
    }

}
