/*
 * Sign-in screen: it checks that both fields hold text, asks LoginViewModel to log in, and on a
 * positive answer stores the user's codes, name and email in shared settings, then opens Scanner
 * and closes itself. The view model answers with LiveData of Resource, and the observer acts on
 * SUCCESS and ERROR and does nothing while LOADING. A SUCCESS whose body has status false is still
 * a refusal, and the server's message is shown in a dialog.
 */
package com.beldevo.escobar.ui.login

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.beldevo.escobar.R
import com.beldevo.escobar.app.EscobarApp
import com.beldevo.escobar.app.isValidTextField
import com.beldevo.escobar.app.showDialog
import com.beldevo.escobar.app.toast
import com.beldevo.escobar.ui.scanner.Scanner
import com.beldevo.escobar.viewmodel.LoginViewModel
import com.ingeniapps.encargauser.utils.Status
import org.jetbrains.anko.startActivity

class Login : AppCompatActivity() {

    private lateinit var viewModel: LoginViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        viewModel = ViewModelProvider(this).get(LoginViewModel::class.java)

        val user = findViewById<EditText>(R.id.user)
        val pass = findViewById<EditText>(R.id.pass)
        findViewById<Button>(R.id.ingresar).setOnClickListener {
            // An empty field gets a toast and sends no request.
            if (user.isValidTextField() && pass.isValidTextField()) {
                login(user.text.toString(), pass.text.toString())
            } else {
                toast("Ingrese usuario y contraseña")
            }
        }
    }

    private fun login(user: String, pass: String) {
        viewModel.login(user, pass).observe(this) { resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    val result = resource.data!!
                    if (result.status) {
                        // These must be saved before Scanner starts, because Scanner reads
                        // codUsuario to send with every code.
                        EscobarApp.putSharedString("codUsuario", result.data.codUsuario)
                        EscobarApp.putSharedString("codSitio", result.data.codSitio)
                        EscobarApp.putSharedString("nomUsuario", result.data.nomUsuario)
                        EscobarApp.putSharedString("emaUsuario", result.data.emaUsuario)
                        startActivity<Scanner>()
                        // Finishing takes Login off the back stack, so Scanner does not fall back
                        // to it.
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
}
