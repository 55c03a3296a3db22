/*
 * Wraps the WeChat Open SDK. init creates and registers the shared IWXAPI, login asks for an
 * authorisation code, and wxOpenBusinessView opens a merchant transfer view. sendWxLoginSuccess
 * passes a login result into the game through window.callGame on the game thread. init must run
 * before login or wxOpenBusinessView, because both use wxApi.
 */
package com.obreren.cyljw;

import android.widget.Toast;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WeChatHelper {
    /**
     * Null until init runs.
     */
    private static IWXAPI wxApi;

    public static IWXAPI getWXApi() {
        return wxApi;
    }

    public static void init() {
        String wxAppId = "YOUR_WECHAT_APP_ID";
        wxApi = WXAPIFactory.createWXAPI(AppActivity.getInstance(), wxAppId, true);
        //微信appid注册
        wxApi.registerApp(wxAppId);
    }

    /**
     * 微信登录
     */
    public static void login() {
        // Toasts must be shown on the UI thread, hence runOnUiThread; no request is sent when
        // WeChat is missing.
        if (!wxApi.isWXAppInstalled()) {
            AppActivity.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppActivity.getInstance(), "您尚未安装微信", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope="snsapi_userinfo";
        // state comes back with the authorisation response, so the receiver can match it to this
        // request.
        req.state="cocos_wx_login";
        wxApi.sendReq(req);
    }

    /**
     * 调用js方法
     * @param type type
     * @param code code
     */
    public static void sendWxLoginSuccess(String type, String code) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // Both values are quoted as JSON strings before they are inserted, so type "auth"
                // and code "abc" give window.callGame('WxLogin', {type: "auth", code: "abc"}); and
                // a quote inside either value stays escaped.
                CocosJavascriptJavaBridge.evalString(String.format("window.callGame('WxLogin', {type: %s, code: %s});", JSONObject.quote(type), JSONObject.quote(code)));
            }
        });
    }

    /**
     * 拉起微信商家转账
     * @param query query
     */
    public static void wxOpenBusinessView(String query) {
        int support = wxApi.getWXAppSupportAPI();
        // The installed WeChat must report an API level of at least OPEN_BUSINESS_VIEW_SDK_INT;
        // otherwise a long toast asks the user to upgrade and no request is sent.
        if (support >= Build.OPEN_BUSINESS_VIEW_SDK_INT) {
            WXOpenBusinessView.Req req = new WXOpenBusinessView.Req();
            req.businessType = "requestMerchantTransfer";
            req.query = query;
            wxApi.sendReq(req);
        }
        else {
            AppActivity.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppActivity.getInstance(), "当前微信版本过低，请升级微信版本！", Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
