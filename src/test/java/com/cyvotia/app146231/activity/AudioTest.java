package com.cyvotia.app146231.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.cyvotia.app146231.AppTestSupport;
import com.cyvotia.app146231.R;
import com.cyvotia.app146231.media.audio.AudioService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioTest extends AppTestSupport {

	@Test
	public void audioEntryPlaysSeeksPausesAndReleases() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AudioService service = Robolectric.buildService(AudioService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class), service.onBind(null));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(backend.getBaseUrl() + "/media/podcast.wav"),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = shadow);
		ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

		ActivityController<WebViewActivity> controller = EntryScreenTest.openEntry(1);
		WebViewActivity entry = controller.get();
		assertEquals(new Intent(app, AudioService.class).getComponent(), shadowOf(app).getNextStartedService().getComponent());

		View bar = entry.findViewById(R.id.audio_player);
		View pause = entry.findViewById(R.id.audiobar_pause);
		assertTrue(waitFor(() -> bar.getVisibility() == View.VISIBLE));
		assertEquals(State.STARTED, player[0].getState());
		assertEquals(View.VISIBLE, pause.getVisibility());
		assertEquals(1, notifications.size());

		// the player reports the whole stream buffered; the seek bar moved to the middle seeks there
		service.onBufferingUpdate(null, 100);
		SeekBar seek = (SeekBar) entry.findViewById(R.id.audiobar_progress);
		seek.setProgress(50);
		shadowOf(seek).getOnSeekBarChangeListener().onStartTrackingTouch(seek);
		shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
		assertTrue(waitFor(() -> player[0].getCurrentPositionRaw() >= 30000));

		pause.performClick();
		assertTrue(waitFor(() -> entry.findViewById(R.id.audiobar_play).getVisibility() == View.VISIBLE));
		assertEquals(State.PAUSED, player[0].getState());
		assertEquals(0, notifications.size());

		entry.findViewById(R.id.audiobar_close).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, bar.getVisibility());
		controller.pause().stop().destroy();
		assertEquals(State.END, player[0].getState());
	}
}
