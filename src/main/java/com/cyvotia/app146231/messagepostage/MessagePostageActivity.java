/*
 * Screen where the user writes a message, may attach a picture from the gallery or the camera, and
 * posts it to the URL passed in the starting intent. Small listeners in this package read and
 * write its package-visible fields. The text watcher toggles the submit button, and the attachment
 * listener opens the source dialog. The submit listener runs a MessageSubmitTask, whose callback
 * reports through the progress, success and error dialogs. The URL and the attachment path survive
 * recreation through the saved bundle.
 */
package com.cyvotia.app146231.messagepostage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvotia.app146231.R;
import com.cyvotia.app146231.ServiceManager;
import com.cyvotia.app146231.activity.BaseActivity;
import com.cyvotia.app146231.storage.StorageSupport;

import java.io.File;
import java.security.InvalidParameterException;

public class MessagePostageActivity extends BaseActivity {

	static {
		// Runs once at class load, before any onCreate asks StorageSupport whether the external
		// files directory is available.
		StorageSupport.init();
	}

	/**
	 * Bundle key for the attachment path. It is written only when an attachment exists, so a
	 * missing key restores as no attachment.
	 */
	private static final String ATTACHMENT_PICTURE_FILE_PATH_BUNDLE_ID = "attachment_picture_file_path";
	/* package */static final int GALLERY_CODE = 1;
	/* package */static final int CAMERA_CODE = 0;
	/* package */static final int MESSAGE_SUBMIT_SUCCESS_DIALOG_ID = 4;
	/* package */static final int PROGRESS_DIALOG_ID = 3;
	/* package */static final int ATTACHMENT_DIALOG_ID = 2;
	/* package */static final int MESSAGE_SUBMISSION_ERROR_DIALOG_ID = 5;

	/* package */boolean allowUntrustedSsl;
	/* package */int errorCode;
	/* package */File attachmentFile;
	/* package */File cameraFile;
	/* package */String postUrl;

	/* package */ImageView attachmentIndicator;
	/* package */Button submitButton;
	/* package */EditText messageText;
	private Button attachmentButton;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fresh start must find the URL in the intent. A recreation reads the URL and any
		// attachment path back from the bundle instead, and does not consult the intent.
		if (null == savedInstanceState) {
			final Intent intent = getIntent();
			if (false == intent.hasExtra("com.cyvotia.app146231.UiExtra.URL")) {
				throw new InvalidParameterException();
			}
			postUrl = intent.getStringExtra("com.cyvotia.app146231.UiExtra.URL");
		} else {
			postUrl = savedInstanceState.getString("com.cyvotia.app146231.UiExtra.URL");
			final String filePath = savedInstanceState.getString(ATTACHMENT_PICTURE_FILE_PATH_BUNDLE_ID);
			if (null != filePath) {
				attachmentFile = new File(filePath);
			}
		}
		// Both sources end here: a null, empty or blank URL, such as three spaces, stops creation
		// with an exception.
		if (null == postUrl || 0 == postUrl.trim().length()) {
			throw new InvalidParameterException();
		}

		// Read once per creation. The submit listener checks it to hand the task a different HTTP
		// client.
		allowUntrustedSsl = ServiceManager.getInstance().getConfigService().getConfig().getAllowUntrustedSsl();

