/*
 * Carries an authentication result: the BaseModel fields plus an AuthInfo payload that nests a
 * single AuthenticationInfo object. Both nested types are inner classes, so an AuthenticationInfo
 * can only be created through an AuthInfo, which in turn needs an AuthInfoBean.
 */
package com.drabevo.wcg_drivernew.bean;

public class AuthInfoBean extends BaseModel {
	AuthInfo Source;

	public void setSource(AuthInfo source) {
		Source = source;
	}

	public AuthInfo getSource() {
		return Source;
	}

	public class AuthInfo {

		/**
		 * Holds one AuthenticationInfo object, and is null until set.
		 */
		AuthenticationInfo AuthenticationInfoList;
		/**
		 * Both ids read 0 until set, because int fields default to zero.
		 */
		int CustomerId;
		int CustomerRoleId;

		public void setAuthenticationInfoList(
				AuthenticationInfo authenticationInfoList) {
			AuthenticationInfoList = authenticationInfoList;
		}

		public AuthenticationInfo getAuthenticationInfoList() {
			return AuthenticationInfoList;
		}

		public void setCustomerId(int customerId) {
			CustomerId = customerId;
		}

		public int getCustomerId() {
			return CustomerId;
		}

		public void setCustomerRoleId(int customerRoleId) {
			CustomerRoleId = customerRoleId;
		}

		public int getCustomerRoleId() {
			return CustomerRoleId;
		}

		public class AuthenticationInfo {

			String DriverName;

			String Identity;

			public void setDriverName(String driverName) {
				DriverName = driverName;
			}

			public String getDriverName() {
				return DriverName;
			}

			public void setIdentity(String identity) {
				Identity = identity;
			}

			public String getIdentity() {
				return Identity;
			}

		}
	}
}
