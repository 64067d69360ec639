/*
 * Response holder whose data comes from JSON key datos; status defaults false, message empty.
 */
package com.beldevo.escobar.model

import com.google.gson.annotations.SerializedName

data class ResultGeneral(val status:Boolean=false, val message:String="",@SerializedName("datos") val data:Data)
