/*
 * Lists vehicle extension properties grouped by category. Source holds Source entries, and each
 * entry has a category id, a category name and a list of AttributeValue options. AttributeValue
 * carries an isSelected flag next to the separate IsPreSelected one. Both nested types are inner
 * classes, so an AttributeValue needs a Source instance, which in turn needs a CarExtendPropBean.
 */
package com.drabevo.wcg_drivernew.bean;

import java.util.List;

/**
 * 车辆扩展属性
 */
public class CarExtendPropBean extends BaseModel {
	/**
	 * The field shares its name with the inner class Source. In an expression the name means this
	 * field, and in a type position it means the class. setSource stores the caller's list itself,
	 * not a copy.
	 */
	private List<Source> Source;

	public List<Source> getSource() {
		return Source;
	}

	public void setSource(List<Source> source) {
		Source = source;
	}

	public class Source {

		/**
		 * Null until set. setAttributeValueList keeps the caller's list itself, so later changes
		 * to that list show here.
		 */
		private List<AttributeValue> AttributeValueList;
		private int CategoryId;
		private String CategoryName;

		public List<AttributeValue> getAttributeValueList() {
			return AttributeValueList;
		}

		public void setAttributeValueList(List<AttributeValue> attributeValueList) {
			AttributeValueList = attributeValueList;
		}

		public int getCategoryId() {
			return CategoryId;
		}

		public void setCategoryId(int categoryId) {
			CategoryId = categoryId;
		}

		public String getCategoryName() {
			return CategoryName;
		}

		public void setCategoryName(String categoryName) {
			CategoryName = categoryName;
		}

		public class AttributeValue {

			/* 控件是否被选择 */
			private boolean isSelected;

			private String AttributeId;
			private int DisplayOrder;
			private int Id;
			private boolean IsPreSelected;
			private String Name;

			public boolean isSelected() {
				return isSelected;
			}

			public void setSelected(boolean isSelected) {
				this.isSelected = isSelected;
			}

			public int getId() {
				return Id;
			}

			public void setId(int id) {
				Id = id;
			}

			public String getAttributeId() {
				return AttributeId;
			}

			public void setAttributeId(String attributeId) {
				AttributeId = attributeId;
			}

			public String getName() {
				return Name;
			}

			public void setName(String name) {
				Name = name;
			}

			public boolean isIsPreSelected() {
				return IsPreSelected;
			}

			public void setIsPreSelected(boolean isPreSelected) {
				IsPreSelected = isPreSelected;
			}

			public int getDisplayOrder() {
				return DisplayOrder;
			}

			public void setDisplayOrder(int displayOrder) {
				DisplayOrder = displayOrder;
			}

		}
	}
}
