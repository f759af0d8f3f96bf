/*
 * Terms-of-use record holding the version and link, who accepted and when, and a group of alert
 * fields with texts, icon and level. Only id can be given at construction, or id and userId read
 * from an Android Parcel. Everything else is filled through setters, and the class is
 * Serializable.
 */
package br.com.bradafen.model;

import android.os.Parcel;

import java.io.Serializable;

public class TermsOfUseDTO implements Serializable {
	
	/**
	 * This is a plain string, and no date format is enforced here.
	 */
	private String acceptAt;
	private String version;
	private String link;
	private String userId;
	private String appCompanyId;
	private String appId;
	/**
	 * Unlike the other fields, id is public, so it can be changed without calling setId.
	 */
	public String id;
	/**
	 * Defaults to false until setAccept is called, so a new instance reads as not accepted.
	 */
	private boolean accept;

	/**
	 * These alert fields start null or false and change only through their setters.
	 */
	private boolean alertUnusableAppLabel;
	private String alertLevel;
	private String alertLinkText;
	private String alertIcon;
	private String alertTitleText;
	private String alertCheckText;
	private String alertAcceptButtonText;
	private String alertAcceptLaterButtonText;


	/**
	 * Only id is set here, so every other field starts null or false.
	 */
	public TermsOfUseDTO(String id) {
		this.id = id;
	}

	/**
	 * Reads id first and then userId, so the Parcel must hold those two strings in that order.
	 * Every other field keeps its default.
	 */
	public TermsOfUseDTO(Parcel parcel) {
		this.id = parcel.readString();
		this.userId = parcel.readString();
	}

	public String getAcceptAt() {
		return acceptAt;
	}
	
	public String getAlertAcceptButtonText() {
		return alertAcceptButtonText;
	}
	
	public String getAlertAcceptLaterButtonText() {
		return alertAcceptLaterButtonText;
	}
	
	public String getAlertCheckText() {
		return alertCheckText;
	}
	
	public String getAlertIcon() {
		return alertIcon;
	}
	
	public String getAlertLevel() {
		return alertLevel;
	}
	
	public String getAlertLinkText() {
		return alertLinkText;
	}
	
	public String getAlertTitleText() {
		return alertTitleText;
	}
	
	public String getAppCompanyId() {
		return appCompanyId;
	}
	
	public String getAppId() {
		return appId;
	}
	
	
	public String getId() {
		return id;
	}
	
	public String getLink() {
		return link;
	}
	
	public String getUserId() {
		return userId;
	}
	
	public String getVersion() {
		return version;
	}
	
	public boolean isAccept() {
		return accept;
	}
	
	public boolean isAlertUnusableAppLabel() {
		return alertUnusableAppLabel;
	}
	public void setAccept(boolean accept) {
		this.accept = accept;
	}
	
	public void setAcceptAt(String acceptAt) {
		this.acceptAt = acceptAt;
	}
	
	public void setAlertAcceptButtonText(String alertAcceptButtonText) {
		this.alertAcceptButtonText = alertAcceptButtonText;
	}
	
	public void setAlertAcceptLaterButtonText(String alertAcceptLaterButtonText) {
		this.alertAcceptLaterButtonText = alertAcceptLaterButtonText;
	}
	
	public void setAlertCheckText(String alertCheckText) {
		this.alertCheckText = alertCheckText;
	}

	public void setAlertIcon(String alertIcon) {
		this.alertIcon = alertIcon;
	}

	public void setAlertLevel(String alertLevel) {
		this.alertLevel = alertLevel;
	}

	public void setAlertLinkText(String alertLinkText) {
		this.alertLinkText = alertLinkText;
	}

	public void setAlertTitleText(String alertTitleText) {
		this.alertTitleText = alertTitleText;
	}

	public void setAlertUnusableAppLabel(boolean alertUnusableAppLabel) {
		this.alertUnusableAppLabel = alertUnusableAppLabel;
	}

	public void setAppCompanyId(String appCompanyId) {
		this.appCompanyId = appCompanyId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLink(String link) {
		this.link = link;
	}

	/**
	 * Overwrites any userId read by the Parcel constructor.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
