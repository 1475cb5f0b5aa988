/*
 * Bridges an OkHttp callback to the main thread. onResponse and onFailure run on the HTTP thread,
 * read the outcome and post it as a Message to a handler bound to the main looper. The handler
 * then calls onRespond with the body, either as the raw string or parsed into the subclass's type,
 * or calls onFailed with the IOException. Subclasses implement only those two methods.
 */
package com.drabevo.okhttp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

public abstract class OKHttpCallback<T> extends BaseCallback {

    private static final int CALLBACK_SUCCESSFUL = 1;
    private static final int CALLBACK_FAILED = 2;
    /**
     * Field initializers run after the superclass constructor, so the handler reads type only once
     * BaseCallback has been constructed.
     */
    private Handler mHandler = new UIHandler<T>(this);


    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            // The body is read into a string here, off the main thread, and only that string
            // crosses to the handler.
            String respondJson = response.body().string();
            Log.i("OKHttp", respondJson);
            Message message = Message.obtain();
            message.what = CALLBACK_SUCCESSFUL;
            message.obj = respondJson;
            mHandler.sendMessage(message);
        } else {
            response.close();// the body is not read, so the connection goes back to the pool
            Message message = Message.obtain();
            message.what = CALLBACK_FAILED;
            message.obj = new IOException("Unexpected code " + response);
            mHandler.sendMessage(message);
            throw new IOException("Unexpected code " + response);
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Message message = Message.obtain();
        message.what = CALLBACK_FAILED;
        message.obj = e;
        mHandler.sendMessage(message);
    }

    public abstract void onFailed(IOException e);

    public abstract void onRespond(T respond);


    /**
     * Static, holding the callback until its message is handled: OkHttp lets go of the callback once
     * the message is posted, so with only a weak reference it could be collected first and the
     * result lost.
     */
    static class UIHandler<T> extends Handler {


        private OKHttpCallback mCallback;
        Type type;

        public UIHandler(OKHttpCallback<T> okHttpCallback) {
            super(Looper.getMainLooper());
            mCallback = okHttpCallback;
            type = okHttpCallback.type;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what picks the branch: 1 carries the JSON string and 2 carries the IOException,
            // matching the constants the sender sets.
            switch (msg.what) {
                case CALLBACK_SUCCESSFUL:
                    String respondJson = (String) msg.obj;
                    if (respondJson != null && mCallback != null) {
                        //如果没有加泛型  type = string
                        if (type == String.class) {
                            mCallback.onRespond(respondJson);
                        } else {
                            // Any other type goes to GsonUtils with the stored type, so a callback
                            // declared for a model class receives the parsed object.
                            mCallback.onRespond(GsonUtils.fromJson(respondJson, type));
                        }
                    }
                    break;
                case CALLBACK_FAILED:
                    IOException e = (IOException) msg.obj;
                    if (mCallback != null) {
                        mCallback.onFailed(e);
                    }
                    break;

                default:
                    super.handleMessage(msg);
            }

        }

    }
}
