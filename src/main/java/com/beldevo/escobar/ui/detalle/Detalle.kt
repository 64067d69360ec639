/*
 * Shows the person passed in the launching intent's "persona" extra, along with whether the scan
 * was an entry or an exit, which comes from the "typeingreso" extra. The toolbar up arrow, the
 * scan button and the back key each start Scanner and then finish this screen. So leaving opens a
 * new scanner instead of popping back to an earlier one.
 */
package com.beldevo.escobar.ui.detalle

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.beldevo.escobar.R
import com.beldevo.escobar.app.loadCircularImage
import com.beldevo.escobar.databinding.ActivityDetalleBinding
import com.beldevo.escobar.model.Persona
import com.beldevo.escobar.ui.scanner.Scanner
import org.jetbrains.anko.startActivity

class Detalle : AppCompatActivity() {
    private lateinit var binding: ActivityDetalleBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDetalleBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle("")
        supportActionBar!!.setElevation(0f)
        toolbar.setNavigationOnClickListener {
            startActivity<Scanner>()
            finish()
        }

        // If the extra is missing or is not a Persona, this gives null, and the fields below then
        // show the text "null" instead of crashing.
        val persona = intent.getSerializableExtra("persona") as? Persona
        val typeingreso = intent.getStringExtra("typeingreso")
        binding.image.loadCircularImage(persona?.imgPersona)
        binding.cedula.text = "Id: ${persona?.numDocumento}"
        binding.name.text = "${persona?.nomPersona} ${persona?.apePersona}"
        binding.telefono.text = "Tel: ${persona?.celPersona}"
        binding.oficio.text = "Oficio: ${persona?.nomFuncion}"
        binding.contratista.text = "Contratista: ${persona?.nomContratista}"
        binding.escanear.setOnClickListener {
            startActivity<Scanner>()
            finish()
        }

        // Any value other than exactly "ingreso", including a missing extra, is shown as an exit
        // in red.
        if (typeingreso == "ingreso"){
            binding.typeingreso.text = "Ingreso"
            binding.typeingreso.setTextColor(Color.parseColor("#BBF619"))
        } else {
            binding.typeingreso.text = "Salida"
            binding.typeingreso.setTextColor(Color.parseColor("#f75165"))
        }
    }

    /**
     * Returning true consumes the back key, so the default back navigation does not also run after
     * Scanner is started.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                startActivity<Scanner>()
                finish()
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }
}
