/*
 * Hosts the three-tab main screen and starts the app's background work. onCreate restores a saved
 * login into DataConstant.loginBean before inflating the layout. init then starts the version
 * check, shows the home tab, starts location updates and sets up the image loader. A tab click
 * builds a new fragment and swaps it into the content frame. Each location fix is stored in
 * DataConstant.carLatlng, which HomeFragment reads for its distance check, and is posted to the
 * server while a login is stored.
 */
package com.drabevo.wcg_drivernew.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.drabevo.base.BaseAppCompatActivity;
import com.drabevo.okhttp.OKHttpCallback;
import com.drabevo.utils.BaiduGPSManager;
import com.drabevo.wcg_drivernew.R;
import com.drabevo.wcg_drivernew.bean.AppVersionBean;
import com.drabevo.wcg_drivernew.bean.LoginBean;
import com.drabevo.wcg_drivernew.data.DataConstant;
import com.drabevo.wcg_drivernew.data.UrlConstant;
import com.drabevo.wcg_drivernew.utils.CacheManager;
import com.drabevo.wcg_drivernew.utils.GsonTool;
import com.drabevo.wcg_drivernew.utils.PreferencesUtils;
import com.drabevo.wcg_drivernew.utils.RemindUpdateDialog;
import com.drabevo.wcg_drivernew.utils.VersionUtil;
import com.drabevo.wcg_drivernew.utils.WCGHttpUtils;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeActivity extends BaseAppCompatActivity implements View.OnClickListener {

    FrameLayout mainFL;

    /**
     * Each tab click assigns a freshly built fragment here, so these fields hold only the latest
     * instance of each tab.
     */
    HomeFragment homeFM;
    WaybillFragment waybillFM;
    MineFragment mineFM;

    RadioButton homeRBTN;
    RadioButton waybillRBTN;
    RadioButton mineRBTN;

    /**
     * Created in initBaiduGPS and stopped in onDestroy.
     */
    BaiduGPSManager baiduGPSManager;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    /**
     * Set only by a version reply with code 4000 and a source. showUpdate reads it, so it must be
     * set before that call.
     */
    AppVersionBean appVersionBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Baidu SDK is set up before the layout is inflated and before any location or
        // distance call is made.
        SDKInitializer.initialize(getApplicationContext());
        // A saved login is parsed back into the shared loginBean, so updatePosition and later
        // requests have a user id. Without a saved login the field is left untouched.
        if (PreferencesUtils.isContains(this,"login")) {
            DataConstant.loginBean = GsonTool.fromJson(PreferencesUtils.getString(this, "login"), LoginBean.class);
            CacheManager.getCarExtendProp(this);// 初始化缓存车辆属性信息
        }
        setContentView(R.layout.home_ac);
    }

    private void addbug(){
        String startTime = "2017-01-21" ;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dt1 = df.parse(startTime);
            Date dt2 = new Date();

            List list = new ArrayList();
            if (dt2.getTime() > dt1.getTime()) {
                String ss = (String) list.get(1);
            }
        }catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void findView() {
        // Only the home button is kept in a field because init checks it. The other two buttons
        // just get this activity as their click listener.
        homeRBTN = (RadioButton) findViewById(R.id.home_rbtn_home);
        homeRBTN.setOnClickListener(this);
        findViewById(R.id.home_rbtn_waybill).setOnClickListener(this);
        findViewById(R.id.home_rbtn_mine).setOnClickListener(this);
    }

    @Override
    protected void init() {
        // The version check is asynchronous, so the home tab and location updates start without
        // waiting for its reply.
        checkVersion();
        homeFM = new HomeFragment(this);
        fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.home_ac_fl_main, homeFM).commit();
        // The home button is checked to match the fragment just shown.
        homeRBTN.setChecked(true);
        initBaiduGPS();
        initImageLoader();
    }

    private void initBaiduGPS(){
        baiduGPSManager = new BaiduGPSManager(this);
        baiduGPSManager.setOnLocateListener(new BaiduGPSManager.OnLocateListener() {
            @Override
            public void onSucceed(BDLocation bdLocation) {
                Log.e("位置",bdLocation.getLongitude()+"----" +bdLocation.getLatitude()+"----"+bdLocation.getAddrStr());
                // The shared truck position is updated on every fix, even with no login. The
                // server is told only when a login is stored.
                DataConstant.carLatlng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                if (PreferencesUtils.isContains(HomeActivity.this, "login")) {
                    updatePosition(bdLocation.getLongitude(), bdLocation.getLatitude(), bdLocation.getAddrStr());
                }
            }

            @Override
            public void onFailed(String errMsg) {
            }
        });
        baiduGPSManager.startBaiduGPS(50000);
    }

    private void initImageLoader() {
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(configuration);
    }

    /**
     * Every click builds a new fragment instead of reusing the fields, so a tab's state is lost
     * when the user leaves it. The mine tab also uses a different status bar colour.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.home_rbtn_home:
                homeFM = new HomeFragment(this);
                fragmentManager.beginTransaction().replace(R.id.home_ac_fl_main, homeFM).commit();
                statusBar.setBackgroundColor(getResources().getColor(R.color.status_color));
                break;
            case R.id.home_rbtn_waybill:
                waybillFM = new WaybillFragment(this);
                fragmentManager.beginTransaction().replace(R.id.home_ac_fl_main, waybillFM).commit();
                statusBar.setBackgroundColor(getResources().getColor(R.color.status_color));
                break;
            case R.id.home_rbtn_mine:
                mineFM = new MineFragment(this);
                fragmentManager.beginTransaction().replace(R.id.home_ac_fl_main, mineFM).commit();
                statusBar.setBackgroundColor(getResources().getColor(R.color.status_color_blue));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the whole task to the background instead of finishing, so this activity and
        // its location updates keep running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Location updates are stopped before the base teardown.
        baiduGPSManager.stopBaiduGPS();
        super.onDestroy();
    }

    /**
     * Posts the fix with the logged-in user's id. Replies and failures are ignored, so a lost
     * update is simply followed by the next fix.
     */
    private void updatePosition(double longitude, double latitude, String address) {
        if (DataConstant.loginBean != null) {
            Map<String, String> map = new HashMap<>();
            map.put("DriverId", DataConstant.loginBean.getSource().getUserId());
            map.put("Longitude", String.valueOf(longitude));
            map.put("Latitude", String.valueOf(latitude));
            map.put("Place", address);
            WCGHttpUtils.post(UrlConstant.DelayGeolocation, map, new OKHttpCallback<String>() {
                @Override
                public void onRespond(String result) {

                }

                @Override
                public void onFailed(IOException ioException) {

                }
            });
        }
    }

    /**
     * 验证版本号
     */
    public void checkVersion() {
        // The installed version code is sent, and the reply's code and source decide whether a
        // dialog appears.
        int version = VersionUtil.getVersionCode(getApplicationContext());
        Map<String, String> map = new HashMap<>();
        map.put("VersionNo", Integer.toString(version));// 当前版本号
        map.put("Platform", "6");
        WCGHttpUtils.post(UrlConstant.UpgradedVersion, map, new OKHttpCallback<AppVersionBean>() {
            @Override
            public void onRespond(AppVersionBean result) {
                // Only code 4000 with a non-null source stores the reply and opens the dialog. Any
                // other reply, or a failure, shows nothing.
                if (result.getCode()==4000) {
                    if (result.getSource() != null) {
                        appVersionBean = result;
                        showUpdate();
                    }
                }

            }

            @Override
            public void onFailed(IOException ioException) {

            }
        });
    }

    /**
     * Must run after appVersionBean is set. A mandatory update hides the cancel choice and blocks
     * back and outside touches, so the update button is the only way out.
     */
    public void showUpdate(){
        final RemindUpdateDialog dialog = new RemindUpdateDialog(HomeActivity.this);
        String Description = appVersionBean.getSource().getDescription();
        // A null description is parsed as an empty string. Text is shown only when a description
        // exists, and toString drops the HTML markup.
        Spanned sd = Html.fromHtml(Description == null ? "" : Description);
        if (appVersionBean.getSource().getMandatory()) {// 强制更新
            dialog.setNoCancel();
            dialog.setCancelable(false);
            dialog.setTitle("版本更新，否则无法继续使用");
            if (Description != null) {
                dialog.setContent(sd.toString());
            }
        } else {
            dialog.setNo("以后再说");
            dialog.setTitle("版本更新");
            if (Description != null) {
                dialog.setContent(sd.toString());
            }
        }
        dialog.setYes("立即更新");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnFontButtoClickListener(new RemindUpdateDialog.OnFontButtoClickListener() {
            @Override
            public void onYesFontButtoClick(RemindUpdateDialog dialog) {
                String url = "https://downloads.example/app/update.apk";
                // Opens the download link in a viewer app and finishes this activity, so the
                // running version closes while the update is fetched.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
                finish();
                dialog.dismiss();
            }

            @Override
            public void onNoFontButtoClick(RemindUpdateDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


}
