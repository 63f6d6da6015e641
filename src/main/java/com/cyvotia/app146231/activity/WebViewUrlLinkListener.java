package com.cyvotia.app146231.activity;

import com.cyvotia.app146231.R;
import com.cyvotia.app146231.util.DialogUtils;
import com.cyvotia.app146231.link.UrlHandler;

/**
 * URL handler that passes the url to the activity's urlLauncher. When open returns false, it shows
 * the link error dialog instead.
 */
final class WebViewUrlLinkListener implements UrlHandler
{
	WebViewUrlLinkListener(WebViewActivity activity)
	{
		this.activity = activity;
	}

	final WebViewActivity activity;

	public final void handle(String url)
	{
		if (!activity.urlLauncher.open(activity, url))
		{
			DialogUtils.showErrorDialog(activity, 
					activity.getString(R.string.url_link_error_message));
		}
	}
}
