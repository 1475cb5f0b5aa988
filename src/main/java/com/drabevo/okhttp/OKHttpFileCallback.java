/*
 * Downloads a response body into a file. A directory and a file name are set first, then
 * onResponse streams the body to disk, reports progress after each chunk and ends with onRespond
 * or onFailed. The constructors reject any generic type other than File. All three hooks run on
 * the thread that delivers the OkHttp result, not on the main thread.
 */
package com.drabevo.okhttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;

public abstract class OKHttpFileCallback<T> extends BaseCallback<File> {

    OKHttpFileCallback callback;
    String savePath;//保存的路径
    String saveName;//保存的文件名

    /**
     * This constructor leaves savePath and saveName null, so setSavaPath must be called before the
     * response arrives, as asyncDownloadFile does.
     */
    public OKHttpFileCallback() {
        if (type != File.class) {
            throw new RuntimeException("wrong type parameter.");
        }

        callback = this;
    }

    public OKHttpFileCallback(String url, String savePath) {
        if (type != File.class) {
            throw new RuntimeException("wrong type parameter.");
        }

        callback = this;

        this.savePath = savePath;
        this.saveName = getFileName(url);
    }

    public void setSavaPath(String url, String savePath) {
        this.savePath = savePath;
        this.saveName = getFileName(url);
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        onFailed(call, e);
    }


    @Override
    public void onResponse(Call call, Response response) throws IOException {
        saveFile(call, response);
    }

    private static String getFileName(String path) {
        int separatorIndex = path.lastIndexOf("/");
        return (separatorIndex < 0) ? path : path.substring(separatorIndex + 1, path.length());
    }

    private void saveFile(final Call call, final Response response) {
        InputStream is = null;
        byte[] buf = new byte[2048];
        long lenOfProgress;
        int len;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            // contentLength is -1 when the server sends no length, and progress then receives -1
            // as max.
            final long total = response.body().contentLength();
            lenOfProgress = 0;
            File file = new File(savePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File file2 = new File(file, saveName);
            fos = new FileOutputStream(file2);
            while ((len = is.read(buf)) != -1) {
                lenOfProgress += len;
                fos.write(buf, 0, len);
                // Each read returns at most 2048 bytes, so a 5000-byte body read in full buffers
                // reports current as 2048, 4096, then 5000.
                progress(total, lenOfProgress);
            }
            fos.flush();
            onRespond(call, file2);
        } catch (IOException e) {
            System.out.println("Save the file failed!");
            e.printStackTrace();
            new File(savePath, saveName).delete();// no partial file is left
            onFailed(call, e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public abstract void onFailed(Call call, IOException e);

    public abstract void onRespond(Call call, File respond);

    public abstract void progress(long max, long current);

}
