/*
 * Popup window that loads the car attribute selection layout and keeps references to its title
 * text and scrolling option grid; nothing in this class fills either view.
 */
package com.drabevo.wcg_drivernew.mine;

import android.app.Activity;
import android.widget.TextView;

import com.drabevo.view.MyPopupWindow;
import com.drabevo.view.ScrollGridView;
import com.drabevo.wcg_drivernew.R;

public class CarLengthWindow extends MyPopupWindow{
	TextView titleTV;
	ScrollGridView optionSGV;

	public CarLengthWindow(Activity activity) {
		super(activity);
		init();
	}
	private void init(){
		setLayout(R.layout.car_attribute_select_window);
		titleTV = (TextView) conentView.findViewById(R.id.car_attribute_tv_title);
		optionSGV = (ScrollGridView) conentView.findViewById(R.id.car_attribute_select_sgv);
		
	}

}
