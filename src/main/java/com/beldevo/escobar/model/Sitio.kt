/*
 * Site entry with a nullable nomSitio and the integers maxPersonas and aforo.
 */
package com.beldevo.escobar.model

data class Sitio(
    val nomSitio:String?,
    val maxPersonas:Int,
    val aforo:Int
)
