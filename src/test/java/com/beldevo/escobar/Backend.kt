package com.beldevo.escobar

import android.os.Looper
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import java.net.URI
import okhttp3.mockwebserver.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The tests' own backend, listening where the escobar.baseUrl setting points (pom.xml). */
object Backend {
    /** What every request gets, until a test sets another. */
    @Volatile var reply = MockResponse()
    @Volatile var last: RecordedRequest? = null

    init {
        MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = reply.also { last = request }
            }
            start(URI(System.getProperty("escobar.baseUrl")).port)
        }
    }

    fun answer(json: String) {
        last = null
        reply = MockResponse().setBody(json)
    }
}

/** Runs the main looper until the condition holds: the requests run on Dispatchers.IO. */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** Waits for the n-th dialog of the test and gives it with its title. */
fun dialog(n: Int): Pair<MaterialDialog, String> {
    waitUntil { ShadowDialog.getShownDialogs().size >= n }
    val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
    return dialog to dialog.view.titleLayout.findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_title).text.toString()
}
