/*
 * Handles driver login by phone number and password. The inputs are checked and then posted
 * together with device and role categories and the last known coordinates. On server code 4000 the
 * parsed bean is kept in DataConstant.loginBean, the raw JSON is saved to preferences, and car
 * extend properties are fetched. It then opens the home screen, stacked with an identity or car
 * step when that profile data is missing. Other links open SMS login, registration or password
 * reset, and the temp extra is forwarded to SMS login and registration. The latest instance is
 * also exposed through a static field.
 */
package com.drabevo.wcg_drivernew.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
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
import com.drabevo.wcg_drivernew.R;
import com.drabevo.wcg_drivernew.bean.LoginBean;
import com.drabevo.wcg_drivernew.data.DataConstant;
import com.drabevo.wcg_drivernew.data.UrlConstant;
import com.drabevo.wcg_drivernew.main.HomeActivity;
import com.drabevo.wcg_drivernew.mine.AuthActivity;
import com.drabevo.wcg_drivernew.mine.CarAddActivity;
import com.drabevo.wcg_drivernew.utils.CacheManager;
import com.drabevo.wcg_drivernew.utils.GsonTool;
import com.drabevo.wcg_drivernew.utils.IsMobileNo;
import com.drabevo.wcg_drivernew.utils.PreferencesUtils;
import com.drabevo.wcg_drivernew.utils.ToastUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LoginByPasswordActivity extends BaseAppCompatActivity implements
		View.OnClickListener {
	private EditText UserName, Password;
	private TextView LoginByMobileNum, FreeRegister, ForgetPassword;
	private Button login;
	private String getUserName, getPassword, address;
	private final int SELECT_ROLE = 2025;
	private CheckBox isVisble;
	private double Latitude;
	private double Longitude;
	private String temp;
	LoginBean bean;
	/**
	 * Set to the newest instance in onCreate and not cleared in this class.
	 */
	public static LoginByPasswordActivity loginByPass;// 保存实例

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_loginbypass_activity);
		loginByPass = this;
		// An optional class-name string from the launching intent, forwarded to SMS login and
		// registration.
		temp = getIntent().getStringExtra("temp");
	}

	@Override
	protected void findView() {
		UserName = (EditText) findViewById(R.id.login_phone_number);
		Password = (EditText) findViewById(R.id.login_password);
		login = (Button) findViewById(R.id.login_btn);
		LoginByMobileNum = (TextView) findViewById(R.id.login_loginbymobilenum);
		FreeRegister = (TextView) findViewById(R.id.login_freeregister);
		ForgetPassword = (TextView) findViewById(R.id.login_forgetpassword);
		isVisble = (CheckBox) findViewById(R.id.login_isvisble);
		login.setOnClickListener(this);
		LoginByMobileNum.setOnClickListener(this);
		FreeRegister.setOnClickListener(this);
		ForgetPassword.setOnClickListener(this);
	}

	@Override
	protected void init() {
		statusBar.setBackgroundColor(getResources().getColor(R.color.MainBlue));
		isVisble();
	}

	@Override
	public void onClick(View v) {
		// Refreshed on every click. When carLatlng is null the previous values stay, which are 0.0
		// until a position has been seen. The values go both into the SMS intent and into the
		// password login request.
		if (DataConstant.carLatlng != null) {// 当前位置，随登录发送
			Latitude = DataConstant.carLatlng.latitude;
			Longitude = DataConstant.carLatlng.longitude;
		}
		switch (v.getId()) {
		case R.id.login_btn:
			getUserInfo();
			break;
		case R.id.login_loginbymobilenum:// 手机验证
		{
			Intent bySms = new Intent(this, LoginBySMSActivity.class);
			bySms.putExtra("Latitude",
					Latitude);
			bySms.putExtra("Longitude",
					Longitude);
			bySms.putExtra("temp", temp);
			startActivity(bySms);
		}

			break;
		case R.id.login_freeregister:// 注册
		{
			Intent register = new Intent(this, RegisterActivity.class);
			register.putExtra("temp", temp);
			startActivity(register);
		}
			break;
		case R.id.login_forgetpassword:// 忘记密码
		{
			Intent forgetpassword = new Intent(this,
					ForgetPassWordActivity.class);
			startActivity(forgetpassword);
		}
			break;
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
					Password.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
				} else {
					// 隐藏效果
					Password.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
				}

			}
		});
	}

	// 判断输入手机号码和密码
	private void getUserInfo() {
		getUserName = UserName.getText().toString().trim();
		getPassword = Password.getText().toString().trim();
		// Same phone rule as the reset screen: shorter than MAX_LENGTH or failing isMobileNum is
		// rejected. The password only needs to be non-empty after trimming here, with no minimum
		// length.
		if (getUserName.length() == 0 || getUserName.length() < DataConstant.MAX_LENGTH
				|| !IsMobileNo.isMobileNum(getUserName)) {
			ToastUtil.show(LoginByPasswordActivity.this, "请重新输入手机号！",
					Toast.LENGTH_LONG);// 提示
		} else {
			if (getPassword.length() == 0) {
				ToastUtil.show(LoginByPasswordActivity.this, "请输入密码！",
						Toast.LENGTH_LONG);// 提示
			} else {
				// Changes the button background just before the request is sent.
				login.setBackgroundResource(R.drawable.blue_btn_click_shape);
				LoginByPassword(getUserName, getPassword);
			}
		}
	}

	/**
	 * 密码登录
	 */
	public void LoginByPassword(String getUserName, String getPassword) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("UserName", getUserName);
		map.put("Password", getPassword);
		map.put("DeviceCategory", "2");// 设备类型
		map.put("RoleCategory", "6");// 登录类型 6 司机
		map.put("Latitude", Double.toString(Latitude));// 纬度
		map.put("Longitude", Double.toString(Longitude)); // 经度
		OKHttpUtils.asyncPost(UrlConstant.LoginByPassword, map,
				new OKHttpCallback<String>() {
					@Override
					public void onRespond(String result) {
						Log.e("登陆", "login response received");
						// The response is taken as a raw string so the same JSON can be both
						// parsed here and saved word for word by saveInfo.
						bean = GsonTool.fromJson(result, LoginBean.class);
						if (bean.getCode() == 4000) {// 成功
							// Order matters: the global bean and the saved JSON are in place
							// before the cache fetch and before navigation starts.
							DataConstant.loginBean = bean;
							saveInfo(result);
							getCarTypeLength();
							startactivityhome(bean);
						} else {
							Log.e("失败","失败"+ bean.getResultMessage());
							ToastUtil.showLong(
									LoginByPasswordActivity.this,
									bean.getResultMessage());
						}
					}

					@Override
					public void onFailed(IOException ioException) {
						// A network failure only shows a toast and leaves the screen open for
						// another try.
						ToastUtil.showShort(LoginByPasswordActivity.this, R.string.network_failed);
					}
				});
	}

	// 获取车辆品类，外部车牌长度
	public void getCarTypeLength() {
		CacheManager.getCarExtendProp(this);
	}

	public void startactivityhome(LoginBean bean) {
		Intent home = new Intent(this, HomeActivity.class);
		setResult(RESULT_OK);
		Intent info = new Intent(this, AuthActivity.class);
		info.putExtra("tag", 1);
		Intent car = new Intent(this, CarAddActivity.class);
		car.putExtra("tag", 1);
		Intent[] intents;
		// Base info is checked before car info. A driver with base info but no car gets home then
		// CarAddActivity. Missing base info gets home then AuthActivity, whatever the car state.
		// startActivities puts the last intent on top, so the step screen shows over home.
		if (!bean.getSource().isIsHaveBaseInfo()) {
			intents = new Intent[] { home, info };
		} else if (!bean.getSource().isIsHaveCarInfo()) {
			intents = new Intent[] { home, car };
		} else {
			intents = new Intent[] { home };
		}
		this.startActivities(intents);
		finish();
	}

	public void startActivityBySend() {
		// Both branches end by returning RESULT_OK to the caller and closing this screen.
		if (TextUtils.isEmpty(temp)) {
			setResult(RESULT_OK);
			finish();
		} else {
			try {
				Intent mIntent = new Intent(this, Class.forName(temp));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			setResult(RESULT_OK);
			finish();
		}
	}

	public void saveInfo(String info) {
		// Overwrites any earlier value stored under "login" with the full response JSON.
		PreferencesUtils.putString(this, "login", info);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any launched activity that returns RESULT_OK closes this login screen as well.
		if (resultCode == RESULT_OK) {// 返回登录成功，登录界面关闭
			finish();
		}
	}

}
