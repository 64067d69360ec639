/*
 * Implements Repository by passing each call unchanged to the Retrofit interface, so HTTP and
 * network exceptions reach the caller.
 */
package com.beldevo.escobar.repository

import com.beldevo.escobar.app.Injection
import com.beldevo.escobar.model.ResultGeneral
import com.beldevo.escobar.model.ResultReadQR

object RemoteRepository : Repository {
    /**
     * Set up when the object is first used, so every caller shares this one API instance.
     */
    private val api: EscobarApi = Injection.provideEncargaApi()

    override suspend fun login(user: String?, pass: String): ResultGeneral {
        return api.login(
            name = user,
            pass = pass
        )
    }

    override suspend fun readQR(codUsuario: String, codQr: String, indManual: Int): ResultReadQR {
        return api.readQR(
            codUsuario = codUsuario,
            codQr = codQr,
            indManual = indManual
        )
    }
}
