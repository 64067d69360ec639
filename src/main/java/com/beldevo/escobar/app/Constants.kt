/*
 * Shared app constants: a broadcast action name, the backend base URL, two fixed codes and the
 * first page number.
 */
package com.beldevo.escobar.app

const val BROADCAST_CLOSE_LOADING = "BROADCAST_BCL_001"

//API
const val BASE_URL = "https://backend.example"

const val COD_SISTEMA = "1"
const val COD_PERFIL = "4"
const val FIRST_PAGE = 1
