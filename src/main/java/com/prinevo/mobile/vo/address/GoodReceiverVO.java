/*
 * Serializable receiver address record carrying the receiver's name and phone numbers, a street
 * line, and the province, city, county and country levels, each as an id plus a display name.
 * OrderV2 and OrderVO each hold one as goodReceiver. Most fields have both a getter and a setter;
 * the exceptions noted below can be written but not read through this class.
 */
package com.prinevo.mobile.vo.address;

import java.io.Serializable;

public class GoodReceiverVO implements Serializable {

	private static final long serialVersionUID = 8322328015108735455L;

	private Long id;
	private String receiveName;
	private String receiverMobile;
	private String receiverPhone;
	private String address1;
	/**
	 * recordName has a setter but no getter, so a value stored here cannot be read back through
	 * this class.
	 */
	private String recordName;
	private Long provinceId;
	private String provinceName;
	private Long cityId;
	private String cityName;
	private Long countyId;
	private String countyName;
	/**
	 * countryId and countryName are likewise write-only here, unlike the province, city and county
	 * pairs, which can be both set and read.
	 */
	private Long countryId;
	private String countryName;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getReceiveName() {
		return receiveName;
	}

	public void setReceiveName(String receiveName) {
		this.receiveName = receiveName;
	}

	public String getReceiverMobile() {
		return receiverMobile;
	}

	public void setReceiverMobile(String receiverMobile) {
		this.receiverMobile = receiverMobile;
	}

	public String getReceiverPhone() {
		return receiverPhone;
	}

	public void setReceiverPhone(String receiverPhone) {
		this.receiverPhone = receiverPhone;
	}

	public String getAddress1() {
		return address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public void setRecordName(String recordName) {
		this.recordName = recordName;
	}

	public Long getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(Long provinceId) {
		this.provinceId = provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public Long getCityId() {
		return cityId;
	}

	public void setCityId(Long cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public Long getCountyId() {
		return countyId;
	}

	public void setCountyId(Long countyId) {
		this.countyId = countyId;
	}

	public String getCountyName() {
		return countyName;
	}

	public void setCountyName(String countyName) {
		this.countyName = countyName;
	}

	public void setCountryId(Long countryId) {
		this.countryId = countryId;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

}
