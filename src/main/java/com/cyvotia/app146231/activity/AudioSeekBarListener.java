/*
 * Turns a finished seek-bar drag into a player seek. The activity's seeking flag is set for the
 * length of the drag, which pauses progress updates meanwhile.
 */
package com.cyvotia.app146231.activity;

import android.widget.SeekBar;

import com.cyvotia.app146231.services.AdManagerService;

final class AudioSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	
	final WebViewActivity activity;
	
	AudioSeekBarListener(final WebViewActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onStartTrackingTouch(final SeekBar seekBar) {
		if (this.activity.audioBarShown){
			this.activity.seeking = true;
		}
	}

	@Override
	public void onStopTrackingTouch(final SeekBar seekBar) {
		if (this.activity.audioBarShown) {
			AdManagerService.getAdManager().log("Seek bar is at "+seekBar.getProgress());
			// Example: progress 80 of max 100 with 50 percent buffered gives 0.8, which is clamped
			// to 0.5; a duration of 200000 then seeks to 100000.
			float percent = ((float) seekBar.getProgress()) / seekBar.getMax();	
			// never seek past the buffered part
			if((int)(percent*100) > this.activity.audioPlayer.getBufferedPercent()) percent = this.activity.audioPlayer.getBufferedPercent()/100.0F;
			final int progress =  (int)(percent * this.activity.audioPlayer.getDuration());
			AdManagerService.getAdManager().log("MediaPlayer seeking to "+progress);
			this.activity.audioPlayer.seekTo( progress );
			// seeking is cleared only when the bar is shown, matching the only place where it was
			// set.
			this.activity.seeking = false;
		}
	}
	
	@Override
	public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
		//Nothing
	}
}
