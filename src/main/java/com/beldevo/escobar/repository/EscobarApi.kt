/*
 * Declares the two backend endpoints for Retrofit, with every argument sent as an HTTP header, not
 * as a query parameter or body.
 */
package com.beldevo.escobar.repository

import com.beldevo.escobar.model.ResultGeneral
import com.beldevo.escobar.model.ResultReadQR
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface EscobarApi {

    @GET("/escobar/ws/login")
    suspend fun login(
        @Header("user")name : String?,
        @Header("pass")pass : String
    ) : ResultGeneral

    /**
     * Retrofit sends a non-String header value as its text, so indManual goes out as decimal
     * digits.
     */
    @POST("/escobar/ws/qr")
    suspend fun readQR(
        @Header("codUsuario")codUsuario : String,
        @Header("codQr")codQr: String,
        @Header("indManual")indManual: Int
    ) : ResultReadQR
}
