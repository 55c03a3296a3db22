/*
 * Robolectric tests drive the app's WeChat, Alipay and Umeng bridges and check what reaches the
 * user or the game. installWeChat registers a fake com.tencent.mm package that carries the
 * signature read from the WeChat SDK and a chosen OPEN_SDK_VERSION metadata value. deliver builds
 * the intent WeChat would send back and starts WXEntryActivity with it. Each test boots with
 * Boot.start and makes one bridge call. It then lets the main looper run with Boot.settle and
 * asserts on the latest toast, the last intent in Boot.external, or the game events recorded after
 * a mark.
 */
package com.obreren.cyljw

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import com.obreren.cyljw.alipay.AlipayResultActivity
import com.obreren.cyljw.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.umeng.commonsdk.UMConfigure
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SocialSdkTest {
    /**
     * A getter, so the application is read on every access rather than stored with the test
     * instance.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** WeChat as the SDK knows it: package com.tencent.mm signed with WeChat's certificate. */
    private fun installWeChat(openSdkVersion: Int) {
        // The signature comes from the SDK's own private WX_APP_SIGNATURE field by reflection, so
        // the fake package is signed with whatever value the SDK holds and the test keeps no copy
        // of it.
        val signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
            .getDeclaredField("WX_APP_SIGNATURE").apply { isAccessible = true }.get(null) as String
        // openBusinessViewNeedsARecentWeChat calls this twice for the same package name and
        // expects the second metadata value to be the one the helper sees.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature(signature))
            applicationInfo = ApplicationInfo().apply {
                packageName = "com.tencent.mm"
                // The tests pass 0x27000D00 for login and the adjacent pair 620889343 and
                // 620889344 for the business-view check.
                metaData = Bundle().apply { putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", openSdkVersion) }
            }
        })
    }

    /**
     * No com.tencent.mm package is installed here, so login must end in the not-installed toast
     * instead of a request.
     */
    @Test
    fun loginWithoutWeChatToastsTheUser() {
        Boot.start()
        WeChatHelper.login()
        // Settling for 100 ms lets the posted work, including the toast, run before the assertion.
        Boot.settle(100)
        assertEquals("您尚未安装微信", ShadowToast.getTextOfLatestToast())
    }

    /**
     * With WeChat installed, login must produce an auth request whose scope and state extras are
     * read back from the last intent in Boot.external.
     */
    @Test
    fun loginSendsAnAuthRequestToWeChat() {
        installWeChat(0x27000D00)
        Boot.start()
        WeChatHelper.login()
        Boot.settle(100)
        // The last recorded outgoing intent is taken as the auth request, and its component must
        // point into the WeChat package.
        val request = Boot.external.last()
        assertEquals("com.tencent.mm", request.component?.packageName)
        assertEquals("snsapi_userinfo", request.getStringExtra("_wxapi_sendauth_req_scope"))
        assertEquals("cocos_wx_login", request.getStringExtra("_wxapi_sendauth_req_state"))
    }

    /**
     * Because 620889343 and 620889344 are adjacent, the toast at the first and the provider query
     * at the second pin the exact lowest value the helper accepts.
     */
    @Test
    fun openBusinessViewNeedsARecentWeChat() {
        installWeChat(620889343)
        Boot.start()
        WeChatHelper.wxOpenBusinessView("mch_id=1")
        Boot.settle(100)
        assertEquals("当前微信版本过低，请升级微信版本！", ShadowToast.getTextOfLatestToast())

        installWeChat(620889344)
        // The app is booted again after the reinstall, before the second attempt.
        Boot.start()
        // The fake provider is registered under the authority the helper queries, so the
        // business-view request lands in WeChatProvider and its URI and arguments can be checked.
        Robolectric.setupContentProvider(WeChatProvider::class.java, "com.tencent.mm.sdk.comm.provider")
        WeChatHelper.wxOpenBusinessView("mch_id=1")
        Boot.settle(100)
        assertEquals("content://com.tencent.mm.sdk.comm.provider/openBusinessView", WeChatProvider.uri.toString())
        // The check uses containsAll rather than equality, so further selection arguments in any
        // order do not break the test.
        assertTrue(WeChatProvider.args.containsAll(listOf("requestMerchantTransfer", "mch_id=1")))
    }

    /** WeChat's provider, which takes the open-business-view request. */
    class WeChatProvider : android.content.ContentProvider() {
        /**
         * These fields live in the companion because Robolectric creates the provider instance
         * itself, and the test reads what the last query received from here.
         */
        companion object {
            var uri: android.net.Uri? = null
            var args = listOf<String>()
        }

        /**
         * Stores the URI and the selection arguments, with null becoming an empty list, and
         * returns no cursor.
         */
        override fun query(uri: android.net.Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): android.database.Cursor? {
            Companion.uri = uri
            args = selectionArgs.orEmpty().toList()
            return null
        }

        /**
         * The other operations are not exercised and return neutral values.
         */
        override fun onCreate() = true
        override fun getType(uri: android.net.Uri): String? = null
        override fun insert(uri: android.net.Uri, values: android.content.ContentValues?): android.net.Uri? = null
        override fun delete(uri: android.net.Uri, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun update(uri: android.net.Uri, values: android.content.ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
    }

    /** Starts WXEntryActivity with [resp] as WeChat would deliver it. */
    private fun deliver(resp: BaseResp): WXEntryActivity {
        // The byte array returned by the static a.b.a for content, 0x27000D00 and com.tencent.mm
        // is sent as _mmessage_checksum. The same three values also go out as separate extras, so
        // changing one of them also changes the inputs of that call.
        val content = "weixin://sendresp"
        val checksum = Class.forName("com.tencent.mm.opensdk.channel.a.b")
            .getMethod("a", String::class.java, Int::class.javaPrimitiveType, String::class.java)
            .invoke(null, content, 0x27000D00, "com.tencent.mm") as ByteArray
        // resp.toBundle writes the response fields into a bundle, and the bundle becomes the
        // intent's extras.
        val intent = Intent(app, WXEntryActivity::class.java).putExtras(Bundle().also { resp.toBundle(it) })
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", 0x27000D00)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", checksum)
        // setup drives the activity through creation to resume, so whatever it does on start has
        // already run when it is returned and isFinishing is checked.
        return Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup().get()
    }

    /**
     * Five responses cover login success, cancel and denial, plus a business-view reply with JSON
     * and with non-JSON extMsg. Each must finish the activity and emit one callGame line, in
     * order.
     */
    @Test
    fun wxEntryHandsWeChatsAnswersToTheGameAndCloses() {
        Boot.start()
        // Events recorded before this index come from boot and are left out through
        // eventsSince(mark).
        val mark = Boot.events().size
        val cases = listOf(
            SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "c0de" },
            SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL },
            SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_AUTH_DENIED; errStr = "denied" },
            WXOpenBusinessView.Resp().apply { extMsg = "{\"result\":\"success\"}" },
            WXOpenBusinessView.Resp().apply { extMsg = "not json" },
        )
        cases.forEach { assertTrue(deliver(it).isFinishing) }
        Boot.settle(100)
        // The expected lines show the mapping. Denial sends errStr as the code and cancel sends an
        // empty one. JSON extMsg becomes a single-quoted object, and unparseable extMsg becomes an
        // error call with an empty argument.
        assertEquals(listOf(
            "window.callGame('WxLogin', {type: \"LoginSuccess\", code: \"c0de\"});",
            "window.callGame('WxLogin', {type: \"LoginCancel\", code: \"\"});",
            "window.callGame('WxLogin', {type: \"LoginFailed\", code: \"denied\"});",
            "window.callGame('WxReceivePaymentResult', {result:'success'});",
            "window.callGame('WxReceivePaymentError', );",
        ), Boot.eventsSince(mark))
    }

    /**
     * Without the Alipay app, auth must end on its own thread with no game event, and the result
     * activity must finish at once.
     */
    @Test
    fun alipayAuthWithoutTheAlipayAppEndsWithoutALogin() {
        Boot.start()
        val mark = Boot.events().size
        // A snapshot of live threads lets the test find the one thread authV2 starts, which has
        // the default Thread- name. single fails the test unless exactly one such thread appeared.
        val before = Thread.getAllStackTraces().keys
        AlipayUtil.authV2("app_id=2021&method=alipay.user.info.auth")
        val auth = (Thread.getAllStackTraces().keys - before).single { it.name.startsWith("Thread-") }
        // Settling continues until the auth thread has ended, so the event check sees everything
        // that thread caused.
        Boot.settleUntil { !auth.isAlive }
        assertTrue(!auth.isAlive && Boot.eventsSince(mark).isEmpty())
        assertTrue(Robolectric.buildActivity(AlipayResultActivity::class.java).setup().get().isFinishing)
    }

    /**
     * Boot alone must pre-initialise Umeng with the official channel. Full initialisation is
     * expected only after AdSdkUtil.initSdk and 500 ms of settling.
     */
    @Test
    fun umengPreInitsWithTheBuildsChannelAndInitsWithTheAdSdk() {
        Boot.start()
        assertEquals("official", UMConfigure.sChannel)
        AdSdkUtil.initSdk()
        Boot.settle(500)
        assertTrue(UMConfigure.getInitStatus())
    }
}
