/*
 * Exposes login as LiveData that first emits a loading state, then either a success holding the
 * server's ResultGeneral or an error holding a message. The block runs on the IO dispatcher once
 * the LiveData gets an active observer. Each call to login builds a new LiveData and sends its own
 * request.
 */
package com.beldevo.escobar.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.beldevo.escobar.R
import com.beldevo.escobar.app.EscobarApp
import com.beldevo.escobar.app.Injection
import com.beldevo.escobar.model.ResultGeneral
import com.beldevo.escobar.repository.Repository
import com.ingeniapps.encargauser.utils.Resource
import com.ingeniapps.encargauser.utils.handleErrorAPI
import kotlinx.coroutines.Dispatchers
import retrofit2.HttpException

class LoginViewModel(application: Application) : AndroidViewModel(application) {

    private val repository : Repository = Injection.provideRepository()

    fun login(user:String?,pass:String): LiveData<Resource<ResultGeneral>> = liveData(Dispatchers.IO){
        emit(Resource.loading(null))
        try {
            emit(
                Resource.success(
                repository.login(user,pass)
            )
            )
        } catch (e: HttpException) {
            // HTTP error statuses get their message from handleErrorAPI. Any other exception, such
            // as a failed connection, gets a fixed string resource.
            emit(
                Resource.error(
                    null,
                    handleErrorAPI(e)
                )
            )
        } catch (e: Exception) {
            emit(
                Resource.error(
                    null,
                    EscobarApp.appContext.getString(R.string.exception_msg_connection)
                )
            )
        }
    }
}
