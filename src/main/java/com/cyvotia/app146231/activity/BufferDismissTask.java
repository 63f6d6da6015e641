/*
 * Posted to the UI thread once buffering is judged enough, it closes the buffering dialog and
 * starts playback with controls shown that hide later.
 */
package com.cyvotia.app146231.activity;

import com.cyvotia.app146231.R;

final class BufferDismissTask implements Runnable
{
	BufferDismissTask(VideoBufferListener owner)
	{
		this.owner = owner;
	}

	final VideoBufferListener owner;

	public final void run()
	{
		owner.owner.dialog.dismiss();
		owner.owner.activity.videoView.start();
		owner.owner.activity.showControls();
		owner.owner.activity.scheduleHideTask();
		owner.owner.activity.playButton.setImageResource(R.drawable.pause_icon);
	}
}
