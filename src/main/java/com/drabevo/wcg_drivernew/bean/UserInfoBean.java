/*
 * Carries one user's profile in the inner UserInfo, which is reached through Source. Its fields
 * are set and read one by one, with no checks.
 */
package com.drabevo.wcg_drivernew.bean;

public class UserInfoBean extends BaseModel{
	

	UserInfo Source;

	public void setSource(UserInfo source){
		this.Source = source;
	}
	public UserInfo getSource(){
		return this.Source;
	}
	
	/**
	 * Non-static inner class: each UserInfo belongs to an enclosing UserInfoBean instance and is
	 * created through it.
	 */
	public class UserInfo{
		
		/**
		 * Audit and Authentication are strings, not flags, so their meaning lies in the text the
		 * setter receives.
		 */
		String Audit;
		String Authentication;
		String HeadImage;
		/**
		 * ID and RoleId default to 0 when never set.
		 */
		int ID;
		String IDCard;
		String Phone;
		String RealName;
		int RoleId;
		
		public void setIDCard(String iDCard){
			this.IDCard = iDCard;
		}
		public String getIDCard(){
			return this.IDCard;
		}
		public void setAudit(String audit){
			this.Audit = audit;
		}
		public String getAudit(){
			return this.Audit;
		}
		public void setAuthentication(String authentication){
			this.Authentication = authentication;
		}
		public String getAuthentication(){
			return this.Authentication;
		}
		public void setHeadImage(String headImage){
			this.HeadImage = headImage;
		}
		public String getHeadImage(){
			return this.HeadImage;
		}
		public void setID(int iD){
			this.ID = iD;
		}
		public int getID(){
			return this.ID;
		}
		public void setPhone(String phone){
			this.Phone = phone;
		}
		public String getPhone(){
			return this.Phone;
		}
		public void setRealName(String realName){
			this.RealName = realName;
		}
		public String getRealName(){
			return this.RealName;
		}
		public void setRoleId(int roleId){
			this.RoleId = roleId;
		}
		public int getRoleId(){
			return this.RoleId;
		}
	}
}
