/*
 * Wraps one position payload by reusing OrderDetailBean's nested Location type, whose latitude and
 * longitude are strings. Creating that type needs an OrderDetailBean, then an OrderDetail, then an
 * OrderGoods.
 */
package com.drabevo.wcg_drivernew.bean;

/**
 * 货物位置
 */
public class GoodsLoactionBean extends BaseModel {
	OrderDetailBean.OrderDetail.OrderGoods.Location Source;

	public void setSource(OrderDetailBean.OrderDetail.OrderGoods.Location source) {
		Source = source;
	}

	public OrderDetailBean.OrderDetail.OrderGoods.Location getSource() {
		return Source;
	}

}
