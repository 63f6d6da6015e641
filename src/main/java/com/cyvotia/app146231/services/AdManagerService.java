/*
 * Logger that forwards every level to LogService.getLogger(), fetching that logger anew on each
 * call, and reports the ad state through ServiceManager's ad factory service. It is obtained
 * through getAdManager from the ServiceManager singleton. Its lifecycle callbacks are all empty,
 * so starting or stopping it changes nothing, and isEnabled always returns true.
 */
package com.cyvotia.app146231.services;

import android.content.Context;

import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.log.AbstractLogger;

/**
 * The app-wide log facade, registered as the first module. Each level is handed to the LogService
 * logger.
 */
public final class AdManagerService extends AbstractLogger implements LifecycleService
{
    public static final AdManagerService getAdManager()
    {
        return ServiceManager.getInstance().getAdManagerService();
    }

    /**
     * True while the ad service does not show ads.
     */
    public final boolean isDisabled()
    {
        // The ad factory service is looked up on every call, so the answer follows its current
        // state.
        return !ServiceManager.getInstance().getAdFactoryService().isAdsEnabled();
    }

    public final void log(String message)
    {
        // log is info under another name.
        info(message);
    }

    @Override
    public final boolean isDebugEnabled()
    {
        // Debug filtering is whatever LogService's logger reports at the time of the call.
        return LogService.getLogger().isDebugEnabled();
    }

    @Override
    public final void debug(String message)
    {
        LogService.getLogger().debug(message);
    }

    @Override
    public final void error(String message)
    {
        LogService.getLogger().error(message);
    }

    @Override
    public final void error(String message, Throwable e)
    {
        LogService.getLogger().error(message, e);
    }

    @Override
    public final void info(String message)
    {
        LogService.getLogger().info(message);
    }

    @Override
    public final void warn(String message)
    {
        LogService.getLogger().warn(message);
    }

    @Override
    public final void warn(String message, Throwable e)
    {
        LogService.getLogger().warn(message, e);
    }

    @Override
    public final void start(Context context) { }

    @Override
    public final void stop(Context context) { }

    @Override
    public final boolean isEnabled()
    {
        return true;
    }

    @Override
    public final void onSessionStart(Context context) { }

    @Override
    public final void onSessionEnd(Context context) { }

    @Override
    public final void onPause(Context context) { }

    @Override
    public final void onResume(Context context) { }
}
