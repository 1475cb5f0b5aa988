/*
 * Lets a logged-in user enter a new phone number and checks with the server that it can be used
 * before moving on to code confirmation. A tap on the next button trims the entry. If it differs
 * from the login mobile shown on screen, ConfirmPhone validates its format and posts it to the
 * ChangePhoneVerify endpoint. A reply code of 4000 opens ConfirmPhoneActivity with the old and new
 * numbers, and any other code shows the server's message.
 */
package com.drabevo.wcg_drivernew.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drabevo.base.BaseAppCompatActivity;
import com.drabevo.okhttp.OKHttpCallback;
import com.drabevo.utils.StringUtil;
import com.drabevo.view.TitleView;
import com.drabevo.wcg_drivernew.R;
import com.drabevo.wcg_drivernew.bean.BooleanDataBean;
import com.drabevo.wcg_drivernew.data.DataConstant;
import com.drabevo.wcg_drivernew.data.UrlConstant;
import com.drabevo.wcg_drivernew.utils.IsMobileNo;
import com.drabevo.wcg_drivernew.utils.ToastUtil;
import com.drabevo.wcg_drivernew.utils.WCGHttpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CheckPhoneActivity extends BaseAppCompatActivity implements View.OnClickListener {
    EditText phoneET;
    Button next;
    String phone;
    String myPhone;
    TextView current;
    TitleView titleTv;
    /**
     * Static reference set to the most recently created instance in onCreate.
     */
    public static CheckPhoneActivity checkPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_phone_check_activity);
        checkPhone=this;

    }

    @Override
    protected void findView() {
        titleTv=(TitleView) findViewById(R.id.update_phone_check_title);
        phoneET = (EditText) findViewById(R.id.update_phone_check_et_phone);
        current=(TextView)findViewById(R.id.update_phone_check_current);
        next = (Button) findViewById(R.id.update_phone_check_btn);

    }

    @Override
    protected void init() {
        titleTv.setTitle(getResources().getString(R.string.UpdatePhone));
        titleTv.setLeftImage(R.drawable.back);
        // The current number comes from the stored login data. onClick reuses it for the
        // same-number check, and ConfirmPhone passes it on as OldPhone.
        myPhone=DataConstant.loginBean.getSource().getMobile();
        current.setText(StringUtil.appand( "当前手机号：" ,myPhone));
        next.setOnClickListener(this);
        titleTv.setOnLeftClickListener(new TitleView.OnLeftClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }
        });
    }

    public void ConfirmPhone() {
        String roleId = DataConstant.loginBean.getSource().getRoleId();
        // The format check runs first. A bad number only shows a toast, and no request is made.
        if (!IsMobileNo.isMobileNum(phone)) {
            ToastUtil.show(this,"请输入正确的手机号！",Toast.LENGTH_LONG);
        } else {
            // Request body keys are Phone, RoleId and CustomId. The user id is read from the login
            // data at send time.
            Map<String, String> map = new HashMap<>();
            map.put("Phone", phone);
            map.put("RoleId", roleId);
            map.put("CustomId", DataConstant.loginBean.getSource().getUserId());
            WCGHttpUtils.post(UrlConstant.ChangePhoneVerify, map, new OKHttpCallback<BooleanDataBean>() {
                @Override
                public void onRespond(BooleanDataBean result) {
                    if (result.getCode() == 4000) {
                            //手机号可用
                        Intent intent = new Intent(CheckPhoneActivity.this, ConfirmPhoneActivity.class);
                        // ConfirmPhoneActivity reads these two extras by the same keys in its
                        // onCreate.
                        intent.putExtra("OldPhone", myPhone);
                        intent.putExtra("currentPhone", phone);
                        startActivity(intent);

                    } else {
                        // A reply code other than 4000 shows the server's resultMessage and leaves
                        // the user on this screen.
                        ToastUtil.show(getBaseContext(),result.getResultMessage(),Toast.LENGTH_LONG);

                    }
                }

                // A network failure is told, and leaves the screen as it is.
                @Override
                public void onFailed(IOException e) {
                    ToastUtil.showShort(CheckPhoneActivity.this, R.string.network_failed);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_phone_check_btn:
                phone = phoneET.getText().toString().trim();
                // Entering the current number again does nothing: no request is made and no
                // message is shown.
                if (!myPhone .equals( phone)) {
                        ConfirmPhone();
                }
                break;
        }
    }
}
