/*
 * Turns the attachment dialog's choice into a picture request. The gallery entry starts an image
 * picker. Any other entry starts the camera, writing into the activity's camera file. Either
 * result returns to the activity's onActivityResult under its request code.
 */
package com.cyvotia.app146231.messagepostage;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

final class GalleryChoiceListener implements DialogInterface.OnClickListener {
	final MessagePostageActivity activity;
	final CharSequence[] choices;
	final String galleryLabel;

	GalleryChoiceListener(final MessagePostageActivity activity, final CharSequence[] choices, final String galleryLabel) {
		super();
		this.activity = activity;
		this.choices = choices;
		this.galleryLabel = galleryLabel;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// The choice is made by comparing labels rather than positions, so every entry that is not
		// the gallery caption goes to the camera.
		if (choices[which].equals(galleryLabel)) {
			final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			activity.startActivityForResult(intent, MessagePostageActivity.GALLERY_CODE);
		} else {
			final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.cameraFile));
			activity.startActivityForResult(intent, MessagePostageActivity.CAMERA_CODE);
		}
	}
}
