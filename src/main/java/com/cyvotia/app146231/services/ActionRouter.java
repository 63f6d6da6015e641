/*
 * Runs navigation actions chosen by a position value and records most of them in a History so they
 * can be replayed. dispatch records a fresh action. hasPending and runPending each pop an entry,
 * and runPending replays it without recording it again. Both paths end in dispatchAction, which
 * picks a feed or album load, a web view, message postage or a module view from the position.
 */
package com.cyvotia.app146231.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app146231.R;
import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.activity.BaseActivity;
import com.cyvotia.app146231.feed.FeedLoader;
import com.cyvotia.app146231.history.History;
import com.cyvotia.app146231.history.HistoryEntry;
import com.cyvotia.app146231.messagepostage.MessagePostageActivity;
import com.cyvotia.app146231.phonegap.PhoneGapActivity;

/**
 * Executes action items and keeps a history of the executed actions
 *
 */
public final class ActionRouter extends ServiceBase 
{
	/**
	 * Created in initialize. Until then, hasPending and runPending both return false.
	 */
	private History actionQueue;
	private HistoryEntry lastAction;
	
	@Override
    protected final boolean initialize(Context context)
    {
		actionQueue = new History();
		
    	return true;
    }
	
	/**
	 * Pops the entry instead of only checking for it, so the entry is consumed: a runPending that
	 * follows gets the next entry, not this one. The popped entry is kept as lastAction.
	 */
	public final boolean hasPending()
	{
		if (actionQueue != null)
		{
			HistoryEntry entry = actionQueue.pop();
			if (entry != null)
       	 	{
       	 		this.lastAction = entry;
       	 		return true;
       	 	}
        }
		
		return false;
	}
	
	//Run the pending action taken from the history, if there is one
	public final boolean runPending(BaseActivity activity)
    {
		boolean didPending = false;
		if (actionQueue != null)
		{
			HistoryEntry entry = actionQueue.pop();
			if (entry != null)
       	 	{
       	 		this.lastAction = entry;
       	 		// Passing isFresh as false keeps the replayed action from being pushed onto the
       	 		// history a second time.
       	 		dispatchAction(activity, entry.key, entry.label, entry.position, false);
       	 		didPending = true;
       	 	}
        }
		return didPending;
	}
	
	public final void dispatch(BaseActivity activity, String url, String actionType, int position)
	{
		dispatchAction(activity, url, actionType, position, true);
	 }
	
	private final void dispatchAction(BaseActivity activity, String key, String label, int position, boolean isFresh) 
	{
		if(isFresh)
		{
			// The web view (-100) and message postage (-101) positions are never recorded; every
			// other fresh action is pushed and becomes lastAction. For example, dispatching with
			// R.id.feedview pushes the entry, then loads the feed with isFresh true.
			if(position != -101 && position != -100)
			{
				lastAction = actionQueue.push(key, label, position);
			}
		}
		
		switch (position)
		{
			case R.id.albumview:
	  		{
				FeedLoader.getInstance().loadAlbum(activity, key, label, isFresh);
				break;
			}

			case R.id.feedview:
			{
				FeedLoader.getInstance().loadFeed(activity, key, label, isFresh);
				break;
			}
			
			case -100:
			{
				//Web View
				final Intent i = new Intent(activity, PhoneGapActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

				Bundle b = new Bundle();
				// Only the label is sent, as the "section" extra; the key is not passed to the web
				// view.
				b.putString("section", label);
				i.putExtras(b);
				activity.startActivity(i);
				break;
			}
			
			case -101:
			{
				//Message Postage
				final Intent messagePostage = new Intent(activity, MessagePostageActivity.class);
				messagePostage.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			    messagePostage.putExtra("com.cyvotia.app146231.UiExtra.URL", key); 
				activity.startActivity(messagePostage);
		   		break;
			}
			
			default:
			{
				// Module
				ServiceManager.getInstance().getViewSwitcherComponent().showView(position);

				break;
			}
		}
	}
	
	public final HistoryEntry getLastAction()
	{
		return lastAction;
	}
}
