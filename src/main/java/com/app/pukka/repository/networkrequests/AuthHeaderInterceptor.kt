/*
 * Stamps authorization, timezone and locale headers on each request, read from ApplicationGlobal
 * at send time. RetrofitClient adds it before the logging interceptor, so logs include them.
 */
package com.app.pukka.repository.networkrequests

import com.app.pukka.utils.ApplicationGlobal
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class AuthHeaderInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        // Request to be modified
        val original: Request = chain.request()

        // Request customization.
        val builder: Request.Builder = original.newBuilder()
        // addHeader appends, so a request already carrying any of these names ends up with two.
        builder.addHeader(
            "authorization",
            "Bearer " + ApplicationGlobal.accessToken
        )
        builder.addHeader("timezone", ApplicationGlobal.timeZoneId)
        builder.addHeader("locale", ApplicationGlobal.language)
        val request: Request = builder.build()
        return chain.proceed(request)
    }
}
