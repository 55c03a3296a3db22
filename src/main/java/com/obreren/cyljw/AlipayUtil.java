/*
 * Runs Alipay authorization on a new thread, because AuthTask.authV2 returns its result map
 * synchronously. It then parses the result string and, on success, sends the auth code to the game
 * as a ZfbLogin event.
 */
package com.obreren.cyljw;

import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.AuthTask;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

public class AlipayUtil {

    public static void authV2(String authInfo) {
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(AppActivity.getInstance());
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);

                // Splits the result on & and then on =, and drops any piece that doesn't give
                // exactly two parts. For example, "auth_code=X&result_code=200" gives
                // {auth_code:X, result_code:200}.
                Map<String, String> kvResult = Arrays.stream(result.get("result").split("&"))
                        .map(it -> it.split("="))
                        .filter(it -> it.length == 2)
                        .collect(Collectors.toMap(it -> it[0], it -> it[1]));
                String authCode = kvResult.get("auth_code");
                String resultCode = kvResult.get("result_code");

                // Success needs both resultStatus "9000" and result_code "200". In every other
                // case the failure is only logged, and the game gets no event.
                boolean success = TextUtils.equals(result.get("resultStatus"), "9000")
                        && TextUtils.equals(resultCode, "200");

                if (success) {
                    GameUtil.callGame("ZfbLogin", String.format("{code:'%s'}", authCode));
                } else {
                    Log.d("mine", "支付宝授权失败");
                }
            }
        };

        // 在子线程中调用授权接口
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

}
