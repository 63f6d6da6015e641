package com.cyvotia.app146231.storage;

/**
 * Class for verifying whether some possible unsupported features of the OS are supported.
 * <p/>
 * Current methods that are possible to be unsupported:
 * Context#getExternalFilesDir
 *
 */
public final class StorageSupport
{
    /**
     * Set once during class loading and never changed afterwards.
     */
    private static boolean hasExternalFilesDir = false;

    static
    {
        try
        {
            final Class<?> contextClass = Class.forName("android.content.Context");
            // Only the presence of the method is probed; it is never called through reflection.
            contextClass.getDeclaredMethod("getExternalFilesDir", String.class);

            hasExternalFilesDir = true;
        }
        catch (ClassNotFoundException e)
        {
            // Context class must always be present, so fail fast if it is not.
            throw new RuntimeException(e);
        }
        catch (NoSuchMethodException e)
        {
            // that's ok, on older versions this method does not exist.
        }
    }

    /**
     * Calling this forces the class to load, so the reflection probe runs at a known time.
     */
    public static void init()
    {
        // nothing, calling it just triggers the static initializer
    }

    public static boolean isExternalFilesDirAvailable()
    {
        return hasExternalFilesDir;
    }
}
