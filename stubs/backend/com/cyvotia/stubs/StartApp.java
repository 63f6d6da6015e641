/*
 * The start runner (not a test): starts the stub backend on loopback, launches the manifest's
 * launcher activity in Robolectric, walks from the splash to the main screen, prints what that
 * screen lists and saves it as target/main-screen.png. Run: see README.
 */
package com.cyvotia.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app146231.R;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void run() throws Exception {
		StubBackend backend = new StubBackend();
		backend.start();
		try {
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
					.queryIntentActivities(launch, 0);
			Class<?> launcher = Class.forName(found.get(0).activityInfo.name);
			System.out.println("Launcher: " + launcher.getName());
			Activity activity = Robolectric.buildActivity(launcher.asSubclass(Activity.class)).setup().get();
			Intent next = waitForNext(activity);
			while (next != null) {
				activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
						.asSubclass(Activity.class), next).setup().get();
				System.out.println("Now showing: " + activity.getClass().getSimpleName());
				next = activity.getClass().getSimpleName().equals("MainActivity") ? null : waitForNext(activity);
			}
			ListView feed = (ListView) activity.findViewById(R.id.feedview);
			for (int i = 0; i < 100 && (feed.getAdapter() == null || feed.getAdapter().getCount() == 0); i++) {
				pause();
			}
			print("Title", ((TextView) activity.findViewById(R.id.titletext)).getText());
			printList("Sections", ((ListView) activity.findViewById(R.id.section_list)).getAdapter(), R.id.sectionName);
			printList("Feed", feed.getAdapter(), R.id.entryTitle);
			View root = activity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Saved target/main-screen.png");
		} finally {
			backend.stop();
		}
	}

	private static Intent waitForNext(Activity activity) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			pause();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
		}
		return null;
	}

	private static void pause() throws InterruptedException {
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void print(String label, CharSequence text) {
		System.out.println(label + ": " + text);
	}

	private static void printList(String label, Adapter adapter, int textId) {
		System.out.println(label + ":");
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, null);
			System.out.println("  - " + ((TextView) row.findViewById(textId)).getText());
		}
	}
}
