/*
 * Message handler for a lost connection. It sets both the slider and error texts to a fixed
 * no-connection message and swaps the progress indicator for the refresh button. It then shows the
 * error view tagged with the view id and section from the message. Unlike ErrorHandler, it does
 * not consult the result code.
 */
package com.cyvotia.app146231.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app146231.R;
import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.activity.BaseActivity;
import com.cyvotia.app146231.handler.MessageHandler;

public final class NoInternetHandler
    implements MessageHandler
{

    public NoInternetHandler()
    {
    }

    @Override
    public final void handle(BaseActivity baseactivity, Message message)
    {
        TextView sliderText = (TextView)baseactivity.findViewById(R.id.slider_text);
        TextView errorText = (TextView)baseactivity.findViewById(R.id.error_text);
        int viewId = message.getData().getInt("view");
        String section = message.getData().getString("section");
        errorText.setText("No Internet Connection");
        sliderText.setText("No Internet Connection");
        View view = baseactivity.findViewById(R.id.slider_refresh);
        baseactivity.findViewById(R.id.slider_progress).setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        ServiceManager.getInstance().getViewSwitcherComponent().showViewWithTag(R.id.errorview, Integer.valueOf(viewId), section);
    }
}
