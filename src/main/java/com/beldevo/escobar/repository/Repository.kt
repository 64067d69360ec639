/*
 * Defines the suspending login and QR-read calls that the view model gets through Injection.
 */
package com.beldevo.escobar.repository

import com.beldevo.escobar.model.ResultGeneral
import com.beldevo.escobar.model.ResultReadQR

interface Repository {

    suspend fun login(user:String?,pass:String): ResultGeneral
    suspend fun readQR(codUsuario : String, codQr: String, indManual: Int) : ResultReadQR
}
