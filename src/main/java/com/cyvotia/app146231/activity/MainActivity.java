/*
 * Main screen. onCreate starts the services, applies the configured header and wires the sections
 * drawer and its refresh button through one shared Rect. When ads are enabled it creates and fills
 * a banner, then dispatches either the router's last action or the default module. Results come
 * back as handler messages: what 10099 sets the slider text and every other code goes to the feed
 * message service. Each lifecycle callback forwards to ServiceManager and the session service
 * inside a try, so errors are reported rather than thrown.
 */
package com.cyvotia.app146231.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app146231.R;
import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.config.AppConfig;
import com.cyvotia.app146231.config.AppModule;
import com.cyvotia.app146231.error.ErrorReporter;
import com.cyvotia.app146231.feed.FeedLoader;
import com.cyvotia.app146231.feed.callback.FeedLoadCallback;
import com.cyvotia.app146231.feed.ui.FeedItemClickListener;
import com.cyvotia.app146231.gallery.albumclick.AlbumItemClickListener;
import com.cyvotia.app146231.history.HistoryEntry;
import com.cyvotia.app146231.sections.SectionBinder;
import com.cyvotia.app146231.sections.SectionClickListener;
import com.cyvotia.app146231.services.ActionRouter;
import com.cyvotia.app146231.services.AdManagerService;
import com.cyvotia.app146231.ui.CustomImageView;
import com.cyvotia.app146231.util.ConnectivityUtils;
import com.cyvotia.app146231.util.DensityUtils;
import com.cyvotia.app146231.util.DialogUtils;
import com.cyvotia.app146231.util.StringUtils;

/**
 * Main screen with the feed and album views, the sections drawer and the banner ad.
 */
public class MainActivity extends BaseActivity {
    /**
     * Null when ads are off or after onDestroy; refreshContent and onDestroy both check for null.
     */
    View bannerAd;
    private TextView sliderText;
    int drawerHeightPx = 50;

    /**
     * Sets rect to the button's visible bounds, grown by 4 pixels on each side.
     */
    static void updateTouchRect(CustomImageView button, Rect rect) {
        // The rect is filled in global coordinates, and a negative inset widens it: a 20x20 button
        // at (10,10) gives (6,6)-(34,34).
        button.getGlobalVisibleRect(rect);
        rect.inset(-4, -4);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.main);
            ServiceManager.getInstance().start(this);
            ServiceManager.getInstance().getSessionService().start(this);
            drawerHeightPx = DensityUtils.dpToPx(50);
            AppConfig appConfig = ServiceManager.getInstance().getConfigService().getConfig();
            appConfig.getHeader().applyToActivity(this, appConfig.getDisplayName());

            final LinearLayout adMarkerView = (LinearLayout) findViewById(R.id.ad_marker);
            final View sliderTextView = findViewById(R.id.slider_text);
            CustomImageView sliderButton = (CustomImageView) findViewById(R.id.slider_refresh);
            final SlidingDrawer sliderDrawer = (SlidingDrawer) findViewById(R.id.slider);
            // The same Rect instance goes to all four listeners, so bounds stored by one are seen
            // by the others.
            final Rect rect = new Rect();
            sliderButton.setOnLayoutListener(new MainLayoutListener(this, sliderButton, rect));
            sliderDrawer.setOnTouchListener(new MainTouchListener(this, rect));
            sliderDrawer.setOnDrawerOpenListener(new MainDrawerOpenListener(this, sliderButton, rect));
            sliderDrawer.setOnDrawerCloseListener(new MainDrawerCloseListener(this, sliderButton, rect));
            sliderText = (TextView) sliderTextView;

            // When ads are off, a warning is logged only if the ad manager reports itself
            // disabled, and bannerAd stays null.
            if (ServiceManager.getInstance().getAdFactoryService().isAdsEnabled()) {
                bannerAd = ServiceManager.getInstance().getAdFactoryService().createAdView(this, adMarkerView);
                MainAdListener listener = new MainAdListener(this, adMarkerView);
                ServiceManager.getInstance().getAdFactoryService().fillAdView(bannerAd, listener);
            } else if (AdManagerService.getAdManager().isDisabled()) {
                AdManagerService.getAdManager().warn("Ads disabled.  See previous log messages for reason.");
            }

            GridView pictures = (GridView) findViewById(R.id.albumview);
            pictures.setOnItemClickListener(new AlbumItemClickListener(this));
            ListView list = (ListView) findViewById(R.id.feedview);
            list.setOnItemClickListener(new FeedItemClickListener(this));

            // bannerAd is passed even when it is null.
            SectionBinder.attach(this, new SectionClickListener(this, bannerAd));

            // The spinner replaces the refresh button before the first section is dispatched.
            showProgress();
            // A remembered last action is replayed with its key, label and position; otherwise the
            // default module opens with the view id mapped from its type.
            if (ServiceManager.getInstance().getActionRouter().getLastAction() != null) {
                ActionRouter actionRouter = ServiceManager.getInstance().getActionRouter();
                HistoryEntry historyEntry = ServiceManager.getInstance().getActionRouter().getLastAction();
                actionRouter.dispatch(this, historyEntry.key, historyEntry.label, historyEntry.position);
            } else {
                AppModule defaultModule = ServiceManager.getInstance().getConfigService().getConfig().getDefaultModule();
                int viewId = ServiceManager.getInstance().getViewSwitcherComponent().getViewId(defaultModule.getType());
                ServiceManager.getInstance().getActionRouter().dispatch(this, defaultModule.getUrl(), defaultModule.getName(), viewId);
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }


