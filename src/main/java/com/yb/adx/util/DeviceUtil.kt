/*
 * Supplies stable device identifiers for the ad SDK: an Android ID, two MD5 hashes of build
 * properties, and the OAID. Each value is first read from DataStoreUtil under a fixed key, and is
 * only computed and saved when no value is stored, so it stays the same across launches. Both
 * hashes read deviceInfoList, which includes androidId, so the first hash access also loads or
 * creates the stored Android ID. The suspend initOAID fills the stored OAID, and the oaid property
 * only reads it back.
 */
package com.yb.adx.util

import android.os.Build
import android.util.Log
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier
import com.yb.adx.http.HttpCore
import com.misano.lib.ktx.text.md5
import app.AppContext
import common.DeviceIdentifier
import deviceid.OaidCallback
import deviceid.OaidHelper
import files.loadFileContent
import kotlin.coroutines.resume
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

internal object DeviceUtil {

    /**
     * First access blocks the calling thread in runBlocking while DataStore is read.
     */
    @JvmStatic
    val androidId: String by lazy(::initAndroidId)

    @JvmStatic
    val deviceId: String by lazy(::initDeviceId)

    /**
     * List order does not matter, because both hash builders sort by key before use.
     */
    private val deviceInfoList: List<Pair<String, String>> by lazy {
        listOf(
            "BRAND" to Build.BRAND,
            "MODEL" to Build.MODEL,
            "BOARD" to Build.BOARD,
            "DEVICE" to Build.DEVICE,
            "PRODUCT" to Build.PRODUCT,
            "RELEASE" to Build.VERSION.RELEASE,
            "MANUFACTURER" to Build.MANUFACTURER,
            "HARDWARE" to Build.HARDWARE,
            "ANDROID_ID" to androidId
        )
    }

    @JvmStatic
    val simulationIMEI: String by lazy {
        initSimulationIMEI()
    }

    private fun initAndroidId(): String {
        var androidId = runBlocking {
            val storedId = DataStoreUtil.getString("key_android_id")
            if (LogSwitch.isLogEnabled()) {
                Log.d("AdSdk", "DataStore获取Android ID结果：${storedId}")
            }
            storedId
        }
        // Only a missing stored value falls back to DeviceIdentifier, whose result is then saved
        // so later launches reuse it.
        if (androidId == null) {
            androidId = DeviceIdentifier.getAndroidId()
            DataStoreUtil.setString("key_android_id", androidId)
            if (LogSwitch.isLogEnabled()) {
                Log.i("AdSdk", "AndroidId=${androidId}")
            }
        }
        return androidId
    }

    private fun initDeviceId(): String {
        var deviceId = runBlocking { DataStoreUtil.getString("key_device_id") }
        if (deviceId == null) {
            val json = JSONObject()
            // Feeding keys in sorted order (ANDROID_ID, BOARD, BRAND, …, RELEASE) keeps the JSON
            // text, and so the MD5, the same for the same values.
            deviceInfoList.sortedBy { it.first }.forEach {
                json.put(it.first, it.second)
            }
            deviceId = json.toString().md5()
            DataStoreUtil.setString("key_device_id", deviceId)
        }
        return deviceId
    }

    private fun initSimulationIMEI(): String {
        var simulationIMEI = runBlocking { DataStoreUtil.getString("key_simulation_imei") }
        if (simulationIMEI == null) {
            val json = JSONObject()
            // The reversed order starts with RELEASE instead of ANDROID_ID, so this hash differs
            // from deviceId even though both use the same values.
            deviceInfoList.sortedBy { it.first }.reversed().forEach {
                json.put(it.first, it.second)
            }
            simulationIMEI = json.toString().md5()
            DataStoreUtil.setString("key_simulation_imei", simulationIMEI)
        }
        return simulationIMEI
    }

    @JvmStatic
    var oaid: String = ""
        get() = field.ifEmpty {
            runBlocking {
                DataStoreUtil.getString("key_oaid")?.also {
                    field = it
                } ?: ""
            }
        }
        private set

