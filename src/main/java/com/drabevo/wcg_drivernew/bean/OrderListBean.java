/*
 * Holds a list of orders as plain data. The outer bean carries the list in Source, and each inner
 * Order is a set of fields with a getter and setter apiece, with no logic or checks. Values are
 * stored exactly as set, so nulls, empty lists and duplicates pass through unchanged.
 */
package com.drabevo.wcg_drivernew.bean;

import java.util.List;

public class OrderListBean extends BaseModel{
	
	/**
	 * Null until setSource is called. The list reference is stored as given, so a caller that
	 * later changes that list also changes what getSource returns.
	 */
	List<Order> Source;

	public void setSource(List<Order> source){
		this.Source = source;
	}
	public List<Order> getSource(){
		return this.Source;
	}
	
	/**
	 * Order is a non-static inner class, so every instance is tied to an enclosing OrderListBean
	 * and must be created through one, as in bean.new Order().
	 */
	public class Order{
		
		String CarNo;
		String CarrierName;
		/**
		 * Dates are held as strings and never parsed here, so their format is whatever the setter
		 * received.
		 */
		String DeliveryDate;
		String Destination;
		/**
		 * Numeric ids default to 0 when never set, so 0 cannot be told apart from an unset value.
		 */
		int DriverId;
		String Freighter;
		String FreighterNo;
		int GoodsId;
		String GoodsName;
		String Harbour;
		int InsuranceStatus;
		/**
		 * Kept as an int, not a boolean, so any integer value is stored unchanged.
		 */
		int IsScheduler;
		boolean IsVerify;
		/**
		 * Weight is a string, so any numeric use must parse it and handle null or non-numeric
		 * text.
		 */
		String NetWeight;
		int OrderId;
		String OrderNo;
		/**
		 * OrderStatus and OrderStatusDesc are set separately, and nothing here keeps the code and
		 * its text in step.
		 */
		int OrderStatus;
		String OrderStatusDesc;
		String Origin;
		String Receiver;
		String Consignee;
		String Supplier ;
		String CompleteDate;
	
	public String getCompleteDate() {
		return CompleteDate;
	}
	public void setCompleteDate(String completeDate) {
		CompleteDate = completeDate;
	}
	public void setConsignee(String consignee){
		this.Consignee = consignee;
	}
	public String getConsignee(){
		return this.Consignee;
	}
	public void setSupplier(String supplier){
		this.Supplier = supplier;
	}
	public String getSupplier(){
		return this.Supplier;
	}
	public void setCarNo(String carNo){
		this.CarNo = carNo;
	}
	public String getCarNo(){
		return this.CarNo;
	}
	public void setCarrierName(String carrierName){
		this.CarrierName = carrierName;
	}
	public String getCarrierName(){
		return this.CarrierName;
	}
	public void setDeliveryDate(String deliveryDate){
		this.DeliveryDate = deliveryDate;
	}
	public String getDeliveryDate(){
		return this.DeliveryDate;
	}
	public void setDestination(String destination){
		this.Destination = destination;
	}
	public String getDestination(){
		return this.Destination;
	}
	public void setDriverId(int driverId){
		this.DriverId = driverId;
	}
	public int getDriverId(){
		return this.DriverId;
	}
	public void setFreighter(String freighter){
		this.Freighter = freighter;
	}
	public String getFreighter(){
		return this.Freighter;
	}
	public void setFreighterNo(String freighterNo){
		this.FreighterNo = freighterNo;
	}
	public String getFreighterNo(){
		return this.FreighterNo;
	}
	public void setGoodsId(int goodsId){
		this.GoodsId = goodsId;
	}
	public int getGoodsId(){
		return this.GoodsId;
	}
	public void setGoodsName(String goodsName){
		this.GoodsName = goodsName;
	}
	public String getGoodsName(){
		return this.GoodsName;
	}
	public void setHarbour(String harbour){
		this.Harbour = harbour;
	}
	public String getHarbour(){
		return this.Harbour;
	}
	public void setInsuranceStatus(int insuranceStatus){
		this.InsuranceStatus = insuranceStatus;
	}
	public int getInsuranceStatus(){
		return this.InsuranceStatus;
	}
	public void setIsScheduler(int isScheduler){
		this.IsScheduler = isScheduler;
	}
	public int getIsScheduler(){
		return this.IsScheduler;
	}
	public void setIsVerify(boolean isVerify){
		this.IsVerify = isVerify;
	}
	/**
	 * Returns false when the field was never set, since that is the default for a boolean field.
	 */
	public boolean getIsVerify(){
		return this.IsVerify;
	}
	public String getNetWeight() {
		return NetWeight;
	}
	public void setNetWeight(String netWeight) {
		NetWeight = netWeight;
	}
	public int getOrderId() {
		return OrderId;
	}
	public void setOrderId(int orderId) {
		OrderId = orderId;
	}
	public String getOrderNo() {
		return OrderNo;
	}
	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}
	public int getOrderStatus() {
		return OrderStatus;
	}
	public void setOrderStatus(int orderStatus) {
		OrderStatus = orderStatus;
	}
	public String getOrderStatusDesc() {
		return OrderStatusDesc;
	}
	public void setOrderStatusDesc(String orderStatusDesc) {
		OrderStatusDesc = orderStatusDesc;
	}
	public String getOrigin() {
		return Origin;
	}
	public void setOrigin(String origin) {
		Origin = origin;
	}
	public String getReceiver() {
		return Receiver;
	}
	public void setReceiver(String receiver) {
		Receiver = receiver;
	}
	}
}
