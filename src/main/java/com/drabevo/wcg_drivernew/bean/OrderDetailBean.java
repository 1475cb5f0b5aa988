/*
 * Holds one order. An OrderDetail carries the id, number, status and topic, plus an OrderCar for
 * the car and driver and an OrderGoods for the goods and route, which in turn holds a Location.
 * Each nested type is an inner class, so building a Location by hand runs through the whole chain:
 * new OrderDetailBean().new OrderDetail().new OrderGoods().new Location(). GoodsLoactionBean
 * reuses this Location type.
 */
package com.drabevo.wcg_drivernew.bean;

/**
 * 订单详情
 */
public class OrderDetailBean extends BaseModel {
	/**
	 * Null until setSource runs.
	 */
	OrderDetail Source;

	public void setSource(OrderDetail source) {
		Source = source;
	}

	public OrderDetail getSource() {
		return Source;
	}

	public class OrderDetail {

		String CollectTopic;
		/**
		 * These fields have the same names as their types. In an expression inside OrderDetail,
		 * OrderCar or OrderGoods means the field, not the class.
		 */
		OrderCar OrderCar;
		/**
		 * Either part stays null if never set; the getters return the field as it is.
		 */
		OrderGoods OrderGoods;
		/**
		 * OrderId and OrderStatus read 0 when never set.
		 */
		int OrderId;
		String OrderNo;
		int OrderStatus;

		public void setCollectTopic(String collectTopic) {
			CollectTopic = collectTopic;
		}

		public String getCollectTopic() {
			return CollectTopic;
		}

		public void setOrderCar(OrderCar orderCar) {
			OrderCar = orderCar;
		}

		public OrderCar getOrderCar() {
			return OrderCar;
		}

		public void setOrderGoods(OrderGoods orderGoods) {
			OrderGoods = orderGoods;
		}

		public OrderGoods getOrderGoods() {
			return OrderGoods;
		}

		public void setOrderId(int orderId) {
			OrderId = orderId;
		}

		public int getOrderId() {
			return OrderId;
		}

		public void setOrderNo(String orderNo) {
			OrderNo = orderNo;
		}

		public String getOrderNo() {
			return OrderNo;
		}

		public void setOrderStatus(int orderStatus) {
			OrderStatus = orderStatus;
		}

		public int getOrderStatus() {
			return OrderStatus;
		}

		public class OrderCar {

			String CarNo;
			String DriverName;
			String Mobile;

			public void setCarNo(String carNo) {
				CarNo = carNo;
			}

			public String getCarNo() {
				return CarNo;
			}

			public void setDriverName(String driverName) {
				DriverName = driverName;
			}

			public String getDriverName() {
				return DriverName;
			}

			public void setMobile(String mobile) {
				Mobile = mobile;
			}

			public String getMobile() {
				return Mobile;
			}

		}

		public class OrderGoods {

			String Consignee;
			/**
			 * DeliveryDate is stored as text and never parsed here.
			 */
			String DeliveryDate;
			String Destination;
			/**
			 * Reads 0 when never set.
			 */
			int GoodId;
			String GoodName;
			/**
			 * Same name as its type, so inside OrderGoods the name Location in an expression means
			 * this field.
			 */
			Location Location;
			String Origin;

			public void setConsignee(String consignee) {
				Consignee = consignee;
			}

			public String getConsignee() {
				return Consignee;
			}

			public void setDeliveryDate(String deliveryDate) {
				DeliveryDate = deliveryDate;
			}

			public String getDeliveryDate() {
				return DeliveryDate;
			}

			public void setDestination(String destination) {
				Destination = destination;
			}

			public String getDestination() {
				return Destination;
			}

			public void setGoodId(int goodId) {
				GoodId = goodId;
			}

			public int getGoodId() {
				return GoodId;
			}

			public void setGoodName(String goodName) {
				GoodName = goodName;
			}

			public String getGoodName() {
				return GoodName;
			}

			public void setLocation(Location location) {
				Location = location;
			}

			public Location getLocation() {
				return Location;
			}

			public void setOrigin(String origin) {
				Origin = origin;
			}

			public String getOrigin() {
				return Origin;
			}

			public class Location {

				/**
				 * The coordinates are strings. They need converting before any arithmetic, and
				 * they are null when never set.
				 */
				String Latitude;
				String Longitude;

				public void setLatitude(String latitude) {
					Latitude = latitude;
				}

				public String getLatitude() {
					return Latitude;
				}

				public void setLongitude(String longitude) {
					Longitude = longitude;
				}

				public String getLongitude() {
					return Longitude;
				}
			}
		}
	}
}
