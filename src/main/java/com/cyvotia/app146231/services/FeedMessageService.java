/*
 * Routes Android Messages to handlers chosen by message.what, built once at start. The feed
 * adapter and the album adapter are each shared by a loaded handler and a refresh handler, so a
 * refresh acts on the same adapter that a load filled. handleMessage returns whether a handler
 * took the message.
 */
package com.cyvotia.app146231.services;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app146231.R;
import com.cyvotia.app146231.activity.BaseActivity;
import com.cyvotia.app146231.feed.DefaultFeedAdapter;
import com.cyvotia.app146231.feed.handler.AdapterRefreshHandler;
import com.cyvotia.app146231.feed.handler.ErrorHandler;
import com.cyvotia.app146231.feed.handler.FeedLoadedHandler;
import com.cyvotia.app146231.feed.handler.NoInternetHandler;
import com.cyvotia.app146231.feed.handler.ToastHandler;
import com.cyvotia.app146231.gallery.ThumbnailAdapter;
import com.cyvotia.app146231.gallery.callbacks.ActivityMessageListener;
import com.cyvotia.app146231.handler.MessageHandler;
import com.cyvotia.app146231.image.callback.ImageLoadCallback;

import java.util.Map;
import java.util.TreeMap;

public final class FeedMessageService extends ServiceBase
{
    private Map handlers;
    
    @Override
    protected final boolean initialize(Context c)
    {
	    // Keys are Integers, boxed from the int what codes.
	    handlers = new TreeMap();
	    
        final ImageLoadCallback listCallback = new ImageLoadCallback(c);
        final ActivityMessageListener albumCallback = new ActivityMessageListener(c);
        // Feed adapters
        final DefaultFeedAdapter feedAdapter = new DefaultFeedAdapter(c, listCallback);
        ThumbnailAdapter albumAdapter = new ThumbnailAdapter(c, albumCallback);

        // handlers keyed by Message.what
        handlers.put(10001, new FeedLoadedHandler(feedAdapter, R.id.feedview));
        // 10002 is not registered, so a message with that what goes unhandled.
        handlers.put(10003, new FeedLoadedHandler(albumAdapter, R.id.albumview));

        handlers.put(10004, new AdapterRefreshHandler(feedAdapter));
        handlers.put(10005, new AdapterRefreshHandler(albumAdapter));
        
        handlers.put(10006, new ErrorHandler());
        handlers.put(10007, new ToastHandler());
        handlers.put(10008, new NoInternetHandler());

    	return true;
    }

	public final boolean handleMessage(BaseActivity activity, Message message)
    {
        if (handlers != null)
        {
            // message.what is boxed to an Integer for the lookup; for example, 10004 finds the
            // feed adapter's refresh handler.
            final MessageHandler handler = (MessageHandler) handlers.get(message.what);

			if (handler != null)
            {
                handler.handle(activity, message);
                return true;
            }
        }

        // Returns false before initialize or for an unknown what, so the caller knows that no
        // handler ran.
        return false;
    }
}