		// The camera always writes to one fixed file name, so each capture overwrites the last.
		// The fallback builds an app-specific files path under the external storage root from the
		// package name.
		if (StorageSupport.isExternalFilesDirAvailable()) {
			cameraFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "camera_picture.jpg");
		} else {
			cameraFile = new File(new File(Environment.getExternalStorageDirectory(), String.format("/Android/data/%s/files/", getPackageName())),
					"camera_picture.jpg");
		}
		setContentView(R.layout.message_postage_activity);

		messageText = (EditText) findViewById(R.id.message_postage_activity_text_editor);
		attachmentButton = (Button) findViewById(R.id.message_postage_activity_attachment_button);
		attachmentIndicator = (ImageView) findViewById(R.id.message_postage_activity_attachment_indicator);
		submitButton = (Button) findViewById(R.id.message_postage_activity_submission_button);

		// Wired after setContentView because the views come from that layout. From then on every
		// edit re-evaluates whether submit is enabled.
		messageText.addTextChangedListener(new MessageTextWatcher(this));

		attachmentButton.setOnClickListener(new AttachmentClickListener(this));
		submitButton.setOnClickListener(new SubmitClickListener(this));

	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the same key as the intent extra, so onCreate reads the URL by one name from either
		// source.
		outState.putString("com.cyvotia.app146231.UiExtra.URL", postUrl);
		if (null != attachmentFile) {
			outState.putString(ATTACHMENT_PICTURE_FILE_PATH_BUNDLE_ID, attachmentFile.getPath());
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Zero animation resources suppress the closing transition when leaving with the back key.
		overridePendingTransition(0, 0);
	}

	/**
	 * The framework builds each id once and reuses it until removeDialog, so values read here,
	 * such as errorCode, are fixed at build time.
	 */
	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog = null;
		switch (id) {

		case PROGRESS_DIALOG_ID: {
			final ProgressDialog progressDialog = new ProgressDialog(this);
			dialog = progressDialog;
			progressDialog.setMessage(getString(R.string.message_postage_activity_progress_dialog_notification));
			// Not cancelable, so it stays until the task's callback removes it.
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(true);
		}
			break;

		case MESSAGE_SUBMIT_SUCCESS_DIALOG_ID:
			dialog = buildMessageDialog(getString(R.string.message_postage_activity_success_notification));
			break;

		case MESSAGE_SUBMISSION_ERROR_DIALOG_ID: {
			String message = null;
			// Codes come from MessageSubmitTask. For example, a non-success status sets 1 and
			// shows the server message, and an SSL failure sets 2. Zero or any unknown code gets
			// the general message.
			switch (errorCode) {
			case 1:
				message = getString(R.string.message_postage_activity_server_error_notification);
				break;
			case 2:
				message = getString(R.string.message_postage_activity_secure_connection_error_notification);
				break;
			case 3:
				message = getString(R.string.message_postage_activity_network_error_notification);
				break;
			case 4:
				message = getString(R.string.message_postage_activity_attachment_picture_absense_error_notification);
				break;

			default:
				message = getString(R.string.message_postage_activity_general_error_notification);
				break;
			}
			dialog = buildMessageDialog(message);
			break;
		}

		case ATTACHMENT_DIALOG_ID:
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			final String galleryCaption = getString(R.string.message_postage_activity_attachment_dialog_gallery_item_name);
			// The gallery caption is also passed on its own, so the choice listener can tell the
			// entries apart by label.
			final CharSequence[] items = { galleryCaption, getString(R.string.message_postage_activity_attachment_dialog_camera_item_name) };
			builder.setCancelable(true).setTitle(getString(R.string.message_postage_activity_attachment_dialog_title))
					.setItems(items, new GalleryChoiceListener(this, items, galleryCaption));
			dialog = builder.create();
			break;

		default:
			dialog = null;
		}
		return dialog;
	}

	private AlertDialog buildMessageDialog(final String message) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so only its single button, which just dismisses, closes it.
		builder.setCancelable(false).setMessage(message)
				.setNeutralButton(getString(R.string.outcome_dialog_single_button_caption), new DialogDismissListener(this));
		return builder.create();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// A cancelled or failed request leaves the current attachment untouched.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case GALLERY_CODE:
				// The picked content URI is resolved to a file path through the media store's data
				// column, because the upload sends a File.
				final Cursor cursor = managedQuery(data.getData(), new String[] { MediaStore.Images.Media.DATA }, null, null, null);
				// no row or no local file: nothing is attached
				if (false == cursor.moveToFirst()) {
					return;
				}
				final int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				final String selectedImagePath = cursor.getString(columnIndex);
				if (null == selectedImagePath) {
					return;
				}
				attachmentFile = new File(selectedImagePath);
				break;

			case CAMERA_CODE:
				// The camera was told to write into cameraFile, so that file becomes the
				// attachment as is.
				attachmentFile = cameraFile;
				break;

			default:
				break;
			}
			// The early returns above skip this step, so a gallery pick without a path shows no
			// indicator.
			attachmentIndicator.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		// a screen that is only recreated (rotation) keeps the picture its restored attachment names
		if (isFinishing()) {
			// Only the capture file is removed. A gallery picture chosen as the attachment is left
			// in place.
			cameraFile.delete();
		}
		super.onDestroy();
	}
}
