package com.cyvotia.app146231.m;

/**
 * Encapsulates URL for downloader.
 */
public final class FixedUrlSource implements UrlSource {
	private String url;

	/**
	 * Initializes url.
	 * 
	 * @param url
	 */
	public FixedUrlSource(String url) {
		// Stored as given; a null or empty URL is not checked here.
		this.url = url;
	}

	/**
	 * @see com.cyvotia.app146231.m.UrlSource#getUrl()
	 */
	public final String getUrl() {
		return this.url;
	}
}
