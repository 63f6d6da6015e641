/*
 * Holds the settings that ConfigParser.load reads from the app's JSON config: identity, host,
 * header style, the module map and optional keys and flags. Most setters are protected, so only
 * code in this package, mainly ConfigParser, can fill them. A few setters are public and can be
 * changed by any caller. Callers read the values through the getters after load returns.
 */
package com.cyvotia.app146231.config;

import java.util.Map;

public final class AppConfig {
	
	/**
	 * Built by ConfigParser.parseHeaderStyle from the "configuration" object, so it is non-null
	 * after a successful load.
	 */
	private HeaderStyle header;
	private AppModule defaultModule;
	private String displayName;
	private int pk;
	/**
	 * Starts as "" and load replaces it with the trimmed build.pk value.
	 */
	private String buildPk = "";
	/**
	 * Filled from TelephonyManager at the start of load, before the config stream is opened.
	 */
	private String deviceId;
	private String host;
	private String user;
	private String socializeConsumerKey;
	private String socializeConsumerSecret;
	private String thirdPartyKey;
	private String adType;
	private String adTag;
	private String adupon;
	private String urbanAirshipAppKey;
	private String urbanAirshipAppSecret;
	/**
	 * The default of true does not survive load, which always sets this field and uses false when
	 * socialize_enabled is absent or JSON null.
	 */
	private boolean socializeEnabled = true;
	private String version;
	
	private boolean login;
	private String loginUrl;
	private boolean allowUntrustedSsl;
	
	/**
	 * A raw map from module URL to AppModule, in the order the modules array lists them. A later
	 * module with the same URL replaces the earlier value but keeps the earlier position.
	 */
	private Map modules;

	private String splashUrl;
	
	public AppConfig() {}
	
	public HeaderStyle getHeader() {
		return header;
	}

	protected void setHeader(HeaderStyle header) {
		this.header = header;
	}

	/**
	 * This is the first value of modules; it stays null when no module could be parsed.
	 */
	public AppModule getDefaultModule() {
		return defaultModule;
	}

	protected void setDefaultModule(AppModule defaultModule) {
		this.defaultModule = defaultModule;
	}
	
	public String getDisplayName() {
		return displayName;
	}

	protected void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public int getPk() {
		return pk;
	}

	protected void setPk(int pk) {
		this.pk = pk;
	}

	public String getBuildPk() {
		return buildPk;
	}

	protected void setBuildPk(String buildPk) {
		this.buildPk = buildPk;
	}

	public String getDeviceId() {
		return deviceId;
	}

	protected void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getHost() {
		return host;
	}

	protected void setHost(String host) {
		this.host = host;
	}

	public String getAdType() {
		return adType;
	}

	protected void setSplashUrl(String splashUrl) {
		this.splashUrl = splashUrl;
	}
	
	public String getAdTag() {
		return adTag;
	}

	public void setSocializeConsumerKey(String socializeConsumerKey) {
		this.socializeConsumerKey = socializeConsumerKey;
	}
	
	/**
	 * The boolean field is boxed, so the result is never null; it is false when "login" was
	 * missing or not a boolean.
	 */
	public Boolean getLogin() {
		return login;
	}

	protected void setLogin(boolean login) {
		this.login = login;
	}

	public String getLoginUrl() {
		return loginUrl;
	}

	public void setThirdPartyKey(String thirdPartyKey) {
		this.thirdPartyKey = thirdPartyKey;
	}

	protected void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}

	/**
	 * Boxed like getLogin; false unless allow_untrusted_ssl_certificates parsed as a boolean true.
	 */
	public Boolean getAllowUntrustedSsl() {
		return allowUntrustedSsl;
	}

	protected void setAllowUntrustedSsl(boolean allowUntrustedSsl) {
		this.allowUntrustedSsl = allowUntrustedSsl;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	
	// modules
	
	public Map getModules() {
		return modules;
	}

	protected void setModules(Map modules) {
		this.modules = modules;
	}
	
	public String getSplashUrl() {
		return splashUrl;
	}

	protected void setAduponDisplayType(String adupon) {
		this.adupon = adupon;
	}

	public String getSocializeConsumerKey() {
		return socializeConsumerKey;
	}
	
	protected void setUrbanAirshipAppKey(String urbanAirshipAppKey) {
		this.urbanAirshipAppKey = urbanAirshipAppKey;
	}

	public String getSocializeConsumerSecret() {
		return socializeConsumerSecret;
	}

	protected void setUrbanAirshipAppSecret(String urbanAirshipAppSecret) {
		this.urbanAirshipAppSecret = urbanAirshipAppSecret;
	}

	public String getThirdPartyKey() {
		return thirdPartyKey;
	}

	public boolean isSocializeEnabled() {
		return socializeEnabled;
	}

	public void setSocializeEnabled(boolean socializeEnabled) {
		this.socializeEnabled = socializeEnabled;
	}

	/**
	 * Returns the value stored by setVersion, which load takes from application.version_no.
	 */
	public String getVersionNo() {
		return version;
	}

	public void setSocializeConsumerSecret(String socializeConsumerSecret) {
		this.socializeConsumerSecret = socializeConsumerSecret;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getAduponDisplayType() {
		return adupon;
	}

	protected void setAdTag(String adTag) {
		this.adTag = adTag;
	}

	public String getUrbanAirshipAppKey() {
		return urbanAirshipAppKey;
	}

	public String getUrbanAirshipAppSecret() {
		return urbanAirshipAppSecret;
	}

	protected void setAdType(String adType) {
		this.adType = adType;
	}
}
