/*
 * Screen where codes are entered after login. A code comes from the camera scanner through
 * ScanContract or is typed into a field. readQR sends it with the stored codUsuario and an
 * indManual flag, which is 0 for a scanned code and 1 for a typed one. When the code is accepted,
 * the screen opens Detalle with the person and the entry type and closes itself. A refusal or a
 * failed request shows a dialog, and the back key asks whether to close the session instead of
 * leaving.
 */
package com.beldevo.escobar.ui.scanner

import android.os.Bundle
import android.view.KeyEvent
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.beldevo.escobar.R
import com.beldevo.escobar.app.EscobarApp
import com.beldevo.escobar.app.getCedula
import com.beldevo.escobar.app.initAppBar
import com.beldevo.escobar.app.isStringQR
import com.beldevo.escobar.app.isValidTextField
import com.beldevo.escobar.app.showDialog
import com.beldevo.escobar.app.showDialogCloseSession
import com.beldevo.escobar.app.toast
import com.beldevo.escobar.ui.detalle.Detalle
import com.beldevo.escobar.viewmodel.ScannerViewModel
import com.ingeniapps.encargauser.utils.Status
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions
import org.jetbrains.anko.startActivity

class Scanner : AppCompatActivity() {

    private lateinit var viewModel: ScannerViewModel

    // A QR code is sent as it is; an ID card's barcode is longer and carries the document number.
    private val scan = registerForActivityResult(ScanContract()) { result ->
        result.contents?.let { readQR(if (it.isStringQR()) it else it.getCedula(), 0) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scanner)
        initAppBar()
        viewModel = ViewModelProvider(this).get(ScannerViewModel::class.java)

        val codigo = findViewById<EditText>(R.id.codigo)
        // Default ScanOptions. The scanned text comes back to the scan callback above, not to this
        // listener.
        findViewById<Button>(R.id.escanear).setOnClickListener { scan.launch(ScanOptions()) }
        findViewById<Button>(R.id.enviar).setOnClickListener {
            if (codigo.isValidTextField()) {
                // The typed text goes as it is, with no QR or ID-card handling.
                readQR(codigo.text.toString(), 1)
            } else {
                toast("Ingrese el número de documento")
            }
        }
    }

    private fun readQR(code: String, indManual: Int) {
        // codUsuario was saved by Login, so this screen depends on a completed login.
        viewModel.readQR(EscobarApp.getSharedString("codUsuario"), code, indManual).observe(this) { resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    val result = resource.data!!
                    if (result.status) {
                        // This startActivity form needs each extra to be Serializable. These keys
                        // are the ones DetalleTest puts when it opens Detalle.
                        startActivity<Detalle>("persona" to result.persona, "typeingreso" to result.typeIngreso)
                        finish()
                    } else {
                        showDialog(result.message)
                    }
                }
                Status.ERROR -> showDialog(resource.message)
                Status.LOADING -> {}
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Returning true consumes the back key, so the activity is not finished by default
                // and the dialog's answer decides.
                showDialogCloseSession("¿Desea cerrar la sesión?", this)
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }
}
