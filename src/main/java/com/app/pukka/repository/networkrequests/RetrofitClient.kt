package com.app.pukka.repository.networkrequests

import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Read and write timeouts keep OkHttp's 10-second defaults. The base URL ends in a slash so
 * relative paths keep its app/ segment.
 */
object RetrofitClient {
    @JvmField
    var retrofit: Retrofit
    @JvmField
    var apiService: ApiService

    /**
     * Builds the shared client without connect or call timeouts
     */
    init {
        // Setup API interface logging and level of details
        val loggingInterceptor = HttpLoggingInterceptor()
        // HEADERS logs request and response lines and headers, but not bodies or form fields.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.HEADERS
        // Logging runs after AuthHeaderInterceptor and sees the bearer header, so redacting keeps
        // the token out of logs.
        loggingInterceptor.redactHeader("authorization")

        // OkHttp client with an Authentication interceptor
        val client: OkHttpClient =
            OkHttpClient.Builder()
                .addInterceptor(AuthHeaderInterceptor())
                .connectTimeout(0, TimeUnit.SECONDS)
                .callTimeout(0, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor).build()

        // Crete an instance of Retrofit
        retrofit = Retrofit.Builder()
            // The backend address can be set with the pukka.api.url system property.
            .baseUrl(System.getProperty("pukka.api.url", "https://api.service.example/app/")!!)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(client)
            .build()

        // Make a reference to the retrofit wrapper
        apiService = retrofit.create(ApiService::class.java)
    }
}
