/*
 * Robolectric tests of Detalle. Each test builds the screen from an Intent that carries a Persona
 * and an entry type, then checks the texts and the color of the type label. It then checks that
 * the escanear button or the back key opens Scanner and finishes Detalle.
 */
package com.beldevo.escobar

import android.content.Intent
import android.graphics.Color
import android.view.KeyEvent
import android.widget.TextView
import com.beldevo.escobar.model.Persona
import com.beldevo.escobar.ui.detalle.Detalle
import com.beldevo.escobar.ui.scanner.Scanner
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DetalleTest {
    private fun open(typeingreso: String): Detalle {
        // Persona's fields go in constructor order. The test below expects the second field as the
        // Id text and the third and fourth joined as the name. It skips "O+" and then expects the
        // phone, job and contractor fields in that order.
        val persona = Persona("1", "1023456789", "Ana", "Ruiz", "O+", "300", "Soldadora", "Norte", "http://localhost:1/a.png")
        val intent = Intent(RuntimeEnvironment.getApplication(), Detalle::class.java)
            .putExtra("persona", persona).putExtra("typeingreso", typeingreso)
        // setup runs the activity through create, start and resume, so the views are filled before
        // the checks.
        return Robolectric.buildActivity(Detalle::class.java, intent).setup().get()
    }

    private fun Detalle.texts(vararg ids: Int) = ids.map { findViewById<TextView>(it).text.toString() }

    private fun Detalle.typeColor() = findViewById<TextView>(R.id.typeingreso).currentTextColor

    private fun assertOpensScanner(detalle: Detalle) {
        // Both ways out must start Scanner and finish Detalle, so the detail screen does not stay
        // under Scanner.
        assertEquals(Scanner::class.java.name, shadowOf(detalle).nextStartedActivity.component!!.className)
        assertTrue(detalle.isFinishing)
    }

    @Test
    fun ingresoShowsThePersonInGreenAndEscanearOpensScanner() {
        val detalle = open("ingreso")
        assertEquals(listOf("Id: 1023456789", "Ana Ruiz", "Tel: 300", "Oficio: Soldadora", "Contratista: Norte", "Ingreso"),
            detalle.texts(R.id.cedula, R.id.name, R.id.telefono, R.id.oficio, R.id.contratista, R.id.typeingreso))
        assertEquals(Color.parseColor("#BBF619"), detalle.typeColor())
        detalle.findViewById<TextView>(R.id.escanear).performClick()
        assertOpensScanner(detalle)
    }

    @Test
    fun salidaShowsInRedAndBackOpensScanner() {
        val detalle = open("salida")
        assertEquals(listOf("Salida"), detalle.texts(R.id.typeingreso))
        assertEquals(Color.parseColor("#f75165"), detalle.typeColor())
        detalle.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertOpensScanner(detalle)
    }
}
