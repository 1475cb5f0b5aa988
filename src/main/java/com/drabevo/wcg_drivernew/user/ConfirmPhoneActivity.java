/*
 * Second step of a phone change: confirms the new number with an SMS code and submits the change.
 * The old and new numbers arrive as intent extras from CheckPhoneActivity. Tapping the captcha
 * label posts an SMS request for the displayed number and starts a countdown on that label.
 * Tapping OK sends the typed code with both numbers to the ChangePhone endpoint. A reply code of
 * 4000 opens UpdatePhoneSuccessActivity and closes this screen, while other codes show the
 * server's message.
 */
package com.drabevo.wcg_drivernew.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drabevo.base.BaseAppCompatActivity;
import com.drabevo.okhttp.OKHttpCallback;
import com.drabevo.view.TitleView;
import com.drabevo.wcg_drivernew.R;
import com.drabevo.wcg_drivernew.bean.BaseModel;
import com.drabevo.wcg_drivernew.bean.SMSVerifyCodeBean;
import com.drabevo.wcg_drivernew.data.DataConstant;
import com.drabevo.wcg_drivernew.data.UrlConstant;
import com.drabevo.wcg_drivernew.utils.TimeCountUtil;
import com.drabevo.wcg_drivernew.utils.ToastUtil;
import com.drabevo.wcg_drivernew.utils.WCGHttpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ConfirmPhoneActivity extends BaseAppCompatActivity implements View.OnClickListener {
    // 新手机
    String currentPhone;
    // 老的手机
    String oldPhone;
    // 标题
    TitleView titleTv;
    // 电话号码
    TextView currentPhoneTV;
    // 验证码
    EditText captshaET;
    // 获取验证码
    TextView getCaptchaTV;
    // 确认按钮
    Button okBTN;
    /**
     * Countdown bound to the captcha label. A new one is built on each tap of that label, and the
     * SMS failure handler cancels it.
     */
    TimeCountUtil tcu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_update_phone_acivity);
        // Both extras are set by CheckPhoneActivity. The new number is shown in currentPhoneTV,
        // and SMSVerifyCode later reads it back from there as the number to text.
        currentPhone = getIntent().getStringExtra("currentPhone");
        oldPhone=getIntent().getStringExtra("OldPhone");
        currentPhoneTV.setText(currentPhone);
    }

    @Override
    protected void findView() {
        titleTv = (TitleView) findViewById(R.id.update_phone_tv_title);
        currentPhoneTV = (TextView) findViewById(R.id.update_phone_et_phone);
        captshaET = (EditText) findViewById(R.id.update_phone_et_captcha);
        getCaptchaTV = (TextView) findViewById(R.id.update_phone_tv_captcha);
        okBTN = (Button) findViewById(R.id.update_phone_btn_ok);
    }

    @Override
    protected void init() {

        titleTv.setTitle(getResources().getString(R.string.UpdatePhone));
        titleTv.setLeftImage(R.drawable.back);
        okBTN.setOnClickListener(this);
        getCaptchaTV.setOnClickListener(this);
        titleTv.setOnLeftClickListener(new TitleView.OnLeftClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }
        });
    }



    public void updatePhone() {
        String captcha = captshaET.getText().toString();
        String CustomerId = DataConstant.loginBean.getSource().getUserId();
        String roleId = DataConstant.loginBean.getSource().getRoleId();
        // Only an empty code is rejected here; checking the code itself is left to the server.
        if (captcha == null || captcha.equals("")) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_LONG).show();
        } else {
            // The body carries the new and old numbers, the code, and the role and user ids from
            // the login data.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("Phone", currentPhone);
            map.put("OldPhone", oldPhone);
            map.put("Captcha", captcha);
            map.put("RoleId", roleId);
            map.put("CustomerId", CustomerId);
            WCGHttpUtils.post(UrlConstant.ChangePhone, map, new OKHttpCallback<BaseModel>() {
                @Override
                public void onRespond(BaseModel result) {
                    // 4000 is the success code every request in these screens checks. On success
                    // the success screen opens, and finish() removes this screen from the back
                    // stack.
                    if (result.getCode() == 4000) {
                        Intent intent = new Intent(ConfirmPhoneActivity.this, UpdatePhoneSuccessActivity.class);
                        startActivity(intent);
                        finish();

                    } else {
                        // Any other code shows the server's message and keeps the typed code in
                        // the field for another try.
                        ToastUtil.show(getBaseContext(),result.getResultMessage(),Toast.LENGTH_SHORT);
                    }

                }

                @Override
                public void onFailed(IOException e) {
                    ToastUtil.showShort(ConfirmPhoneActivity.this, R.string.network_failed);
                }
            });
        }

    }

    private void SMSVerifyCode() {
        Map<String, String> map = new HashMap<String, String>();
        // The number is read from the label, which holds the currentPhone extra set in onCreate.
        map.put("MobileNo", currentPhoneTV.getText().toString());
        map.put("SceneCategory", "7");
        map.put("RoleId", DataConstant.loginBean.getSource().getRoleId());
        map.put("CustomerId", DataConstant.loginBean.getSource().getUserId());
        WCGHttpUtils.post(UrlConstant.SMSVerifyCode, map, new OKHttpCallback<SMSVerifyCodeBean>() {
            @Override
            public void onRespond(SMSVerifyCodeBean result) {
                // A reply code other than 4000 only shows the server's message, and the countdown
                // keeps running.
                if (result.getCode() != 4000) {
                    Toast.makeText(getBaseContext(),result.getResultMessage(),Toast.LENGTH_SHORT).show();
                }
                // Logs the reply code for every response, success or not.
                Log.e("get code", Integer.valueOf(result.getCode()).toString());
            }
            @Override
            public void onFailed(IOException e) {
                ToastUtil.showShort(ConfirmPhoneActivity.this, R.string.network_failed);
                tcu.cancel();// no code is coming, so it may be asked for again at once
                // Calling onFinish directly runs the override built in onClick, so the label gets
                // the same text a finished countdown gives it.
                tcu.onFinish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_phone_btn_ok:
                updatePhone();
                break;
            case R.id.update_phone_tv_captcha:
                // The SMS request is posted before the timer below is built and started.
                SMSVerifyCode();
                // Built with 60000 and 1000 and the captcha label. The override runs the base
                // onFinish first and then sets the label's text.
                tcu = new TimeCountUtil(this, 60000, 1000,getCaptchaTV){
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        getCaptchaTV.setText("重新获取");
                    }
                };
                tcu.start();
                break;
            default:
                break;
        }
    }
}
