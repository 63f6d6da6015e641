/*
 * Reads the config JSON from a named file bundled in the app's assets and closes that stream after
 * parsing. RemoteConfigSource extends it and uses it as the fallback source.
 */
package com.cyvotia.app146231.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class AssetConfigSource extends ConfigParser {

	private String fileName;
	
	public AssetConfigSource(String fileName) {
		this.fileName = fileName;
	}
	
	@Override
	public InputStream openStream(Context context) throws IOException {
		return context.getAssets().open(fileName);
	}

	@Override
	public void finishLoad(Context context, InputStream stream, JSONObject json)
		throws IOException {
		// The stream is null when openStream threw, because ConfigParser.load still calls
		// finishLoad from its finally block.
		if (stream != null) {
			stream.close();
		}
	}
	
	protected final String getFileName() {
		return fileName;
	}
}
