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
	
	private static ServiceManager instance = new ServiceManager();
		
	// Singleton
	private ServiceManager() { }	

	//Module Number Sequence
	
	public static int moduleIdA = 10; //A range
	public static int moduleIdB = 20; //B range
	public static int moduleIdC = 30; //C range
	public static int moduleIdD = 40; //D range
	public static int moduleIdE = 50; //E range
	public static int moduleIdF = 60; //F range
	public static int moduleIdG = 70; //G range
	public static int moduleIdH = 80; //H range
	public static int moduleIdI = 90; //I range
	public static int moduleIdJ = 100; //J range
	public static int moduleIdK = 110; //K range
	public static int moduleIdL = 120; //L range
	public static int moduleIdM = 130;
	public static int moduleIdN = 140;
	public static int moduleIdO = 150;
	
	private Map modules = new TreeMap();
	private List<LifecycleService> initOrder = Collections.synchronizedList(new LinkedList<LifecycleService>());
	private List<LifecycleService> destroyOrder = Collections.synchronizedList(new LinkedList<LifecycleService>());
	private boolean initialized = false;		
	
	public static ServiceManager getInstance() {
		if (!instance.initialized) {
			ServiceManager.instance.registerModule(moduleIdA, new AdManagerService());
			ServiceManager.instance.registerModule(moduleIdB, new LogService());
			ServiceManager.instance.registerModule(moduleIdC, new ConfigService());
			ServiceManager.instance.registerModule(moduleIdD, new PlatformComponent());
			ServiceManager.instance.registerModule(moduleIdE, new CacheService());
			ServiceManager.instance.registerModule(moduleIdM, new DatabaseComponent());
			ServiceManager.instance.registerModule(moduleIdF, new FeedMessageService());
			ServiceManager.instance.registerModule(moduleIdG, new ActionRouter());	
			ServiceManager.instance.registerModule(moduleIdH, new AdFactoryService());
			ServiceManager.instance.registerModule(moduleIdI, new AnalyticsService());
			ServiceManager.instance.registerModule(moduleIdJ, new ViewSwitcherComponent());
			ServiceManager.instance.registerModule(moduleIdK, new SessionComponent());		
			ServiceManager.instance.registerModule(moduleIdL, new ConnectivityService());		
			ServiceManager.instance.registerModule(moduleIdN, new FeedService());		
			ServiceManager.instance.registerModule(moduleIdO, new LocationService());		
			instance.initialized = true;
		}
		return instance;
	}


	@Override
	public final boolean isEnabled() {
		return true;
	}

	public final AdManagerService getModuleA() { return (AdManagerService)getModule(moduleIdA); }
	public final LogService getModuleB() { return (LogService)getModule(moduleIdB); }
	public final ConfigService getModuleC() { return (ConfigService)getModule(moduleIdC); }
	public final PlatformComponent getModuleD() { return (PlatformComponent)getModule(moduleIdD); }
	public final CacheService getModuleE() { return (CacheService)getModule(moduleIdE); }
	public final FeedMessageService getModuleF() { return (FeedMessageService)getModule(moduleIdF); }
	public final ActionRouter getModuleG() {return (ActionRouter)getModule(moduleIdG); }
	public final AdFactoryService getModuleH() {return (AdFactoryService)getModule(moduleIdH); }
	public final AnalyticsService getModuleI() {return (AnalyticsService)getModule(moduleIdI); }
	public final ViewSwitcherComponent getModuleJ() {return (ViewSwitcherComponent)getModule(moduleIdJ); }
	public final ConnectivityService getModuleK() {return (ConnectivityService)getModule(moduleIdL); }
	public final DatabaseComponent getModuleL() { return (DatabaseComponent)getModule(moduleIdM); }
	public final FeedService getModuleM() { return (FeedService)getModule(moduleIdN); }
	public final LocationService getModuleN() { return (LocationService)getModule(moduleIdO); }
	public final SessionComponent getSessionService() { return (SessionComponent)getModule(moduleIdK); }
	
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
