/*
 * Transparent activity that carries out requests from the game. It watches for newly installed
 * apps and lets the user pick an image, and it reports both back to the game as JSON strings
 * through GameUtil.callGame. A static instance lets static callers reach the live page. startQuery
 * and openImagePicker switch to the UI thread, so any thread may call them. The picker launcher is
 * registered in onCreate because AndroidX requires registration before the activity is started.
 */
package com.obreren.cyljw;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.yb.red.bean.AppInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import kotlin.Unit;
import kotlinx.coroutines.Job;

/**
 * 游戏上层的透明页面：广告预加载、应用安装检测和选择图片都需要它
 */
public class GameActivity extends AppCompatActivity {
    private static GameActivity instance;

    public static GameActivity getInstance() {
        return instance;
    }

    public static void doFinish() {
        GameActivity activity = instance;
        // Clears instance before finishing, so callers see no page at once instead of waiting for
        // onDestroy.
        instance = null;
        if (activity != null) activity.finish();
    }

    /**
     * 停止检测新安装应用
     */
    public static void stopCheckAppCount() {
        GameActivity activity = instance;
        if (activity != null && activity.queryJob != null) {
            // Cancelling stops the watch loop at its next suspension point, such as the delay.
            activity.queryJob.cancel(null);
            activity.queryJob = null;
        }
    }

    private Job queryJob;
    private ActivityResultLauncher<String> imagePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        imagePicker = registerForActivityResult(new ActivityResultContracts.GetContent(), this::onImagePicked);
    }

    /**
     * 每2秒查询一次已安装应用，发现新安装的应用时通知游戏 AppInstalled [{appName, packageName}]
     */
    public void startQuery() {
        runOnUiThread(() -> {
            // Stops any running watch first, so repeated calls leave one loop; its new runner
            // records the current apps again on its first query.
            stopCheckAppCount();
            queryJob = AppInstallWatcherKt.watchNewApps(this, apps -> {
                JSONArray array = new JSONArray();
                for (AppInfo app : apps) {
                    JSONObject item = new JSONObject();
                    // If put throws, the item is still added with whichever fields were set.
                    try {
                        item.put("appName", app.getAppName());
                        item.put("packageName", app.getPackageName());
                    } catch (Exception ignored) {
                    }
                    array.put(item);
                }
                GameUtil.callGame("AppInstalled", array.toString());
                // A Kotlin (List) -> Unit lambda written in Java must return Unit.INSTANCE.
                return Unit.INSTANCE;
            });
        });
    }

    /**
     * 选择一张图片，以 OpenGalleryResult {image: base64, name} 交给游戏
     */
    public void openImagePicker() {
        runOnUiThread(() -> imagePicker.launch("image/*"));
    }

    private void onImagePicked(Uri uri) {
        // GetContent delivers null when the user picks nothing.
        if (uri == null) return;
        try (InputStream input = getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads the whole image into memory in 8 KB chunks; read returns -1 at the end of the
            // stream, which ends the loop.
            for (int n; (n = input.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            JSONObject result = new JSONObject();
            // NO_WRAP keeps the Base64 text free of line breaks inside the JSON string.
            result.put("image", Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
            result.put("name", displayName(uri));
            GameUtil.callGame("OpenGalleryResult", result.toString());
        } catch (Exception e) {
            Log.e("mine", "读取图片失败", e);
        }
    }

    private String displayName(Uri uri) {
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            // The provider's display name is used when the query returns a row.
            if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
        } catch (Exception ignored) {
        }
        // Falls back to the last path segment of the URI; if that is null, JSONObject.put removes
        // the name key, so the game gets no name.
        return uri.getLastPathSegment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Compares first, so a newer GameActivity keeps its reference.
        if (instance == this) instance = null;
    }
}
