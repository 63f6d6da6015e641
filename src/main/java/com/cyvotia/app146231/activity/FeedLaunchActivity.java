/*
 * Entry point that starts the services behind a loading screen, copies its extras into an intent
 * for WebViewActivity and gives that intent, in a FeedLaunchListener, to the feed repository while
 * the feed at the url extra loads. If any step throws, the error is reported and the audio player
 * is released through a temporary AudioController.
 */
package com.cyvotia.app146231.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app146231.R;
import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.error.ErrorReporter;
import com.cyvotia.app146231.media.audio.AudioController;

/**
 * Loads the feed at the given url before opening WebViewActivity.
 */
public class FeedLaunchActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.loading_screen);
            getWindow().setWindowAnimations(0);
            ServiceManager.getInstance().start(this);
            // The database is not enabled for start(): entry points start it, as the splash does.
            ServiceManager.getInstance().getDatabaseComponent().start(this);
            ServiceManager.getInstance().getSessionService().start(this);
            final Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtras(getIntent().getExtras());
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            String origId = getIntent().getExtras().getString("id");
            String entryUrl = getIntent().getExtras().getString("entry_url");
            // When entry_url is absent, the id extra is reused as the entry url; for example,
            // extras with id "42" and no entry_url give the new intent entry_url "42".
            if (entryUrl == null && origId != null) {
                intent.putExtra("entry_url", origId);
            }
            String url = getIntent().getExtras().getString("url");
            FeedLaunchListener listener = new FeedLaunchListener(this, intent);
            ServiceManager.getInstance().getFeedService().getFeedRepository().loadFeed(url, listener);
        } catch (Exception e) {
            ErrorReporter.report(e);
            // The cleanup has its own try, so an error while releasing the player is also reported
            // and not thrown.
            try {
                // Try to release the audio player.
                AudioController audioController = new AudioController();
                audioController.bindService();
                audioController.releasePlayer();
                audioController.unbindService();
            } catch (Exception e2) {
                ErrorReporter.report(e2);
            }
        }
    }

}
