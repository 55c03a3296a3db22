/*
 * Entry activity that receives results from the WeChat SDK, turns login and business-view payment
 * responses into game calls, and then closes. onCreate hands the launching intent to the shared
 * IWXAPI with this activity as the handler, which leads to onReq or onResp. onResp reports the
 * outcome through WeChatHelper or GameUtil and finishes the activity at its end.
 */
package com.obreren.cyljw.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.obreren.cyljw.GameUtil;
import com.obreren.cyljw.WeChatHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WeChatHelper.getWXApi();
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            // Success passes the auth code, cancel passes an empty string and any other error code
            // passes errStr, each through sendWxLoginSuccess with its own status name.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    WeChatHelper.sendWxLoginSuccess("LoginSuccess", authResp.code);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    WeChatHelper.sendWxLoginSuccess("LoginCancel", "");
                    break;
                default:
                    WeChatHelper.sendWxLoginSuccess("LoginFailed", authResp.errStr);
                    break;
            }
        } else if (resp instanceof WXOpenBusinessView.Resp) {
            WXOpenBusinessView.Resp openBusinessResp = (WXOpenBusinessView.Resp) resp;
            try {
                // A malformed extMsg or a missing result key throws, and WxReceivePaymentError is
                // reported instead. Example: extMsg {"result":"done"} sends {result:'done'}.
                JSONObject json = new JSONObject(openBusinessResp.extMsg);
                String result = json.getString("result");
                GameUtil.callGame("WxReceivePaymentResult", String.format("{result:'%s'}", result));
            } catch (Exception e) {
                e.printStackTrace();
                GameUtil.callGame("WxReceivePaymentError", "");
            }
        }
        // Runs after either branch, or after neither, so the activity closes once a response has
        // been processed.
        finish();
    }
}
