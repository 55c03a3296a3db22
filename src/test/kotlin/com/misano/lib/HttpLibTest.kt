/*
 * Robolectric tests for the HTTP layer against a local MockWebServer. They cover client
 * construction and per-URL Retrofit caching, the logging Gson converter, encrypt and decrypt
 * delegates, the header, encryption, timeout and logging interceptors, server time, retries,
 * downloads and RSA. RetrofitSdk is process-wide, so setUp saves its private client by reflection.
 * tearDown restores that client, re-runs init with a release config and empties both delegate
 * lists, so the next test starts from the same client. Requests are taken from the server in the
 * order the calls made them.
 */
package com.misano.lib

import android.os.SystemClock
import app.AppContext
import com.misano.encrypt.RSAUtil
import com.misano.lib.httpktx.RetrofitSdk
import com.misano.lib.httpktx.bean.RetrofitConfig
import com.misano.lib.httpktx.getTrustAllSocketFactory
import com.misano.lib.httpktx.request.DownloaderImpl
import com.misano.lib.httpktx.request.RequestFactory
import com.misano.lib.httpktx.util.HttpServerTimeUtil
import interceptor.EncryptInterceptor
import interceptor.HeaderInterceptor
import interceptor.LoggingInterceptor
import interceptor.TimeoutInterceptor
import java.io.File
import java.io.IOException
import java.net.Proxy
import java.security.KeyPairGenerator
import java.util.Base64
import java.util.concurrent.Executors
import javax.crypto.Cipher
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.http.GET

@RunWith(RobolectricTestRunner::class)
class HttpLibTest {
    private val server = MockWebServer()
    /**
     * The private client field of RetrofitSdk, opened by reflection so tests can read, clear and
     * restore it.
     */
    private val clientField = RetrofitSdk::class.java.getDeclaredField("client").apply { isAccessible = true }
    private var savedClient: Any? = null

    @Before
    fun setUp() {
        AppContext.init(RuntimeEnvironment.getApplication())
        // Saved before any test replaces it or sets it to null.
        savedClient = clientField.get(RetrofitSdk)
        server.start()
    }

    @After
    fun tearDown() {
        clientField.set(RetrofitSdk, savedClient) // the process's client, as other tests left it
        // The first test shows that init keeps an existing client, so the restored one stays in
        // place through this release-config init.
        RetrofitSdk.init(RuntimeEnvironment.getApplication(), RetrofitConfig.Builder().build())
        // The encrypt list sits behind a Kotlin lazy delegate, so its backing field carries the
        // $delegate suffix and the list is reached through Lazy.value before it is cleared.
        RetrofitSdk::class.java.getDeclaredField("encryptDelegateList\$delegate").apply { isAccessible = true }
            .let { (it.get(RetrofitSdk) as Lazy<*>).value as MutableList<*> }.clear()
        RetrofitSdk.decryptDelegateList.clear()
        server.shutdown()
    }

    private fun client() = clientField.get(RetrofitSdk) as OkHttpClient

    interface Api {
        @GET("data")
        suspend fun data(): Map<String, Any>
    }

    @Test
    fun initBuildsOneClientForItsConfigAndRetrofitIsKeptPerUrl() {
        // With no client, getRetrofit throws IllegalStateException instead of building one.
        clientField.set(RetrofitSdk, null)
        assertThrows(IllegalStateException::class.java) { RetrofitSdk.getRetrofit("http://nowhere.example/") }

        RetrofitSdk.init(RuntimeEnvironment.getApplication(), RetrofitConfig.Builder().setDebug(true).build())
        val client = client()
        // A debug config gives a 15_000 ms connect timeout, no cache, an HttpLoggingInterceptor as
        // the only network interceptor, and no proxy.
        assertEquals(15_000, client.connectTimeoutMillis)
        assertNull(client.cache)
        assertTrue(client.networkInterceptors.single() is HttpLoggingInterceptor)
        assertNull(client.proxy)
        // Application interceptors run in this order: logging, headers, encryption, then per-call
        // timeouts.
        assertEquals(listOf("LoggingInterceptor", "HeaderInterceptor", "EncryptInterceptor", "TimeoutInterceptor"),
            client.interceptors.map { it.javaClass.simpleName })
        // A second init with another config keeps the first client object.
        RetrofitSdk.init(RuntimeEnvironment.getApplication(), RetrofitConfig.Builder().build())
        assertSame(client, client())

        // Setting the field to null forces a fresh client. A release config sets NO_PROXY and adds
        // no network interceptor.
        clientField.set(RetrofitSdk, null)
        RetrofitSdk.init(RuntimeEnvironment.getApplication(), RetrofitConfig.Builder().build())
        assertEquals(Proxy.NO_PROXY, client().proxy)
        assertTrue(client().networkInterceptors.isEmpty())

        val url = server.url("/").toString()
        // Retrofit instances are cached per base URL.
        assertSame(RetrofitSdk.getRetrofit(url), RetrofitSdk.getRetrofit(url))
    }

