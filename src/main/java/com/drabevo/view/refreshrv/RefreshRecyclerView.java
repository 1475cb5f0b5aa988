/*
 * Combines a SwipeRefreshLayout and a RecyclerView to give pull-down refresh and scroll-to-bottom
 * loading. A scroll listener calls the load listener when the last adapter position becomes
 * visible. The loading flag then blocks further calls until setLoadMoreComplete or
 * setLoadNoMoreComplete. The header, loadable and layout manager settings are kept in fields and
 * pushed into the adapter, and setAdapter applies them again to each new adapter. A pull-down
 * refresh resets the footer to its normal state and forwards to the caller's listener. The caller
 * stops the spinner with setRefreshComplete.
 */
package com.drabevo.view.refreshrv;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.OnScrollListener;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.drabevo.view.refreshrv.BaseRecyclerViewAdapter.FooterViewHolder;
import com.drabevo.wcg_drivernew.R;

public class RefreshRecyclerView extends LinearLayout implements SwipeRefreshLayout.OnRefreshListener {
	private RecyclerView recyclerView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private boolean refreshable = false;
	private boolean loadable= false;// 是否可以上拉加载
	private boolean hasHeader= false;// 是否使用headerItemView
	private boolean loading = false;// 记录上拉加载是否正在加载，不让下拉控件加载多次
	OnLoadListener onLoadListener;
	OnRefreshListener onRefreshListener;
	BaseRecyclerViewAdapter adapter;
	RecyclerView.LayoutManager layoutManager;
	OnScrollListener onScrollListener;

	public RefreshRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public RefreshRecyclerView(Context context) {
		super(context);
		initView(context);
	}

	public RefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		// Inflates into this view, so the two lookups below depend on ids in that layout.
		LayoutInflater.from(context).inflate(R.layout.refresh_recyclerview, this);
		this.setOrientation(VERTICAL);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_recyclerview_sfl);
		recyclerView = (RecyclerView) findViewById(R.id.refresh_recyclerview_rv);

		swipeRefreshLayout.setColorSchemeColors(Color.BLUE);
		swipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		// This class receives the swipe gesture itself and forwards it through its own
		// OnRefreshListener interface.
		swipeRefreshLayout.setOnRefreshListener(this);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setHasFixedSize(true);

		onScrollListener = new OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				// Stays 0 when there is no layout manager or it is of another type, so a load can
				// then start only if the last position is 0.
				int lastVisibleItemPosition = 0;

				if (layoutManager instanceof LinearLayoutManager) {
					lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
				} else if (layoutManager instanceof GridLayoutManager) {
					lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
				} else if (layoutManager instanceof StaggeredGridLayoutManager) {
					// positions数组会装载出每一列最后可见item的位置索引
					int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
					// 瀑布流每一列的item都有可能处于最下面一行，所以要轮询这个数组，取其中最大的值
					for (int i = 0; i < positions.length; i++) {
						lastVisibleItemPosition = Math.max(lastVisibleItemPosition, positions[i]);
					}
				}

				// When loadable is set, the adapter's last position is the footer. For example, 10
				// items and a footer give a count of 11, and a load starts once position 10 is
				// visible. The no-more-data state blocks this until a refresh resets it.
				if (lastVisibleItemPosition == adapter.getItemCount() - 1 && !loading && loadable
						&& adapter.getFooterViewHolderState() != FooterViewHolder.STATE_NO_MORE_DATA) {
					// Loading is not requested, nor marked, for an empty list or when no listener
					// is set.
					if (onLoadListener != null && adapter.datas != null && adapter.datas.size() > 0) {
						// The flag is set before calling onLoad so that scroll events during the
						// load do not start it again. It is cleared only by setLoadMoreComplete or
						// setLoadNoMoreComplete.
						loading = true;
						adapter.setFooterViewHolderState(FooterViewHolder.STATE_LOADING);
						onLoadListener.onLoad();
					}
				}
			}
		};
		recyclerView.addOnScrollListener(onScrollListener);

	}

	public void setRefreshProgressBarColor(int... colors) {
		swipeRefreshLayout.setColorSchemeColors(colors);
	}

	public void setRefreshProgressBarBackgroundColor(@ColorInt int color) {
		swipeRefreshLayout.setProgressBackgroundColorSchemeColor(color);
	}

	public void setRefreshProgressBarSize(int size) {
		swipeRefreshLayout.setSize(size);
	}

	public void setDistanceToRefresh(int distance) {
		swipeRefreshLayout.setDistanceToTriggerSync(distance);
	}

	public RecyclerView getRecyclerView() {
		return recyclerView;
	}

	public SwipeRefreshLayout getSwipeRefreshLayout() {
		return swipeRefreshLayout;
	}

	@Override
	public void onRefresh() {
		// Keeps the spinner showing until the caller calls setRefreshComplete.
		swipeRefreshLayout.setRefreshing(true);
		// Resetting the footer lets a list that had reached the no-more-data state load more again
		// after a refresh.
		if (adapter != null)
			adapter.setFooterViewHolderState(FooterViewHolder.STATE_NORMAL);
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh();
		}
	}

	public boolean isRefreshing() {
		return swipeRefreshLayout.isRefreshing();
	}

	public void setRefreshComplete() {
		swipeRefreshLayout.setRefreshing(false);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setAdapter(BaseRecyclerViewAdapter adapter) {
		this.adapter = adapter;
		recyclerView.setAdapter(adapter);

		// 重新设定类变量，因为每次重新为新的recyclerview设定adapter时它们可能会刷新为默认值
		setHasHeader(hasHeader);
		setLoadable(loadable);
		// Applying the stored manager again passes a grid manager into the new adapter, whose span
		// lookup reads it.
		setLayoutManager(layoutManager);
	}

	public void setRefreshable(boolean refreshable) {
		this.refreshable = refreshable;
		// Turns the pull-down gesture on or off. The stored flag itself is not read anywhere else
		// here.
		if (refreshable)
			swipeRefreshLayout.setEnabled(true);
		else
			swipeRefreshLayout.setEnabled(false);
	}

	public void setHasHeader(boolean hasHeader) {
		this.hasHeader = hasHeader;
		if (adapter != null)
			adapter.setHasHeader(hasHeader);
	}

	public void setLoadable(boolean loadable) {
		this.loadable = loadable;
		// The footer's presence follows loadable, and the scroll check also needs loadable to be
		// true before it loads.
		if (adapter != null)
			adapter.setHasFooter(loadable);
	}

	public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
		this.layoutManager = layoutManager;
		// null is accepted. Scroll checks then use position 0 as the last visible one.
		recyclerView.setLayoutManager(layoutManager);

		// GridLayoutManager下让headerItemView和footerItemView占满一行
		if (layoutManager instanceof GridLayoutManager) {
			// A grid manager set before any adapter is passed on later, when setAdapter applies
			// the stored manager again.
			if (adapter != null) {
				adapter.setGridLayoutManager((GridLayoutManager) (layoutManager));
			}

		}
	}

	public interface OnLoadListener {
		public void onLoad();
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public boolean isLoading() {
		return this.loading;
	}

	public void setLoadMoreComplete() {
		loading = false;
		// An adapter must already be set.
		adapter.setFooterViewHolderState(FooterViewHolder.STATE_NORMAL);
	}

	public void setLoadNoMoreComplete() {
		loading = false;
		// The no-more-data state stops further loads until onRefresh sets the footer back to
		// normal.
		adapter.setFooterViewHolderState(FooterViewHolder.STATE_NO_MORE_DATA);
	}
}
