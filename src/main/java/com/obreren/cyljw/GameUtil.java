/*
 * Bridges the Cocos game script and Android. The game calls these static methods to drive the
 * activities, the photo picker, app switching and image upload, and callGame sends a script call
 * back to window.callGame on the game thread. Upload results go from the OkHttpUploader callback
 * through toJsValue or JSONObject.quote into callGame, so the game always receives a JS literal.
 * Two static flags record whether the game reported it was initialised and whether exit has begun;
 * nothing in this class resets them.
 */
package com.obreren.cyljw;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.util.Log;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.misano.library.utils.UtilsManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GameUtil {
    private static boolean _isGameInited;
    private static boolean _isGameFinished;
    /**
     * 游戏初始化完成
     */
    public static void gameInited() {
        // Set once here and never cleared in this class.
        _isGameInited = true;
    }

    public static boolean isGameInited() {
        return _isGameInited;
    }

    public static boolean isGameFinished() {
        return _isGameFinished;
    }

    public static void test() {
    }

    /**
     * 退出游戏
     */
    public static void exitGame() {
        // The flag is set first so that anything polling isGameFinished during the shutdown
        // already sees true. The process is killed last, after both activities are finished and
        // UtilsManager is released.
        _isGameFinished = true;
        GameActivity.doFinish();
        UtilsManager.getInstance().release();
        AppActivity.getInstance().doFinish();
        Process.killProcess(Process.myPid());
    }

    /**
     * 隐藏开屏界面
     */
    public static void hideSplash() {
        AppActivity.hideSplash();
    }

    /**
     * 打开相册
     */
    public static void openGallery() {
        GameActivity.getInstance().openImagePicker();
    }

    public static boolean isGameActivityCreated() {
        // True only while GameActivity holds a live static instance.
        return GameActivity.getInstance() != null;
    }

    public static boolean hasPermanentMenuKey() {
        return AppActivity.getInstance().isHasPermanentMenuKey();
    }

    /**
     * 跳转到指定app界面
     * @param appName app的名字
     * @param pkName app的包名
     */
    public static void jumpToApp(String appName, String pkName) {
        AppActivity ctx = AppActivity.getInstance();
        // A null or empty package name skips the lookup and only sends this app's task to the
        // background.
        if (pkName==null || pkName.isEmpty()) {
            ctx.moveTaskToBack(true);
            return;
        }
        PackageManager pm = ctx.getPackageManager();
        // 获取该应用的启动Intent
        Intent intent = pm.getLaunchIntentForPackage(pkName);
        Log.d("mine", String.format("要打开的App名为【%s】，包名为【%s】，intent存在？%s", appName, pkName, intent!=null));
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, and that case also falls back to moving the task to the back.
        if (intent != null) {
            // 启动该应用
            ctx.startActivity(intent);
        } else {
            // 无法启动时将本应用退到后台
            ctx.moveTaskToBack(true);
        }
    }

    public static void callGame(String name) {
        // Script evaluation has to happen on the game thread, so the call is queued there. name is
        // placed between single quotes without escaping, so it must not contain one.
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString(String.format("window.callGame('%s');", name));
            }
        });
    }

    public static void callGame(String name, String json) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // json is inserted as it is, as a JS expression, so callers must pass a valid
                // literal. For example, "UploadImageFailed" with JSONObject.quote("timeout") gives
                // window.callGame('UploadImageFailed', "timeout");.
                CocosJavascriptJavaBridge.evalString(String.format("window.callGame('%s', %s);", name, json));
            }
        });
    }

    public static void uploadImagesWithOkHttp(String imagesJson, String origNamesJson, String paramsJson, String fileNamesJson, String uploadUrl) {
        try {
            JSONArray imagesArray = new JSONArray(imagesJson);
            JSONArray origNamesArray = new JSONArray(origNamesJson);
            // Both arrays are indexed by the image count, so fewer names than images makes
            // getString throw, and the catch then reports UploadImageFailed.
            String[] images = new String[imagesArray.length()], origNames = new String[origNamesArray.length()];
            for (int i=0; i<imagesArray.length(); i++) {
                images[i] = imagesArray.getString(i);
                origNames[i] = origNamesArray.getString(i);
            }
            // The callbacks may run on OkHttp's worker thread, but callGame moves to the game
            // thread itself.
            OkHttpUploader.getInstance().uploadFiles(images, origNames, paramsJson, fileNamesJson, uploadUrl, new OkHttpUploader.OkHttpCallback() {
                @Override
                public void onSuccess(String responseJson) {
                    Log.d("mine", "上传成功: " + responseJson);
                    GameUtil.callGame("UploadImageSuccess", toJsValue(responseJson));
                }

                @Override
                public void onFailure(String msg) {
                    Log.d("mine", "上传失败: " + msg);
                    // 错误信息作为JS字符串字面量传入
                    GameUtil.callGame("UploadImageFailed", JSONObject.quote(msg));
                }
            });
        }
        catch (Exception e) {
            // Reached on malformed JSON arrays or too few names. The message is quoted so it
            // arrives as a JS string.
            GameUtil.callGame("UploadImageFailed", JSONObject.quote(e.getMessage()));
        }
    }

    /**
     * Turns a server response into a JS literal. Valid JSON objects, arrays, numbers and booleans
     * pass through as their JSON text, a JSON string is quoted again, and JSON null becomes null.
     * Text that fails to parse is quoted whole, so "{\"ok\":true}" stays an object while "{"
     * becomes the string "{".
     */
    private static String toJsValue(String json) {
        if (json == null) return "null";
        try {
            Object value = new JSONTokener(json).nextValue();
            if (value instanceof JSONObject || value instanceof JSONArray
                    || value instanceof Number || value instanceof Boolean) {
                return value.toString();
            }
            if (value instanceof String) return JSONObject.quote((String) value);
            if (value == JSONObject.NULL) return "null";
        } catch (JSONException e) {
        }
        return JSONObject.quote(json);
    }

    /**
     * Set to true by NativeAdDialog.close just before it starts the game activity.
     */
    public static boolean openGameActivity = false;
}
