/*
 * Supplies the address that a Fetcher reads at the start of each fetch.
 */
package com.cyvotia.app146231.m;

public interface UrlSource {
	public String getUrl();
}
