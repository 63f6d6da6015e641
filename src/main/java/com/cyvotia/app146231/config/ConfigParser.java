/*
 * Turns a config JSON stream into an AppConfig. Subclasses supply the stream through openStream
 * and clean up in finishLoad. load parses the JSON, fills the application fields, the third-party
 * key, the header style, the optional values, the build pk and the ordered modules. It then always
 * hands the stream and any parsed JSON to finishLoad, even when a step fails. The "application",
 * "configuration", "build" and "modules" objects are required, and a missing one aborts load with
 * a JSONException. Most other fields are optional.
 */
package com.cyvotia.app146231.config;

import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;

import com.cyvotia.app146231.error.ErrorReporter;
import com.cyvotia.app146231.util.JsonUtils;
import com.cyvotia.app146231.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConfigParser {
		
	/**
	 * The stream returned here is the only input that load parses.
	 */
	public abstract InputStream openStream(Context context) throws IOException;
	/**
	 * Runs even when loading failed. stream is null if openStream threw, and json is null if
	 * parsing did not finish; a later failure still passes the parsed json.
	 */
	public abstract void finishLoad(Context context, InputStream stream, JSONObject json)
		throws IOException;
	
	/**
	 * load never calls this hook, so a caller must call it before load. RemoteConfigSource needs
	 * that call to set its cache path and URL.
	 */
	public void onBeforeLoad(Context context) {}
	
	public final AppConfig load(Context context) throws IOException, JSONException {
		AppConfig config = new AppConfig();
		
		TelephonyManager telephonyManager =
			(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		config.setDeviceId(telephonyManager.getDeviceId());

		JSONObject json = null;
		InputStream stream = null;
		try {
			stream = openStream(context);

			// json and stream are kept outside the try so finishLoad can see how far loading got.
			json = JsonUtils.parseJson(stream);
			JSONObject appJson = json.getJSONObject("application");
			config.setHost(JsonUtils.getStringOrEmpty(json, "cyvotia_host").trim());
			// pk must be numeric text. A missing or non-numeric value throws
			// NumberFormatException, which is unchecked and ends load.
			config.setPk(Integer.parseInt(JsonUtils.getStringOrEmpty(appJson, "pk").trim()));
			config.setDisplayName(JsonUtils.getStringOrEmpty(appJson, "display_name").trim());
			config.setVersion(JsonUtils.getStringOrEmpty(appJson, "version_no").trim());
			config.setUser(JsonUtils.getStringOrEmpty(appJson, "user").trim());
			// An absent or JSON-null socialize_enabled gives false; a value that is not a boolean
			// makes getBoolean throw.
			boolean socializeEnabled =
				appJson.has("socialize_enabled") && !appJson.isNull("socialize_enabled")
				? appJson.getBoolean("socialize_enabled") : false;
			config.setSocializeEnabled(socializeEnabled);
			config.setSocializeConsumerKey(getOptionalString(appJson, "socialize_consumer_key"));
			config.setSocializeConsumerSecret(getOptionalString(appJson, "socialize_consumer_secret"));

			//third party stuff
			if (json.has("third_party_auths") && !json.isNull("third_party_auths")) {
				JSONArray thirdParties = json.getJSONArray("third_party_auths");
				if (thirdParties.length() > 0) {
					for (int i=0; i < thirdParties.length(); i++) {
						JSONObject tp = thirdParties.getJSONObject(i);
						if (tp.has("fields") && !tp.isNull("fields")) {
							JSONObject fields = tp.getJSONObject("fields");
							if (fields.has("company") && !fields.isNull("company")) {
								String company = JsonUtils.getStringOrEmpty(fields, "company").trim();
								if (company.length() > 0) {
									int companyId = Integer.parseInt(company);
									
									// Only company 1 stores a key, and a later company-1 entry
									// overwrites an earlier one; a missing key stores null.
									switch (companyId) {
									case 1:
										String thirdPartyKey = getOptionalString(fields, "key");
										config.setThirdPartyKey(thirdPartyKey);
										break;
									default:
										break;
									}
								}
							}
						}
					}
				}
			}

			// Required: its absence throws before the header or any optional field is set.
			JSONObject configJson = json.getJSONObject("configuration");
			HeaderStyle header = parseHeaderStyle(configJson);
			config.setHeader(header);
			
			// Each optional field has its own try, so a JSONException on one leaves that AppConfig
			// field at its default and the rest are still read. Only JSONException is caught.
			try {config.setSplashUrl(JsonUtils.getStringOrEmpty(appJson, "splash_url"));} catch(JSONException je) {}
			try {config.setAdTag(JsonUtils.getStringOrEmpty(configJson, "ad_tag"));} catch(JSONException je) {}
			try {config.setAdType(JsonUtils.getStringOrEmpty(configJson, "ad_type"));} catch(JSONException je) {}
			try {config.setAduponDisplayType(JsonUtils.getStringOrEmpty(appJson, "adupon_display_type"));} catch(JSONException je) {}
			// A "login" value that is not a boolean leaves login false instead of failing the
			// load.
			try {config.setLogin(configJson.getBoolean("login"));} catch(JSONException je) {}
			try {config.setLoginUrl(JsonUtils.getStringOrEmpty(configJson, "login_url"));} catch(JSONException je) {}
			try {config.setAllowUntrustedSsl(appJson.getBoolean("allow_untrusted_ssl_certificates"));} catch(JSONException je) {}
			try {config.setUrbanAirshipAppKey(JsonUtils.getStringOrEmpty(appJson, "urbanairship_app_key"));} catch(JSONException je) {}
			try {config.setUrbanAirshipAppSecret(JsonUtils.getStringOrEmpty(appJson, "urbanairship_app_secret"));} catch(JSONException je) {}

			JSONObject buildJson = json.getJSONObject("build");
			// getString throws if build.pk is missing, so the modules are never parsed for such a
			// config.
			config.setBuildPk(buildJson.getString("pk").trim());
			
			Map modules = parseModules(json);
			config.setModules(modules);
			// Array order decides the default module, because parseModules fills a LinkedHashMap.
			if (modules.size() > 0) {
				config.setDefaultModule((AppModule) modules.values().iterator().next());
			}
		} finally {
			// Runs on success and on every exception, so subclasses can always close the stream
			// and cache what was parsed.
			finishLoad(context, stream, json);
		}

		return config;
	}
	
	/**
	 * Unlike getStringOrEmpty this yields null for a missing or JSON-null key, so callers can tell
	 * "unset" apart from "".
	 */
	private static String getOptionalString(JSONObject json, String name) throws JSONException {
		return json.has(name) && !json.isNull(name) ? json.getString(name) : null;
	}

	/**
	 * Each colour channel is required numeric text. Color.rgb packs three channels into an opaque
	 * ARGB int, so 255,0,0 gives 0xFFFF0000. A missing or non-numeric channel throws and ends
	 * load.
	 */
	private static HeaderStyle parseHeaderStyle(JSONObject configJson) throws JSONException {
		HeaderStyle style = new HeaderStyle();
		
		int headerBgColor =
			Color.rgb(Integer.parseInt(JsonUtils.getStringOrEmpty(configJson, "header_bg_red").trim()),
				Integer.parseInt(JsonUtils.getStringOrEmpty(configJson, "header_bg_green").trim()),
				Integer.parseInt(JsonUtils.getStringOrEmpty(configJson, "header_bg_blue").trim()));
		style.setHeaderBgColor(headerBgColor);
		
		int headerTitleBgColor =
			Color.rgb(Integer.parseInt(JsonUtils.getStringOrEmpty(configJson, "header_title_bg_red").trim()),
				Integer.parseInt(JsonUtils.getStringOrEmpty(configJson, "header_title_bg_green").trim()),
				Integer.parseInt(JsonUtils.getStringOrEmpty(configJson, "header_title_bg_blue").trim()));
		style.setHeaderTitleBgColor(headerTitleBgColor);
		
		int sectionHeaderBgColor =
			Color.rgb(Integer.parseInt(JsonUtils.getStringOrEmpty(configJson, "section_header_bg_red").trim()),
				Integer.parseInt(JsonUtils.getStringOrEmpty(configJson, "section_header_bg_green").trim()),
				Integer.parseInt(JsonUtils.getStringOrEmpty(configJson, "section_header_bg_blue").trim()));
		style.setSectionHeaderBgColor(sectionHeaderBgColor);
		
		int rowDescColor =
			Color.rgb(Integer.parseInt(JsonUtils.getStringOrEmpty(configJson, "row_desc_red").trim()),
				Integer.parseInt(JsonUtils.getStringOrEmpty(configJson, "row_desc_green").trim()),
				Integer.parseInt(JsonUtils.getStringOrEmpty(configJson, "row_desc_blue").trim()));
		style.setRowDescColor(rowDescColor);
		
		// The row-title channels are kept as separate ints because they also build the text form
		// below.
		int rowTitleRed = Integer.parseInt(JsonUtils.getStringOrEmpty(configJson, "row_title_red").trim());
		int rowTitleGreen = Integer.parseInt(JsonUtils.getStringOrEmpty(configJson, "row_title_green").trim());
		int rowTitleBlue = Integer.parseInt(JsonUtils.getStringOrEmpty(configJson, "row_title_blue").trim());
		int rowTitleColor = Color.rgb(rowTitleRed, rowTitleGreen, rowTitleBlue);
		style.setRowTitleColor(rowTitleColor);

		// For channels 255,128,0 this gives "rgb(255,128,0)" and replaces HeaderStyle's default
		// "#000000".
		String rowTitleRgb = "rgb(" + rowTitleRed + "," + rowTitleGreen + "," + rowTitleBlue + ")";
		style.setRowTitleRgb(rowTitleRgb);

		String headerImage = null;
		// header_image is optional: a JSONException leaves it null, and only a non-empty value
		// turns on the header image.
		try {headerImage = JsonUtils.getStringOrEmpty(configJson, "header_image");} catch(JSONException je) {}
		boolean useHeaderImage;
		if (!StringUtils.isEmptyOrNull(headerImage)) {
			style.setHeaderImage(headerImage);
			useHeaderImage=true;
		} else {
			useHeaderImage=false;
		}
		style.setUseHeaderImage(useHeaderImage);
		
		return style;
	}
	
	private static Map parseModules(JSONObject json) throws JSONException {
		// A missing "modules" array throws here and aborts load; an empty array gives an empty map
		// and no default module.
		JSONArray modulesArray = json.getJSONArray("modules");
		final int modulesArrayLength = modulesArray.length();
	
		Map modules = new LinkedHashMap();
		for (int i = 0; i < modulesArrayLength; i++) {
			// Each module is parsed in its own try. A bad entry is reported and skipped, so the
			// other modules still load.
			try {
				JSONObject moduleJson = modulesArray.getJSONObject(i);

				JSONObject fields = moduleJson.getJSONObject("fields");
	
				String moduleName = optString(fields, "name");
				String moduleUrl = optString(fields, "url");
				String type = optString(fields, "type");
				String css = optString(fields, "css_snippet");
				String js  = optString(fields, "js_snippet");
	
				// A module without an icon makes optString return null, so split throws and the
				// catch below skips that module.
				String[] tokens =
					optString(fields, "icon").split("/");

				String moduleImage = null;
				// split drops trailing empty strings, so "/" gives an empty array and the icon
				// stays null; "a/b.png" gives "b.png".
				if (tokens.length > 0) {
					moduleImage = tokens[tokens.length - 1];
				}

				AppModule module = new AppModule();
				module.setIcon(moduleImage);
				module.setUrl(moduleUrl);
				module.setName(moduleName);
				module.setType(type);
				module.setCss(css);
				module.setJs(js);
				
				// The URL is the key, so two modules with the same URL keep only the later one, at
				// the earlier position.
				modules.put(moduleUrl, module);
			} catch (Exception e) {
				ErrorReporter.report(e);
			}
		}
		
		return modules;
	}
	
	/**
	 * Unlike getOptionalString, this stringifies any value, so numbers become their text and a
	 * JSON null becomes "null". A missing key or a null object gives null.
	 */
	private static String optString(JSONObject json, String name) {
		if (json != null) {
			try {
				Object bean = json.get(name);
				if (bean != null) {
					return bean.toString();
				}
			} catch (JSONException e) {
				// do nothing
			}
		}
		
		return null;
	}
}
