/*
 * Tests the message posting screen against the stub backend. Typed text and a camera picture reach
 * the backend as one message, a refused post and an unreachable server give distinct errors, the
 * picture stays attached when the screen is recreated, and a gallery pick with no media row
 * attaches nothing. open starts services and builds the screen with its URL extra. pick drives the
 * attachment dialog and returns the intent started for a result. takePicture writes five bytes to
 * the screen's camera file before delivering RESULT_OK, so the screen reads back a real file.
 */
package com.cyvotia.app146231.messagepostage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cyvotia.app146231.AppTestSupport;
import com.cyvotia.app146231.R;
import com.cyvotia.stubs.StubBackend;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MessagePostageActivityTest extends AppTestSupport {

	/** Opens the screen as ActionRouter does for a "message" module and types the message. */
	private static ActivityController<MessagePostageActivity> open(String url, String text) throws Exception {
		startServices();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessagePostageActivity.class)
				.putExtra("com.cyvotia.app146231.UiExtra.URL", url);
		ActivityController<MessagePostageActivity> screen = Robolectric.buildActivity(MessagePostageActivity.class, intent).setup();
		screen.get().messageText.setText(text);
		return screen;
	}

	/** Picks the attachment dialog's item (0 gallery, 1 camera); the intent the screen starts for it. */
	private static Intent pick(MessagePostageActivity activity, int item) {
		activity.findViewById(R.id.message_postage_activity_attachment_button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return shadowOf(activity).getNextStartedActivityForResult().intent;
	}

	/** Takes a five-byte picture with the camera as the attachment. */
	private static void takePicture(MessagePostageActivity activity) throws Exception {
		Intent capture = pick(activity, 1);
		// The camera file's directory is created first, so the write cannot fail on a missing
		// parent; the five bytes give a known attachment size.
		activity.cameraFile.getParentFile().mkdirs();
		Files.write(activity.cameraFile.toPath(), new byte[] { 1, 2, 3, 4, 5 });
		// No data intent comes back with a camera result, so the screen has to take the picture
		// from cameraFile.
		shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
	}

	private static String outcome() throws InterruptedException {
		waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null when the latest dialog is no longer showing.
		return dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
	}

	@Test
	public void postsMessageWithCameraPictureToTheBackend() throws Exception {
		MessagePostageActivity activity = open(backend.getBaseUrl() + StubBackend.MESSAGES_PATH, "Ferry runs late").get();
		takePicture(activity);

		activity.submitButton.performClick();
		assertEquals(activity.getString(R.string.message_postage_activity_success_notification), outcome());
		assertEquals(1, backend.getMessages().size());
		StubBackend.Message message = backend.getMessages().get(0);
		assertEquals("Ferry runs late", message.getText());
		assertEquals("146231", message.fields.get("application_id"));
		// The camera picture is sent under a fixed file name, and its size of 5 shows that the
		// bytes written in takePicture were uploaded.
		assertEquals("camera_picture.jpg", message.attachmentName);
		assertEquals(5, message.attachmentSize);
		// Success also clears the message text.
		assertEquals("", activity.messageText.getText().toString());
	}

	@Test
	public void refusedOrUnreachablePostShowsItsOwnError() throws Exception {
		// A path that does not take the POST answers 405.
		MessagePostageActivity activity = open(backend.getBaseUrl() + "/feeds/news.xml", "Ferry runs late").get();
		activity.submitButton.performClick();
		assertEquals(activity.getString(R.string.message_postage_activity_server_error_notification), outcome());
		// A refused post stores no message.
		assertTrue(backend.getMessages().isEmpty());

		// then, on the same screen, no server answers
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		backend.stop();
		activity.submitButton.performClick();
		assertEquals(activity.getString(R.string.message_postage_activity_network_error_notification), outcome());
	}

	@Test
	public void cameraPictureStaysAttachedWhenTheScreenIsRecreated() throws Exception {
		ActivityController<MessagePostageActivity> screen = open(backend.getBaseUrl() + StubBackend.MESSAGES_PATH, "Ferry runs late");
		takePicture(screen.get());
		// recreate runs the save-and-restore cycle, so the attachment must come back from saved
		// state for the post to still carry five bytes.
		MessagePostageActivity activity = screen.recreate().get();
		activity.submitButton.performClick();
		assertEquals(activity.getString(R.string.message_postage_activity_success_notification), outcome());
		assertEquals(5, backend.getMessages().get(0).attachmentSize);
	}

	@Test
	public void galleryPickWithoutMediaRowLeavesNoAttachment() throws Exception {
		MessagePostageActivity activity = open(backend.getBaseUrl() + StubBackend.MESSAGES_PATH, "Ferry runs late").get();
		// the media provider has no row for this image
		Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
		// Delivers the gallery result (item 0) with a uri the content resolver cannot resolve to a
		// row. The screen must then drop the attachment and keep its indicator hidden.
		shadowOf(activity).receiveResult(pick(activity, 0), Activity.RESULT_OK, picked);
		assertNull(activity.attachmentFile);
		assertEquals(View.GONE, activity.attachmentIndicator.getVisibility());
	}
}