    /**
     * A stored OAID returns early, so certificate and SDK work runs only until a non-empty OAID
     * has been saved.
     */
    internal suspend fun initOAID(): String {
        //优先获取本地历史设备oaid
        DataStoreUtil.getString("key_oaid")?.let { return it }
        //优先从中台获取证书内容来初始化sdk
        var initCertResult: Boolean? =
            HttpCore.loadMSAPemFileContent()?.takeIf { it.isNotEmpty() }?.let {
                MdidSdkHelper.InitCert(AppContext.get(), it)
            }
        if (LogSwitch.isLogEnabled()) {
            Log.d("AdSdk", "中台获取证书内容初始化证书结果：$initCertResult")
        }
        // `true !=` catches both false and null, so the local file is tried whenever the remote
        // certificate did not succeed.
        if (true != initCertResult) {//中台证书获取失败或者未初始化则尝试加载本地证书初始化
            val certContent = loadFileContent(AppContext.get(), "${AppContext.get().packageName}.cert.pem")
            initCertResult = MdidSdkHelper.InitCert(AppContext.get(), certContent)
            if (LogSwitch.isLogEnabled()) {
                Log.i("AdSdk", "本地证书内容初始化证书结果:${initCertResult}")
            }
        }
        // Without a working certificate the MSA SDK is skipped, and the OaidHelper path is used
        // instead.
        val oaid = if (true != initCertResult) {
            //证书初始化失败则使用第三方SDK获取OAID
            if (LogSwitch.isLogEnabled()) {
                Log.d("AdSdk", "第三方SDK获取OAID>>>开始")
            }
            // Suspends until OaidHelper calls back; every outcome resumes with a string, so
            // callers never see an exception.
            suspendCancellableCoroutine<String> { cont ->
                OaidHelper.getOaid(AppContext.get(), object : OaidCallback {
                    override fun onOaidResult(result: String) {
                        if (LogSwitch.isLogEnabled()) {
                            Log.d("AdSdk", "第三方获取OAID结果：${result}")
                        }
                        cont.resume(result)
                    }

                    override fun onOaidError(error: Exception) {
                        // An error yields "", which is not saved, so the next call retries.
                        cont.resume("")
                        error.printStackTrace()
                        if (LogSwitch.isLogEnabled()) {
                            Log.e("AdSdk", "第三方获取OAID异常：${error}")
                        }
                    }
                })
            }
        } else {
            if (LogSwitch.isLogEnabled()) {
                Log.d("AdSdk", "移动安全联盟SDK获取OAID>>>开始")
            }
            suspendCancellableCoroutine<String> { cont ->
                MdidSdkHelper.InitSdk(AppContext.get(), true, object : IIdentifierListener {
                    override fun onSupport(idSupplier: IdSupplier?) {
                        // A null or unsupported supplier resumes with "" instead of leaving the
                        // coroutine suspended.
                        if (idSupplier == null) {
                            if (LogSwitch.isLogEnabled()) {
                                Log.e("AdSdk", "移动安全联盟OAID获取失败,IdSupplier为空")
                            }
                            cont.resume("")
                            return
                        }
                        if (!idSupplier.isSupported) {
                            if (LogSwitch.isLogEnabled()) {
                                Log.e("AdSdk", "移动安全联盟OAID获取失败,isSupported为false")
                            }
                            cont.resume("")
                            return
                        }
                        if (LogSwitch.isLogEnabled()) {
                            Log.i("AdSdk", "移动安全联盟OAID获取成功：${idSupplier.oaid}")
                        }
                        cont.resume(idSupplier.oaid)
                    }
                })
            }
        }
        // Only a non-empty OAID is saved; an empty result leaves the key unset and is still
        // returned.
        if (oaid.isNotEmpty()) {
            DataStoreUtil.setString("key_oaid", oaid)
        }
        return oaid
    }

}
