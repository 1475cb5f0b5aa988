/*
 * Shows the home tab: a paged, pull-to-refresh list of goods with a header of notices, and lets
 * the driver take a goods item. initRRV builds the adapter and wires refresh and load-more to
 * PageIndex and getGoodsInfo. It asks for the notices at once and for the first goods page 500 ms
 * later. Taking an item checks the goods coordinates against DataConstant.carLatlng from
 * HomeActivity's location fixes. Beyond 50 km only a notice appears. Otherwise a confirm dialog
 * leads to carryGoods, whose success switches the activity to its waybill tab.
 */
package com.drabevo.wcg_drivernew.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.drabevo.base.BaseFragment;
import com.drabevo.okhttp.OKHttpCallback;
import com.drabevo.okhttp.OKHttpUtils;
import com.drabevo.view.MyDialog;
import com.drabevo.view.TitleView;
import com.drabevo.view.refreshrv.RefreshRecyclerView;
import com.drabevo.wcg_drivernew.R;
import com.drabevo.wcg_drivernew.adapter.GoodsAdapter;
import com.drabevo.wcg_drivernew.bean.GoodsListBean;
import com.drabevo.wcg_drivernew.bean.NoticeListBean;
import com.drabevo.wcg_drivernew.bean.StrDataBean;
import com.drabevo.wcg_drivernew.data.DataConstant;
import com.drabevo.wcg_drivernew.data.UrlConstant;
import com.drabevo.wcg_drivernew.goods.GoodsLocationActivity;
import com.drabevo.wcg_drivernew.utils.WCGHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseFragment{
    RefreshRecyclerView refreshRRV;
    TitleView titleView;
    GoodsAdapter adapter;
    boolean downrefresh = false;
    /**
     * Zero-based goods page. It is reset to 0 on refresh and on init, incremented before
     * load-more, and decremented when that load fails.
     */
    private int PageIndex = 0;
    private final int PageSize = 15;
    /**
     * The framework recreates fragments through this empty constructor.
     */
    public HomeFragment() {
    }

    /**
     * The activity passed here backs the dialogs and toasts built by this fragment.
     */
    public HomeFragment(Activity activity) {
        super(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id must be set before the base class inflates the view.
        setResource(R.layout.home_fm);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void findView(View v) {
        refreshRRV = (RefreshRecyclerView) v.findViewById(R.id.home_fm_rrv_main);
        titleView = (TitleView) v.findViewById(R.id.home_fm_title);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The title bar shows the logo image instead of text.
        titleView.setTitleBackgroundResource(R.drawable.logo);
        titleView.setTitle("");
        // Reset so that a recreated view starts again from the first goods page.
        PageIndex = 0;
        initRRV();
    }

    private void initRRV() {
        List<GoodsListBean.Goods> list = new ArrayList<>();
        downrefresh = false;
        adapter = new GoodsAdapter(getActivity(),list);
        adapter.setOnCarryListener(new GoodsAdapter.OnCarryListener() {
            @Override
            public void onCarry(final GoodsListBean.Goods goods) {
              String longitude = goods.getLongitude();
                String lantitude = goods.getLatitude();
                // Goods without coordinates skip the distance check and go straight to the confirm
                // dialog.
                if(longitude == null || lantitude == null){
                    showDialog(goods);
                }else{
                    try {
                        // Coordinates arrive as strings. Text that is not a number throws here,
                        // and so does a missing truck position on the next line; both cases land
                        // in the catch below.
                        LatLng end = new LatLng(Double.valueOf(lantitude), Double.valueOf(longitude));
                        LatLng start = new LatLng (DataConstant.carLatlng.latitude,DataConstant.carLatlng.longitude);
                        //调用百度sdk计算两点距离
                        double distance = DistanceUtil.getDistance(start,end);
                        Log.v("distance",distance+"");
                        // For example, a distance of 60000 m gives 60 km, so the notice appears
                        // instead of the confirm dialog.
                        if(HomeFragment.this.isfar(distance)){
                            showalertdialog();
                        }else{
                            showDialog(goods);

                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        // No fix of the truck yet, or coordinates that are no number: no distance.
                        Toast.makeText(activity, "无法计算与港口的距离，请稍后重试", Toast.LENGTH_LONG).show();
                    }

                }
            }
        });
        adapter.setOnSeeLocationListener(new GoodsAdapter.OnSeeLocationListener() {
            @Override
            public void onSeeLocation(GoodsListBean.Goods goods) {
                Intent intent = new Intent(activity, GoodsLocationActivity.class);
                // The goods id is passed under the extra key "Id".
                intent.putExtra("Id",goods.getId());
                startActivity(intent);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(linearLayoutManager.VERTICAL);
        refreshRRV.setLayoutManager(linearLayoutManager);
        refreshRRV.setRefreshable(true);
        // The header row is filled with notices by getNoticeList.
        refreshRRV.setHasHeader(true);
        refreshRRV.setLoadable(true);
        refreshRRV.setOnRefreshListener(new RefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads both goods page 0 and the notices, while load-more fetches
                // only the next goods page.
                downrefresh = true;
                PageIndex = 0;
                getGoodsInfo();//查询货源信息

                getNoticeList();
            }
        });
        refreshRRV.setOnLoadListener(new RefreshRecyclerView.OnLoadListener() {
            @Override
            public void onLoad() {
                PageIndex ++;
                getGoodsInfo();//查询货源信息
            }
        });
        // The goods show even when the notices never come; their reply sets the adapter again.
        refreshRRV.setAdapter(adapter);
            getNoticeList();
        // The first goods page is requested 500 ms after the notices on the main thread's looper.
        // The two replies can still arrive in either order.
        new Handler().postDelayed(new Runnable(){

            @Override
            public void run() {
                getGoodsInfo();
            }

        }, 500);//500毫秒延迟响应的
    }

    /**
     * 公告列表
     */
    private void getNoticeList(){
        Map<String,String> map = new HashMap();
        // Always the first ten notices, independent of the goods paging.
        map.put("PageIndex", "0");
        map.put("PageSize", "10");
        OKHttpUtils.asyncPost(UrlConstant.NoticeList, map, new OKHttpCallback<NoticeListBean>() {

            @Override
            public void onRespond(NoticeListBean result) {
                if(result !=null) {
                    if(result.getSource() != null) {
                        // Only a reply with a source touches the header, so a failure leaves the
                        // list without notices.
                        adapter.setHeaderData(result.getSource());
                        //初始化adapter
                        refreshRRV.setAdapter(adapter);
                    }
                }

            }

            @Override
            public void onFailed(IOException ioException) {

            }
        });
    }

    /**
     * 货运列表
     */
    public void getGoodsInfo() {
        Map<String,String> map = new HashMap();
        map.put("PageIndex", String.valueOf(PageIndex));
        map.put("PageSize", String.valueOf(PageSize));
        OKHttpUtils.asyncPost(UrlConstant.CarOwnerFreightList, map, new OKHttpCallback<GoodsListBean>() {

            @Override
            public void onRespond(GoodsListBean result) {
                if (refreshRRV.isRefreshing())
                    refreshRRV.setRefreshComplete();
                if (refreshRRV.isLoading()) {
                    // Only a null source ends paging here. An empty page appends nothing and
                    // leaves load-more open.
                    if(result.getSource() ==null){
                        refreshRRV.setLoadNoMoreComplete();
                    }else {
                        adapter.addMore(result.getSource());
                        refreshRRV.setLoadMoreComplete();
                    }

                }else {
                    // On a refresh or the first load the page replaces all goods rows. A null
                    // source keeps the old rows.
                    if(result.getSource() !=null) {
                        adapter.update(result.getSource());
                    }
                }
            }

            @Override
            public void onFailed(IOException ioException) {
                if (refreshRRV.isRefreshing())
                    refreshRRV.setRefreshComplete();
                if (refreshRRV.isLoading()) {
                    PageIndex --;// the page that failed is asked for again next time
                    refreshRRV.setLoadMoreComplete();
                }
            }
        });
    }

    /**
     * 承运货源
     * @param goods
     */
    public void carryGoods(GoodsListBean.Goods goods){
        // The goods id is sent as text. The reply's message is toasted whatever its code.
        Map<String,String> map = new HashMap<>();
        map.put("GoodsId",String.valueOf(goods.getId()));
        WCGHttpUtils.post(UrlConstant.CreateOrder, map, new OKHttpCallback<StrDataBean>() {
            @Override
            public void onRespond(StrDataBean result) {
                Toast.makeText(activity,result.getResultMessage(),Toast.LENGTH_LONG).show();
                // On code 4000 the waybill button is checked and its click is run, so HomeActivity
                // swaps in a new waybill fragment just as a tap would.
                if(result.getCode()==4000){
                    ((RadioButton) getActivity().findViewById(R.id.home_rbtn_waybill)).setChecked(true);
                    getActivity().findViewById(R.id.home_rbtn_waybill).callOnClick();
                }
            }

            @Override
            public void onFailed(IOException ioException) {

            }
        });
    }

    /**
     * carryGoods runs only when the yes button is pressed. Either button closes the dialog.
     */
    public void showDialog(final GoodsListBean.Goods goods){
        MyDialog dialog = new MyDialog(activity);
        dialog.setNoTitle();
        dialog.setNo("取消");
        dialog.setYes("确定");
        dialog.setInfo("您确定要承运此货源吗?");
        dialog.setOnFontButtoClickListener(new MyDialog.OnFontButtoClickListener() {
            @Override
            public void onYesFontButtoClick(MyDialog dialog) {
                carryGoods(goods);
                dialog.dismiss();
            }

            @Override
            public void onNoFontButtoClick(MyDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Cannot be cancelled with back and closes only through its yes button, so the no handler does
     * nothing.
     */
    public void showalertdialog(){
        MyDialog dialog = new MyDialog(activity);
        dialog.setNoTitle();
        dialog.setCancelable(false);
        dialog.setNoCancel();
        dialog.setYes("确定");
        dialog.setInfo("请在距离港口50公里内点击承运");
        dialog.setOnFontButtoClickListener(new MyDialog.OnFontButtoClickListener() {

            @Override
            public void onYesFontButtoClick(MyDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onNoFontButtoClick(MyDialog dialog) {

            }
        });
        dialog.show();
    }
    /**
     * The distance is taken in metres and compared in kilometres. For example, 50000 gives 50,
     * which is not far, while 50001 gives 50.001, which is.
     */
    public boolean isfar(double distance){
        if(distance/1000>50){
            return true;
        }else{
            return false;
        }
    }

}
