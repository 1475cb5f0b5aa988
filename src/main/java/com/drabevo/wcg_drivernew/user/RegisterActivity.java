/*
 * Registers a driver account with a phone number, a password and an SMS or voice code, then logs
 * in with the same credentials. onClick routes the buttons: get-code checks the number, posts the
 * SMS request and starts the countdown held in tcu; register checks the fields only while isAgree
 * is true; the existing-account link returns RESULT_OK to the caller and closes. A successful
 * registration (code 4000) chains straight into LoginByPassword. When that login succeeds, it
 * stores the response, opens HomeActivity with AuthActivity on top, and closes the login screens.
 * The phone number captured by getInfo is sent both as the account phone and as the login user
 * name.
 */
package com.drabevo.wcg_drivernew.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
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
import com.drabevo.wcg_drivernew.bean.LoginBean;
import com.drabevo.wcg_drivernew.bean.RegisterCustomerBean;
import com.drabevo.wcg_drivernew.bean.SMSVerifyCodeBean;
import com.drabevo.wcg_drivernew.bean.VoiceVerifyCodeBean;
import com.drabevo.wcg_drivernew.data.DataConstant;
import com.drabevo.wcg_drivernew.data.UrlConstant;
import com.drabevo.wcg_drivernew.main.HomeActivity;
import com.drabevo.wcg_drivernew.mine.AuthActivity;
import com.drabevo.wcg_drivernew.utils.GsonTool;
import com.drabevo.wcg_drivernew.utils.IsMobileNo;
import com.drabevo.wcg_drivernew.utils.PreferencesUtils;
import com.drabevo.wcg_drivernew.utils.TimeCountUtil;
import com.drabevo.wcg_drivernew.utils.ToastUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseAppCompatActivity implements
        View.OnClickListener {
    EditText phone, Captcha, password;
    TextView monitorLength, countdown, agreement,
            existingtologin, VoiceVerifyCode;
    Button getCode, registerBtn;
    CheckBox isvisble, isagree;
    TimeCountUtil tcu;
    /**
     * Mirrors the agreement checkbox. It starts true, so registration is allowed until the box is
     * cleared.
     */
    boolean isAgree = true;
    /**
     * The class name of a screen to open, read from the launching intent. Only startActivityBySend
     * reads it.
     */
    private String temp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_register_activity);
        temp = getIntent().getStringExtra("temp");
        // Needs isagree to be assigned by findView before this line runs. The listener keeps
        // isAgree in step with the box.
        isagree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAgree = isChecked;
            }
        });
    }

    @Override
    protected void findView() {
        phone = (EditText) findViewById(R.id.register_phone_number);
        monitorLength = (TextView) findViewById(R.id.register_monitor_phone_length);
        getCode = (Button) findViewById(R.id.register_getcode);
        Captcha = (EditText) findViewById(R.id.register_verificationcode);
        countdown = (TextView) findViewById(R.id.register_countdown);
        password = (EditText) findViewById(R.id.register_password);
        isvisble = (CheckBox) findViewById(R.id.register_password_isvisble);
        isagree = (CheckBox) findViewById(R.id.resgister_isagree);
        agreement = (TextView) findViewById(R.id.register_agreement);
        VoiceVerifyCode = (TextView) findViewById(R.id.register_VoiceVerifyCode);
        registerBtn = (Button) findViewById(R.id.register_btn);
        existingtologin = (TextView) findViewById(R.id.register_existingtologin);
        // 设置字体颜色

        agreement.setText(Html.fromHtml("阅读并同意<font  color=\"#07AAF7\">《使用条款及隐私声明》</font>"));
        VoiceVerifyCode.setText(Html
                .fromHtml("没有收到验证码？<font  color=\"#07AAF7\">点击语音获取验证码</font>"));
        monitorLength();
        isVisble();
        registerBtn.setOnClickListener(this);
        getCode.setOnClickListener(this);
        agreement.setOnClickListener(this);
        existingtologin.setOnClickListener(this);
        VoiceVerifyCode.setOnClickListener(this);
    }

    @Override
    protected void init() {

    }

    /**
     * Values captured from the fields by the last get-code or register click. The request methods
     * read them instead of the live fields.
     */
    private String getPhone, getPassword, getCaptcha;

    /**
     * 监听点击事件的方法块
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_getcode:
                getPhone = phone.getText().toString().trim();
                // Rejects empty or short input and anything IsMobileNo rejects. Longer input is
                // left to isMobileNum.
                if (getPhone.length() == 0 || getPhone.length() < DataConstant.MAX_LENGTH
                        || !IsMobileNo.isMobileNum(getPhone)) {
                    ToastUtil.show(this, "您输入的手机号有误！", Toast.LENGTH_LONG);
                } else {
                    // Unlike the SMS login screen, the voice link is revealed only after the
                    // server accepts the SMS request.
                    countdown.setVisibility(View.VISIBLE);
                    SMSVerifyCode();
                    // Sets a 60 * 1000 ms total with 1000 ms steps. When the timer ends, the
                    // button is relabelled for a retry and the countdown is hidden.
                    tcu = new TimeCountUtil(this, 60 * 1000, 1000, getCode,
                            countdown) {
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

            case R.id.register_agreement:
                Intent agreement = new Intent(this, LoadWebViewActivity.class);
                startActivity(agreement);
                break;
            case R.id.register_btn:
                // With the box cleared, the click does nothing and shows no message.
                if (isAgree) {
                    getInfo();
                }
                break;
            case R.id.register_existingtologin:
                Intent login = new Intent();
                // Reports RESULT_OK with an empty intent to the caller, then closes this screen.
                setResult(RESULT_OK, login);
                finish();
                break;
            case R.id.register_VoiceVerifyCode:
                VoiceVerifyCode();
                break;
            default:
                break;
        }
    }

    /**
     * 监视输入电话长度的方法
     */
    private void monitorLength() {
        phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String content = phone.getText().toString();
                // Remaining digits are MAX_LENGTH minus the untrimmed length, so the count goes
                // negative once the text is longer, for example -2 with two extra characters.
                int needInput = DataConstant.MAX_LENGTH - content.length();
                monitorLength.setText(StringUtil.appand("手机号码共",
                        Integer.toString(DataConstant.MAX_LENGTH), "位数,还需要输入", Integer.toString(needInput),
                        "位"));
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

    private void SMSVerifyCode() {
        Map<String, String> map = new HashMap<>();
        map.put("MobileNo", getPhone);
        map.put("RoleId", "2");
        // Sends SceneCategory "2" here, while the SMS login screen sends "1". The endpoint and
        // RoleId are the same.
        map.put("SceneCategory", "2");
        OKHttpUtils.asyncPost(UrlConstant.SMSVerifyCode, map,
                new OKHttpCallback<SMSVerifyCodeBean>() {

                    @Override
                    public void onRespond(SMSVerifyCodeBean result) {
                        // The button becomes clickable on any response. Only code 4000 reveals the
                        // voice link; anything else shows the server message and resets the
                        // countdown and the label.
                        getCode.setClickable(true);
                        if (result.getCode() == 4000) {
                            VoiceVerifyCode.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(getBaseContext(),
                                    result.getResultMessage(),
                                    Toast.LENGTH_SHORT).show();
                            tcu.cancel();
                            countdown.setVisibility(View.GONE);
                            getCode.setText("获取验证码");
                        }
                    }

                    @Override
                    public void onFailed(IOException e) {

                        // A network failure resets the timer, countdown, label and clickability,
                        // with no message.
                        tcu.cancel();
                        countdown.setVisibility(View.GONE);
                        getCode.setText("获取验证码");
                        getCode.setClickable(true);
                    }
                });
    }

    private void VoiceVerifyCode() {
        Map<String, String> map = new HashMap<>();
        // Sends getPhone as captured by the last get-code click.
        map.put("MobileNo", getPhone);
        map.put("RoleId", "2");
        map.put("SceneCategory", "2");
        OKHttpUtils.asyncPost(UrlConstant.VoiceVerifyCode, map,
                new OKHttpCallback<VoiceVerifyCodeBean>() {

                    @Override
                    public void onRespond(VoiceVerifyCodeBean data) {
                        // Only success is reported; a non-4000 response shows nothing.
                        if (data.getCode() == 4000) {
                            ToastUtil.show(RegisterActivity.this, "等待接听！",
                                    Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onFailed(IOException e) {
                        ToastUtil.showShort(RegisterActivity.this, R.string.network_failed);
                    }
                });
    }

    private void getInfo() {
        // The fields are re-read here, so the number registered is whatever the field holds now,
        // which may differ from the number the code was sent to.
        getPhone = phone.getText().toString().trim();
        getPassword = password.getText().toString().trim();
        getCaptcha = Captcha.getText().toString().trim();
        if (getPhone.length() == 0 || getPhone.length() < DataConstant.MAX_LENGTH
                || !IsMobileNo.isMobileNum(getPhone)) {
            ToastUtil.show(this, "请重新输入手机号！", Toast.LENGTH_LONG);
        } else {
            // 验证用户名和密码
            if (getPassword.length() == 0) {

                ToastUtil.show(this, "请输入密码！", Toast.LENGTH_LONG);

            } else if (getPassword.length() < 6) {
                // Length is checked after trimming, so "abc12" with spaces around it counts as 5
                // characters and is rejected; 6 or more passes.
                ToastUtil.show(this, "密码至少为6位！", Toast.LENGTH_LONG);
            } else if (getCaptcha.length() == 0) {
                ToastUtil.show(this, "请输入验证码！", Toast.LENGTH_LONG);
            }  else {
                // 网络请求
                register();
            }
        }
    }

    // 注册
    private void register() {
        Map<String, String> map = new HashMap<>();
        // Keys differ from the login request: this one sends Phone and Captcha, while the login
        // sends UserName and Password.
        map.put("Phone", getPhone);
        map.put("Password", getPassword);
        map.put("Captcha", getCaptcha);
        map.put("RoleId", "2");
        OKHttpUtils.asyncPost(UrlConstant.RegisterCustomer, map,
                new OKHttpCallback<RegisterCustomerBean>() {

                    @Override
                    public void onRespond(RegisterCustomerBean result) {
                        if (result.getCode() == 4000) {
                            // RESULT_OK is set before the automatic login starts, so the caller
                            // receives it even if that login fails and this screen is closed
                            // later.
                            setResult(RESULT_OK);
                            ToastUtil.show(RegisterActivity.this, "注册成功！",
                                    Toast.LENGTH_LONG);
                            // The new account's phone number doubles as the user name.
                            LoginByPassword(getPhone, getPassword);
                        } else {
                            ToastUtil.show(RegisterActivity.this,
                                    result.getResultMessage(), Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onFailed(IOException e) {
                        ToastUtil.showShort(RegisterActivity.this, R.string.network_failed);
                    }
                });
    }

    /**
     * 登录
     */
    public void LoginByPassword(String getUserName, String getPassword) {
        Map<String, String> map = new HashMap<>();
        map.put("UserName", getUserName);
        map.put("Password", getPassword);
        // Uses the same fixed DeviceCategory and RoleCategory as the SMS login; no coordinates are
        // sent here.
        map.put("DeviceCategory", "2");
        map.put("RoleCategory", "6");

        OKHttpUtils.asyncPost(UrlConstant.LoginByPassword, map,
                new OKHttpCallback<String>() {

                    @Override
                    public void onRespond(String result) {
                        LoginBean bean = GsonTool.fromJson(result,
                                LoginBean.class);
                        // On 4000, the bean and raw JSON are stored the same way the SMS login
                        // stores them, before the screens change.
                        if (bean.getCode() == 4000) {
                            DataConstant.loginBean = bean;
                            PreferencesUtils.putString(RegisterActivity.this, "login", result);
                            startActivityToinfo();
                        } else {
                            ToastUtil.show(getApplicationContext(),
                                    bean.getResultMessage(), Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onFailed(IOException e) {
                        ToastUtil.showShort(RegisterActivity.this, R.string.network_failed);
                    }
                });
    }


    public void startActivityToinfo() {
        Intent home = new Intent(this, HomeActivity.class);
        setResult(RESULT_OK);
        Intent main = new Intent(this, AuthActivity.class);
        // The tag extra is fixed at 1 for this entry into AuthActivity.
        main.putExtra("tag", 1);
        // startActivities stacks the array in order, so AuthActivity shows on top of HomeActivity
        // and Back leads to HomeActivity.
        Intent intents[] = {home, main};
        startActivities(intents);
        // The password screen is closed too where it was made in this process.
        if (LoginByPasswordActivity.loginByPass != null) {
            LoginByPasswordActivity.loginByPass.finish();
        }
        finish();
    }

    public void startActivityBySend() {
        // As on the SMS screen, temp must be a fully qualified class name. When it is empty, no
        // screen opens, but the login screens still close.
        if (!TextUtils.isEmpty(temp)) {
            Intent main = null;
            try {
                main = new Intent(this, Class.forName(temp));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            startActivity(main);
        }
        if (LoginByPasswordActivity.loginByPass != null) {
            LoginByPasswordActivity.loginByPass.finish();
        }
        finish();
    }

    /**
     * checkbox设置密码可见不可见
     */
    private void isVisble() {
        isvisble.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                if (isChecked) {
                    password.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else {
                    password.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the superclass; no result is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
