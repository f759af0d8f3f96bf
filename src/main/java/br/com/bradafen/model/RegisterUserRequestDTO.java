/*
 * Holds the values for a push registration request and extends RequestDTO. Every field except
 * AppCompanyId is public and also has accessors, so callers can set them either way.
 */
package br.com.bradafen.model;

import br.com.bradafen.framework.model.RequestDTO;

public class RegisterUserRequestDTO extends RequestDTO {

	private String AppCompanyId;
	public String handle;
	/**
	 * This is an int, unlike the String platformId in RegisterUserPushResponseDTO, and it reads 0
	 * until it is set.
	 */
	public int platformId;
	public String[] tags;
	public String userKey;
	public String version;
	/**
	 * Booleans default to false, so push stays disabled unless this is set.
	 */
	public boolean EnablePushNotification;

	public String getAppCompanyId() {
		return AppCompanyId;
	}

	public String getHandle() {
		return handle;
	}

	public int getPlatformId() {
		return platformId;
	}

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

	public void setAppCompanyId(String appCompanyId) {
		// Assigns the capitalized field directly, since the parameter name differs only in case.
		AppCompanyId = appCompanyId;
	}

	public void setEnablePushNotification(boolean enablePushNotification) {
		EnablePushNotification = enablePushNotification;
	}

	public void setHandle(String handle) {
		this.handle = handle;
	}

	public void setPlatformId(int platformId) {
		this.platformId = platformId;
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
