/*
 * Plain mutable holder of one device's identity and screen size: each getter returns what its
 * setter last stored, with no checks, so a field never set reads as null, or 0 for the two screen
 * sizes.
 */
package com.selnolix.advert.data;

// 设备信息类，由本地服务器或设备本身提供
public class DeviceInfo {
	/**
	 * LoadTest checks platform, brand, model and series as read from the local server's XML answer
	 * through requestTvInfo.
	 */
	private String platform;
	private String brand;
	private String model;
	private String series;
	private String mac;
	private String androidVersion;
	private String tvVersion;
	private String softwareId;
	private String serialNumber;
	/**
	 * Width and height stay 0 until set, which a reader cannot tell apart from a real zero.
	 */
	private int screenWidth;
	private int screenHeight;

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getSeries() {
		return series;
	}

	public void setSeries(String series) {
		this.series = series;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getAndroidVersion() {
		return androidVersion;
	}

	public void setAndroidVersion(String androidVersion) {
		this.androidVersion = androidVersion;
	}

	public String getTvVersion() {
		return tvVersion;
	}

	public void setTvVersion(String tvVersion) {
		this.tvVersion = tvVersion;
	}

	public String getSoftwareId() {
		return softwareId;
	}

	public void setSoftwareId(String softwareId) {
		this.softwareId = softwareId;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}
}
