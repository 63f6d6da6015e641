package com.cyvotia.app146231.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;

import com.cyvotia.app146231.R;
import com.cyvotia.app146231.util.DialogUtils;

/**
 * On a media player error, it closes the buffering dialog and shows the video error message.
 */
final class VideoErrorListener implements OnErrorListener
{
	VideoErrorListener(VideoViewActivityNew activity, ProgressDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	final VideoViewActivityNew activity;
	final ProgressDialog dialog;

	public final boolean onError(MediaPlayer mp, int what, int extra)
	{
		dialog.dismiss();
		DialogUtils.showErrorDialog(activity, 
				activity.getText(R.string.video_error_message));
		// Returning true marks the error as handled, so MediaPlayer does not also call the
		// completion listener.
		return true;
	}
}