    @Override
    protected final void handleMessage(final Message msg) {
        switch (msg.what) {
        case 10099:
            String text = msg.getData().getString("text");
            // Empty text is ignored, so the slider keeps its previous label.
            if (!StringUtils.isEmpty(text)) {
                sliderText.setText(text);
            }
            break;
        default:
            // All other codes, such as the 10001 and 10003 that refreshContent gives
            // FeedLoadCallback, go to the feed message service along with this activity.
            ServiceManager.getInstance().getFeedMessageService().handleMessage(this, msg);
            break;
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // An exception here skips the banner cleanup below, but super.onDestroy still runs
            // after the catch.
            ServiceManager.getInstance().getSessionService().stop(this);
            ServiceManager.getInstance().stop(this);
            if (bannerAd != null) {
                ViewGroup parent = (ViewGroup) bannerAd.getParent();
                if (parent != null) {
                    parent.removeView(bannerAd);
                    // A WebView banner is destroyed only after it is detached; a banner with no
                    // parent is just dropped.
                    if (bannerAd instanceof WebView) {
                        ((WebView) bannerAd).destroy();
                    }
                }
                bannerAd = null;
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        try {
            // super.onPause runs after the services, even when they throw.
            ServiceManager.getInstance().onPause(this);
            ServiceManager.getInstance().getSessionService().onPause(this);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        try {
            ServiceManager.getInstance().onResume(this);
            ServiceManager.getInstance().getSessionService().onResume(this);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        try {
            // Runs every module's onSessionStart, the session service's among them, once.
            ServiceManager.getInstance().onSessionStart(this);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        try {
            // Unlike onStart, the session service also gets its own onSessionEnd call right after
            // the manager's.
            ServiceManager.getInstance().onSessionEnd(this);
            ServiceManager.getInstance().getSessionService().onSessionEnd(this);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.slider);
        // Closing an open drawer does not consume Back: the router's pending action, or the
        // default Back, still runs.
        if (drawer != null && drawer.isOpened()) {
            drawer.animateClose();
        }
        // When runPending returns true, the router has handled Back and the activity stays.
        if (!ServiceManager.getInstance().getActionRouter().runPending(this)) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.context_menu, menu);
        return true;
    }

    @Override
    public void overridePendingTransition(final int enterAnim, final int exitAnim) {
        // Any animation asked for through this method is replaced by none.
        super.overridePendingTransition(0, 0);

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
        case R.id.mnu_sections:
            final SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.slider);
            if (drawer != null) {
                drawer.animateOpen();
            }
            handled = true;
            break;
        case R.id.mnu_refresh:
            refreshContent();
            handled = true;
            break;
        default:
            handled = false;
        }
        return handled;
    }

    /**
     * Reloads the current section's feed, or shows an error when offline.
     */
    final void refreshContent() {

        // Offline, only the error dialog is shown and the progress views are left as they are.
        if (ConnectivityUtils.isConnected(this)) {
            showProgress();
            String key;
            String label;

            if (ServiceManager.getInstance().getActionRouter().getLastAction() != null) {
                key = ServiceManager.getInstance().getActionRouter().getLastAction().key;
                label = ServiceManager.getInstance().getActionRouter().getLastAction().label;
            } else {
                AppModule defaultModule = ServiceManager.getInstance().getConfigService().getConfig().getDefaultModule();
                key = defaultModule.getUrl();
                label = defaultModule.getName();
            }
            // The key must be present in the configured module map; if it is missing, appModule is
            // null and getType() throws.
            AppModule appModule = (AppModule) ServiceManager.getInstance().getConfigService().getConfig().getModules().get(key);
            FeedLoadCallback feedLoadCallback = null;
            // A module of type "album" loads into the grid with code 10003, and any other type
            // loads into the list with 10001; both pass 10007 and false.
            if (appModule.getType().equals("album")) {
                feedLoadCallback =
                    new FeedLoadCallback(MainActivity.this, key, label, R.id.albumview, 10003,
                        10007, false);
            } else {
                feedLoadCallback =
                    new FeedLoadCallback(MainActivity.this, key, label, R.id.feedview, 10001,
                        10007, false);
            }
            FeedLoader.getInstance().loadFeedInBackground(this, key, feedLoadCallback);

            // The banner is refilled along with the feed, this time with no listener.
            if (bannerAd != null) {
                ServiceManager.getInstance().getAdFactoryService().fillAdView(bannerAd, null);
            }
        } else {
            DialogUtils.showErrorDialog(this, "No Internet Connection");
        }
    }

    /**
     * Shows progress spinner on main/refresh button and hides refresh button
     */
    private final void showProgress() {
        View sliderButton = findViewById(R.id.slider_refresh);
        View sliderProgress = findViewById(R.id.slider_progress);
        sliderProgress.setVisibility(View.VISIBLE);
        sliderButton.setVisibility(View.GONE);
    }
}
