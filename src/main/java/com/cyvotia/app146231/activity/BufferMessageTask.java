/*
 * Posted to the UI thread while buffering continues, it replaces the dialog message with the given
 * percent, formatted by the activity's percentFormat.
 */
package com.cyvotia.app146231.activity;

final class BufferMessageTask implements Runnable
{
	BufferMessageTask(VideoBufferListener owner, float displayBuffer)
	{
		this.owner = owner;
		percent = displayBuffer;
	}
	final float percent;
	final VideoBufferListener owner;

	public final void run()
	{
		owner.owner.dialog.setMessage("Buffering... " + 
				owner.owner.activity.percentFormat.format(percent) + "%");
	}
}
