/*
 * Single entry point for POST requests that carry the user's credentials. When preferences have no
 * "login" entry, it opens LoginByPasswordActivity, finishes the activity returned by
 * BaseAppCompatActivity.getInstance(), drops the request and never calls the callback. Otherwise
 * it adds the user id and access token from DataConstant.loginBean to the caller's map and sends
 * it asynchronously.
 */
package com.drabevo.wcg_drivernew.utils;

import android.content.Intent;

import com.drabevo.base.BaseAppCompatActivity;
import com.drabevo.okhttp.OKHttpUtils;
import com.drabevo.wcg_drivernew.data.DataConstant;
import com.drabevo.wcg_drivernew.user.LoginByPasswordActivity;

import java.util.Map;

import okhttp3.Callback;

public class WCGHttpUtils {

	public static void post(String url, Map params, Callback callback) {

		if (!PreferencesUtils.isContains(
				BaseAppCompatActivity.getInstance(), "login")) {

			BaseAppCompatActivity
					.getInstance()
					.startActivity(
							new Intent(BaseAppCompatActivity.getInstance(),
									LoginByPasswordActivity.class));
			BaseAppCompatActivity.getInstance().finish();
		} else {
			// The caller's map is changed in place, so it must be mutable, and loginBean must be
			// loaded whenever the login key exists.
			params.put("AuthenticationCustomerId", DataConstant.loginBean
					.getSource().getUserId());
			params.put("AccessToken", DataConstant.loginBean.getSource()
					.getAccessToken());
			
			OKHttpUtils.asyncPost(url, params, callback);
		}
	}

}
