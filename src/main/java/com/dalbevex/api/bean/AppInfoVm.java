/*
 * Serializable holder of fourteen String fields. Each has a plain getter and setter with no
 * validation, and an unset field stays null.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;

public class AppInfoVm implements Serializable{

	/**
	 * Because this value is fixed, Java serialization still reads streams from older builds of the
	 * class. A field absent from such a stream comes back null.
	 */
	private static final long serialVersionUID = 7074250480641597866L;
	/**
	 * Java serialization records these exact capitalized field names. Renaming one drops its value
	 * when reading data written before the rename, even if its getter and setter keep their names.
	 */
	private String Id;
	private String Name;
	private String Abbrev;
	private String Website;
	private String CopyrightCn;
	private String CopyrightEn;
	private String AppName;
	private String AppFullName;
	private String PrefixVersion;
	private String AppCommonUrl;
	private String AppUrl;
	private String UploadUrl;
	private String DownloadUrl;
	private String LogoUrl;
	/**
	 * Accessors only copy references and apply no trimming, defaulting or null checks.
	 */
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getAbbrev() {
		return Abbrev;
	}
	public void setAbbrev(String abbrev) {
		Abbrev = abbrev;
	}
	public String getWebsite() {
		return Website;
	}
	public void setWebsite(String website) {
		Website = website;
	}
	public String getCopyrightCn() {
		return CopyrightCn;
	}
	public void setCopyrightCn(String copyrightCn) {
		CopyrightCn = copyrightCn;
	}
	public String getCopyrightEn() {
		return CopyrightEn;
	}
	public void setCopyrightEn(String copyrightEn) {
		CopyrightEn = copyrightEn;
	}
	public String getAppName() {
		return AppName;
	}
	public void setAppName(String appName) {
		AppName = appName;
	}
	public String getAppFullName() {
		return AppFullName;
	}
	public void setAppFullName(String appFullName) {
		AppFullName = appFullName;
	}
	public String getPrefixVersion() {
		return PrefixVersion;
	}
	public void setPrefixVersion(String prefixVersion) {
		PrefixVersion = prefixVersion;
	}
	public String getAppCommonUrl() {
		return AppCommonUrl;
	}
	public void setAppCommonUrl(String appCommonUrl) {
		AppCommonUrl = appCommonUrl;
	}
	public String getAppUrl() {
		return AppUrl;
	}
	public void setAppUrl(String appUrl) {
		AppUrl = appUrl;
	}
	public String getUploadUrl() {
		return UploadUrl;
	}
	public void setUploadUrl(String uploadUrl) {
		UploadUrl = uploadUrl;
	}
	public String getDownloadUrl() {
		return DownloadUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		DownloadUrl = downloadUrl;
	}
	public String getLogoUrl() {
		return LogoUrl;
	}
	public void setLogoUrl(String logoUrl) {
		LogoUrl = logoUrl;
	}
	
	
	

}
