/*
 * Four nullable strings, received as the datos payload of ResultGeneral.
 */
package com.beldevo.escobar.model

data class Data(
    val codUsuario: String?,
    val codSitio: String?,
    val nomUsuario: String?,
    val emaUsuario: String?
)
