/*
 * Extension helpers that add every item of a list to an OkHttp or Retrofit builder, in list order,
 * and return that builder for chaining.
 */
package builder

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit

fun OkHttpClient.Builder.addInterceptors(interceptors: List<Interceptor>) = apply {
    interceptors.forEach { addInterceptor(it) }
}

/**
 * Retrofit tries converter factories in the order they were added, so list order sets their
 * priority.
 */
fun Retrofit.Builder.addConverterFactories(factories: List<Converter.Factory>) = apply {
    factories.forEach { addConverterFactory(it) }
}

fun Retrofit.Builder.addCallAdapterFactories(factories: List<CallAdapter.Factory>) = apply {
    factories.forEach { addCallAdapterFactory(it) }
}
