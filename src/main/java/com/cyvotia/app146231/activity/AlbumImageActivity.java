/*
 * Shows one image full screen. onCreate reads the url, feed_url and caption extras, builds the
 * layout through SocializeManager's action bar and creates an ImageLoadCallback from the flipper,
 * image view and caption view. It then asks the image cache for the url with a
 * BaseActivityMessageListener built on this activity. Messages whose what is 10002 are passed to
 * that ImageLoadCallback. Its cached drawable is recycled on destroy, and Back from a task root
 * opens MainActivity instead of leaving the app.
 */
package com.cyvotia.app146231.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app146231.R;
import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.gallery.callbacks.BaseActivityMessageListener;
import com.cyvotia.app146231.gallery.imageload.ImageLoadCallback;
import com.cyvotia.app146231.services.AdManagerService;
import com.cyvotia.app146231.social.SocializeManager;

/**
 * Full screen image in a view flipper.
 */
public class AlbumImageActivity extends BaseActivity {
    /**
     * Created in onCreate before the image is requested, so a later 10002 message finds it set.
     */
    private ImageLoadCallback albumImagePresenter;
    private BaseActivityMessageListener imageCallback;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // All three values come from the launching intent's bundle; an intent with no extras makes
        // getExtras() return null and this line throw.
        String url = getIntent().getExtras().getString("url");
        String feedUrl = getIntent().getExtras().getString("feed_url");
        String imageCaption = getIntent().getExtras().getString("caption");
        setContentView(SocializeManager.createActionBar(
                this,
                R.layout.album_image_view,
                feedUrl,
                url,
                imageCaption));
        ViewFlipper contentFlipper = (ViewFlipper) findViewById(R.id.album_content_flipper);
        ImageView imageView = (ImageView) findViewById(R.id.album_image);
        TextView imageCaptionView = (TextView) findViewById(R.id.album_caption);
        // The flipper starts on its first child; switching children is left to the
        // ImageLoadCallback.
        contentFlipper.setDisplayedChild(0);

        // A presenter from an earlier image would have its drawable recycled before the field is
        // replaced.
        if (albumImagePresenter != null) {
            AdManagerService.getAdManager().log("Disposing image");
            albumImagePresenter.recycleCachedDrawable();
        }
        albumImagePresenter = new ImageLoadCallback(contentFlipper, imageView, imageCaptionView,
            url, imageCaption);
        imageCallback = new BaseActivityMessageListener(this);

        // The cache is asked for the image at url, and imageCallback, built with this activity,
        // receives the result.
        ServiceManager.getInstance().getCacheService().getImageCache().request(url, imageCallback);
    }

    @Override
    protected final void handleMessage(Message msg) {
        switch (msg.what) {
        // Only what 10002 is acted on; every other message is ignored.
        case 10002:
            albumImagePresenter.handle(this, msg);
            break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter's drawable before the base class tears down the Socialize state.
        if (albumImagePresenter != null) {
            AdManagerService.getAdManager().log("Disposing image");
            albumImagePresenter.recycleCachedDrawable();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When this is the only activity in its task, Back would close the app, so
            // MainActivity is started and this one finished instead.
            if (isTaskRoot()) {
                Intent i = new Intent(this, MainActivity.class);
                startActivity(i);
                finish();
                handled = true;
            } else {
                handled = super.onKeyDown(keyCode, event);
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
