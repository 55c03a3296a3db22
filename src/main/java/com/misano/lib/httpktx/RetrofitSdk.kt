/*
 * Builds and holds one process-wide OkHttpClient and caches one Retrofit per base URL on top of
 * it. It also keeps shared registries of converter and call-adapter factories, encrypt and decrypt
 * delegates, trusted hosts and URLs, and extra-parameter providers. init must run before
 * getRetrofit, which otherwise throws. Each Retrofit is built from the factory lists as they stand
 * at that moment, so factories added later do not reach URLs already cached.
 */
package com.misano.lib.httpktx

import android.content.Context
import android.util.Log
import builder.addCallAdapterFactories
import builder.addConverterFactories
import builder.addInterceptors
import collection.removeDuplicates
import com.misano.lib.httpktx.bean.RetrofitConfig
import converter.ResponseBodyConverterFactory
import interceptor.AbsInterceptor
import interceptor.EncryptInterceptor
import interceptor.HeaderInterceptor
import interceptor.LoggingInterceptor
import interceptor.TimeoutInterceptor
import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.util.Comparator
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * 网络API管理工具
 */
object RetrofitSdk {

    /**
     * 网址和Retrofit实例的Map集合
     */
    private val retrofitMap: MutableMap<String, Retrofit> by lazy { ConcurrentHashMap() }

    /**
     * 缓存map
     */
    private val apiMap: MutableMap<String, List<Any>> by lazy { mutableMapOf() }

    /** 是否是Release版本 */
    var release = true
        /**
         * Set only by init, as the inverse of config.debug; it decides whether logMsg writes and
         * whether body logging is installed.
         */
        private set

    /** 请求是否需要重试建造 */
    var debug = false
        private set

    /**
     * 客户端
     */
    private var client: OkHttpClient? = null

    /**
     * 自定义日志打印逻辑
     */
    @JvmField
    var logger: ((msg: String) -> Unit)? = null

    /**
     * 打印日志
     */
    private fun logMsg(msg: String) {
        // Only non-release builds log; the custom logger field is not consulted here.
        if (!release) {
            Log.d("HttpRequestBody",msg)
        }
    }

    /**
     * The response-body factory is always first in the list; its callback reads logger each time
     * it runs, so assigning logger after init still takes effect.
     */
    private val converterFactoryList: MutableList<Converter.Factory> by lazy {
        mutableListOf<Converter.Factory>(
            ResponseBodyConverterFactory(
                logger = { logger?.invoke(this) }
            )
        )
    }

    private val callAdapterFactoryList: MutableList<CallAdapter.Factory> by lazy {
        mutableListOf()
    }

    /**
     * 加密委托列表
     * 问题：
     * 有多个加密算法，这时候从多个加密算法中取出一个算法出来用
     */
    private val encryptDelegateList: MutableList<(host: String, url: String) -> String> by lazy {
        mutableListOf()
    }
    /**
     * 解密委托列表
     */
    val decryptDelegateList: MutableList<(host: String, url: String) -> String> by lazy {
        mutableListOf()
    }

    /**
     * 添加解密委托
     */
     fun addDecryptDelegates(list: List<((host:String, cipher:String)->(String))>):RetrofitSdk{
        // Delegates are appended and the list then goes through removeDuplicates, so registering
        // the same function object twice does not make it run twice.
        return apply {
             decryptDelegateList.addAll(list)
            decryptDelegateList.removeDuplicates()
        }
    }

    fun addEncryptDelegates(list: List<((host:String, returnUrl:String)->(String))>):RetrofitSdk{
        return apply {
            encryptDelegateList.addAll(list)
            encryptDelegateList.removeDuplicates()
        }
    }

    /**
     * 可信任的主机列表
     */
    val trustHostList: MutableList<String> by lazy {
        mutableListOf()
    }

    /**
     * 可信任的baseUrl列表
     */
    val trustUrlList: MutableList<String> by lazy {
        mutableListOf()
    }

    fun addTrustHosts( vararg host:String):RetrofitSdk{
        return apply {
            trustHostList.addAll(host)
            trustHostList.removeDuplicates()
        }
    }

    fun addTrustUrls(list:List<String>):RetrofitSdk{
        return apply {
             trustUrlList.addAll(list)
            trustUrlList.removeDuplicates()
        }
    }

    /**
     * Providers are called afresh on every call and merged in registration order. A later provider
     * overwrites an earlier key: {"v":1} then {"v":2} gives {"v":2}.
     */
    fun getExtraParams():Map<String,Any>{
       return mutableMapOf<String,Any>().apply {
            for (paramProvider in paramProviders) {
                putAll(paramProvider())
            }
        }
    }

    /**
     * 存放添加参数的 function
     */
    private val paramProviders = mutableListOf<() -> Map<String, Any>>()

    fun addParamProvider(provider: () -> Map<String, Any>): RetrofitSdk {
        return apply {
            paramProviders.add(provider)
        }
    }

     /**
      * The first delegate whose output differs from its input wins. If every delegate returns the
      * response unchanged, or none are registered, the input comes back as is.
      */
     fun decrypt(url:String,response:String):String{
         for( decryptDelegate in decryptDelegateList){
            val returnCipher = decryptDelegate.invoke(url,response)
             if(returnCipher != response){
                 return returnCipher
             }
        }
        return response
    }

