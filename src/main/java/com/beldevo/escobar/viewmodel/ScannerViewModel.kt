/*
 * Runs the code lookup for Scanner on the IO dispatcher. It reports through LiveData first
 * LOADING, then either SUCCESS with the repository's answer or ERROR with a message for the user.
 */
package com.beldevo.escobar.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.beldevo.escobar.R
import com.beldevo.escobar.app.EscobarApp
import com.beldevo.escobar.app.Injection
import com.beldevo.escobar.model.ResultReadQR
import com.beldevo.escobar.repository.Repository
import com.ingeniapps.encargauser.utils.Resource
import com.ingeniapps.encargauser.utils.handleErrorAPI
import kotlinx.coroutines.Dispatchers
import retrofit2.HttpException

class ScannerViewModel(application: Application) : AndroidViewModel(application) {

    private val repository : Repository = Injection.provideRepository()

    fun readQR(codUsuario: String, codQr: String, indManual: Int): LiveData<Resource<ResultReadQR>> = liveData(Dispatchers.IO) {
        emit(Resource.loading(null))
        try {
            emit(Resource.success(repository.readQR(codUsuario, codQr, indManual)))
        } catch (e: HttpException) {
            emit(Resource.error(null, handleErrorAPI(e)))
        } catch (e: Exception) {
            emit(Resource.error(null, EscobarApp.appContext.getString(R.string.exception_msg_connection)))
        }
    }
}
