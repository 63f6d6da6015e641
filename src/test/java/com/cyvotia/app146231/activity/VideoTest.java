/*
 * Checks that opening a video stops the audio and that the video screen's controls drive its
 * VideoView. An AudioService is bound and brought to a started player through its IAudioService
 * stub. The video entry's playvideo link then starts VideoViewActivityNew, which is expected to
 * release that player. The test then plays, pauses and seeks the surface, and waits for the
 * controls to hide.
 */
package com.cyvotia.app146231.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app146231.AppTestSupport;
import com.cyvotia.app146231.R;
import com.cyvotia.app146231.media.ProgressThread;
import com.cyvotia.app146231.media.audio.AudioService;
import com.cyvotia.remote.AudioServiceStub;
import com.cyvotia.remote.IAudioService;

import java.time.Duration;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoTest extends AppTestSupport {

	@Test
	public void videoLinkPlaysVideoAloneAndHidesControls() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		IBinder binder = Robolectric.buildService(AudioService.class).create().get().onBind(null);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class), binder);
		String audio = backend.getBaseUrl() + "/media/podcast.wav";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = shadow);
		// The stub's asInterface wraps the in-process binder, so the calls reach the service
		// directly.
		IAudioService remote = AudioServiceStub.asInterface(binder);
		remote.init(null, audio, "Podcast", null);
		remote.prepare();
		// The idle lets the prepared callback posted on the main looper run between prepare and
		// play.
		shadowOf(Looper.getMainLooper()).idle();
		remote.play();
		assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());

		WebViewActivity entry = EntryScreenTest.openEntry(2).get();
		EntryScreenTest.webView(entry).getWebViewClient().shouldOverrideUrlLoading(null, "playvideo://this-does-not-matter");
		Intent next = shadowOf(entry).getNextStartedActivity();
		assertEquals(backend.getBaseUrl() + "/media/festival.mp4", next.getStringExtra("url"));

		ActivityController<VideoViewActivityNew> controller = Robolectric.buildActivity(VideoViewActivityNew.class, next).setup();
		VideoViewActivityNew video = controller.get();
		// Opening the video screen is expected to end the playing audio player.
		assertTrue(waitFor(() -> player[0].getState() == ShadowMediaPlayer.State.END));
		// the released player is gone: tracking starts no poller on it
		Supplier<Long> pollers = () -> Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof ProgressThread).count();
		long before = pollers.get();
		remote.startTracking();
		// The thread count must not grow. Tracking on a released player would otherwise add a
		// ProgressThread.
		assertEquals(before, (long) pollers.get());
		VideoView view = (VideoView) video.findViewById(R.id.video_surface);
		ShadowVideoView surface = shadowOf(view);
		assertEquals(backend.getBaseUrl() + "/media/festival.mp4", surface.getVideoURIString());
		surface.setDuration(60000);
		// The shadow view has no real media, so its duration is set and the prepared listener is
		// called by hand; playback is expected to start from that callback.
		surface.getOnPreparedListener().onPrepared(null);
		assertTrue(waitFor(() -> surface.getCurrentVideoState() == ShadowVideoView.START));

		View play = video.findViewById(R.id.btn_video_play);
		play.performClick();
		assertEquals(ShadowVideoView.PAUSE, surface.getCurrentVideoState());
		play.performClick();
		assertEquals(ShadowVideoView.START, surface.getCurrentVideoState());

		// a seek pauses progress tracking while dragging and resumes it after
		SeekBar seek = (SeekBar) video.findViewById(R.id.video_progress);
		seek.setProgress(50);
		shadowOf(seek).getOnSeekBarChangeListener().onStartTrackingTouch(seek);
		shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
		// Progress 50 of a 60000 ms video lands at 30000 ms, so the bar runs from 0 to 100.
		assertEquals(30000, view.getCurrentPosition());
		// The pause lets tracking resume polling before the jump. A seek to 45000 of 60000 ms must
		// then show as progress 75.
		Thread.sleep(600);
		view.seekTo(45000);
		assertTrue(waitFor(() -> seek.getProgress() == 75));

		View controls = video.findViewById(R.id.video_controls);
		// The controls flag clears first. The idle then lets the posted hide work set the view to
		// GONE.
		assertTrue(waitFor(() -> !video.controlsVisible));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, controls.getVisibility());
		controller.pause().stop().destroy();
	}
}
