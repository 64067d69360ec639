/*
 * QR-read response: status, message and typeIngreso have defaults, sitio is required, and persona
 * may be null.
 */
package com.beldevo.escobar.model

import com.google.gson.annotations.SerializedName

data class ResultReadQR(val status:Boolean=false,
                        val message:String="",
                        val typeIngreso:String="",
                        @SerializedName("sitio") val sitio:Sitio,
                        @SerializedName("persona") val persona: Persona?)
