/*
 * Startup screen. onCreate starts the core services in turn; with a splash url configured, it
 * shows the splash layout, loads the feed for the last action or default module and starts a
 * daemon timer thread bounded by splash.max.ms (default 5000). A message with what 10001 holds the
 * splash until splash.min.ms (default 3000) has passed, then calls goToMain. goToMain is
 * synchronized and guarded by leftSplash, so only the first caller opens LoginActivity or
 * MainActivity. With no splash url, or when startup throws, it goes to main at once.
 */
package com.cyvotia.app146231.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app146231.R;
import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.error.ErrorReporter;
import com.cyvotia.app146231.history.HistoryEntry;
import com.cyvotia.app146231.login.LoginActivity;
import com.cyvotia.app146231.services.AdManagerService;
import com.cyvotia.app146231.util.StringUtils;

/**
 * Shows the splash screen, if one is configured, while the first feed loads.
 */
public class SplashActivity extends BaseActivity {
    /**
     * Time the splash layout appeared; handleMessage subtracts it to get the load time.
     */
    long startTime;
    boolean feedLoaded = false;
    /** Set by the first goToMain, so the timer thread and the handler cannot both leave. */
    private boolean leftSplash = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        feedLoaded = false;

        try {
            // The services start before the config is read below, since the splash url, timeouts
            // and default module all come from the config service.
            ServiceManager.getInstance().getPlatformComponent().start(this);
            ServiceManager.getInstance().getConfigService().start(this);
            ServiceManager.getInstance().getActionRouter().start(this);
            ServiceManager.getInstance().getDatabaseComponent().start(this);
            ServiceManager.getInstance().getCacheService().start(this);
            ServiceManager.getInstance().getSessionService().start(this);
            ServiceManager.getInstance().getFeedService().start(this);
            AdManagerService.getAdManager().log("Splash Activity Starting");

            getWindow().setWindowAnimations(0);

            if (! StringUtils.isEmptyOrNull(ServiceManager.getInstance().getConfigService().getConfig().getSplashUrl())) {
                setContentView(R.layout.splash_screen);

                startTime = System.currentTimeMillis();

                int timeout = ServiceManager.getInstance().getConfigService().getConfigManager().getIntOrDefault("splash.max.ms", 5000);

                // Preloads the feed the main screen opens first: the last action's key, or else
                // the default module's url.
                HistoryEntry lastAction = ServiceManager.getInstance().getActionRouter().getLastAction();
                String key;
                if (lastAction != null) {
                    key = lastAction.key;
                } else {
                    key = ServiceManager.getInstance().getConfigService().getConfig().getDefaultModule().getUrl();
                }

                SplashAdListener callback = new SplashAdListener(this);

                ServiceManager.getInstance().getFeedService().getFeedRepository().loadFeed(key, callback);

                SplashTimerThread timerThread = new SplashTimerThread(this, timeout, callback);
                // As a daemon, the timer thread does not keep the process alive.
                timerThread.setDaemon(true);
                timerThread.start();
            } else {
                goToMain();
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
            // Any startup failure still leaves the splash.
            goToMain();
        }
    }

    /**
     * The synchronized check of leftSplash lets only one of the handler and the timer start the
     * next screen; later calls return at once.
     */
    final synchronized void goToMain() {
        if (leftSplash) {
            return;
        }
        leftSplash = true;
        AdManagerService.getAdManager().log("Splash screen going to main...");

        // With login on, LoginActivity receives the login url under the UiExtra.URL key; in both
        // branches the splash finishes with no animation.
        if (ServiceManager.getInstance().getConfigService().getConfig().getLogin()) {
            String url = ServiceManager.getInstance().getConfigService().getConfig().getLoginUrl();
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("com.cyvotia.app146231.UiExtra.URL", url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
        }
    }


    @Override
    protected final void handleMessage(Message msg) {
        switch (msg.what) {
        case 10001:
            try {
                // Sleeps on the handler's thread to keep the splash up at least splash.min.ms:
                // with min 3000 and a 1200 ms load, it sleeps 1800 ms.
                feedLoaded = true;
                int min = ServiceManager.getInstance().getConfigService().getConfigManager().getIntOrDefault("splash.min.ms", 3000);
                long loadTimeMs = System.currentTimeMillis() - startTime;
                if (loadTimeMs < min) {
                    try {
                        Thread.sleep(min - loadTimeMs);
                    } catch (InterruptedException e) {
                        //swallow
                    }
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            } finally {
                // finally makes goToMain run even if reading the config throws.
                goToMain();
            }
        }
    }
}
