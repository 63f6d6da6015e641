/*
 * Base for the app's activities: it hides the title bar, forwards each lifecycle step to
 * SocializeManager and builds a Handler in the constructor, so subclasses override handleMessage
 * to receive messages.
 */
package com.cyvotia.app146231.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.cyvotia.app146231.social.SocializeManager;

/**
 * Base activity that routes handler messages to {@link #handleMessage(Message)}.
 */
public class BaseActivity extends Activity {
    protected final Handler handler;

    public BaseActivity() {
        handler = new ActivityHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before any setContentView, so subclasses call
        // super.onCreate first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        SocializeManager.onCreate(this, savedInstanceState);
    }
    @Override
    protected void onPause() {
        super.onPause();
        SocializeManager.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        SocializeManager.onResume(this);
    }
    @Override
    protected void onDestroy() {
        SocializeManager.onDestroy(this);
        super.onDestroy();
    }

    protected void handleMessage(Message msg) {

    }

    public final Handler getHandler() {
        return handler;
    }

}
