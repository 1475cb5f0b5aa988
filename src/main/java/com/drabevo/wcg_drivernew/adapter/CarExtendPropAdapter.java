/*
 * Lists attribute options as text cells in the keyboard_item layout. Cells are recycled through a
 * ViewHolder kept in the view tag. When the category id passed to the constructor is 0, each name
 * gets the 米 suffix.
 */
package com.drabevo.wcg_drivernew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabevo.wcg_drivernew.R;
import com.drabevo.wcg_drivernew.bean.CarExtendPropBean;

import java.util.List;

public class CarExtendPropAdapter extends BaseAdapter {

	Context context;
	List<CarExtendPropBean.Source.AttributeValue> mDatas;
	String info;
	int CategoryId;
	public CarExtendPropAdapter(Context context,List<CarExtendPropBean.Source.AttributeValue> mDatas,int CategoryId){
		this.context = context;
		this.mDatas = mDatas;
		this.CategoryId = CategoryId;
	}
	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null entry skips both inflation and binding, so the given convertView is returned
		// unchanged.
		CarExtendPropBean.Source.AttributeValue option = mDatas.get(position);
		if(option!=null){
			ViewHolder holder;
			// Only a new cell is inflated and has its TextView looked up. A recycled cell gets its
			// holder back from the tag set here.
			if(convertView==null){
				convertView = LayoutInflater.from(context).inflate(R.layout.keyboard_item,null);
				holder = new ViewHolder();
				holder.optionTV = (TextView)convertView.findViewById(R.id.keyboard_item_tv_key);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder)convertView.getTag();
			}
			// Both branches set the text, so a recycled cell never keeps a name from another
			// position.
			if(CategoryId == 0){
				holder.optionTV.setText(option.getName()+"米");
			}else {
				holder.optionTV.setText(option.getName());
			}
			
		}
		return convertView;
	}

	public class ViewHolder{
		TextView optionTV;
	}
}
