/*
 * Holds a login result: the BaseModel fields plus a Login payload with account, token, audit and
 * profile flags, and a separate CoordinateInfo with latitude and longitude as doubles. Both nested
 * types are inner classes, created through a LoginBean instance. Login has its own AccessToken and
 * UserId, kept apart from those in BaseModel, so setting one never changes the other.
 */
package com.drabevo.wcg_drivernew.bean;

/**
 * 登录返回对象
 */
public class LoginBean extends BaseModel {

	/**
	 * The field and its type share the name CoordinateInfo. In an expression inside LoginBean,
	 * that name means this field, not the class.
	 */
	private CoordinateInfo CoordinateInfo;
	private Login Source;

	public CoordinateInfo getCoordinateInfo() {
		return CoordinateInfo;
	}

	public void setCoordinateInfo(CoordinateInfo coordinateInfo) {
		CoordinateInfo = coordinateInfo;
	}

	public Login getSource() {
		return Source;
	}

	public void setSource(Login source) {
		Source = source;
	}

	public class CoordinateInfo {

		/**
		 * Both values are 0.0 until set. Since 0.0 is a valid coordinate, an unset position looks
		 * the same as one at 0,0.
		 */
		private double Latitude;
		private double Longitude;

		public double getLatitude() {
			return Latitude;
		}

		public void setLatitude(double latitude) {
			Latitude = latitude;
		}

		public double getLongitude() {
			return Longitude;
		}

		public void setLongitude(double longitude) {
			Longitude = longitude;
		}

	}

	public class Login {

		/**
		 * Read this one with getSource().getAccessToken(). Calling getAccessToken() on the
		 * LoginBean itself returns BaseModel's value instead.
		 */
		private String AccessToken;
		private String Activation;
		/**
		 * Audit, IsAuthentication, IsHaveBaseInfo and IsHaveCarInfo have package access, so other
		 * classes in this package can write them without going through the setters.
		 */
		int Audit;
		private String CreateTime;
		private String Email;
		int IsAuthentication;
		boolean IsHaveBaseInfo;
		boolean IsHaveCarInfo;
		private String LastLoginTime;
		private String LoginName;
		private String Mobile;
		private String OnLineStatus;
		/**
		 * An int that reads 0 when never set. Nothing here turns it into true or false.
		 */
		private int PasswordIsNull;
		/**
		 * Stored as given next to AccessToken; nothing in this class renews either token.
		 */
		private String RefrenshToken;
		private String RoleId;
		/**
		 * Kept apart from BaseModel's UserId, so getSource().getUserId() and getUserId() on the
		 * bean can return different values.
		 */
		private String UserId;
		private String UserStatus;

		public String getRoleId() {
			return RoleId;
		}

		public void setRoleId(String roleId) {
			RoleId = roleId;
		}

		public int getPasswordIsNull() {
			return PasswordIsNull;
		}

		public void setPasswordIsNull(int passwordIsNull) {
			PasswordIsNull = passwordIsNull;
		}

		public void setIsAuthentication(int isAuthentication) {
			IsAuthentication = isAuthentication;
		}

		public int getIsAuthentication() {
			return IsAuthentication;
		}

		public void setAudit(int audit) {
			Audit = audit;
		}

		public int getAudit() {
			return Audit;
		}

		public String getUserId() {
			return UserId;
		}

		public void setUserId(String userId) {
			UserId = userId;
		}

		public String getLoginName() {
			return LoginName;
		}

		public void setLoginName(String loginName) {
			LoginName = loginName;
		}

		public String getMobile() {
			return Mobile;
		}

		public void setMobile(String mobile) {
			Mobile = mobile;
		}

		public String getEmail() {
			return Email;
		}

		public void setEmail(String email) {
			Email = email;
		}

		public String getOnLineStatus() {
			return OnLineStatus;
		}

		public void setOnLineStatus(String onLineStatus) {
			OnLineStatus = onLineStatus;
		}

		public String getActivation() {
			return Activation;
		}

		public void setActivation(String activation) {
			Activation = activation;
		}

		public String getUserStatus() {
			return UserStatus;
		}

		public void setUserStatus(String userStatus) {
			UserStatus = userStatus;
		}

		public String getCreateTime() {
			return CreateTime;
		}

		public void setCreateTime(String createTime) {
			CreateTime = createTime;
		}

		public String getLastLoginTime() {
			return LastLoginTime;
		}

		public void setLastLoginTime(String lastLoginTime) {
			LastLoginTime = lastLoginTime;
		}

		public String getAccessToken() {
			return AccessToken;
		}

		public void setAccessToken(String accessToken) {
			AccessToken = accessToken;
		}

		public String getRefrenshToken() {
			return RefrenshToken;
		}

		public void setRefrenshToken(String refrenshToken) {
			RefrenshToken = refrenshToken;
		}

		/**
		 * The boolean getters use the isIs prefix, following the field names.
		 */
		public boolean isIsHaveBaseInfo() {
			return IsHaveBaseInfo;
		}

		public void setIsHaveBaseInfo(boolean isHaveBaseInfo) {
			IsHaveBaseInfo = isHaveBaseInfo;
		}

		public boolean isIsHaveCarInfo() {
			return IsHaveCarInfo;
		}

		public void setIsHaveCarInfo(boolean isHaveCarInfo) {
			IsHaveCarInfo = isHaveCarInfo;
		}

	}

}
