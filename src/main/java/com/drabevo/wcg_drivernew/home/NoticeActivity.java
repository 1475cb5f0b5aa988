/*
 * Shows a paged, pull-to-refresh list of notices. init wires refresh to reset PageIndex to 0 and
 * load-more to advance it. Both call getNoticeList, which posts the current PageIndex with the
 * fixed PageSize. Its reply callback uses the list's spinner state to tell the cases apart: while
 * loading more, a page is appended or ends paging, and otherwise it replaces the rows shown. A
 * failed load-more steps the index back.
 */
package com.drabevo.wcg_drivernew.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.drabevo.base.BaseAppCompatActivity;
import com.drabevo.okhttp.OKHttpCallback;
import com.drabevo.okhttp.OKHttpUtils;
import com.drabevo.view.TitleView;
import com.drabevo.view.refreshrv.RefreshRecyclerView;
import com.drabevo.wcg_drivernew.R;
import com.drabevo.wcg_drivernew.adapter.NoticeAdapter;
import com.drabevo.wcg_drivernew.bean.NoticeListBean;
import com.drabevo.wcg_drivernew.data.UrlConstant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeActivity extends BaseAppCompatActivity {
    /**
     * Rows asked for per request, so page n starts at row n times 15.
     */
    private final int PageSize = 15;
    /**
     * Zero-based page to request next. It is reset to 0 on refresh and incremented before each
     * load-more, and onFailed decrements it after a failed load-more, so a failed page is never
     * skipped.
     */
    private int PageIndex = 0;
    TitleView title;
    RefreshRecyclerView noticeRRV;
    NoticeAdapter adapter;
    /**
     * Created empty in init and passed to the adapter before the first request is sent.
     */
    List<NoticeListBean.NoticeBean> list ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_activity);
    }

    @Override
    protected void findView() {
        title = (TitleView) findViewById(R.id.notice_ac_ttv);
        title.setLeftImage(R.drawable.back);
        title.setOnLeftClickListener(new TitleView.OnLeftClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }
        });
        noticeRRV = (RefreshRecyclerView) findViewById(R.id.notice_ac_rrv_notice);
    }

    @Override
    protected void init() {
        title.setTitle("公告栏");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(linearLayoutManager.VERTICAL);
        noticeRRV.setLayoutManager(linearLayoutManager);
        noticeRRV.setRefreshable(true);
        // No header row on this screen, so the list holds only notices.
        noticeRRV.setHasHeader(false);
        noticeRRV.setLoadable(true);
        noticeRRV.setOnRefreshListener(new RefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                PageIndex = 0;
                getNoticeList();
            }
        });
        noticeRRV.setOnLoadListener(new RefreshRecyclerView.OnLoadListener() {
            @Override
            public void onLoad() {
                PageIndex ++;
                getNoticeList();
            }
        });
        list = new ArrayList<>();
        adapter = new NoticeAdapter(this,list);
        noticeRRV.setAdapter(adapter);
        // The adapter is attached before this first request because the reply callback writes
        // straight into it.
        getNoticeList();
    }

    private void getNoticeList(){
        Map<String,String> map = new HashMap();
        map.put("PageIndex", String.valueOf(PageIndex));
        map.put("PageSize", String.valueOf(PageSize));
        OKHttpUtils.asyncPost(UrlConstant.NoticeList, map, new OKHttpCallback<NoticeListBean>() {

            @Override
            public void onRespond(NoticeListBean result) {
                if(result !=null) {
                    if (noticeRRV.isRefreshing())
                        noticeRRV.setRefreshComplete();
                    // While loading more, an empty or null page marks the end of the list.
                    // Otherwise a non-empty page is appended after the rows already shown.
                    if (noticeRRV.isLoading()) {
                        if(result.getSource()==null||result.getSource().size()==0){
                            noticeRRV.setLoadNoMoreComplete();
                        }else {
                            noticeRRV.setLoadMoreComplete();
                            adapter.addUpdate(result.getSource());
                        }

                    }else {
                        // On a refresh or the first load the page replaces all rows. A null source
                        // leaves the old rows in place.
                        if(result.getSource() !=null) {
                            adapter.update(result.getSource());
                        }
                    }
                }
            }

            @Override
            public void onFailed(IOException ioException) {
                // Only the spinners are reset, so a failed refresh keeps the rows already shown.
                if (noticeRRV.isRefreshing())
                    noticeRRV.setRefreshComplete();
                if (noticeRRV.isLoading()) {
                    PageIndex --;// the page that failed is asked for again next time
                    noticeRRV.setLoadMoreComplete();
                }
            }
        });
    }
}
