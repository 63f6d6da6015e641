/*
 * True only when external storage reports MEDIA_MOUNTED, meaning readable and writable; a
 * read-only mount reports false.
 */
package com.cyvotia.app146231.util;

public final class StorageUtils {

    public final static boolean isExternalStorageMounted() {
        return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment
                .getExternalStorageState());
    }
}
