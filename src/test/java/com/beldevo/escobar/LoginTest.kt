/*
 * Drives Login through its fields and button against Backend's scripted replies. The cases are a
 * good login, empty fields, a refused login, an HTTP 500 and a dropped connection. The checks
 * cover the request Login sends, the stored codUsuario, which screen opens, and the toast or
 * dialog text.
 */
package com.beldevo.escobar

import android.widget.TextView
import com.beldevo.escobar.app.EscobarApp
import com.beldevo.escobar.ui.login.Login
import com.beldevo.escobar.ui.scanner.Scanner
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.SocketPolicy
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh Login.
     */
    private val login = Robolectric.buildActivity(Login::class.java).setup().get()

    private fun submit(user: String, pass: String) {
        login.findViewById<TextView>(R.id.user).text = user
        login.findViewById<TextView>(R.id.pass).text = pass
        login.findViewById<TextView>(R.id.ingresar).performClick()
    }

    @Test
    fun goodLoginStoresTheUserAndOpensScanner() {
        Backend.answer("""{"status":true,"datos":{"codUsuario":"10","codSitio":"1","nomUsuario":"P","emaUsuario":"p@x.co"}}""")
        submit("guardia", "1234")
        waitUntil { login.isFinishing }
        val request = Backend.last!!
        // User and password travel as headers of a GET, not in a body.
        assertEquals(listOf("GET /escobar/ws/login", "guardia", "1234"),
            listOf("${request.method} ${request.path}", request.getHeader("user"), request.getHeader("pass")))
        assertEquals("10", EscobarApp.getSharedString("codUsuario"))
        assertEquals(Scanner::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }

    @Test
    fun anEmptyFieldSendsNoRequest() {
        // answer clears Backend.last, so a null afterwards proves that neither submit reached the
        // server.
        Backend.answer("{}")
        submit("guardia", "")
        submit("", "1234")
        assertEquals("Ingrese usuario y contraseña", ShadowToast.getTextOfLatestToast())
        assertNull(Backend.last)
    }

    @Test
    fun aRefusedLoginShowsTheServerMessage() {
        Backend.answer("""{"status":false,"message":"Usuario o contraseña incorrectos"}""")
        submit("guardia", "mala")
        assertEquals("Usuario o contraseña incorrectos", dialog(1).second)
        assertFalse(login.isFinishing)
        // The empty string shows that the refused login stored no user.
        assertEquals("", EscobarApp.getSharedString("codUsuario"))
    }

    @Test
    fun failedRequestsShowTheirMessage() {
        Backend.reply = MockResponse().setResponseCode(500)
        submit("guardia", "1234")
        assertEquals("El servidor respondió con un error (500). Intente de nuevo.", dialog(1).second)
        // DISCONNECT_AT_START closes the socket with no response. That reaches the view model as a
        // non-HTTP exception, so the dialog shows the generic connection message.
        Backend.reply = MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)
        submit("guardia", "1234")
        assertEquals(login.getString(R.string.exception_msg_connection), dialog(2).second)
        assertFalse(login.isFinishing)
    }
}
