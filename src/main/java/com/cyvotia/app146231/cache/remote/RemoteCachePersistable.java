/*
 * Cache entry keyed by its URL that loads itself. load asks the subclass's checkCache first. It
 * falls back to the subclass's fetch, only while connected, when the cached copy gives a fail-type
 * code or has expired. The result, URL and last provider load time round-trip through toMap and
 * restore, and the cache file name is derived from the URL.
 */
package com.cyvotia.app146231.cache.remote;

import android.content.Context;

import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.cache.loader.Loadable;
import com.cyvotia.app146231.cache.store.AndroidCachePersistable;
import com.cyvotia.app146231.listener.ResultListener;
import com.cyvotia.app146231.m.UrlSource;
import com.cyvotia.app146231.services.AdManagerService;
import com.cyvotia.app146231.services.ConnectionState;
import com.cyvotia.app146231.util.Md5Utils;

import java.util.HashMap;
import java.util.Map;

public abstract class RemoteCachePersistable extends AndroidCachePersistable implements Loadable, UrlSource {

    protected String url;
    /**
     * Starts as 0x01111111, which masked with 0x11000000 gives 0x01000000, a success-type code.
     */
    protected int result = 0x01111111;
    protected int attempts = 0;
    /**
     * -1 until a success-type provider load stamps it with the current time in milliseconds.
     */
    protected long lastLoadTime = -1;

    @Override
    public final Comparable getKey(){
        return url;
    }


    @Override
    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    @Override
    public final int getResult() {
        return result;
    }

    @Override
    public final void setResult(int result) {
        this.result = result;
    }

    @Override
    public final String getFileName() {
        // MD5 hex of the URL, so each URL maps to one file name. Calling setUrl after getFile has
        // cached the file does not move it.
        return Md5Utils.md5Hex(url);
    }

    @Override
    public final void restore(Map map) {
        // Values arrive as strings under the keys toMap writes; a missing result or time entry
        // makes parsing throw NumberFormatException.
        this.result = Integer.parseInt((String)map.get("result"));
        this.lastLoadTime = Long.parseLong((String)map.get("lastTimeLoadedFromProvider"));
        this.url = (String)map.get("url");
    }

    @Override
    public final Map toMap() {
        Map map = new HashMap();
        map.put("result", String.valueOf(result));
        map.put("url", url);
        map.put("lastTimeLoadedFromProvider", String.valueOf(lastLoadTime));
        return map;
    }



    @Override
    public final int load(Context context, ResultListener listener) {               
        // Trace: checkCache returning 0x10000001 masks to 0x10000000, so the provider is asked and
        // its code is returned either way. A success-type provider code also updates lastLoadTime.
        int result = checkCache(context);
        // a fail-type result from the cache means a load from the provider
        if ((result & 0x11000000) == 0x10000000) {
            result = loadFromProvider(context, listener);
            if ((result & 0x11000000) == 0x01000000) {
                lastLoadTime = System.currentTimeMillis();
            }
            
            return result;
        }
        
        // 256 masks to 0, so it is neither type. It forces a provider load, and if that load is
        // not success-type, the 256 itself is returned rather than the provider's code.
        if (result == 256) {
            AdManagerService.getAdManager().info(url + " has expired, force load from provider...");
            int loaded = loadFromProvider(context, listener);
            if ((loaded & 0x11000000) == 0x01000000) {
                lastLoadTime = System.currentTimeMillis();
                return loaded;
            }
        }

        return result;
    }
    
    private final int loadFromProvider(Context context, ResultListener listener) {
        // fetch runs only when the connectivity state equals CONNECTED. Otherwise 0x10001110, a
        // fail-type code, is returned without trying.
        boolean connectedToWeb = ServiceManager.getInstance().getConnectivityService().getConnectionState().equals(ConnectionState.CONNECTED);

        if (connectedToWeb) {
            return fetch(context, listener);
        }

        return 0x10001110;
    }

    @Override
    public final boolean read(Context context) {
        // Returns true without reading, so this type's state comes back only through restore, not
        // from its file.
        return true;
    }



    @Override
    public final int getAttempts() {
        return attempts;
    }



    @Override
    public final void incrementAttempts() {
        attempts++;

    }

    protected abstract int fetch(Context context, ResultListener listener);
    protected abstract int checkCache(Context context);



    
}