    @Test
    fun theConverterParsesWithGsonAndLogsEachBody() {
        val logged = mutableListOf<String>()
        // The logger receives the raw body text before Gson parses it.
        RetrofitSdk.logger = { logged.add(it) }
        server.enqueue(MockResponse().setBody("{\"level\":3}"))
        val data = runBlocking { RetrofitSdk.getRetrofit(server.url("/").toString()).create(Api::class.java).data() }
        // Gson parses JSON numbers into Double for a Map<String, Any>, so 3 becomes 3.0.
        assertEquals(3.0, data["level"])
        assertEquals(listOf("{\"level\":3}"), logged)
        RetrofitSdk.logger = null
    }

    @Test
    fun theFirstDelegateWhoseResultDiffersWins() {
        // Worked example for "a=1": the first delegate returns it unchanged and is passed over,
        // and the second returns "enc(a=1)" and wins. The third delegate's result is not taken.
        RetrofitSdk.addEncryptDelegates(listOf({ _, p -> p }, { _, p -> "enc($p)" }, { _, _ -> "late" }))
        RetrofitSdk.addDecryptDelegates(listOf({ _, c -> c.removePrefix("enc(").removeSuffix(")") }))
        assertEquals("enc(a=1)", RetrofitSdk.encrypt("u", "a=1"))
        assertEquals("a=1", RetrofitSdk.decrypt("u", "enc(a=1)"))
        assertEquals("plain", RetrofitSdk.decrypt("u", "plain")) // no delegate changes it
    }

    /**
     * Runs one request through a throwaway client, first through the interceptor under test and
     * then through an optional probe that sees the chain after it.
     */
    private fun call(interceptor: Interceptor, request: Request.Builder, probe: Interceptor? = null) =
        OkHttpClient.Builder().addInterceptor(interceptor).apply { probe?.let { addInterceptor(it) } }.build()
            .newCall(request.build()).execute()

    @Test
    fun headersComeFromTheParamProvidersAndTheCacheSwitchAndAgentAreHandled() {
        server.enqueue(MockResponse()) // no param provider yet: the switch and the agent are still handled
        call(HeaderInterceptor(), Request.Builder().url(server.url("/")).header("Cache-Switch", "false")).close()
        server.takeRequest().let { assertEquals(listOf("no-cache", null), listOf(it.getHeader("Pragma"), it.getHeader("Cache-Switch"))) }

        // Provider values are sent as strings, so 7 arrives as "7".
        RetrofitSdk.addParamProvider { mapOf("X-App" to 7, "X-Keep" to "param") }
        server.enqueue(MockResponse())
        // A header the request already carries keeps its own value over the provider's.
        call(HeaderInterceptor(), Request.Builder().url(server.url("/")).header("X-Keep", "mine").header("Cache-Switch", "false")).close()
        val sent = server.takeRequest()
        assertEquals("7", sent.getHeader("X-App"))
        assertEquals("mine", sent.getHeader("X-Keep"))
        assertEquals("no-cache, no-store, must-revalidate", sent.getHeader("Cache-Control"))
        assertEquals(listOf("no-cache", "0"), listOf(sent.getHeader("Pragma"), sent.getHeader("Expires")))
        assertNull(sent.getHeader("Cache-Switch"))
        // The User-Agent check is loose: the header either mentions the app's package name or
        // equals the http.agent system property.
        assertTrue(sent.getHeader("User-Agent")!!.contains(RuntimeEnvironment.getApplication().packageName) ||
            sent.getHeader("User-Agent") == System.getProperty("http.agent"))
    }

