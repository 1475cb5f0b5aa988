/*
 * Holds an app version result: the BaseModel fields plus one AppVersion payload in Source.
 * AppVersion is a non-static inner class, so building one by hand needs an outer instance, as in
 * new AppVersionBean().new AppVersion().
 */
package com.drabevo.wcg_drivernew.bean;

/**
 * 获取版本信息
 * 
 */
public class AppVersionBean extends BaseModel {

	/**
	 * Null until setSource runs. getSource returns the same object that was stored, so edits made
	 * through it change this bean.
	 */
	AppVersion Source;

	public void setSource(AppVersion source) {
		Source = source;
	}

	public AppVersion getSource() {
		return Source;
	}

	public class AppVersion {

		String CreatedOn;
		String Description;
		String DisplayOrder;
		String Id;
		/**
		 * False until set, since boolean fields default to false.
		 */
		boolean Mandatory;
		/**
		 * Kept as a String, so nothing here compares versions numerically.
		 */
		String VersionCode;

		public void setCreatedOn(String createdOn) {
			CreatedOn = createdOn;
		}

		public String getCreatedOn() {
			return CreatedOn;
		}

		public void setDescription(String description) {
			Description = description;
		}

		public String getDescription() {
			return Description;
		}

		public void setDisplayOrder(String displayOrder) {
			DisplayOrder = displayOrder;
		}

		public String getDisplayOrder() {
			return DisplayOrder;
		}

		public void setId(String id) {
			Id = id;
		}

		public String getId() {
			return Id;
		}

		public void setMandatory(boolean mandatory) {
			Mandatory = mandatory;
		}

		public boolean getMandatory() {
			return Mandatory;
		}

		public String getVersionCode() {
			return VersionCode;
		}

		public void setVersionCode(String versionCode) {
			VersionCode = versionCode;
		}

	}

}
