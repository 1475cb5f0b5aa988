/*
 * Holds one vehicle record: the BaseModel fields plus a CarInformation payload with car number,
 * length, type, customer, audit and status fields. CarInformation is an inner class, so it can
 * only be created through a CarInformationBean instance.
 */
package com.drabevo.wcg_drivernew.bean;

/**
 * 车辆信息
 */
public class CarInformationBean extends BaseModel {
	/**
	 * Null until setSource runs.
	 */
	private CarInformation Source;

	public CarInformation getSource() {
		return Source;
	}

	public void setSource(CarInformation source) {
		Source = source;
	}

	public class CarInformation {

		/**
		 * Audit, CarType and Status are plain ints, and nothing here maps them to meanings. A
		 * field that was never set reads 0, which looks the same as a stored 0.
		 */
		private int Audit;
		/**
		 * AuditDate and CreatedOn are kept as the strings given; nothing here parses or checks
		 * them.
		 */
		private String AuditDate;
		private String AuditReson;
		/**
		 * Being an int, it holds whole numbers only.
		 */
		private int CarLength;
		private String CarNumber;
		private int CarType;
		private String CreatedOn;
		private int CustomerId;
		private int Id;
		/**
		 * False until set. It is read through isIsDeleted.
		 */
		private boolean IsDeleted;
		private String Organization;
		private int Status;

		public int getId() {
			return Id;
		}

		public void setId(int id) {
			Id = id;
		}

		public String getCarNumber() {
			return CarNumber;
		}

		public void setCarNumber(String carNumber) {
			CarNumber = carNumber;
		}

		public int getCarLength() {
			return CarLength;
		}

		public void setCarLength(int carLength) {
			CarLength = carLength;
		}

		public int getCarType() {
			return CarType;
		}

		public void setCarType(int carType) {
			CarType = carType;
		}

		public String getOrganization() {
			return Organization;
		}

		public void setOrganization(String organization) {
			Organization = organization;
		}

		public int getCustomerId() {
			return CustomerId;
		}

		public void setCustomerId(int customerId) {
			CustomerId = customerId;
		}

		public String getCreatedOn() {
			return CreatedOn;
		}

		public void setCreatedOn(String createdOn) {
			CreatedOn = createdOn;
		}

		public int getStatus() {
			return Status;
		}

		public void setStatus(int status) {
			Status = status;
		}

		public boolean isIsDeleted() {
			return IsDeleted;
		}

		public void setIsDeleted(boolean isDeleted) {
			IsDeleted = isDeleted;
		}

		public int getAudit() {
			return Audit;
		}

		public void setAudit(int audit) {
			Audit = audit;
		}

		public String getAuditReson() {
			return AuditReson;
		}

		public void setAuditReson(String auditReson) {
			AuditReson = auditReson;
		}

		public String getAuditDate() {
			return AuditDate;
		}

		public void setAuditDate(String auditDate) {

			AuditDate = auditDate;
		}

	}

}