    @Test
    fun bodiesGoOutEncryptedAndComeBackDecryptedButNotForGetMultipartOrImages() {
        // The encrypt delegate wraps the body and the decrypt delegate upper-cases the reply, so
        // each change is visible.
        RetrofitSdk.addEncryptDelegates(listOf({ _, p -> "enc($p)" }))
        RetrofitSdk.addDecryptDelegates(listOf({ _, c -> c.uppercase() }))
        server.enqueue(MockResponse().setBody("answer"))
        // Responses are served in order: plain text to the POST, image/png to the GET, and an
        // empty one to the multipart POST.
        server.enqueue(MockResponse().setBody("answer").setHeader("Content-Type", "image/png"))
        server.enqueue(MockResponse())
        val json = "application/json".toMediaType()
        // The JSON POST goes out as "enc(a=1)", and its reply comes back decrypted as "ANSWER".
        assertEquals("ANSWER", call(EncryptInterceptor(), Request.Builder().url(server.url("/")).post("a=1".toRequestBody(json))).body!!.string())
        assertEquals("enc(a=1)", server.takeRequest().body.readUtf8())
        // The GET, whose reply is also an image, comes back unchanged.
        assertEquals("answer", call(EncryptInterceptor(), Request.Builder().url(server.url("/")).get()).body!!.string())
        val multipart = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("f", "v").build()
        call(EncryptInterceptor(), Request.Builder().url(server.url("/")).post(multipart)).close()
        // Discards the GET's recorded request so that the next take returns the multipart one.
        server.takeRequest()
        // The multipart part's value is still plain v, between its blank line and the CRLF before
        // the boundary.
        assertTrue(server.takeRequest().body.readUtf8().contains("\r\n\r\nv\r\n"))
    }

    @Test
    fun timeoutHeadersSetThisCallsTimeouts() {
        var seen = listOf<Int>()
        server.enqueue(MockResponse())
        // The probe runs after TimeoutInterceptor and records the timeouts that the chain now
        // carries.
        call(TimeoutInterceptor(), Request.Builder().url(server.url("/")).header("Connect-Timeout", "1234").header("Read-Timeout", "2345"),
            Interceptor { chain -> seen = listOf(chain.connectTimeoutMillis(), chain.readTimeoutMillis(), chain.writeTimeoutMillis()); chain.proceed(chain.request()) }).close()
        // Connect and read take the header values, while write keeps OkHttp's 10_000 ms default.
        assertEquals(listOf(1234, 2345, 10_000), seen)
    }

    @Test
    fun loggingRecordsTheServersDateAndServerTimeAdvancesWithElapsedTime() {
        RetrofitSdk.init(RuntimeEnvironment.getApplication(), RetrofitConfig.Builder().setDebug(true).build())
        val url = server.url("/").toString()
        // Only registered addresses get a server time; the key test-server is tied to the mock
        // server's base URL.
        HttpServerTimeUtil.registerHttpAddress("test-server", url)
        server.enqueue(MockResponse().setHeader("Date", "Sun, 09 Sep 2001 01:46:40 GMT"))
        call(LoggingInterceptor(), Request.Builder().url(server.url("/api"))).close()
        // The instant of the Date header is exactly 1_000_000_000_000 ms since the epoch.
        assertEquals(1_000_000_000_000, HttpServerTimeUtil.getServerTime("test-server"))
        // Under Robolectric the sleep advances the system clock exactly, so server time grows by
        // exactly 1500 ms.
        SystemClock.sleep(1500)
        assertEquals(1_000_000_001_500, HttpServerTimeUtil.getServerTime("test-server"))

        // a costlier sample is ignored, a cheaper one replaces it; unknown keys are local time
        HttpServerTimeUtil.updateServerTime(url + "x", 5, Long.MAX_VALUE)
        assertEquals(1_000_000_001_500, HttpServerTimeUtil.getServerTime("test-server"))
        // A URL under the registered address still updates test-server, as the result of 7_000
        // shows.
        HttpServerTimeUtil.updateServerTime(url + "x", 7_000, -1)
        assertEquals(7_000, HttpServerTimeUtil.getServerTime("test-server"))
        // For an unregistered key the local clock is returned, here within one second.
        assertTrue(Math.abs(HttpServerTimeUtil.getServerTime("unknown") - System.currentTimeMillis()) < 1000)

        // a release build records it too
        RetrofitSdk.init(RuntimeEnvironment.getApplication(), RetrofitConfig.Builder().build())
        val release = MockWebServer().apply { enqueue(MockResponse().setHeader("Date", "Sat, 08 Sep 2001 01:46:40 GMT")) }
        HttpServerTimeUtil.registerHttpAddress("release-server", release.url("/").toString())
        call(LoggingInterceptor(), Request.Builder().url(release.url("/api"))).close()
        // One day earlier than before: 1_000_000_000_000 − 86_400_000 = 999_913_600_000.
        assertEquals(999_913_600_000, HttpServerTimeUtil.getServerTime("release-server"))
        release.shutdown()
    }

