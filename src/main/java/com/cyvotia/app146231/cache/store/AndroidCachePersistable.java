/*
 * Base for cached resources kept as one file in the platform cache directory, named by the
 * subclass's getFileName. It supplies the file streams that FilePersistable reads and writes
 * through, and answers size, existence and deletion from that file.
 */
package com.cyvotia.app146231.cache.store;

import android.content.Context;

import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.cache.CachedResource;
import com.cyvotia.app146231.error.ErrorReporter;
import com.cyvotia.app146231.services.AdManagerService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AndroidCachePersistable extends FilePersistable implements CachedResource {
    
    private File file;

    public abstract String getFileName();

    public final File getFile(Context context){
        // Built once on first use and reused, so later contexts and later getFileName results are
        // ignored.
        if (file == null){
            File cacheDirectory = new File(ServiceManager.getInstance().getPlatformComponent().getCompat().getCacheDir(context).getAbsolutePath());
            file = new File(cacheDirectory.getAbsolutePath() +
                    System.getProperty("file.separator") +
                    getFileName());
        }
        return file;
    }

    @Override
    public final long getSize(Context context){
        File file = getFile(context);

        // A missing file counts as size 0.
        if (file == null || ! file.exists()) {
            return 0L;
        }
        else {
            return file.length();
        }
    }


    @Override
    public boolean save(Context context, boolean removal) {
        // The file is deleted only on removal. A plain save writes nothing and reports true, as
        // does a removal when no file exists.
        if (removal){
            File file = getFile(context);
            if (file != null && file.exists()){
                AdManagerService.getAdManager().debug("Deleting file " + file.getAbsolutePath() + " in onRemove()");
                return file.delete();
            }
        }
        
        return true;
    }
    
    @Override
    public final boolean exists(Context context) {
        // Any exception from locating or checking the file is reported and answered with false;
        // delete follows the same rule.
        try {
            return getFile(context).exists();
        }
        catch (Exception e){
            ErrorReporter.report(e);
        }
        
        return false;
    }

   

    @Override
    public final boolean delete (Context context) {
        try {
            return getFile(context).delete();
        }
        catch (Exception e){
            ErrorReporter.report(e);
        }
        
        return false;
    }

    /**
     * FileOutputStream replaces existing content. Both streams throw FileNotFoundException when
     * the file cannot be opened.
     */
    @Override
    protected final OutputStream openOutput(Context context) throws FileNotFoundException {
        return new FileOutputStream(getFile(context));
    }

    @Override
    protected final InputStream openInput(Context context)  throws FileNotFoundException {
        return new FileInputStream(getFile(context));
    }
    
    
}
