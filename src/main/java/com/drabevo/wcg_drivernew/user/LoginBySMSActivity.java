/*
 * Logs a driver in with a phone number and a one-time code sent by SMS or by voice call. onClick
 * routes the clicks: the get-code button checks the number, posts the SMS request and starts the
 * countdown held in tcu; the voice link asks again for the number captured at that click; the
 * submit button checks both fields before posting the login. A successful login (code 4000) stores
 * the response in DataConstant.loginBean and in preferences under "login", and loads cached car
 * properties. It then opens the screen named by the temp extra and closes the login screens.
 * onCreate reads the coordinates and temp from the launching intent, and they are used unchanged.
 */
package com.drabevo.wcg_drivernew.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drabevo.base.BaseAppCompatActivity;
import com.drabevo.okhttp.OKHttpCallback;
import com.drabevo.okhttp.OKHttpUtils;
import com.drabevo.utils.StringUtil;
import com.drabevo.wcg_drivernew.R;
import com.drabevo.wcg_drivernew.bean.LoginBean;
import com.drabevo.wcg_drivernew.bean.SMSVerifyCodeBean;
import com.drabevo.wcg_drivernew.bean.VoiceVerifyCodeBean;
import com.drabevo.wcg_drivernew.data.DataConstant;
import com.drabevo.wcg_drivernew.data.UrlConstant;
import com.drabevo.wcg_drivernew.utils.CacheManager;
import com.drabevo.wcg_drivernew.utils.GsonTool;
import com.drabevo.wcg_drivernew.utils.IsMobileNo;
import com.drabevo.wcg_drivernew.utils.PreferencesUtils;
import com.drabevo.wcg_drivernew.utils.TimeCountUtil;
import com.drabevo.wcg_drivernew.utils.ToastUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LoginBySMSActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private EditText MobileNo;// 手机号码
    private EditText VerifyCode;// 验证码
    /**
     * The trimmed number read on each get-code or submit click. The SMS, voice and login requests
     * send this captured value, not the live text of the field.
     */
    private String getMobileNo;// 获取的手机号码
    private String getVerifyCode;// 获取的验证码
    private Button getCodeBtn;// 获取验证码

    /**
     * monitorLength shows how many digits are still needed. A valid get-code click makes countdown
     * and VoiceVerifyCode visible.
     */
    private TextView monitorLength, countdown, VoiceVerifyCode;
    private Button btn;
    SMSVerifyCodeBean smsBean;
    VoiceVerifyCodeBean voiceBean;
    /**
     * The countdown started by each valid get-code click. A new click replaces this reference, so
     * the SMS callbacks can only cancel the latest timer.
     */
    TimeCountUtil tcu;
    int roleId;
    /**
     * Both default to -1 when the launching intent lacks them, and they are sent to the login
     * endpoint as text, for example "-1.0".
     */
    private double Latitude;
    private double Longitude;
    /**
     * The fully qualified class name of the screen to open after login. startActivityBySend
     * resolves it by reflection.
     */
    private String temp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_loginbysms_activity);
        // 接收
        Latitude = getIntent().getDoubleExtra("Latitude", -1);
        Longitude = getIntent().getDoubleExtra("Longitude", -1);
        temp = getIntent().getStringExtra("temp");
    }

    @Override
    protected void findView() {
        MobileNo = (EditText) findViewById(R.id.bymobile_phone_number);
        VerifyCode = (EditText) findViewById(R.id.bymobile_verificationcode);
        getCodeBtn = (Button) findViewById(R.id.bymobile_getcode);
        monitorLength = (TextView) findViewById(R.id.monitor_phone_length);
        countdown = (TextView) findViewById(R.id.bymobile_countdown);
        VoiceVerifyCode = (TextView) findViewById(R.id.bymobile_VoiceVerifyCode);
        btn = (Button) findViewById(R.id.bymobile_btn);

        // Html.fromHtml renders the font tag, so only the second phrase is drawn in the accent
        // colour.
        VoiceVerifyCode.setText(Html
                .fromHtml("没有收到验证码？<font  color=\"#07AAF7\">点击语音获取验证码</font>"));
        // The watcher is attached here, after MobileNo has been found, because monitorLength
        // dereferences it.
        monitorLength();
        getCodeBtn.setOnClickListener(this);
        VoiceVerifyCode.setOnClickListener(this);
        btn.setOnClickListener(this);
    }

    @Override
    protected void init() {

    }

    /**
     * 监视输入电话长度的方法
     */
    private void monitorLength() {
        MobileNo.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String content = MobileNo.getText().toString();
                // The remaining count is MAX_LENGTH minus the raw, untrimmed length, so spaces
                // count. The figure goes negative once the input is longer; for example, three
                // extra characters show -3.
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
            public void afterTextChanged(Editable editable) {
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bymobile_getcode:
                getMobileNo = MobileNo.getText().toString().trim();
                // Rejects empty or short input and anything IsMobileNo rejects. Input longer than
                // MAX_LENGTH passes the length test and is left to isMobileNum.
                if (getMobileNo.length() == 0 || getMobileNo.length() < DataConstant.MAX_LENGTH
                        || !IsMobileNo.isMobileNum(getMobileNo)) {
                    ToastUtil.show(this, "您输入的手机号有误！", Toast.LENGTH_LONG);
                    return;
                } else {
                    countdown.setVisibility(View.VISIBLE);
                    VoiceVerifyCode.setVisibility(View.VISIBLE);
                    // The request is posted before the timer exists. Its callbacks use tcu, which
                    // is assigned right after this call, so they act on whichever timer is current
                    // when they run.
                    SMSVerifyCode();
                    // The arguments are a total of 60 * 1000 ms and a step of 1000 ms. When the
                    // timer ends, the override relabels the button for a retry and hides the
                    // countdown.
                    tcu = new TimeCountUtil(this, 60 * 1000, 1000, getCodeBtn,
                            countdown) {
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            getCodeBtn.setText("重新获取");
                            countdown.setVisibility(View.GONE);
                        }
                    };
                    tcu.start();

                }
                break;
            case R.id.bymobile_VoiceVerifyCode:
                // Sends getMobileNo as set by the last get-code click. Before any such click the
                // field is still null.
                VoiceVerifyCode();
                break;
            case R.id.bymobile_btn:
                getInfo();
                break;
            default:
                break;
        }
    }

    private void getInfo() {
        // Re-reads both fields so the login sends what is on screen now. The phone check matches
        // the get-code check, and an empty code is then rejected before any request is made.
        getMobileNo = MobileNo.getText().toString().trim();
        getVerifyCode = VerifyCode.getText().toString().trim();
        if (getMobileNo.length() == 0 || getMobileNo.length() < DataConstant.MAX_LENGTH
                || !IsMobileNo.isMobileNum(getMobileNo)) {
            ToastUtil.show(this, "您输入的手机号有误！", Toast.LENGTH_LONG);
        } else {
            if (getVerifyCode.length() == 0) {

                ToastUtil.show(this, "请输入验证码！", Toast.LENGTH_LONG);

            } else {
                LoginBySMS();
            }
        }
    }

    LoginBean bean;

    public void LoginBySMS() {
        Map<String, String> map = new HashMap<>();
        map.put("VerifyCode", getVerifyCode);
        map.put("MobileNo", getMobileNo);
        // DeviceCategory and RoleCategory are fixed strings. The verify-code requests send RoleId
        // "2" and SceneCategory "1" instead.
        map.put("DeviceCategory", "2");
        map.put("RoleCategory", "6");
        map.put("Latitude", Double.toString(Latitude));
        map.put("Longitude", Double.toString(Longitude));

        OKHttpUtils.asyncPost(UrlConstant.LoginBySMS, map, new OKHttpCallback<String>() {

            @Override
            public void onRespond(String result) {
                bean = GsonTool.fromJson(result, LoginBean.class);
                // Only code 4000 counts as success. Any other code shows the server's
                // ResultMessage and leaves this screen open.
                if (bean.getCode() == 4000) {
                    // The parsed bean and the raw JSON are stored before the screens change and
                    // this activity finishes.
                    DataConstant.loginBean = bean;
                    saveInfo(result);
                    getCarTypeLength();
                    startActivityBySend();
                } else {
                    ToastUtil.show(LoginBySMSActivity.this,
                            bean.getResultMessage(), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailed(IOException e) {
                ToastUtil.showShort(LoginBySMSActivity.this, R.string.network_failed);
            }
        });
    }

    public void saveInfo(String s) {
        // Stores the whole raw response JSON under the "login" key.
        PreferencesUtils.putString(this, "login", s);

    }

    public void getCarTypeLength() {

        CacheManager.getCarExtendProp(this);
    }

    /**
     * With an empty or absent temp, no new screen opens, but both login screens close either way;
     * the password screen only where it was made in this process.
     */
    public void startActivityBySend() {
        if (!TextUtils.isEmpty(temp)) {
            Intent main = null;
            try {
                // temp must be a fully qualified class name that Class.forName can find, and the
                // intent targets that class directly.
                main = new Intent(LoginBySMSActivity.this, Class.forName(temp));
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

    private void SMSVerifyCode() {
        Map<String, String> map = new HashMap<>();
        map.put("MobileNo", getMobileNo);
        map.put("RoleId", "2");
        map.put("SceneCategory", "1");
        OKHttpUtils.asyncPost(UrlConstant.SMSVerifyCode, map, new OKHttpCallback<String>() {


            @Override
            public void onRespond(String result) {
                smsBean = GsonTool.fromJson(result, SMSVerifyCodeBean.class);
                // The button becomes clickable again on any response. A code other than 4000 also
                // stops the countdown and restores the original label, so the user can ask again
                // at once.
                getCodeBtn.setClickable(true);
                if (smsBean.getCode() != 4000) {
                    Toast.makeText(getBaseContext(), smsBean.getResultMessage(),
                            Toast.LENGTH_SHORT).show();
                    tcu.cancel();
                    countdown.setVisibility(View.GONE);
                    getCodeBtn.setText("获取验证码");
                }
            }

            @Override
            public void onFailed(IOException e) {
                // A network failure resets the button, timer and countdown the same way as a
                // rejected response, but shows no message.
                getCodeBtn.setClickable(true);
                tcu.cancel();
                countdown.setVisibility(View.GONE);
                getCodeBtn.setText("获取验证码");
            }
        });
    }

    private void VoiceVerifyCode() {
        Map<String, String> map = new HashMap<>();
        map.put("MobileNo", getMobileNo);
        map.put("RoleId", "2");
        map.put("SceneCategory", "1");
        OKHttpUtils.asyncPost(UrlConstant.VoiceVerifyCode, map,
                new OKHttpCallback<String>() {

                    @Override
                    public void onRespond(String data) {
                        voiceBean = GsonTool
                                .fromJson(data, VoiceVerifyCodeBean.class);
                        // Code 4000 means the call was placed, so the user is told to wait for it;
                        // otherwise the server's message is shown.
                        if (voiceBean.getCode() == 4000) {
                            ToastUtil.show(LoginBySMSActivity.this, "等待接听！",
                                    Toast.LENGTH_LONG);
                        } else {
                            ToastUtil.show(LoginBySMSActivity.this, voiceBean.getResultMessage(),
                                    Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onFailed(IOException e) {
                        ToastUtil.showShort(LoginBySMSActivity.this, R.string.network_failed);
                    }
                });
    }


}