    @Test
    fun requestsRetryUpToTheirCountReportingEachFailure() {
        val failures = mutableListOf<String>()
        var attempts = 0
        val ok = runBlocking {
            // Attempts 1 and 2 throw and are reported through result. Attempt 3 returns "done",
            // which is still within the count of 3.
            RequestFactory.create(3).execute(apiCall = { if (++attempts < 3) throw IOException("try $attempts") else "done" }, result = { failures.add(it.message!!) })
        }
        assertEquals(Result.success("done"), ok)
        assertEquals(listOf("try 1", "try 2"), failures)

        // When every attempt fails, the Result carries the thrown exception instead of a value.
        val failed = runBlocking { RequestFactory.create(2).execute(apiCall = { throw IOException("down") }) }
        assertEquals("down", failed.exceptionOrNull()?.message)
    }

    @Test
    fun downloadsWriteTheBodyAndFailOnAnErrorStatus() {
        server.enqueue(MockResponse().setBody("file-content"))
        server.enqueue(MockResponse().setResponseCode(404))
        val path = File(RuntimeEnvironment.getApplication().cacheDir, "d/file.bin").path
        val file = runBlocking { DownloaderImpl().downloadInner(server.url("/f").toString(), path) }
        assertEquals("file-content", file.readText())
        // The 404 reply makes the second download throw IOException.
        assertThrows(IOException::class.java) { runBlocking { DownloaderImpl().downloadInner(server.url("/f").toString(), path) } }
    }

    @Test
    fun rsaEncryptsWithTheRegisteredKeyOnly() {
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()
        RSAUtil.registerPublicKey("test", Base64.getEncoder().encodeToString(keys.public.encoded))
        val secret = RSAUtil.encrypt("test", "hello")
        // Decrypting with the private key, under PKCS#1 padding, proves the registered public key
        // was used.
        val plain = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.DECRYPT_MODE, keys.private) }
            .doFinal(Base64.getDecoder().decode(secret))
        assertEquals("hello", String(plain))
        // a new key under the alias, used by requests on several threads at once
        val next = KeyPairGenerator.getInstance("RSA").apply { initialize(1024) }.generateKeyPair()
        // Registering again under the same alias replaces the key.
        RSAUtil.registerPublicKey("test", Base64.getEncoder().encodeToString(next.public.encoded))
        val pool = Executors.newFixedThreadPool(4)
        // Four threads run 500 encryptions each, 2,000 in all, and every ciphertext must decrypt
        // with the new private key.
        val secrets = List(4) { pool.submit<List<String>> { List(500) { RSAUtil.encrypt("test", "hello") } } }.flatMap { it.get() }
        pool.shutdown()
        val decrypt = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.DECRYPT_MODE, next.private) }
        assertEquals(setOf("hello"), secrets.map { String(decrypt.doFinal(Base64.getDecoder().decode(it))) }.toSet())
        // An alias that was never registered throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { RSAUtil.encrypt("unregistered", "hello") }
        assertNotNull(getTrustAllSocketFactory().createSocket())
    }
}
