/*
 * Message handler that swaps the slider progress indicator for the refresh button, then shows an
 * error dialog with the message's text value.
 */
package com.cyvotia.app146231.feed.handler;

import android.os.Message;
import android.view.View;

import com.cyvotia.app146231.R;
import com.cyvotia.app146231.activity.BaseActivity;
import com.cyvotia.app146231.handler.MessageHandler;
import com.cyvotia.app146231.util.DialogUtils;

public final class ToastHandler
    implements MessageHandler
{

    public ToastHandler()
    {
    }

    @Override
    public final void handle(BaseActivity baseactivity, Message message)
    {
        View view = baseactivity.findViewById(R.id.slider_refresh);
        baseactivity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        DialogUtils.showErrorDialog(baseactivity, message.getData().getString("text"));
    }
}
