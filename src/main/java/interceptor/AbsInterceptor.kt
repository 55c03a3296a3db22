/*
 * Base for the interceptors here: intercept logs the concrete class name when RetrofitSdk.release
 * is false, then hands the chain to interceptChain.
 */
package interceptor

import android.util.Log
import com.misano.lib.httpktx.RetrofitSdk
import okhttp3.Interceptor
import okhttp3.Response

abstract class AbsInterceptor: Interceptor {

    abstract val priority: Int

    abstract fun interceptChain(chain: Interceptor.Chain): Response

    override fun intercept(chain: Interceptor.Chain): Response {
        if (!RetrofitSdk.release) Log.d("AbsInterceptor", javaClass.name + ">>>intercept()")
        return interceptChain(chain)
    }
}
