/*
 * Static helpers that build OkHttp requests and queue them on one shared client, covering plain
 * GET, form bodies with optional headers, JSON, multipart uploads and file downloads. Every call
 * returns at once, and the result arrives through the given callback. Form bodies and headers are
 * built from maps by two private helpers. The debug flag decides whether URLs, parameters and
 * headers are written to the log.
 */
package com.drabevo.okhttp;

import android.util.Log;
import android.widget.ImageView;

import com.google.gson.Gson;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OKHttpUtils {


    public static final int READ_TIME_OUT = 30;
    public static final int CONNECT_TIME_OUT = 30;
    public static final int WRITE_TIME_OUT = 30;
    /**
     * One client, built in the static block and shared by every request, so its connection pool
     * and its 30-second read, write and connect timeouts apply to all calls.
     */
    private static OkHttpClient mOkHttpClient;


    static {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.readTimeout(READ_TIME_OUT, TimeUnit.SECONDS);//读取超时
        clientBuilder.writeTimeout(WRITE_TIME_OUT, TimeUnit.SECONDS);//写入超时
        clientBuilder.connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS);//连接超时
        mOkHttpClient = clientBuilder.build();
    }

    private static Gson gson = new Gson();

    /**
     * Public and mutable. While it is true, the helpers that check it log URLs, parameter values,
     * file paths and header values.
     */
    public static boolean debug = true;

    public OKHttpUtils() {
    }

    /**
     * Every public helper ends here. enqueue returns at once, and OkHttp calls the callback on its
     * own thread when the exchange finishes or fails.
     */
    private static <T> void asyncHttp(Request request, Callback callback) {
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(callback);
    }

    /**
     * No method is set on the builder, so this sends a GET with no body.
     */
    public static <T> void asyncHttp(final String url, OKHttpCallback callback) {

        if (debug) {
            Log.d("OkHttpUtils", url);
        }

        Request request = new Request.Builder()
                .url(url)
                .build();

        asyncHttp(request, callback);
    }

    public static <T> void asyncGet(String url, final Map<String, String> getMap, OKHttpCallback callback) {

        if (debug) {
            Log.d("OkHttpUtils", url);
        }

        RequestBody getBody = setRequestBody(getMap);

        Request.Builder buidler = new Request.Builder()
                .url(url)
                .put(getBody);
        Request request = buidler.build();
        asyncHttp(request, callback);
    }

    /**
     * Headers are added first by setRetBuidler, then the URL and the form body go onto that same
     * builder.
     */
    public static <T> void asyncGet(String url, Map<String, String> headMap, Map<String, String> getMap, Callback callback) {

        if (debug) {
            Log.d("OkHttpUtils", url);
        }

        RequestBody getBody = setRequestBody(getMap);

        Request.Builder buidler = setRetBuidler(headMap);

        buidler.url(url).put(getBody);

        Request request = buidler.build();

        asyncHttp(request, callback);
    }


    public static <T> void asyncPost(String url, final Map<String, String> postMap, Callback callback) {

        if (debug) {
            Log.d("OkHttpUtils", url);
        }
        RequestBody postBody = setRequestBody(postMap);


        Request request = new Request.Builder()
                .url(url)
                .post(postBody)
                .build();

        asyncHttp(request, callback);
    }

    /**
     * Same as the form post without headers, except that the builder starts with every entry of
     * headMap as a header. A null headMap adds none.
     */
    public static <T> void asyncPost(String url, Map<String, String> headMap, Map<String, String> postMap, Callback callback) {

        if (debug) {
            Log.d("OkHttpUtils", url);
        }

        RequestBody psotBody = setRequestBody(postMap);

        Request.Builder buidler = setRetBuidler(headMap);

        buidler.url(url).post(psotBody);

        Request request = buidler.build();

        asyncHttp(request, callback);
    }


    /**
     * The string is sent as given, marked as UTF-8 JSON. Nothing here checks that it is valid
     * JSON, and this path writes no log.
     */
    public static <T> void asyncPostJson(String url, final String requestJson, Callback callback) {

        final MediaType jsonType = MediaType.parse("application/json;charset=utf-8");

        RequestBody postBody = RequestBody.create(jsonType, requestJson);

        Request request = new Request.Builder()
                .url(url)
                .post(postBody)
                .build();

        asyncHttp(request, callback);
    }


    /**
     * you can upload a image or video.
     *
     * @param url         the url you request
     * @param postMap     the Map<String,String> you post
     * @param requestFile the files you want to upload, each value is a file path (such as /storage/dir/image.png)
     * @param OKcallback  the callback of this request
     * @param <T>         this method's general type
     */
    public static <T> void asyncPostFile(final String url, final Map<String, String> postMap, final Map<String, String> requestFile, final OKHttpCallback OKcallback) {

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        // A null postMap or requestFile skips that group, so a request can carry only fields or
        // only files.
        if (postMap != null) {
            for (Map.Entry<String, String> entry : postMap.entrySet()) {
                builder.addPart(
                        Headers.of("Content-Disposition", "form-data; name=\"" + entry.getKey() + "\""),
                        RequestBody.create(null, entry.getValue()));
                if (debug) {
                    Log.i("OkHttpUtils", "param_key = " + entry.getKey() + "   param_value = " + entry.getValue());
                }
            }
        }

        if (requestFile != null) {
            for (Map.Entry<String, String> entry : requestFile.entrySet()) {
                File file = new File(entry.getValue());
                String fileName = file.getName();
                // The part's content type is guessed from the file name alone, not from the file's
                // contents.
                RequestBody fileBody = RequestBody.create(MediaType.parse(guessMimeType(fileName)), file);

                builder.addPart(
                        Headers.of("Content-Disposition", "form-data; name=\"" + entry.getKey() + "\"" + "; filename=\"" + fileName + "\""),
                        fileBody);
                if (debug) {
                    Log.i("OkHttpUtils", "file_key = " + entry.getKey() + "   file_value = " + entry.getValue());
                }
            }

        }

        RequestBody requestBody = builder.build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        asyncHttp(request, OKcallback);
    }


    /**
     * 异步下载文件
     *
     * @param url      路径
     * @param savePath 保存路径
     * @param callback 回调
     */
    public static <T> void asyncDownloadFile(String url, String savePath, OKHttpFileCallback<File> callback) {

        if (debug) {
            Log.d("OkHttpUtils", url);
        }

        Request request = new Request.Builder().url(url).build();
        // The path is set on the callback object before the call is queued, so saveFile knows
        // where to write. One callback instance holds one path at a time, so two downloads sharing
        // it both use the path set last.
        callback.setSavaPath(url, savePath);
        // The callback goes to enqueue directly, so its hooks run on OkHttp's thread rather than
        // through a main-thread handler.
        mOkHttpClient.newCall(request).enqueue(callback);
    }

    public static void asyncLoadImage(String url, final ImageView v) {

    }


    /**
     * Looks up a content type by the name's extension in the JDK's file-name map. Names the map
     * does not recognise fall back to application/octet-stream.
     */
    private static String guessMimeType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(path);
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

    private static String getFileName(String path) {
        int separatorIndex = path.lastIndexOf("/");
        return (separatorIndex < 0) ? path : path.substring(separatorIndex + 1, path.length());
    }

    private static void syncHttp() {

    }

    /**
     * Returns a fresh builder that holds only headers, so callers still set the URL and the
     * method. Since a Map has one value per key, each header name is added once.
     */
    private static Request.Builder setRetBuidler(Map<String, String> headMap) {

        Request.Builder retBuilder = new Request.Builder();

        if (headMap != null) {
            for (Map.Entry<String, String> entry : headMap.entrySet()) {
                retBuilder.addHeader(entry.getKey(), entry.getValue());
                if (debug) {
                    Log.i("OkHttpUtils", "header_key = " + entry.getKey() + "   header_value = " + entry.getValue());
                }
            }
        }
        return retBuilder;
    }

    /**
     * Turns the map into a form-encoded body. A null or empty map yields a body with no fields
     * rather than null, so callers can always pass the result on to put or post.
     */
    private static RequestBody setRequestBody(Map<String, String> getMap) {

        FormBody.Builder bodyBuilder = new FormBody.Builder();

        if (getMap != null) {
            for (Map.Entry<String, String> entry : getMap.entrySet()) {
                bodyBuilder.add(entry.getKey(), entry.getValue());
                if (debug) {
                    Log.i("OkHttpUtils", "param_key = " + entry.getKey() + "   param_value = " + entry.getValue());
                }
            }
        }

        return bodyBuilder.build();
    }

}
