/*
 * Holds a list of notices. Each NoticeBean carries an id, a title, a description and a creation
 * time. After setSource, Source is the caller's own list, and NoticeBean is an inner class that
 * needs a NoticeListBean instance.
 */
package com.drabevo.wcg_drivernew.bean;

import java.util.List;

/**
 * 消息列表
 */
public class NoticeListBean extends BaseModel {

	List<NoticeBean> Source;

	public void setSource(List<NoticeBean> source) {
		Source = source;
	}

	public List<NoticeBean> getSource() {
		return Source;
	}

	public class NoticeBean {

		/**
		 * The creation time stays a raw string; nothing here parses it.
		 */
		String CreateOn;
		String Description;
		int Id;
		String Title;

		public void setCreateOn(String createOn) {
			CreateOn = createOn;
		}

		public String getCreateOn() {
			return CreateOn;
		}

		public void setDescription(String description) {
			Description = description;
		}

		public String getDescription() {
			return Description;
		}

		public void setId(int id) {
			Id = id;
		}

		public int getId() {
			return Id;
		}

		public void setTitle(String title) {
			Title = title;
		}

		public String getTitle() {
			return Title;
		}

	}
}
