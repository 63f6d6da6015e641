/*
 * Serializes a MapPersistable as "encodedKey:encodedValue" lines over streams that subclasses
 * open. read rebuilds the map and passes it to restore; write takes the map from toMap.
 */
package com.cyvotia.app146231.cache.store;

import android.content.Context;

import com.cyvotia.app146231.util.EncodingUtils;
import com.cyvotia.app146231.util.StreamUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class FilePersistable extends AbstractPersistable {

    public boolean read(Context context) throws IOException {        
        boolean rc = true;
        InputStream inputStream = null;
        
        try {
            inputStream = openInput(context);
            // A subclass returning a null stream makes read answer false without calling restore.
            if (inputStream == null) {
                return false;
            }

            Map map = new HashMap();

            String[] lines = StreamUtils.readLines(inputStream, "UTF-8");
            for (String line  : lines){
                // Split on ":", so the encoding must not produce colons; an empty stream restores
                // an empty map.
                String[] valuePair = line.split(":");
                map.put(EncodingUtils.decodeToString(valuePair[0]), EncodingUtils.decodeToString(valuePair[1]));
            }

            this.restore(map);
        }
        finally {
            if (inputStream != null){
                inputStream.close();
            }
        }
        
        // True whenever nothing was thrown; read failures surface as exceptions, not as false.
        return rc;
    }

    /**
     * Returns true once every pair is written and flushed; an open or write failure throws
     * instead.
     */
    public boolean write(Context context) throws IOException {
        boolean rc = false;
        OutputStream outputStream = null;

        try {
            outputStream = this.openOutput(context);

            Map map = this.toMap();
            Set keySet = map.keySet();

            for (Object aKeySet : keySet) {
                String key = (String) aKeySet;
                String value = (String) map.get(key);

                // Null values are left out, so restore sees no key for them.
                if (value != null){
                    outputStream.write(EncodingUtils.encode(key.getBytes()));
                    outputStream.write(":".getBytes());
                    outputStream.write(EncodingUtils.encode(value.getBytes()));
                    // Lines end with "\n" whatever the platform separator is.
                    outputStream.write("\n".getBytes());
                }
            }

            outputStream.flush();
            rc = true;
        }
        finally {
            if (outputStream != null){
                outputStream.close();
            }
        }

        return rc;
    }

    protected abstract OutputStream openOutput(Context context)  throws FileNotFoundException ;

    protected abstract InputStream openInput(Context context) throws FileNotFoundException;


}
