/*
 * Shows the driver's profile screen: name, phone, avatar, badges for finished personal and vehicle
 * verification, and a logout button. Login state comes from the shared static
 * DataConstant.loginBean, and while it is null each entry point leads to the password login
 * screen. findView binds the views and wires the clicks, and it must run before init or onResume
 * call getUserInfo, because getUserInfo writes to those views. getUserInfo fills them either with
 * logged-out placeholders or from a customer-information request. logout posts a sign-out request
 * and, on success, clears the shared login and its stored preference, then reuses getUserInfo to
 * redraw the logged-out state.
 */
package com.drabevo.wcg_drivernew.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabevo.base.BaseFragment;
import com.drabevo.okhttp.OKHttpCallback;
import com.drabevo.utils.ImageLoadUtils;
import com.drabevo.utils.StringUtil;
import com.drabevo.wcg_drivernew.R;
import com.drabevo.wcg_drivernew.bean.LogoutBean;
import com.drabevo.wcg_drivernew.bean.UserInfoBean;
import com.drabevo.wcg_drivernew.data.DataConstant;
import com.drabevo.wcg_drivernew.data.UrlConstant;
import com.drabevo.wcg_drivernew.mine.AuthActivity;
import com.drabevo.wcg_drivernew.mine.CarAddActivity;
import com.drabevo.wcg_drivernew.user.CheckPhoneActivity;
import com.drabevo.wcg_drivernew.user.LoginByPasswordActivity;
import com.drabevo.wcg_drivernew.utils.PreferencesUtils;
import com.drabevo.wcg_drivernew.utils.ToastUtil;
import com.drabevo.wcg_drivernew.utils.WCGHttpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    LinearLayout mineLL;
    TextView nameTV;
    TextView phoneTV;
    ImageView headIV;
    Button logoutBTN;
    ImageView changeIV;
    TextView tv_info_renzheng;
    TextView tv_car_renzheng;
    LinearLayout CheckPhoneLayout;

    /**
     * Request code used when the profile header starts login for a result.
     */
    private final int LOGIN = 1000;

    public MineFragment() {
    }

    public MineFragment(Activity activity) {
        super(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id is set before the call is handed on to the base class's onCreateView.
        setResource(R.layout.mine_fm);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void findView(View v) {
        // The car, profile header and verification rows are only wired as click targets; no
        // reference to them is kept.
        v.findViewById(R.id.mine_fm_rl_car).setOnClickListener(this);
        v.findViewById(R.id.mine_fm_ll_mine).setOnClickListener(this);
        v.findViewById(R.id.mine_fm_rl_auth).setOnClickListener(this);
        nameTV = (TextView) v.findViewById(R.id.mine_fm_tv_name);
        phoneTV = (TextView) v.findViewById(R.id.mine_fm_tv_phone);
        headIV = (ImageView) v.findViewById(R.id.mine_fm_civ_head);
        logoutBTN = (Button) v.findViewById(R.id.mine_fm_btn_logout);
        changeIV = (ImageView) v.findViewById(R.id.mine_fm_iv_xg);
        tv_info_renzheng = (TextView) v.findViewById(R.id.tv_info_renzheng);
        tv_car_renzheng = (TextView) v.findViewById(R.id.tv_car_renzheng);
        CheckPhoneLayout = (LinearLayout) v.findViewById(R.id.mine_fm_phone_layout);
        logoutBTN.setOnClickListener(this);
        CheckPhoneLayout.setOnClickListener(this);

        //判断是否已经认证过
        if (DataConstant.loginBean != null) {
            // Badges are only ever made visible here, and logout is the only place in this class
            // that hides them again, so they reflect the login present when the views were bound.
            if (DataConstant.loginBean.getSource().isIsHaveBaseInfo()) {
                tv_info_renzheng.setVisibility(View.VISIBLE);
            }
            if (DataConstant.loginBean.getSource().isIsHaveCarInfo()) {
                tv_car_renzheng.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The view fields assigned in findView must already be set here, since getUserInfo writes
        // to them in both of its branches.
        getUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header only reacts while logged out; once logged in, a tap on it does nothing.
            case R.id.mine_fm_ll_mine:
                if (DataConstant.loginBean == null) {
                    startActivityForResult(new Intent(activity, LoginByPasswordActivity.class), LOGIN);
                }
                break;
            //点击修改手机联系
            case R.id.mine_fm_phone_layout:
                // A logged-out user is sent to login instead of the phone change screen, and no
                // result code is requested.
                if (DataConstant.loginBean != null) {
                    Intent intent = new Intent(activity, CheckPhoneActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, LoginByPasswordActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.mine_fm_rl_auth:
                if (DataConstant.loginBean == null) {
                    Intent intent = new Intent(activity, LoginByPasswordActivity.class);
                    // The target screen's fully qualified class name is passed under the key temp,
                    // so the login screen receives where the user was heading.
                    intent.putExtra("temp", "com.drabevo.wcg_drivernew.mine.AuthActivity");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(activity, AuthActivity.class));
                }
                break;
            case R.id.mine_fm_rl_car:
                if (DataConstant.loginBean == null) {
                    Intent intent = new Intent(activity, LoginByPasswordActivity.class);
                    intent.putExtra("temp", "com.drabevo.wcg_drivernew.mine.CarAddActivity");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), CarAddActivity.class));
                }
                break;
            case R.id.mine_fm_btn_logout:
                logout();
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the profile each time the fragment resumes, but only while logged in; the
        // logged-out placeholders come from the call in init.
        if (DataConstant.loginBean != null) {
            getUserInfo();
        }
    }

    /**
     * Renders the header for the current login state; in the logged-in branch the text and image
     * only change once the asynchronous response arrives.
     */
    public void getUserInfo() {
        if (DataConstant.loginBean == null) {//没有登录
            nameTV.setText("您还没有登录");
            phoneTV.setText("注册/登录");
            changeIV.setVisibility(View.GONE);
            ImageLoadUtils.displayDrawableImage("R.drawable.touxiang", headIV);
            // Disabled so logout cannot be tapped without a session, which matches the null check
            // inside logout.
            logoutBTN.setEnabled(false);
        } else {
            logoutBTN.setEnabled(true);
            Map<String, String> map = new HashMap<>();
            // The user id from the stored login is the only request parameter.
            map.put("CustomId", DataConstant.loginBean.getSource().getUserId());
            WCGHttpUtils.post(UrlConstant.AchieveCustomerInformation, map, new OKHttpCallback<UserInfoBean>() {

                @Override
                public void onRespond(UserInfoBean result) {
                    // Only a response code of 4000 updates the views; any other code leaves the
                    // previous text and image in place.
                    if (result.getCode() == 4000) {
                        //头像
                        if (result.getSource().getHeadImage() != null) {
                            ImageLoadUtils.displayImage(result.getSource().getHeadImage(), headIV);
                        } else {
                            ImageLoadUtils.displayDrawableImage("R.drawable.touxiang", headIV);
                        }
                        //姓名
                        if (StringUtil.isEmpty(result.getSource().getRealName())) {
                            // An empty or missing real name shows a not-set placeholder instead of
                            // blank text.
                            nameTV.setText("未设置姓名");
                        } else {
                            nameTV.setText(result.getSource().getRealName());
                        }
                        //手机
                        phoneTV.setText(result.getSource().getPhone());
                        // The edit icon, hidden while logged out, reappears only after a
                        // successful load.
                        changeIV.setVisibility(View.VISIBLE);
                    }
                }

                // A failed profile request is silent here, while a failed logout shows a toast.
                @Override
                public void onFailed(IOException ioException) {
                }
            });

        }
    }

    private void logout() {
        if (DataConstant.loginBean != null) {
            Map<String, String> map = new HashMap<>();
            map.put("CustomerId", DataConstant.loginBean.getSource().getUserId());
            WCGHttpUtils.post(UrlConstant.SignOut, map, new OKHttpCallback<LogoutBean>() {

                @Override
                public void onRespond(LogoutBean result) {
                    if (result.getCode() == 4000) {
                        // The shared login must be cleared before getUserInfo runs, so that it
                        // takes the logged-out branch and disables the logout button; the stored
                        // login preference is removed as well.
                        DataConstant.loginBean = null;
                        PreferencesUtils.remove(activity, "login");
                        getUserInfo();
                        tv_car_renzheng.setVisibility(View.GONE);
                        tv_info_renzheng.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailed(IOException ioException) {
                    // On a network failure the session stays as it was and the user only sees a
                    // toast.
                    ToastUtil.showShort(activity, R.string.network_failed);
                }

            });

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == activity.RESULT_OK) {
            switch (requestCode) {
            }
        }
    }
}
