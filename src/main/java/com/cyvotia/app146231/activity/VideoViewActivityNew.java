/*
 * Full-screen landscape video player. onCreate connects the VideoView, seek bar, play and back
 * buttons to listener classes that call back into the package-visible fields and methods here, and
 * starts an AudioController with only a VideoAudioListener. The controls fade in and out as a
 * pair. A single hideTask on a daemon Timer is rescheduled each time they are shown. onDestroy
 * stops the progress thread, the timer, the video and the audio binding in that order.
 */
package com.cyvotia.app146231.activity;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app146231.R;
import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.media.a.VideoProgressThread;
import com.cyvotia.app146231.media.audio.AudioController;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Timer;

public class VideoViewActivityNew extends BaseActivity {

	VideoView videoView;
	AudioController audioPlayer;
	VideoProgressThread progressThread;
	/**
	 * Formats with no fraction digits, so 42.7 becomes "43".
	 */
	final NumberFormat percentFormat = new DecimalFormat("#0");
	
	/**
	 * Starts true, so showControls does nothing until hideControls has run once.
	 */
	boolean controlsVisible = true;
	/**
	 * Daemon timer, so its thread does not keep the process alive; once onDestroy cancels it, it
	 * cannot schedule again.
	 */
	private final Timer hideTimer = new Timer(true);
	private VideoProgressTimerTask hideTask;
	private final int hideDelayMs = 5000;
	boolean playbackStarted = false;
	float bufferPercent = 0.0F;
	ImageButton playButton = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle extras = getIntent().getExtras();
		
		// tells the volume keys what to do
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.videoview);
		
		audioPlayer = new AudioController();
		// The audio controller gets no feed, title or URLs here, only a listener bound to this
		// activity.
		audioPlayer.start(this, null, null, null, null, new VideoAudioListener(this));
		bufferPercent = ServiceManager.getInstance().getConfigService().getConfigManager().getFloat("video.buffer.percent");

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
		
		final SeekBar seekBar = (SeekBar)findViewById(R.id.video_progress);
        playButton = (ImageButton)findViewById(R.id.btn_video_play);
		final Button backButton = (Button) findViewById(R.id.btn_video_back);
		
        // The extras must carry url; a missing bundle throws here before any listener is set.
        final Uri videoUri = Uri.parse(extras.getString("url"));
		// Indeterminate, cancellable loading dialog; it is passed to the error and prepared
		// listeners.
		final ProgressDialog pd = ProgressDialog.show(this, "", "Loading...", true, true);
        pd.setOnCancelListener(new VideoCancelListener(this));
        
		videoView = (VideoView)findViewById(R.id.video_surface);
        videoView.setKeepScreenOn(true);
        videoView.setOnErrorListener(new VideoErrorListener(this, pd));
 
        playButton.setOnClickListener(new VideoPlayPauseListener(this));

        backButton.setOnClickListener(new VideoBackListener(this));
		videoView.setOnPreparedListener(new VideoPreparedListener(this, seekBar, pd));
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
		videoView.setOnTouchListener(new VideoTouchListener(this));
		// The URI is set only after the error, prepared and completion listeners are attached, so
		// no early callback is missed.
		videoView.setVideoURI(videoUri);
		seekBar.setOnSeekBarChangeListener(new VideoSeekListener(this));
	}

	
    @Override
    protected void onDestroy() {
        
    	// progressThread is checked for null because onCreate does not start it.
    	if (this.progressThread != null) this.progressThread.stopUpdates();
        this.hideTimer.cancel();
        if (this.videoView != null) this.videoView.stopPlayback();
        if (this.audioPlayer != null) this.audioPlayer.unbindService();
        
        playbackStarted = false;
        super.onDestroy();
    }

    
    @Override
    protected void onPause() {
    	if (this.videoView != null) {
    		this.videoView.pause();
    		// Pausing resets the button to the play icon so that it matches the paused video.
    		playButton.setImageResource(R.drawable.play_icon);
    	}
    	super.onPause();
    }

    
	@Override
    protected void onResume() {
		// Each resume shows the controls and restarts the countdown to the next hide task.
		this.showControls();
		this.scheduleHideTask();
		super.onResume();
    }
    
    final void cancelHideTask() {
    	if (this.hideTask != null) this.hideTask.cancel();
    }
    
    /**
     * A TimerTask can run only once, so each call cancels the pending task and schedules a new one
     * 5000 ms out. Calling this after onDestroy throws IllegalStateException from the cancelled
     * Timer.
     */
    final void scheduleHideTask() {
    	this.cancelHideTask();
    	this.hideTask = new VideoProgressTimerTask(this);
    	this.hideTimer.schedule(this.hideTask, hideDelayMs);
    }
    
    final void showControls() {
    	if (!this.controlsVisible) {
    		final View ctlContent = findViewById(R.id.video_controls);
    		final View ctlNav = findViewById(R.id.video_navigation);
    		fadeIn(ctlContent);
    		fadeIn(ctlNav);
    		this.controlsVisible = true;
    	}
    }
    
    final void hideControls() {
    	if (this.controlsVisible) {
    		final View ctlContent = findViewById(R.id.video_controls);
    		final View ctlNav = findViewById(R.id.video_navigation);
    		fadeOut(ctlContent);
    		fadeOut(ctlNav);
    		this.controlsVisible = false;
    	}
    }
    
    private final void fadeIn(final View v) {
		// The view is raised before it fades in; fadeOut skips this step.
		v.getParent().bringChildToFront(v);
		final Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		anim.reset();
		anim.setAnimationListener(new VideoFadeInListener(this, v));
		anim.setFillAfter(true);
		v.startAnimation(anim);
    }
    
    final void fadeOut(final View v) {
		final Animation anim = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		anim.reset();
		anim.setAnimationListener(new VideoFadeOutListener(this, v));
		anim.setFillAfter(true);
		v.startAnimation(anim);
    }
}
