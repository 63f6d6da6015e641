/*
 * A plain holder for one app module: name, icon file name, URL, type and CSS/JS snippets.
 * ConfigParser.parseModules fills it and keys it by URL in AppConfig's module map.
 */
package com.cyvotia.app146231.config;

public final class AppModule {
	
	private String name;
	/**
	 * This is only the last path segment of the JSON icon value, such as "home.png" for
	 * "img/icons/home.png".
	 */
	private String icon;
	private String url;
	private String type;
	private String css;
	private String js;
	
	public AppModule() {}
		
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getIcon() {
		return icon;
	}
	
	public void setIcon(String icon) {
		this.icon = icon;
	}
	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public String getCss() {
		return css;
	}
	
	public void setCss(String css) {
		this.css = css;
	}
	
	public String getJs() {
		return js;
	}
	
	public void setJs(String js) {
		this.js = js;
	}
}
