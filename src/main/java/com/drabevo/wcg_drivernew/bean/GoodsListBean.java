/*
 * Holds a list of goods entries. Each Goods carries ids, counts, addresses, status, photo,
 * position and weight fields. Source is null until setSource runs, and after that it is the
 * caller's own list, not a copy. Goods is an inner class, so each element needs a GoodsListBean
 * instance to be created.
 */
package com.drabevo.wcg_drivernew.bean;

import java.util.List;

/**
 * 货物列表
 */
public class GoodsListBean extends BaseModel {

	/**
	 * A null field and an empty list are different states. getSource returns whichever one was
	 * set.
	 */
	List<Goods> Source;

	public void setSource(List<Goods> source) {
		Source = source;
	}

	public List<Goods> getSource() {
		return Source;
	}

	public class Goods {

		/**
		 * CarrieredCount, CustomerId, GoodsStatus and Id read 0 when never set.
		 */
		int CarrieredCount;
		int CustomerId;
		String EndAddress;
		String Freighter;
		String FreighterNo;
		String GoodsName;
		String GoodsNo;
		/**
		 * Only a string value is kept for the photo; this class holds no image data.
		 */
		String GoodsPhoto;
		int GoodsStatus;
		/**
		 * GoodsStatus and GoodsStatusName are set separately, and nothing here keeps the name in
		 * step with the number.
		 */
		String GoodsStatusName;
		String Harbour;
		int Id;
		/**
		 * False until set. It is read through getIsCarriage.
		 */
		boolean IsCarriage;
		// 纬度
		String Latitude;
		// 经度
		String Longitude;
		/**
		 * PublishDate and the address fields are plain strings, stored as given.
		 */
		String PublishDate;
		String StartAddress;
		String Supplier;
		/**
		 * SurplusTotal and TotalWeight are text, not numbers, so any sum or comparison needs
		 * parsing first. Null means the field was never set.
		 */
		String SurplusTotal;
		String TotalWeight;

		public void setCarrieredCount(int carrieredCount) {
			CarrieredCount = carrieredCount;
		}

		public int getCarrieredCount() {
			return CarrieredCount;
		}

		public void setCustomerId(int customerId) {
			CustomerId = customerId;
		}

		public int getCustomerId() {
			return CustomerId;
		}

		public void setEndAddress(String endAddress) {
			EndAddress = endAddress;

		}

		public String getEndAddress() {
			return EndAddress;
		}

		public void setFreighter(String freighter) {
			Freighter = freighter;
		}

		public String getFreighter() {
			return Freighter;
		}

		public void setFreighterNo(String freighterNo) {
			FreighterNo = freighterNo;
		}

		public String getFreighterNo() {
			return FreighterNo;
		}

		public void setGoodsName(String goodsName) {
			GoodsName = goodsName;
		}

		public String getGoodsName() {
			return GoodsName;
		}

		public void setGoodsNo(String goodsNo) {
			GoodsNo = goodsNo;
		}

		public String getGoodsNo() {
			return GoodsNo;
		}

		public void setGoodsPhoto(String goodsPhoto) {
			GoodsPhoto = goodsPhoto;
		}

		public String getGoodsPhoto() {
			return GoodsPhoto;
		}

		public void setGoodsStatus(int goodsStatus) {
			GoodsStatus = goodsStatus;
		}

		public int getGoodsStatus() {
			return GoodsStatus;
		}

		public void setGoodsStatusName(String goodsStatusName) {
			GoodsStatusName = goodsStatusName;
		}

		public String getGoodsStatusName() {
			return GoodsStatusName;
		}

		public void setHarbour(String harbour) {
			Harbour = harbour;
		}

		public String getHarbour() {
			return Harbour;
		}

		public void setId(int id) {
			Id = id;
		}

		public int getId() {
			return Id;
		}

		public void setIsCarriage(boolean isCarriage) {
			IsCarriage = isCarriage;
		}

		public boolean getIsCarriage() {
			return IsCarriage;
		}

		public String getPublishDate() {
			return PublishDate;
		}

		public void setPublishDate(String publishDate) {
			PublishDate = publishDate;
		}

		public String getStartAddress() {
			return StartAddress;
		}

		public void setStartAddress(String startAddress) {
			StartAddress = startAddress;
		}

		public String getSupplier() {
			return Supplier;
		}

		public void setSupplier(String supplier) {
			Supplier = supplier;
		}

		public String getSurplusTotal() {
			return SurplusTotal;
		}

		public void setSurplusTotal(String surplusTotal) {
			SurplusTotal =  surplusTotal;
		}

		public String getTotalWeight() {
			return TotalWeight;
		}

		public void setTotalWeight(String totalWeight) {
			TotalWeight = totalWeight;
		}

		/**
		 * Latitude and longitude are strings here, unlike the doubles in LoginBean.CoordinateInfo,
		 * so values from the two classes need conversion before they can be mixed.
		 */
		public String getLatitude() {
			return Latitude;
		}

		public void setLatitude(String latitude) {
			Latitude = latitude;
		}

		public String getLongitude() {
			return Longitude;
		}

		public void setLongitude(String longitude) {
			Longitude = longitude;
		}

	}
}
