/*
 * Plain holder for device fields. toString joins them into one pipe-separated line, taking the app
 * version from the installed package.
 */
package br.com.bradafen.framework.model;

import android.content.Context;
import android.content.pm.PackageManager;

import br.com.bradafen.FrameworkApp;

public class InfoDevice {
	private String device;
	private String deviceId;
	private String brand;
	private String model;
	private String os;
	private String osVersion;
	private String appVersion;
	private String ipAddress;
	
	public String getDevice() {
		return device;
	}
	public void setDevice(String device) {
		this.device = device;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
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
	public String getOs() {
		return os;
	}
	public void setOs(String os) {
		this.os = os;
	}
	public String getOsVersion() {
		return osVersion;
	}
	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}
	public String getAppVersion() {
		return appVersion;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	public String getIpAddress() {
		return ipAddress;
	}
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
	
	@Override
	public String toString(){
		// Versão do app instalado, sem o sufixo "a"
		Context context = FrameworkApp.instance;
		String versao = "";
		try {
			// replace removes every "a" in the name, not only a trailing one; for example, "2.1a"
			// becomes "2.1". If the package is not found, the version stays empty.
			versao = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName.replace("a", "");
		} catch (PackageManager.NameNotFoundException e) {}

		// The order is os, brand, model, osVersion, version, deviceId, ipAddress, device. The
		// appVersion field is not used, and null fields print as "null".
		return getOs()+"|"
				+ getBrand()+"|"
				+ getModel()+"|"
				+ getOsVersion()+"|"
				+ versao+"|"
				+ getDeviceId()+"|"
				+ getIpAddress()+"|"
				+ getDevice();
	}
}
