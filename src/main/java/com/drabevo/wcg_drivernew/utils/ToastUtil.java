/*
 * Shows toasts through a single shared Toast. The first call creates it with that call's context.
 * Later calls reuse it by replacing its text, and also its duration in the showShort and showLong
 * methods, before showing it again, so messages share one toast instead of each making its own.
 * initToastXY is called before every show but its body is empty.
 */
package com.drabevo.wcg_drivernew.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 
 * 消息提示工具类：内部采用单例模式
 * 
 */
public class ToastUtil {
	protected static final String TAG = "CustomToast";
	/**
	 * Created lazily by whichever method runs first and never reset, so it keeps the context
	 * passed on that first call.
	 */
	private static Toast mtoast;


	public static void initToastXY(Context ctx) {
	}

	/**
	 * 显示一个吐司
	 * 
	 * @param context
	 * @param resId
	 *            : 要显示的吐司的文字
	 */
	public static void showShort(Context context, int resId) {
		// The first call builds the toast; later calls keep its original context and only swap in
		// the new text and the short duration.
		if (mtoast == null) {
			mtoast = Toast.makeText(context, context.getString(resId),
					Toast.LENGTH_SHORT);
		} else {
			mtoast.setText(context.getString(resId));
			mtoast.setDuration(Toast.LENGTH_SHORT);
		}
		initToastXY(context);
		mtoast.show();
	}

	/**
	 * 显示一个吐司
	 * 
	 * @param context
	 * @param text
	 *            : 要显示的吐司的文字
	 */
	public static void showShort(Context context, CharSequence text) {
		if (mtoast == null) {
			mtoast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		} else {
			mtoast.setText(text);
			mtoast.setDuration(Toast.LENGTH_SHORT);
		}
		initToastXY(context);
		mtoast.show();
	}

	/**
	 * 显示一个吐司
	 * 
	 * @param context
	 * @param resId
	 *            : 要显示的吐司的文字
	 */
	public static void showLong(Context context, int resId) {
		if (mtoast == null) {
			mtoast = Toast.makeText(context, context.getString(resId),
					Toast.LENGTH_LONG);
		} else {
			mtoast.setText(context.getString(resId));
			mtoast.setDuration(Toast.LENGTH_LONG);
		}
		initToastXY(context);
		mtoast.show();
	}

	/**
	 * 显示一个吐司
	 * 
	 * @param context
	 * @param text
	 *            : 要显示的吐司的文字
	 */
	public static void showLong(Context context, CharSequence text) {
		if (mtoast == null) {
			mtoast = Toast.makeText(context, text, Toast.LENGTH_LONG);
		} else {
			mtoast.setText(text);
			mtoast.setDuration(Toast.LENGTH_LONG);
		}
		initToastXY(context);
		mtoast.show();
	}

	public static void show(Context context, CharSequence message, int duration) {
		if (mtoast == null) {
			mtoast = Toast.makeText(context, message, duration);
		} else {
			// Unlike showShort and showLong, the two show methods leave the duration unchanged on
			// reuse, so their duration argument takes effect only when the toast is first created.
			mtoast.setText(message);
		}
		initToastXY(context);
		mtoast.show();
	}

	public static void show(Context context, int message, int duration) {
		if (mtoast == null) {
			mtoast = Toast.makeText(context, message, duration);
		} else {
			mtoast.setText(message);
		}
		initToastXY(context);
		mtoast.show();
	}

	/**
	 * Cancels the shared toast if one exists; the instance is kept and reused by the next show
	 * call.
	 */
	public static void hideToast() {
		if (mtoast != null) {
			mtoast.cancel();
		}
	}
}
