/*
 * Message handler that shows a load error. It reads result, view and section from the message and
 * fills the error text from ResultMessages. It then sets a fixed slider title, swaps the progress
 * indicator for the refresh button, and shows the error view tagged with the failed view id and
 * section.
 */
package com.cyvotia.app146231.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app146231.R;
import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.activity.BaseActivity;
import com.cyvotia.app146231.cache.ResultMessages;
import com.cyvotia.app146231.handler.MessageHandler;

public final class ErrorHandler
    implements MessageHandler
{

    public ErrorHandler()
    {
    }

    @Override
    public final void handle(BaseActivity baseactivity, Message message)
    {
        TextView sliderText = (TextView)baseactivity.findViewById(R.id.slider_text);
        TextView errorText = (TextView)baseactivity.findViewById(R.id.error_text);
        // Bundle.getInt returns 0 and getString returns null when the key is missing.
        int result = message.getData().getInt("result");
        int viewId = message.getData().getInt("view");
        String section = message.getData().getString("section");
        errorText.setText(ResultMessages.getMessage(baseactivity, result));
        sliderText.setText("Aw Snap!");
        View view = baseactivity.findViewById(R.id.slider_refresh);
        baseactivity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        ServiceManager.getInstance().getViewSwitcherComponent().showViewWithTag(R.id.errorview, Integer.valueOf(viewId), section);
    }
}
