/*
 * FilePersistable that keeps its data in a private file in the app's internal storage, named by
 * joining an optional directory prefix and a name. Its streams come from the Context file API, and
 * existence and deletion use the same path under getFilesDir.
 */
package com.cyvotia.app146231.cache.store;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class InternalStoragePersistable extends FilePersistable  {

    /**
     * Joined to the name as-is with no separator added; empty by default.
     */
    private String directory = "";
    private String name;
    private File file;

    public InternalStoragePersistable(String name) {
        this.name = name;
    }

    public InternalStoragePersistable(String name, String directory) {
        this.directory = directory;
        this.name = name;
    }

    @Override
	protected final OutputStream openOutput(Context context) throws FileNotFoundException {
        // MODE_PRIVATE replaces any existing content of the file.
        return context.openFileOutput(directory + name, Context.MODE_PRIVATE);
    }

    @Override
	protected final InputStream openInput(Context context) throws FileNotFoundException {
        return context.openFileInput(directory + name);
    }

    public boolean delete(Context context) throws IOException{
        File file = getFile(context);
        // A missing file gives false, the same answer as a failed delete.
        if (file.exists()) {
            return file.delete();
        }
        else {
            return false;
        }
    }
    
    private File getFile(Context context) {
		if (file == null) {
			file = new File(context.getFilesDir().getAbsolutePath()
					+ System.getProperty("file.separator") + directory + name);
		}
		return file;
	}

	public final boolean fileExists(Context context) {
		return getFile(context).exists();
	}

}
