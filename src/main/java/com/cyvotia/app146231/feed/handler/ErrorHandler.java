package com.cyvotia.app146231.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app146231.R;
import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.activity.BaseActivity;
import com.cyvotia.app146231.cache.ResultMessages;
import com.cyvotia.app146231.handler.MessageHandler;

/**
 * Shows the error view with the message text for the "result" code. The progress spinner is hidden
 * and the refresh button shown.
 */
public final class ErrorHandler
    implements MessageHandler
{

    public ErrorHandler()
    {
    }

    @Override
    public final void handle(BaseActivity baseactivity, Message message)
    {
        TextView textview = (TextView)baseactivity.findViewById(R.id.slider_text);
        TextView textview1 = (TextView)baseactivity.findViewById(R.id.error_text);
        // A missing key yields 0, which is looked up like any other code.
        int i = message.getData().getInt("result");
        int j = message.getData().getInt("view");
        String s = message.getData().getString("section");
        CharSequence charsequence = ResultMessages.getMessage(baseactivity, i);
        textview1.setText(charsequence);
        textview.setText("Aw Snap!");
        View view = baseactivity.findViewById(R.id.slider_refresh);
        baseactivity.findViewById(R.id.slider_progress).setVisibility(8);
        view.setVisibility(0);
        ServiceManager.getInstance().getViewSwitcherComponent().showViewWithTag(R.id.errorview, Integer.valueOf(j), s);
    }
}
