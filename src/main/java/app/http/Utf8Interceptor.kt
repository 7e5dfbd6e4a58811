/*
 * Passes each request unchanged to the next step of the chain and exposes the UTF-8 charset as a
 * static field.
 */
package app.http

import okhttp3.Interceptor
import okhttp3.Response
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

/**
 * HTTP 请求拦截器，请求原样放行
 */
class Utf8Interceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request())
    }

    companion object {
        @JvmField
        val UTF_8: Charset = StandardCharsets.UTF_8
    }
}
