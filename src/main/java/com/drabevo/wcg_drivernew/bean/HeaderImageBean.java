/*
 * Wraps a single HeadImage payload that holds an image URL string. HeadImage is an inner class, so
 * it needs a HeaderImageBean instance to be created.
 */
package com.drabevo.wcg_drivernew.bean;

/**
 * 头像
 */
public class HeaderImageBean extends BaseModel {

	HeadImage Source;

	public void setSource(HeadImage source) {
		Source = source;
	}

	public HeadImage getSource() {
		return Source;
	}

	public class HeadImage {

		String ImageUrl;

		public void setImageUrl(String imageUrl) {
			ImageUrl = imageUrl;
		}

		public String getImageUrl() {
			return ImageUrl;
		}
	}
}
