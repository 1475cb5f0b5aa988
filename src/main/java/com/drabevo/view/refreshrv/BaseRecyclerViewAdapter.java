/*
 * Wraps a data list with an optional header at position 0 and an optional footer at the last
 * position. getItemCount, getItemViewType and onBindViewHolder all use the same position rules.
 * Subclasses create the header and item holders and bind items by data index. This class creates
 * the footer holder, which shows a loading state through a hint text and a progress bar. With grid
 * layouts, the header and footer take a full row through a span lookup. With staggered layouts,
 * each holder is marked full span when it is attached.
 */
package com.drabevo.view.refreshrv;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabevo.wcg_drivernew.R;

import java.util.List;

/**
 * 用于配合RefreshRecyclerView构建上拉加载下拉刷新的RecyclerView的Adapter
 * 
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter {

	public static final int TYPE_COMMON = 1;
	public static final int TYPE_HEADER = 2;
	public static final int TYPE_FOOTER = 3;
	protected Context context;
	/**
	 * Holds the most recently created footer holder. The footer state setter and getter act on it
	 * and do nothing or return 0 before one exists.
	 */
	FooterViewHolder footerViewHolder;

	protected int headerLayoutId;

	private boolean hasHeader = false;
	private boolean hasFooter = false;

	protected List<T> datas;
	private GridLayoutManager gridLayoutManager;
	GridSpanSizeLookup gridSpanSizeLookup;

	public BaseRecyclerViewAdapter(Context context, List<T> datas) {
		super();
		this.context = context;
		this.datas = datas;
	}

	/**
	 * Keeps the caller's list itself, so a later addUpdate appends into that same list.
	 */
	public void update(List<T> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}
	public void addUpdate(List<T> datas) {
		// Throws if datas is null or the list does not support addAll.
		this.datas.addAll(datas);
		notifyDataSetChanged();
	}

	public void setLayoutId(int id) {
		headerLayoutId = id;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		// The footer is built here rather than by subclasses, and it is stored so that its loading
		// state can be changed later.
		if (viewType == TYPE_FOOTER) {
			View footerView = LayoutInflater.from(context).inflate(R.layout.recyclerview_item_footer, parent, false);
			holder = new FooterViewHolder(footerView);
			footerViewHolder = (FooterViewHolder) holder;
			return holder;
		} else if (viewType == TYPE_HEADER) {
			holder = getHeaderViewHolder(parent, viewType);
		} else {
			holder =getCommonHolder(parent, viewType);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// With a header, position 0 is not bound, and data index = position - 1. For example,
		// position 3 binds datas[2]. The footer is not bound either: it has no item in datas.
		if (isLastItem(position)) {
			return;
		}
		if (hasHeader) {
			if (!isFirstItem(position)) {
				int pos = position - 1;
				onBindCommonViewHolder(holder, pos);
			}
		} else {
			onBindCommonViewHolder(holder, position);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// The header check comes first. For example, with a header and a footer on an empty list
		// the count is 2, so position 0 is the header and position 1 is the footer.
		if (isFirstItem(position)) {
			return TYPE_HEADER;
		}
		if (isLastItem(position)) {
			return TYPE_FOOTER;
		}
		return TYPE_COMMON;
	}

	@Override
	public int getItemCount() {
		int count = 0;
		// A null list gives 0 even when a header or footer is enabled, so neither is shown. For
		// example, 5 items with a header and a footer give 7, and the footer sits at position 6.
		if (datas != null) {
			count = datas.size();
			if (hasHeader) {
				count++;
			}

			if (hasFooter) {
				count++;
			}
		}
		return count;
	}

	/**
	 * 设置上拉加载组件的样式
	 * 
	 * @param state
	 */
	public void setFooterViewHolderState(int state) {
		if (footerViewHolder != null)
			footerViewHolder.setLoadingState(state);
	}

	public int getFooterViewHolderState() {
		if (footerViewHolder != null)
			return footerViewHolder.getLoadingSate();
		else
			return 0;
	}

	public boolean isFirstItem(int position) {
		if (hasHeader && position == 0)
			return true;
		return false;
	}


	public boolean isLastItem(int position) {
		// Calls getItemCount each time, so the result follows the current flags and list size.
		if (hasFooter && position == getItemCount() - 1)
			return true;
		return false;
	}

	public static class FooterViewHolder extends RecyclerView.ViewHolder {
		public static final int STATE_NORMAL = 1;
		public static final int STATE_LOADING = 2;
		public static final int STATE_NO_MORE_DATA = 3;
		private int mState;

		TextView hintTV;
		ProgressBar pb;

		public FooterViewHolder(View itemView) {
			super(itemView);
			hintTV = (TextView) itemView.findViewById(R.id.recyclerview_footer_tv);
			pb = (ProgressBar) itemView.findViewById(R.id.recyclerview_footer_pb);
		}

		public void setLoadingState(int state) {
			// The views change only when the state changes. mState starts at 0, so the first call
			// with any defined state updates the views. An undefined value is stored but leaves
			// the views as they were.
			if (mState != state) {
				mState = state;
				if (state == STATE_NORMAL) {
					hintTV.setText("下拉加载更多");
					pb.setVisibility(View.GONE);
				} else if (state == STATE_LOADING) {
					hintTV.setText("正在加载...");
					pb.setVisibility(View.VISIBLE);
				} else if (state == STATE_NO_MORE_DATA) {
					hintTV.setText("没有更多了");
					pb.setVisibility(View.GONE);
				}
			}
		}

		public int getLoadingSate() {
			return mState;
		}

	}

	public abstract RecyclerView.ViewHolder getHeaderViewHolder(ViewGroup parent, int viewType);

	public abstract RecyclerView.ViewHolder getCommonHolder(ViewGroup parent, int viewType);

	/**
	 * The position passed here is already a data index, with the header offset removed.
	 */
	public abstract void onBindCommonViewHolder(RecyclerView.ViewHolder holder, int position);

	// 用于让header和footer在GridLayoutManager下占满一行
	public void setGridLayoutManager(GridLayoutManager gridLayoutManager) {
		// The span lookup reads this field. Setting it does not install a lookup, which only
		// onAttachedToRecyclerView does.
		this.gridLayoutManager = gridLayoutManager;
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);

		RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
		// The lookup is installed only if the RecyclerView already has a grid manager when the
		// adapter is attached. It is created once and reused on later attachments.
		if (manager instanceof GridLayoutManager) {
			gridLayoutManager = (GridLayoutManager) manager;
			if (gridSpanSizeLookup == null)
				gridSpanSizeLookup = new GridSpanSizeLookup();
			gridLayoutManager.setSpanSizeLookup(gridSpanSizeLookup);
		}
	}

	private boolean isStaggeredGridLayoutManager(RecyclerView.ViewHolder holder) {
		ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
		return lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams;
	}

	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		// A staggered layout has no span lookup, so the header and footer are made full span
		// holder by holder as they are attached, using the layout position.
		if (isStaggeredGridLayoutManager(holder)) {
			handleLayoutIfStaggeredGridLayout(holder, holder.getLayoutPosition());
		}
	}

	protected void handleLayoutIfStaggeredGridLayout(RecyclerView.ViewHolder holder, int position) {
		if (isFirstItem(position) || isLastItem(position)) {
			StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) holder.itemView
					.getLayoutParams();
			p.setFullSpan(true);
		}
	}

	private class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
		@Override
		public int getSpanSize(int position) {
			// For example, with a span count of 3 the header and footer return 3 and every item
			// returns 1. Without a grid manager, every position returns 1.
			return gridLayoutManager == null ? 1 : ((isFirstItem(position) || isLastItem(position)) ? gridLayoutManager.getSpanCount() : 1);// 只有header和footer才占满一行
		}
	}

	public void setHasFooter(boolean hasFooter) {
		this.hasFooter = hasFooter;
		// Notifies a full change because the count, the position mapping and the view types all
		// change.
		notifyDataSetChanged();
	}

	public void setHasHeader(boolean hasHeader) {
		this.hasHeader = hasHeader;
		notifyDataSetChanged();
	}

}
