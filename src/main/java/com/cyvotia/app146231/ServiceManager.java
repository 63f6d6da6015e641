/*
 * Acts as a process-wide registry of lifecycle modules keyed by integer ids. getInstance lazily
 * registers one instance of each module and records the registration order. start runs each
 * enabled module's start in that order and saves the reverse order for stop. Session, pause and
 * resume events go to the modules in registration order; a module's exception is reported and the
 * loop continues. stop tears everything down and clears the registry, so the next getInstance
 * builds a fresh set of modules.
 */
package com.cyvotia.app146231;

import android.content.Context;

import com.cyvotia.app146231.error.ErrorReporter;
import com.cyvotia.app146231.services.ActionRouter;
import com.cyvotia.app146231.services.AdFactoryService;
import com.cyvotia.app146231.services.AdManagerService;
import com.cyvotia.app146231.services.AnalyticsService;
import com.cyvotia.app146231.services.CacheService;
import com.cyvotia.app146231.services.ConfigService;
import com.cyvotia.app146231.services.ConnectivityService;
import com.cyvotia.app146231.services.DatabaseComponent;
import com.cyvotia.app146231.services.FeedMessageService;
import com.cyvotia.app146231.services.FeedService;
import com.cyvotia.app146231.services.LifecycleService;
import com.cyvotia.app146231.services.LocationService;
import com.cyvotia.app146231.services.LogService;
import com.cyvotia.app146231.services.PlatformComponent;
import com.cyvotia.app146231.services.SessionComponent;
import com.cyvotia.app146231.services.ViewSwitcherComponent;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class ServiceManager implements LifecycleService {
	
	/**
	 * Created eagerly when the class loads. The private constructor keeps this the only instance,
	 * but its modules are filled in only by getInstance.
	 */
	private static ServiceManager instance = new ServiceManager();
		
	// Singleton
	private ServiceManager() { }	

	//Module Number Sequence
	
	public static int AD_MANAGER_SERVICE_ID = 10;
	public static int LOG_SERVICE_ID = 20;
	public static int CONFIG_SERVICE_ID = 30;
	public static int PLATFORM_COMPONENT_ID = 40;
	public static int CACHE_SERVICE_ID = 50;
	public static int FEED_MESSAGE_SERVICE_ID = 60;
	public static int ACTION_ROUTER_ID = 70;
	public static int AD_FACTORY_SERVICE_ID = 80;
	public static int ANALYTICS_SERVICE_ID = 90;
	public static int VIEW_SWITCHER_COMPONENT_ID = 100;
	public static int SESSION_COMPONENT_ID = 110;
	public static int CONNECTIVITY_SERVICE_ID = 120;
	public static int DATABASE_COMPONENT_ID = 130;
	public static int FEED_SERVICE_ID = 140;
	public static int LOCATION_SERVICE_ID = 150;
	
	/**
	 * Raw map from Integer id to module, used only for lookups by id. Its sorted key order has no
	 * effect on lifecycle order, which follows initOrder: DATABASE_COMPONENT_ID 130 is registered
	 * before FEED_MESSAGE_SERVICE_ID 60 and so starts first.
	 */
	private Map modules = new TreeMap();
	/**
	 * Modules in registration order. This list drives start and the session, pause and resume
	 * broadcasts.
	 */
	private List<LifecycleService> initOrder = Collections.synchronizedList(new LinkedList<LifecycleService>());
	/**
	 * Reverse of initOrder, rebuilt at every start so that modules stop in the opposite order to
	 * the one they started in.
	 */
	private List<LifecycleService> destroyOrder = Collections.synchronizedList(new LinkedList<LifecycleService>());
	/**
	 * Set once every module is registered and reset by stop, so getInstance registers new module
	 * objects after a teardown.
	 */
	private boolean initialized = false;		
	
	/**
	 * Returns the singleton, first registering every module if they are not yet registered. The
	 * order of the calls below is the start order and, reversed, the stop order.
	 */
	public static ServiceManager getInstance() {
		if (!instance.initialized) {
			ServiceManager.instance.registerModule(AD_MANAGER_SERVICE_ID, new AdManagerService());
			ServiceManager.instance.registerModule(LOG_SERVICE_ID, new LogService());
			ServiceManager.instance.registerModule(CONFIG_SERVICE_ID, new ConfigService());
			ServiceManager.instance.registerModule(PLATFORM_COMPONENT_ID, new PlatformComponent());
			ServiceManager.instance.registerModule(CACHE_SERVICE_ID, new CacheService());
			ServiceManager.instance.registerModule(DATABASE_COMPONENT_ID, new DatabaseComponent());
			ServiceManager.instance.registerModule(FEED_MESSAGE_SERVICE_ID, new FeedMessageService());
			ServiceManager.instance.registerModule(ACTION_ROUTER_ID, new ActionRouter());	
			ServiceManager.instance.registerModule(AD_FACTORY_SERVICE_ID, new AdFactoryService());
			ServiceManager.instance.registerModule(ANALYTICS_SERVICE_ID, new AnalyticsService());
			ServiceManager.instance.registerModule(VIEW_SWITCHER_COMPONENT_ID, new ViewSwitcherComponent());
			ServiceManager.instance.registerModule(SESSION_COMPONENT_ID, new SessionComponent());		
			ServiceManager.instance.registerModule(CONNECTIVITY_SERVICE_ID, new ConnectivityService());		
			ServiceManager.instance.registerModule(FEED_SERVICE_ID, new FeedService());		
			ServiceManager.instance.registerModule(LOCATION_SERVICE_ID, new LocationService());		
			instance.initialized = true;
		}
		return instance;
	}


	@Override
	public final boolean isEnabled() {
		return true;
	}

	/**
	 * Each typed accessor casts the module stored under its id. It returns null when the id is not
	 * registered, for example when called on a held reference after stop has cleared the map.
	 */
	public final AdManagerService getAdManagerService() { return (AdManagerService)getModule(AD_MANAGER_SERVICE_ID); }
	public final LogService getLogService() { return (LogService)getModule(LOG_SERVICE_ID); }
	public final ConfigService getConfigService() { return (ConfigService)getModule(CONFIG_SERVICE_ID); }
	public final PlatformComponent getPlatformComponent() { return (PlatformComponent)getModule(PLATFORM_COMPONENT_ID); }
	public final CacheService getCacheService() { return (CacheService)getModule(CACHE_SERVICE_ID); }
	public final FeedMessageService getFeedMessageService() { return (FeedMessageService)getModule(FEED_MESSAGE_SERVICE_ID); }
	public final ActionRouter getActionRouter() {return (ActionRouter)getModule(ACTION_ROUTER_ID); }
	public final AdFactoryService getAdFactoryService() {return (AdFactoryService)getModule(AD_FACTORY_SERVICE_ID); }
	public final AnalyticsService getAnalyticsService() {return (AnalyticsService)getModule(ANALYTICS_SERVICE_ID); }
	public final ViewSwitcherComponent getViewSwitcherComponent() {return (ViewSwitcherComponent)getModule(VIEW_SWITCHER_COMPONENT_ID); }
	public final ConnectivityService getConnectivityService() {return (ConnectivityService)getModule(CONNECTIVITY_SERVICE_ID); }
	public final DatabaseComponent getDatabaseComponent() { return (DatabaseComponent)getModule(DATABASE_COMPONENT_ID); }
	public final FeedService getFeedService() { return (FeedService)getModule(FEED_SERVICE_ID); }
	public final LocationService getLocationService() { return (LocationService)getModule(LOCATION_SERVICE_ID); }
	public final SessionComponent getSessionService() { return (SessionComponent)getModule(SESSION_COMPONENT_ID); }
	
	/**
	 * Registering the same id twice replaces the map entry but adds a second list entry, so the
	 * replaced module would still receive lifecycle calls.
	 */
	private void registerModule(int moduleId, LifecycleService module) {
		modules.put(moduleId,module);
		initOrder.add(module);
	}
	
	public final LifecycleService getModule(int moduleId) {		
		return (LifecycleService)modules.get(moduleId);
	}
	
	@Override
	public synchronized final void start(Context context) {
		destroyOrder.clear();
		destroyOrder.addAll(initOrder);
		Collections.reverse(destroyOrder);
		for (LifecycleService module: initOrder) {
			try {
				// Disabled modules are skipped here, and the same check applies in stop and in the
				// session, pause and resume calls.
				if (module.isEnabled()) {
					AdManagerService.getAdManager().info("Creating " + module.getClass().getSimpleName());
					module.start(context);
				}
			} catch(Exception e) {
				ErrorReporter.report(e);
			}
		}
		AdManagerService.getAdManager().info("System Manager Created");
		
	}

	
	@Override
	public synchronized final void stop(Context context) {		
		for (LifecycleService module : destroyOrder) {
			try {
				if (module.isEnabled()) {
					AdManagerService.getAdManager().info("Destroying " + module.getClass().getSimpleName());
					module.stop(context);					
				}
			} catch(Exception e) {
				ErrorReporter.report(e);
			}
		}		
		// Clearing modules and initOrder and resetting initialized makes the next getInstance
		// build a fresh set. destroyOrder is left as it is until the next start rebuilds it.
		modules.clear();
		initOrder.clear();
		initialized = false;
		AdManagerService.getAdManager().info("System Manager Destroyed");
	}
	
	
	@Override
	public synchronized final void onSessionStart(Context context) {
		for (LifecycleService module : initOrder) {
			try {
				if (module.isEnabled()) {
					module.onSessionStart(context);
				}
			} catch (Exception e) {
				ErrorReporter.report(e);
			}
		}
		
	}
	

	@Override
	public synchronized final void onSessionEnd(Context context) {
		for (LifecycleService module : initOrder) {
			try {
				if (module.isEnabled()) {
					module.onSessionEnd(context);
				}
			} catch (Exception e) {
				ErrorReporter.report(e);
			}
		}
		
	}

	@Override
	public synchronized final void onPause(Context context) {
		for (LifecycleService module : initOrder) {
			try {
				if (module.isEnabled()) {
					module.onPause(context);
				}
			} catch (Exception e) {
				ErrorReporter.report(e);
			}
		}
	}

	@Override
	public synchronized final void onResume(Context context) {
		for (LifecycleService module : initOrder) {
			try {
				if (module.isEnabled()) {
					module.onResume(context);
				}
			} catch (Exception e) {
				ErrorReporter.report(e);
			}
		}
	}
}
