/*
 * Gives the app one logger, owned by the log service that is reached through ServiceManager.
 */
package com.cyvotia.app146231.services;

import android.content.Context;

import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.log.AbstractLogger;
import com.cyvotia.app146231.log.AndroidLogger;

public final class LogService extends ServiceBase
{
    /**
     * Created together with the service, so getLogger returns a logger even before start; start
     * only resets its level.
     */
    private AndroidLogger logger = new AndroidLogger();

    @Override
    protected final boolean initialize(Context context)
    {
        if (logger != null)
        {
            logger.resetLevel();
        }
        return true;
    }
    
    public static final AbstractLogger getLogger()
    {
        return ServiceManager.getInstance().getLogService().logger;
    }
}
