/*
 * Drives the real AudioService from entry screens under Robolectric and watches three things: the
 * audio bar's views, the shadow media player's state, and the posted notifications.
 * bindAudioService builds the service, registers its binder so the app's bindService call reaches
 * it, gives each path known media, and records every player the service creates in player. The
 * create listener only sees players made after it is set, so each test binds first and opens
 * entries afterwards. player[0] is overwritten by each new player, so every state check refers to
 * the newest stream.
 */
package com.cyvotia.app146231.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.cyvotia.app146231.AppTestSupport;
import com.cyvotia.app146231.R;
import com.cyvotia.app146231.media.ProgressThread;
import com.cyvotia.app146231.media.audio.AudioService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioTest extends AppTestSupport {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Counts the notifications currently posted, so a paused stream is expected to have taken its
	 * notification away again.
	 */
	private final ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	/** The newest media player that the audio service made. */
	private final ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];

	/** The audio service as the app binds it, with a minute of media at each of these paths. */
	private AudioService bindAudioService(String... paths) {
		// The service is created directly rather than started. Calling onBind(null) supplies the
		// binder that every later bindService for this component receives.
		AudioService service = Robolectric.buildService(AudioService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class), service.onBind(null));
		for (String path : paths) {
			// Each URL gets 60000 ms of duration and no preparation delay, so the shadow player
			// can prepare and seek on it at once. The URLs are built on the mock backend's base
			// URL, as the feed's enclosures are.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(backend.getBaseUrl() + path), new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
		// A one-element array lets the lambda replace the reference, and it keeps only the most
		// recent player.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = shadow);
		return service;
	}

	@Test
	public void audioEntryPlaysSeeksPausesAndReleases() throws Exception {
		AudioService service = bindAudioService("/media/podcast.wav");
		// Entry 1 of the default feed has the podcast enclosure, so opening it starts audio
		// without any tap.
		ActivityController<WebViewActivity> controller = EntryScreenTest.openEntry(1);
		WebViewActivity entry = controller.get();
		// Besides binding, the entry screen must start the service explicitly. Only the component
		// is compared, so extras on the intent do not matter.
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
		// On a 60000 ms stream, the middle of the bar corresponds to 30000 ms. The check accepts
		// any position at or past that, because playback keeps moving after the seek.
		seek.setProgress(50);
		shadowOf(seek).getOnSeekBarChangeListener().onStartTrackingTouch(seek);
		// The touch start and touch stop stand in for a user's drag. The position check that
		// follows expects the seek to be issued on release.
		shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
		assertTrue(waitFor(() -> player[0].getCurrentPositionRaw() >= 30000));

		pause.performClick();
		assertTrue(waitFor(() -> entry.findViewById(R.id.audiobar_play).getVisibility() == View.VISIBLE));
		assertEquals(State.PAUSED, player[0].getState());
		// Pausing removes the notification, so the count drops from one to zero.
		assertEquals(0, notifications.size());

		entry.findViewById(R.id.audiobar_close).performClick();
		// A second of main-looper time lets the hide work that the close click posted run before
		// visibility is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, bar.getVisibility());
		controller.pause().stop().destroy();
		// Only destroying the entry screen is expected to release the player, which moves it to
		// END.
		assertEquals(State.END, player[0].getState());
	}

	/** A feed of two audio entries, A and B, as the News section. */
	private void serveTwoAudioEntries() throws Exception {
		// Each item uses /audio/<name> as its guid (the entry URL) and an audio/wav enclosure at
		// /media/<name>.wav. These match the paths the test registers with bindAudioService.
		StringBuilder rss = new StringBuilder("<?xml version='1.0'?><rss version='2.0'><channel><title>Audio</title><link>"
				+ backend.getBaseUrl() + "/</link>");
		for (String name : new String[] { "A", "B" }) {
			rss.append("<item><title>Entry " + name + "</title><guid>" + backend.getBaseUrl() + "/audio/" + name
					+ "</guid><description>Listen</description><enclosure url='" + backend.getBaseUrl() + "/media/" + name
					+ ".wav' length='1' type='audio/wav'/></item>");
		}
		// The served news feed is replaced, so list positions 0 and 1 are entries A and B.
		serveOnlyFeed("news.xml", rss.append("</channel></rss>").toString());
	}

	/** Opens the entry at this position, taps its audio link if asked, and sees its stream play with bar, pause and notification. */
	private ActivityController<WebViewActivity> playEntry(int position, String name, boolean tap) throws Exception {
		ActivityController<WebViewActivity> controller = EntryScreenTest.openEntry(position);
		WebViewActivity entry = controller.get();
		if (tap) {
			// The playaudio URL goes straight to the entry's web view client with no WebView, as a
			// tapped link in the page would.
			EntryScreenTest.webView(entry).getWebViewClient().shouldOverrideUrlLoading(null, "playaudio://this-does-not-matter");
		}
		View bar = entry.findViewById(R.id.audio_player);
		// The wait checks the data source as well as the state. An earlier player could still read
		// STARTED before the new stream's player is created.
		assertTrue(waitFor(() -> player[0].getState() == State.STARTED
				&& DataSource.toDataSource(backend.getBaseUrl() + "/media/" + name + ".wav").equals(player[0].getDataSource())));
		// A second of idling lets the bar, button and notification updates posted to the main
		// looper land before they are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(View.VISIBLE, entry.findViewById(R.id.audiobar_pause).getVisibility());
		assertEquals(1, notifications.size());
		// The notification title is the entry's title, so the check tells which entry is playing.
		assertEquals("Entry " + name, notifications.getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		return controller;
	}

	@Test
	public void secondAudioEntryPlaysItsOwnStreamAndTheFirstComesBack() throws Exception {
		serveTwoAudioEntries();
		AudioService service = bindAudioService("/media/A.wav", "/media/B.wav");
		// each entry screen is left for the list while its audio plays
		playEntry(0, "A", false).pause().stop().destroy();
		ActivityController<WebViewActivity> b = playEntry(1, "B", true);
		b.get().findViewById(R.id.audiobar_pause).performClick();
		// Pause and play both go through the service to the one shared player, so its shadow state
		// follows each click.
		assertTrue(waitFor(() -> player[0].getState() == State.PAUSED));
		b.get().findViewById(R.id.audiobar_play).performClick();
		assertTrue(waitFor(() -> player[0].getState() == State.STARTED));
		b.pause().stop().destroy();
		// Reopening A with a tap must switch the service back from B's stream to A's. playEntry
		// confirms this by comparing data sources.
		playEntry(0, "A", true);

		// the service goes away while A plays: its progress thread stops polling the player
		service.onDestroy();
		// This scans every live thread in the JVM for a ProgressThread. waitFor gives the thread
		// time to leave its polling loop after the service is destroyed.
		assertTrue(waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof ProgressThread && t.isAlive())));
	}

	@Test
	public void playbackErrorShowsTheError() throws Exception {
		bindAudioService("/media/podcast.wav");
		WebViewActivity entry = EntryScreenTest.openEntry(1).get();
		View pause = entry.findViewById(R.id.audiobar_pause);
		assertTrue(waitFor(() -> player[0].getState() == State.STARTED && pause.getVisibility() == View.VISIBLE));
		// This calls the error listener the service set on the player. The dialog check does not
		// depend on the codes passed.
		player[0].invokeErrorListener(1, 0);
		// The error dialog is shown through the main looper, so the looper is idled before the
		// latest dialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.audio_error_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
