/*
 * Saves a whole CacheStore to one file, gzip-compressed by default, and rebuilds the store from
 * it. Each entry is one line: the encoded class name, "|", then encoded key and value pairs joined
 * by ":" and separated by ",". load recreates each entry by reflection and restore, and deletes
 * the file when any line fails. save first moves the previous file to a "_tmp" backup, which is
 * put back if writing fails.
 */
package com.cyvotia.app146231.cache.store;

import android.content.Context;

import com.cyvotia.app146231.cache.CacheStore;
import com.cyvotia.app146231.cache.CachedResource;
import com.cyvotia.app146231.services.AdManagerService;
import com.cyvotia.app146231.util.EncodingUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public abstract class CacheFileStore {

    /**
     * Both load and save test this flag, so a file must be loaded with the same setting it was
     * saved with.
     */
    private boolean compressed = true;

    private String fileName;

    /**
     * load splits on these characters, so the encoded text must never contain them.
     */
    private final String entrySeparator = "|";
    private final String keyValueSeparator = ":";
    private final String valueSeparator = ",";

    public CacheFileStore(String fileName){
        this.fileName = fileName;
    }

    public abstract File getDirectory(Context context);


    public final void load(Context context, CacheStore cacheStore) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
		// Cleared first, so a missing or empty file leaves the store empty, while entries read
		// before a failing line stay in it.
		cacheStore.clear();
		
        boolean corrupt = false;

        File cacheDirectory = getDirectory(context);
        String filePath = cacheDirectory.getAbsolutePath() + System.getProperty("file.separator") + fileName;

     	File cacheFile = new File(filePath); 		

        if (cacheFile != null &&
                cacheFile.exists() && cacheFile.length() != 0){
            InputStream input = null;
            
            try {            	
            	input = new FileInputStream(cacheFile);
                if (compressed) {
                	input = new GZIPInputStream(input);
                }

                InputStreamReader inputStreamReader = new InputStreamReader(input);
                BufferedReader in = new BufferedReader(inputStreamReader);
                
            	String line = in.readLine();
                Map map = new HashMap();
               
                // Reading stops at end of file or at the first blank line; any lines after a blank
                // one are ignored.
                while (line != null && line.trim().length() > 0) {
                    map.clear();

                    String [] attributes = line.split("\\|");
                    // The class must be loadable and have a no-argument constructor that
                    // newInstance can call, and it must implement CachedResource for the put
                    // below.
                    Class clazz = Class.forName(new String(EncodingUtils.decode(attributes[0])));
                    MapPersistable persistable = (MapPersistable) clazz.newInstance();
                    // An entry with nothing after "|" skips restore and is stored in its default
                    // state.
                    String [] fields = attributes.length > 1 ? attributes[1].split("\\,") : new String[0];
                    if (fields.length > 0) {
	                    for (int i=0; i<fields.length; i++) {
	                        // The -1 limit keeps a trailing empty field, so a pair written as
	                        // "key:" with no value still yields two parts.
	                        String [] keyVal = fields[i].split("\\:", -1);
	                        
                            map.put(new String(EncodingUtils.decode(keyVal[0])), new String(EncodingUtils.decode(keyVal[1])));
	                    }                    
	                    persistable.restore(map);
                    }
                    // Keyed by the restored object's own getKey, so when two lines give the same
                    // key the later one is kept.
                    cacheStore.put(((CachedResource)persistable).getKey(), (CachedResource)persistable);
                    line = in.readLine();
                }            
                
            } catch(Exception e) {
            	// Any failure marks the file corrupt. After the stream is closed the file is
            	// deleted, and the exception is rethrown to the caller.
            	corrupt = true;
                throw e;
            } finally {
                if (input != null){
                    input.close();
                }
                if (corrupt) {
                	AdManagerService.getAdManager().error("Possible cache file corruption, purging cache");
                	if (cacheFile != null) {
                		cacheFile.delete();
                	}
                }
            }
        }
    }

    /**
     * Synchronized per instance, so two saves through the same object never interleave their
     * renames and writes.
     */
    public final synchronized void save(Context context, CacheStore cacheStore) throws IOException {
        OutputStream outputStream = null;
        Set set = cacheStore.keySet();

        File cacheDirectory = getDirectory(context);
        String filePath = cacheDirectory.getAbsolutePath() + System.getProperty("file.separator")+ fileName;

        File cacheFile = null;
        File backupFile = null;
        // Trace for a store named "cache": an existing "cache" becomes "cache_tmp", after any
        // older "cache_tmp" is deleted. If either step fails, an IOException aborts the save
        // before anything is written.
        String backupPath = filePath + "_tmp";

        try {           
            cacheFile = new File(filePath);
            if (cacheFile.exists()){
                backupFile = new File(backupPath);
                if (backupFile.exists()){
                	if(!backupFile.delete()) {
                		throw new IOException("Could not delete temp file [" + backupPath + "]");
                	}
                }
                if (!cacheFile.renameTo(backupFile)){
                	throw new IOException("Could not rename store file [" + filePath + "] to temp file [" + backupPath + "]");
                }
            }

            // Opening the stream creates the store file anew; the previous one is kept as the backup.
            outputStream = new FileOutputStream(cacheFile);
            if (compressed) {
            	outputStream = new GZIPOutputStream(outputStream);
            }

            StringBuilder builder = new StringBuilder();
          	for (Object key  : set) {            		
                MapPersistable persistable = (MapPersistable) cacheStore.get((Comparable) key);
                // Keys whose value is missing are skipped, so only present entries reach the file.
                if (persistable == null || !(persistable instanceof MapPersistable)){
                	continue;
                }
                
                Map map = persistable.toMap();
                Set keys = map.keySet();

                // Example for two attributes: encoded class name, "|", encodedKey1 ":"
                // encodedValue1 "," encodedKey2 ":" encodedValue2. A null value leaves nothing
                // after its ":".
                builder.append(EncodingUtils.encodeToString(persistable.getClass().getName().getBytes()));
                builder.append(entrySeparator);

                Iterator iterator = keys.iterator();
                int i=0;
                while (iterator.hasNext()){
                    String attribute = (String) iterator.next();
                    if (i > 0){
                        builder.append(valueSeparator);
                    }

                    String attributeVal = (String) map.get(attribute);

                    builder.append(EncodingUtils.encodeToString(attribute.getBytes()));
                    builder.append(keyValueSeparator);
                    if (attributeVal != null) {
                        builder.append(EncodingUtils.encodeToString(attributeVal.getBytes()));
                    }
                    i++;
                }

                // One line per entry, ended by the platform line separator, which readLine in load
                // accepts.
                outputStream.write(builder.toString().getBytes());
                outputStream.write(System.getProperty("line.separator").getBytes());
                // Emptied so each entry starts a fresh line.
                builder.delete(0, builder.length());
           }
            
            outputStream.flush();
        }
        catch(IOException e) {
            // Put the previous store file back in place of a new one that failed to write
            if (backupFile != null && cacheFile != null) {
				// The new file is removed only if present, and the backup is renamed back only if
				// that removal succeeded; the IOException is rethrown either way.
				if (backupFile.exists() && (!cacheFile.exists() || cacheFile.delete())) {
					backupFile.renameTo(cacheFile);
				}
			}
            throw e;
        }
        finally {
            if (outputStream!=null) {
                // Closing a gzip stream writes its trailer, so the file is complete only after
                // this close.
                outputStream.close();
            }
			
			// Clean up the backup file if it exists
			if ((backupFile != null) && backupFile.exists()) {
				// After a successful save this removes the previous contents. After a failure
				// whose backup was renamed back, nothing is left to delete.
				backupFile.delete();
			}
        }
    } 
}
