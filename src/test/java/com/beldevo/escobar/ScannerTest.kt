/*
 * Robolectric tests of Scanner with a logged-in codUsuario of 10. The cases are a scanned QR, a
 * scanned ID-card barcode, a typed code, a refusal, a 404 and the back-key session question.
 * assertDetalleOpensFor checks the POST that Scanner sends, its headers, and the extras of the
 * Detalle it opens.
 */
package com.beldevo.escobar

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.widget.TextView
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.beldevo.escobar.app.EscobarApp
import com.beldevo.escobar.model.Persona
import com.beldevo.escobar.ui.detalle.Detalle
import com.beldevo.escobar.ui.login.Login
import com.beldevo.escobar.ui.scanner.Scanner
import com.google.zxing.client.android.Intents
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScannerTest {
    /**
     * Only the fields the assertions read are given: typeIngreso "salida" and the person's
     * document number.
     */
    private val found = """{"status":true,"typeIngreso":"salida","sitio":{"maxPersonas":2,"aforo":1},
        "persona":{"numDocumento":"79123456","nomPersona":"Luis"}}"""
    private lateinit var scanner: Scanner

    @Before
    fun logIn() {
        // Stored first, because every request sends it as the codUsuario header, and the tests
        // expect the value 10.
        EscobarApp.putSharedString("codUsuario", "10")
        scanner = Robolectric.buildActivity(Scanner::class.java).setup().get()
    }

    /** Plays the camera: the scan screen hands the text it read back to Scanner. */
    private fun scan(text: String) {
        scanner.findViewById<TextView>(R.id.escanear).performClick()
        // The launch is recorded as an activity started for a result. Its intent is needed to
        // route the reply to the registered ScanContract callback.
        val capture = shadowOf(scanner).nextStartedActivityForResult
        // Intents.Scan.RESULT is the extra that ScanContract reads the scanned text from.
        shadowOf(scanner).receiveResult(capture.intent, Activity.RESULT_OK, Intent().putExtra(Intents.Scan.RESULT, text))
    }

    private fun type(code: String) {
        scanner.findViewById<TextView>(R.id.codigo).text = code
        scanner.findViewById<TextView>(R.id.enviar).performClick()
    }

    private fun assertDetalleOpensFor(codQr: String, indManual: String) {
        // Scanner finishes only after a successful reply, so this wait covers the whole request
        // and response.
        waitUntil { scanner.isFinishing }
        val request = Backend.last!!
        assertEquals(listOf("POST /escobar/ws/qr", "10", codQr, indManual), listOf("${request.method} ${request.path}",
            request.getHeader("codUsuario"), request.getHeader("codQr"), request.getHeader("indManual")))
        val detalle = shadowOf(scanner).nextStartedActivity
        assertEquals(Detalle::class.java.name, detalle.component!!.className)
        assertEquals("79123456", (detalle.getSerializableExtra("persona") as Persona).numDocumento)
        assertEquals("salida", detalle.getStringExtra("typeingreso"))
    }

    @Test
    fun aScannedQrGoesAsItIsAndAnIdCardBarcodeAsItsDocumentNumber() {
        Backend.answer(found)
        // The test expects 149 characters to count as a QR and go unchanged.
        scan("Q".repeat(149))
        assertDetalleOpensFor("Q".repeat(149), "0")
        Backend.answer(found)
        // Scanner finished after the first scan, so logIn builds a new one for the second.
        logIn()
        // The test expects getCedula to take the ten characters after the first 48, 0079123456,
        // and drop the leading zeros, giving 79123456.
        scan("B".repeat(48) + "0079123456" + "X".repeat(92))
        assertDetalleOpensFor("79123456", "0")
    }

    @Test
    fun aTypedCodeGoesAsManualAndAnEmptyFieldSendsNothing() {
        Backend.answer(found)
        // The empty field gives the toast, and Backend.last stays null because answer cleared it.
        type("")
        assertEquals("Ingrese el número de documento", ShadowToast.getTextOfLatestToast())
        assertNull(Backend.last)
        type("79123456")
        assertDetalleOpensFor("79123456", "1")
    }

    @Test
    fun aRefusedCodeOrAFailedRequestShowsItsMessage() {
        Backend.answer("""{"status":false,"message":"Código no registrado"}""")
        type("nada")
        assertEquals("Código no registrado", dialog(1).second)
        // A 404 status reaches the view model as an HTTP error, whose message carries the code.
        Backend.reply = MockResponse().setResponseCode(404)
        type("nada")
        assertEquals("El servidor respondió con un error (404). Intente de nuevo.", dialog(2).second)
        assertFalse(scanner.isFinishing)
    }

    @Test
    fun backAsksToCloseTheSession() {
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        assertTrue(scanner.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        val (question, title) = dialog(1)
        assertEquals("¿Desea cerrar la sesión?", title)
        // The negative button closes the dialog and keeps the session. The positive button, used
        // below, clears codUsuario, finishes Scanner and opens Login.
        question.getActionButton(WhichButton.NEGATIVE).performClick()
        assertFalse(question.isShowing || scanner.isFinishing)
        assertEquals("10", EscobarApp.getSharedString("codUsuario"))
        scanner.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        dialog(2).first.getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(scanner.isFinishing)
        assertEquals("", EscobarApp.getSharedString("codUsuario"))
        assertEquals(Login::class.java.name, shadowOf(scanner).nextStartedActivity.component!!.className)
    }
}
