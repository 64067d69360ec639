/*
 * Supplies the app's dependencies: provideRepository hands back the RemoteRepository singleton,
 * while provideEncargaApi builds an EscobarApi from a new Retrofit and OkHttpClient on every call.
 * Responses are parsed as JSON with Gson, and the base URL comes from the escobar.baseUrl system
 * property, falling back to BASE_URL when it is unset.
 */
package com.beldevo.escobar.app

import com.beldevo.escobar.repository.EscobarApi
import com.beldevo.escobar.repository.RemoteRepository
import com.beldevo.escobar.repository.Repository
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object Injection {
    fun provideRepository(): Repository {
        return RemoteRepository
    }

    private fun provideRetrofit(): Retrofit =
        Retrofit.Builder()
            .baseUrl(System.getProperty("escobar.baseUrl", BASE_URL))
            .client(provideOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .build()

    fun provideEncargaApi(): EscobarApi = provideRetrofit().create(EscobarApi::class.java)


    /**
     * At level NONE this interceptor logs nothing, so it has no visible effect.
     */
    private fun provideLoggingInterceptor(): HttpLoggingInterceptor = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE }

    private fun provideOkHttpClient(): OkHttpClient {
        // The 10 s call timeout bounds the whole call, so the 30 s read and write limits are never
        // reached within it.
        return OkHttpClient.Builder().addInterceptor(provideLoggingInterceptor())
            .callTimeout(10, TimeUnit.SECONDS)
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
    }


}
