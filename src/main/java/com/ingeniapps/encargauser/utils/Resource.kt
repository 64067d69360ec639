package com.ingeniapps.encargauser.utils

import retrofit2.HttpException

enum class Status { SUCCESS, ERROR, LOADING }

/**
 * The state of a request for the screens: loading, its data on success, or a message for the user.
 */
data class Resource<out T>(val status: Status, val data: T?, val message: String?) {
    companion object {
        fun <T> success(data: T): Resource<T> = Resource(Status.SUCCESS, data, null)

        fun <T> error(data: T?, message: String?): Resource<T> = Resource(Status.ERROR, data, message)

        fun <T> loading(data: T?): Resource<T> = Resource(Status.LOADING, data, null)
    }
}

fun handleErrorAPI(e: HttpException): String = "El servidor respondió con un error (${e.code()}). Intente de nuevo."
