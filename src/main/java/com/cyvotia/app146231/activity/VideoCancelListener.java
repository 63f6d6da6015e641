package com.cyvotia.app146231.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

/**
 * Cancelling the video's dialog finishes the whole activity rather than only closing the dialog.
 */
final class VideoCancelListener implements OnCancelListener
{
	VideoCancelListener(VideoViewActivityNew activity)
	{
		this.activity = activity;
	}

	final VideoViewActivityNew activity;

	public final void onCancel(DialogInterface dialog)
	{
		// abort!  user has cancelled.
		activity.finish();
	}
}
