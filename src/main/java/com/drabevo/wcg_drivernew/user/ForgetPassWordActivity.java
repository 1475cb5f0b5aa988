/*
 * Lets a driver reset a forgotten password using a phone verification code. Asking for a code
 * checks the phone number, posts an SMS-code request and runs a 60-second countdown on the
 * get-code button. A voice-code link offers a second way to get the code. Submitting checks phone,
 * code and password on the device, then asks the server to verify the code, and only when that
 * succeeds posts the new password, closing the screen on code 4000. The getPhone, getCaptcha and
 * getPassword fields carry the values read at the last click into the request methods, so requests
 * send those captured values, not the live field contents.
 */
package com.drabevo.wcg_drivernew.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drabevo.base.BaseAppCompatActivity;
import com.drabevo.okhttp.OKHttpCallback;
import com.drabevo.okhttp.OKHttpUtils;
import com.drabevo.utils.StringUtil;
import com.drabevo.wcg_drivernew.R;
import com.drabevo.wcg_drivernew.bean.BooleanDataBean;
import com.drabevo.wcg_drivernew.bean.SMSVerifyCodeBean;
import com.drabevo.wcg_drivernew.bean.VoiceVerifyCodeBean;
import com.drabevo.wcg_drivernew.data.DataConstant;
import com.drabevo.wcg_drivernew.data.UrlConstant;
import com.drabevo.wcg_drivernew.utils.IsMobileNo;
import com.drabevo.wcg_drivernew.utils.TimeCountUtil;
import com.drabevo.wcg_drivernew.utils.ToastUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ForgetPassWordActivity extends BaseAppCompatActivity implements
		View.OnClickListener {
	/**
	 * Assigned in findView; init and the click handlers use them, so findView has to run before
	 * init.
	 */
	EditText phone, captcha, password;
	Button getCode, btn;
	TextView countdown, monitorLength, VoiceVerifyCode;
	TimeCountUtil tcu;
	CheckBox isVisble;
	/**
	 * Filled from the trimmed field text on a get-code or submit click and read later by the
	 * request methods.
	 */
	private String getPhone, getCaptcha, getPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_forgetpassword_activity);
	}

	@Override
	protected void findView() {
		phone = (EditText) findViewById(R.id.forget_phone_number);
		getCode = (Button) findViewById(R.id.forget_getcode);
		monitorLength = (TextView) findViewById(R.id.forget_monitor_phone_length);
		captcha = (EditText) findViewById(R.id.forget_verificationcode);
		countdown = (TextView) findViewById(R.id.forget_countdown);
		password = (EditText) findViewById(R.id.forget_password);
		btn = (Button) findViewById(R.id.forget_btn);
		isVisble = (CheckBox) findViewById(R.id.forget_password_isvisble);
		VoiceVerifyCode = (TextView) findViewById(R.id.forget_VoiceVerifyCode);
	}

	@Override
	protected void init() {
		// Only the second sentence is colored, through the HTML font tag, so the link part stands
		// out.
		VoiceVerifyCode.setText(Html
				.fromHtml("没有收到验证码？<font  color=\"#07AAF7\">点击语音获取验证码</font>"));
		isVisble();
		monitorLength();
		btn.setOnClickListener(this);
		getCode.setOnClickListener(this);
		VoiceVerifyCode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_getcode:
			getPhone = phone.getText().toString().trim();
			// Rejects any number shorter than DataConstant.MAX_LENGTH or failing
			// IsMobileNo.isMobileNum. A longer number is caught only by isMobileNum. No request is
			// sent and no countdown starts on rejection.
			if (getPhone.length() == 0 || getPhone.length() < DataConstant.MAX_LENGTH|| !(IsMobileNo.isMobileNum(getPhone))) {
				ToastUtil.show(this, "您输入的手机号有误！", Toast.LENGTH_LONG);
			} else {
				countdown.setVisibility(View.VISIBLE);
				VoiceVerifyCode.setVisibility(View.VISIBLE);
				SMSVerifyCode();
				// 60000 ms in 1000 ms steps gives 60 ticks. The button and countdown view are
				// handed to TimeCountUtil. The request callbacks cancel tcu, so it must be
				// assigned by the time they run. onFinish relabels the button for a retry and
				// hides the countdown.
				tcu = new TimeCountUtil(this, 60000, 1000, getCode, countdown) {
					@Override
					public void onFinish() {
						super.onFinish();
						getCode.setText("重新获取");
						countdown.setVisibility(View.GONE);
					}
				};
				tcu.start();
			}
			break;
		case R.id.forget_VoiceVerifyCode:
			// Sends the phone captured at the last get-code or submit click, not the current field
			// text.
			VoiceVerifyCode();
			break;
		case R.id.forget_btn:
			JudgeDATAToUP();
			break;
		}

	}
	private void JudgeDATAToUP() {
		getPhone = phone.getText().toString().trim();
		getCaptcha = captcha.getText().toString().trim();
		getPassword = password.getText().toString().trim();
		
		// Same phone rule as the get-code click, checked again because the field may have changed
		// since.
		if (getPhone.length() == 0 || getPhone.length() < DataConstant.MAX_LENGTH|| !(IsMobileNo.isMobileNum(getPhone))) {
			ToastUtil.show(this, "您输入的手机号有误！", Toast.LENGTH_LONG);
		}else if(getCaptcha.length() == 0 || getCaptcha.length() > 6){
			ToastUtil.show(this, "请输入验证码！", Toast.LENGTH_LONG);
		}else{
			if (getPassword.length() == 0) {
				ToastUtil.show(this, "请输入密码！", Toast.LENGTH_LONG);
			}else if (getPassword.length() < 6) {
				ToastUtil.show(this, "密码至少为6位！", Toast.LENGTH_LONG);
			}else{
				// The password itself is only posted after the server accepts the code, through
				// CaptchaVerify's callback.
				CaptchaVerify();
			}
		}
	}
	

	// 密码是否可见
	private void isVisble() {
		isVisble.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// 可见效果
					password
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
				} else {
					// 隐藏效果
					password
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
				}

			}
		});
	}

	// 手机号长度提示
	private void monitorLength() {
		phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// needInput = MAX_LENGTH minus the typed length and is not clamped. With a limit
				// of 11 and 4 characters typed the hint asks for 7 more, and typing past the limit
				// gives a negative count.
				String content = phone.getText().toString();
				int needInput = DataConstant.MAX_LENGTH - content.length();
				monitorLength.setText(StringUtil.appand("手机号码共",
						Integer.toString(DataConstant.MAX_LENGTH), "位数,还需要输入",
						Integer.toString(needInput), "位"));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	// 验证码获取
	private void SMSVerifyCode() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("MobileNo", getPhone);
		map.put("RoleId", "2");
		map.put("SceneCategory", "4");
		OKHttpUtils.asyncPost(UrlConstant.SMSVerifyCode, map,
				new OKHttpCallback<SMSVerifyCodeBean>() {

					@Override
					public void onRespond(SMSVerifyCodeBean result) {
						// Runs for every response, whatever its code.
						getCode.setClickable(true);
						// Any code other than 4000 shows the server message and undoes the
						// countdown: cancel the timer, hide the countdown, restore the original
						// button label.
						if (result.getCode() != 4000) {
							Toast.makeText(getBaseContext(),
									result.getResultMessage(),
									Toast.LENGTH_SHORT).show();
							tcu.cancel();
							countdown.setVisibility(View.GONE);
							getCode.setText("获取验证码");
						}
					}

					@Override
					public void onFailed(IOException ioException) {
						// A network failure resets the countdown and button the same way but shows
						// no message.
						tcu.cancel();
						getCode.setClickable(true);
						countdown.setVisibility(View.GONE);
						getCode.setText("获取验证码");
					}
				});
	}

	private void VoiceVerifyCode() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("MobileNo", getPhone);
		map.put("RoleId", "2");
		map.put("SceneCategory", "4");
		OKHttpUtils.asyncPost(UrlConstant.VoiceVerifyCode, map,
				new OKHttpCallback<VoiceVerifyCodeBean>() {

					@Override
					public void onRespond(VoiceVerifyCodeBean result) {
						// Only code 4000 gives feedback. Any other code is ignored silently.
						if (result.getCode() == 4000) {
							ToastUtil.show(ForgetPassWordActivity.this,
									"等待接听！", Toast.LENGTH_LONG);
						}
					}

					@Override
					public void onFailed(IOException ioException) {
						ToastUtil.showShort(ForgetPassWordActivity.this, R.string.network_failed);
					}
				});
	}
	
	private void CaptchaVerify() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("operate", "1");
		map.put("Phone", getPhone);
		map.put("Captcha", getCaptcha);
		OKHttpUtils.asyncPost(UrlConstant.ForgetPasswordCaptchaVerify, map,
				new OKHttpCallback<BooleanDataBean>() {

					@Override
					public void onRespond(BooleanDataBean result) {
						// Success here is decided by the boolean source, not by the code. True
						// chains straight into ChangePassword with the stored phone and password.
						if (result.getSource()) {
							ChangePassword();
						} else {
							ToastUtil.show(getBaseContext(), result.getResultMessage(), Toast.LENGTH_SHORT);
						}
					}

					@Override
					public void onFailed(IOException ioException) {
						ToastUtil.showShort(ForgetPassWordActivity.this, R.string.network_failed);
					}
				});
	}

	/**
	 * Sends an empty old password with VaildateRequest false. On code 4000 the screen closes,
	 * otherwise the server message is shown and the user stays here.
	 */
	private void ChangePassword() {							//更换密码
		Map<String, String> map = new HashMap<String, String>();
		map.put("Phone", getPhone);
		map.put("NewPassword", getPassword);
		map.put("OldPassword", "");
		map.put("VaildateRequest", Boolean.toString(false));
		OKHttpUtils.asyncPost(UrlConstant.ChangePassword, map,
				new OKHttpCallback<BooleanDataBean>() {

					@Override
					public void onRespond(BooleanDataBean result) {
						if (result.getCode() == 4000) {
							finish();
						}else {
							ToastUtil.show(getBaseContext(), result.getResultMessage(), Toast.LENGTH_SHORT);
						}
					}

					@Override
					public void onFailed(IOException ioException) {
						ToastUtil.showShort(ForgetPassWordActivity.this, R.string.network_failed);
					}
				});
	}
}
