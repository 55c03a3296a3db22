/*
 * Uploads base64-encoded images as a multipart form POST with OkHttp. Each image is decoded into a
 * file in the app's cache directory and attached as a part named "image", and each key in the
 * params JSON adds a text part. The request is sent asynchronously and the outcome is reported
 * through OkHttpCallback. One lazily created instance shares a single client with 30-second
 * connect, write and read timeouts.
 */
package com.obreren.cyljw;

import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class OkHttpUploader  {
    private OkHttpClient client;
    private static final MediaType MEDIA_TYPE_IMAGE = MediaType.parse("image/*");
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpUploader instance;
    private static final String TAG = "OkHttpUploader";

    private OkHttpUploader() {
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static OkHttpUploader getInstance() {
        if (instance == null) {
            instance = new OkHttpUploader();
        }
        return instance;
    }

    // 将Base64数据保存为文件
    private File saveBase64ToFile(String base64Data, String fileName) throws IOException {
        // Strips a data URL header by keeping the text after the first comma (up to any second
        // comma), so "data:image/png;base64,XYZ" becomes "XYZ".
        String base64Content = base64Data.contains(",")
                ? base64Data.split(",")[1]
                : base64Data;
        // Base64.decode throws IllegalArgumentException on bad input, which uploadFiles reports
        // through onFailure.
        byte[] imageBytes = Base64.decode(base64Content, Base64.DEFAULT);

        // The file is named after the caller's file name, so a repeated name overwrites the
        // earlier cached file.
        File tempFile = new File(AppActivity.getInstance().getCacheDir(), fileName);
        try (FileOutputStream fos = new FileOutputStream(tempFile)) {
            fos.write(imageBytes);
        }
        return tempFile;
    }

    // 上传文件
    public void uploadFiles(String[] base64Images, String[] fileNames,
                            String paramsJson, String fileNamesJson,
                            final String url, final OkHttpCallback callback) {
        try {
            JSONObject paramsObj = new JSONObject(paramsJson);
            // Parsing throws on malformed input, which ends the upload in the catch below before
            // anything is sent.
            new JSONObject(fileNamesJson);

            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);

            // 处理多个图片文件
            for (int i = 0; i < base64Images.length; i++) {
                File imageFile = saveBase64ToFile(base64Images[i], fileNames[i]);
                RequestBody fileBody = RequestBody.create(imageFile, MEDIA_TYPE_IMAGE);
                builder.addFormDataPart("image", fileNames[i], fileBody);
            }

            Map<String, String> params = new HashMap<>();
            Iterator<String> keys = paramsObj.keys();
            while(keys.hasNext()) {
                String key = keys.next();
                // Every value is sent as text: numbers and booleans through toString, nested
                // objects and arrays as their JSON text.
                params.put(key, paramsObj.get(key).toString());
            }



            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }

            // 构建请求
            Request request = new Request.Builder()
                    .url(url)
                    .post(builder.build())
                    .build();

            Iterator<String> fileKeys = paramsObj.keys();
            while(fileKeys.hasNext()) {
                String key = fileKeys.next();
                builder.addFormDataPart(key, paramsObj.getString(key));
            }

            // 发送请求
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG, "Upload failed", e);
                    callback.onFailure(e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Only 2xx responses count as success. The whole body is read as a string and
                    // passed on unparsed.
                    if (response.isSuccessful()) {
                        String responseBody = response.body().string();
                        callback.onSuccess(responseBody);
                    } else {
                        response.close();
                        // The failure text is built from the status line, e.g. "HTTP 500: Internal
                        // Server Error".
                        callback.onFailure("HTTP " + response.code() + ": " + response.message());
                    }
                }
            });

        } catch (Exception e) {
            Log.e(TAG, "Upload error", e);
            // Errors before sending (bad JSON, failed base64 decode, file write) are reported
            // synchronously on the caller's thread.
            callback.onFailure(e.getMessage());
        }
    }

    /**
     * Exactly one of the two methods is called per upload attempt.
     */
    public interface OkHttpCallback {
        void onSuccess(String response);
        void onFailure(String error);
    }
}