    /**
     * Same first-changed-wins rule as decrypt. With no delegates, params is returned untouched.
     */
    fun encrypt(url:String,params:String):String{
         for(encryptDelegate in encryptDelegateList){
            val returnUrl=encryptDelegate.invoke(url,params)
             if(returnUrl != params){
                 return returnUrl
             }
        }
        return params
    }

    fun getRetrofit(url: String): Retrofit {
        var retrofit =retrofitMap[url]
        if(retrofit ==null){
            // This is double-checked creation: the lock plus the re-read stop two threads from
            // each building and storing a Retrofit for the same URL.
            synchronized(RetrofitSdk::class){
                retrofitMap[url]?.let { return it }
                val retrofitBuilder=Retrofit.Builder()
                retrofitBuilder.baseUrl(url)
                // Fails here if init has not yet built the client.
                retrofitBuilder.client(client?:throw IllegalStateException("请先调用init()方法"))
                retrofitBuilder.addConverterFactories(converterFactoryList)
                retrofitBuilder.addCallAdapterFactories(callAdapterFactoryList)
                retrofit = retrofitBuilder.build()
                retrofitMap[url] =retrofit!!
            }
        }
      return  retrofit!!
    }

    fun isEncryptDelegatesEmpty(): Boolean {
      return encryptDelegateList.isEmpty()
    }

    /**
     * The flags and delegate, URL and factory lists are updated on every call. The client is built
     * only on the first call, so timeouts, cache, interceptors and cookieJar from later configs
     * are ignored.
     */
    fun init(context: Context,config: RetrofitConfig):RetrofitSdk{
      this.release =!config.debug
      this.debug  = config.retryOnFailure
       this.addTrustUrls(config.trustUrls)
        this.addEncryptDelegates(config.encryptDelegates.filterNotNull())
        this.addDecryptDelegates(config.decryptDelegates.filterNotNull())
        if( client ==null){
            synchronized(RetrofitSdk::class){
                if(client ==null ){
                    val okHttpClientBuilder = OkHttpClient.Builder()
                    okHttpClientBuilder.retryOnConnectionFailure(true)
                            // Config timeouts are interpreted as milliseconds, e.g. 15000 means 15
                            // s.
                            okHttpClientBuilder.connectTimeout(config.connectTimeout,TimeUnit.MILLISECONDS)
                            okHttpClientBuilder.readTimeout(config.readTimeout,TimeUnit.MILLISECONDS)
                            okHttpClientBuilder.writeTimeout(config.writeTimeout,TimeUnit.MILLISECONDS)

                    // A size of zero or less leaves the client without an HTTP cache; otherwise
                    // responses are cached under the app's cache directory.
                    if(config.cacheSize>0){
                        okHttpClientBuilder.cache(
                            Cache(
                                directory = context.cacheDir,
                                maxSize = config.cacheSize
                            )
                        )
                    }

                    // Non-release builds log full request and response bodies through logMsg.
                    // Release builds fix the proxy to direct and also install a selector that
                    // never returns another proxy.
                    if(!release){
                         okHttpClientBuilder.addNetworkInterceptor(HttpLoggingInterceptor{ msg:String -> this.logMsg(msg) }
                             .apply { level = HttpLoggingInterceptor.Level.BODY })
                    }else{
                        okHttpClientBuilder.proxy(Proxy.NO_PROXY)
                        okHttpClientBuilder.proxySelector(NoProxySelector())
                    }

                    val interceptors = mutableListOf<AbsInterceptor>(
                        LoggingInterceptor(),HeaderInterceptor(), EncryptInterceptor(), TimeoutInterceptor()
                    )

                    interceptors.addAll(config.interceptors)

                    // Built-in and config interceptors are ordered by descending priority.
                    // Priorities 0, 10 and 5 run as 10, 5, 0, and sortedWith is stable, so equal
                    // priorities keep their list order.
                    okHttpClientBuilder.addInterceptors(interceptors.sortedWith(PriorityComparator()))
                    okHttpClientBuilder.cookieJar(config.cookieJar)
                    client = okHttpClientBuilder.build()
                }
            }
        }
        // 追加用户 Converter Factory
        if (config.converterFactories.isNotEmpty()) {
            // These are appended after the built-in response-body factory, so that factory keeps
            // its place at the head of the list.
            converterFactoryList.addAll(config.converterFactories)
            converterFactoryList.removeDuplicates()
        }
        if (config.adapterFactories.isNotEmpty()) {
            callAdapterFactoryList.addAll(config.adapterFactories)
            callAdapterFactoryList.removeDuplicates()
        }
     return this
    }

    private class NoProxySelector : ProxySelector() {

        /**
         * Every URI gets a direct connection, whatever proxy the system is configured with.
         */
        override fun select(uri: URI?): MutableList<Proxy> {
            return mutableListOf(Proxy.NO_PROXY)
        }

        /**
         * Nothing is retried or recorded on failure, because select only ever offers the direct
         * route.
         */
        override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {
            //doNothing
        }
    }

    /** 按优先级从高到低排序 */
    private class PriorityComparator : Comparator<AbsInterceptor> {
        override fun compare(o1: AbsInterceptor, o2: AbsInterceptor): Int {
            // The arguments are swapped to get descending order: o1 priority 1 and o2 priority 3
            // yields a positive result, so o2 sorts first.
            return compareValues(o2.priority, o1.priority)
        }
    }
}
