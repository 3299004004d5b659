/*
 * Mutable serializable description of the calling client: account name and password, client system
 * and versions, protocol and interface version, a device code, a union key, a user token, a phone
 * number, optional coordinates and a province id. SearchService takes it as the first argument of
 * every method. Every field has a plain getter and setter with no validation, so any field can be
 * null.
 */
package com.prinevo.mobile.vo.bussiness;

import java.io.Serializable;

public class Trader implements Serializable {

	private static final long serialVersionUID = -6424503109609830266L;

	private String traderName;
	private String traderPassword;
	private String clientSystem;
	private String clientVersion;
	private String protocol;
	private String interfaceVersion;
	private String clientAppVersion;
	private String deviceCode;
	private String unionKey;
	/**
	 * userToken is a separate field from the token String parameter that the search methods also
	 * accept; nothing here links the two values.
	 */
	private String userToken;
	private String clientTelnetPhone;
	/**
	 * latitude and longitude are boxed Doubles, so an absent location shows as null rather than
	 * zero, and unboxing them without a check throws a NullPointerException.
	 */
	private Double latitude;
	private Double longitude;
	/**
	 * provinceId is stored here, yet the search methods also take a provinceId argument alongside
	 * the Trader.
	 */
	private Long provinceId;

	public String getTraderName() {
		return traderName;
	}

	public void setTraderName(String traderName) {
		this.traderName = traderName;
	}

	public String getTraderPassword() {
		return traderPassword;
	}

	public void setTraderPassword(String traderPassword) {
		this.traderPassword = traderPassword;
	}

	public String getClientSystem() {
		return clientSystem;
	}

	public void setClientSystem(String clientSystem) {
		this.clientSystem = clientSystem;
	}

	public String getClientVersion() {
		return clientVersion;
	}

	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getInterfaceVersion() {
		return interfaceVersion;
	}

	public void setInterfaceVersion(String interfaceVersion) {
		this.interfaceVersion = interfaceVersion;
	}

	public String getClientAppVersion() {
		return clientAppVersion;
	}

	public void setClientAppVersion(String clientAppVersion) {
		this.clientAppVersion = clientAppVersion;
	}

	public String getDeviceCode() {
		return deviceCode;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	public String getUnionKey() {
		return unionKey;
	}

	public void setUnionKey(String unionKey) {
		this.unionKey = unionKey;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getClientTelnetPhone() {
		return clientTelnetPhone;
	}

	public void setClientTelnetPhone(String clientTelnetPhone) {
		this.clientTelnetPhone = clientTelnetPhone;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Long getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(Long provinceId) {
		this.provinceId = provinceId;
	}

}
