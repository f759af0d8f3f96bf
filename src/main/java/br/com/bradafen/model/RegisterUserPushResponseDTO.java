/*
 * Carries the fields of a push registration response: app, company, device and user keys, handle,
 * registration id, platform details, tags, version, creation date and two flags. Every field is
 * private and has a plain getter and setter, and the class adds to whatever RequestDTO defines.
 */
package br.com.bradafen.model;

import br.com.bradafen.framework.model.RequestDTO;

public class RegisterUserPushResponseDTO extends RequestDTO {
	/**
	 * dtCreate and dtCreateFormat are both plain strings, and nothing here parses them or checks
	 * one against the other.
	 */
	private String dtCreate;
	private String appKey;
	private String companyKey;
	private String deviceKey;
	/**
	 * The capitalized name stays as it is. Its accessors are isEnablePushNotification and
	 * setEnablePushNotification.
	 */
	private boolean EnablePushNotification;
	private String dtCreateFormat;
	private String handle;
	private String platform;
	private String platformDesc;
	private String registrationId;
	private boolean status;
	private String[] tags;
	private String userKey;
	private String version;
	/**
	 * This is a String here, while RegisterUserRequestDTO holds platformId as an int, so values
	 * must be converted between the two.
	 */
	private String platformId;

	public String getAppKey() {
		return appKey;
	}

	public String getCompanyKey() {
		return companyKey;
	}

	public String getDeviceKey() {
		return deviceKey;
	}

	public String getDtCreate() {
		return dtCreate;
	}

	public String getDtCreateFormat() {
		return dtCreateFormat;
	}

	public String getHandle() {
		return handle;
	}

	public String getPlatform() {
		return platform;
	}

	public String getPlatformDesc() {
		return platformDesc;
	}

	public String getPlatformId() {
		return platformId;
	}

	public String getRegistrationId() {
		return registrationId;
	}

	/**
	 * Returns the stored array itself, so changes made through it change this object.
	 */
	public String[] getTags() {
		return tags;
	}

	public String getUserKey() {
		return userKey;
	}

	public String getVersion() {
		return version;
	}

	public boolean isEnablePushNotification() {
		return EnablePushNotification;
	}

	public boolean isStatus() {
		return status;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setCompanyKey(String companyKey) {
		this.companyKey = companyKey;
	}

	public void setDeviceKey(String deviceKey) {
		this.deviceKey = deviceKey;
	}

	public void setDtCreate(String dtCreate) {
		this.dtCreate = dtCreate;
	}

	public void setDtCreateFormat(String dtCreateFormat) {
		this.dtCreateFormat = dtCreateFormat;
	}

	public void setEnablePushNotification(boolean enablePushNotification) {
		// The parameter differs from the field only in case, so no this. is needed to assign it.
		EnablePushNotification = enablePushNotification;
	}

	public void setHandle(String handle) {
		this.handle = handle;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setPlatformDesc(String platformDesc) {
		this.platformDesc = platformDesc;
	}

	public void setPlatformId(String platformId) {
		this.platformId = platformId;
	}

	public void setRegistrationId(String registrationId) {
		this.registrationId = registrationId;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public void setTags(String[] tags) {
		this.tags = tags;
	}

	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
