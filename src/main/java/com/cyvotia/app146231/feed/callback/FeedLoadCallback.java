/*
 * ResultListener that turns feed load results into Handler messages for the activity. onLoaded
 * sends the chosen message code along with url, section, target view, section view and result, and
 * on success a second 10099 message carrying a title. onMessage also posts 10099 messages. Once
 * cancel is called, onLoaded and onMessage send nothing, but onError still posts its error
 * message.
 */
package com.cyvotia.app146231.feed.callback;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app146231.R;
import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.activity.BaseActivity;
import com.cyvotia.app146231.cache.ResultMessages;
import com.cyvotia.app146231.error.ErrorReporter;
import com.cyvotia.app146231.feed.components.Feed;
import com.cyvotia.app146231.listener.ResultListener;
import com.cyvotia.app146231.services.AdManagerService;
import com.cyvotia.app146231.util.StringUtils;

public final class FeedLoadCallback
    implements ResultListener
{

    /**
     * viewId is the list view id, successWhat is the message code on success and errorWhat the
     * code on error. The section view is always the slider.
     */
    public FeedLoadCallback(BaseActivity baseactivity, String url, String section, int viewId, int successWhat, int errorWhat, boolean reportErrors)
    {
        cancelled = false;
        activity = baseactivity;
        this.section = section;
        this.url = url;
        this.viewId = viewId;
        sectionViewId = R.id.slider;
        this.successWhat = successWhat;
        this.errorWhat = errorWhat;
        this.reportErrors = reportErrors;
    }

    /**
     * One-way: a cancelled callback cannot be re-enabled.
     */
    public final void cancel()
    {
        cancelled = true;
    }

    /**
     * The cancel flag is not checked here, so a cancelled load still posts errorWhat. The bundle
     * holds only the text and result keys, not url, view or section.
     */
    @Override
    public final void onError(Exception exception, Integer result)
    {
        onMessage("Error");
        ErrorReporter.report(exception);
        Message message = new Message();
        message.what = errorWhat;
        Bundle bundle = new Bundle();
        bundle.putString("text", ResultMessages.getMessage(activity, result.intValue()));
        bundle.putInt("result", result.intValue());
        message.setData(bundle);
        activity.getHandler().sendMessage(message);
    }

    /**
     * what starts at 10006 and becomes 10008 for result 0x10001110. Any result that masks to
     * 0x1000000 under 0x11000000 uses successWhat instead. For example, 0x10001110 masks to
     * 0x10000000, so it stays 10008 and the failure is logged.
     */
    @Override
    public final void onLoaded(Object obj, Integer result)
    {
        Feed feed = (Feed)obj;
        if(!cancelled)
        {
            int what = 10006;
            if(result.intValue() == 0x10001110)
                what = 10008;
            if((result.intValue() & 0x11000000) == 0x1000000)
            {
                what = successWhat;
            } else
            {
                AdManagerService.getAdManager().warn("Feed load failed with error [" + ResultMessages.getResultName(result.intValue()) + "]");
                // The failure notifier fires only when reportErrors was passed as true at
                // construction.
                if(reportErrors)
                    ServiceManager.getInstance().getAnalyticsService().notifyFailure();
            }
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("section", section);
            bundle.putInt("view", viewId);
            bundle.putInt("section_view", sectionViewId);
            bundle.putInt("result", result.intValue());
            Message message = new Message();
            message.setData(bundle);
            message.what = what;
            activity.getHandler().sendMessage(message);
            if((result.intValue() & 0x11000000) == 0x1000000)
            {
                Bundle bundle1 = new Bundle();
                String title;
                Message message1;
                // The title is the section name when one was given. Otherwise it is the feed's own
                // title.
                if(!StringUtils.isEmpty(section))
                    title = section;
                else
                    title = feed.getTitle();
                bundle1.putString("text", title);
                message1 = new Message();
                message1.setData(bundle1);
                message1.what = 10099;
                activity.getHandler().sendMessage(message1);
            }
        }
    }

    /**
     * Sent with the same 10099 code as the success title, under the text key.
     */
    @Override
    public final void onMessage(String text)
    {
        if(!cancelled)
        {
            Bundle bundle = new Bundle();
            bundle.putString("text", text);
            Message message = new Message();
            message.setData(bundle);
            message.what = 10099;
            activity.getHandler().sendMessage(message);
        }
    }

    /**
     * Left empty; results arrive through onLoaded and onError.
     */
    @Override
    public final void onSuccess(Object obj, Integer result)
    {
    }

    private BaseActivity activity;
    private boolean cancelled;
    private int errorWhat;
    private boolean reportErrors;
    private String section;
    private int sectionViewId;
    private int successWhat;
    private String url;
    private int viewId;
}
