/*
 * Boots the launcher activity, pumps the main looper so the grid can fill, then reports and
 * renders the decor view. The activity class is resolved at run time from the launch intent, so
 * the test follows whatever the manifest marks as launcher.
 */
package com.ixlerel.dev1091682.app1204912;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, its host here: the launcher activity from the app's own launch
 * intent. Prints the screen's title and thumbnail count and saves a screenshot to
 * target/screenshot.png. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		final Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		final Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create, start, resume and makes the activity visible, so its window and
		// views exist before polling.
		final Activity activity = Robolectric.buildActivity(cls, launch).setup().get();

		// Let the layout settle and the thumbnails arrive from the loader's thread.
		for (int i = 0; i < 20; i++) {
			// Twenty idle-and-sleep rounds give other threads about one second to post results;
			// idle() alone never waits for them.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
		System.out.println("title: " + activity.getTitle());
		// Counts only attached, laid-out children, not the adapter's item count.
		System.out.println("thumbnails: " + grid.getChildCount());

		final View screen = activity.getWindow().getDecorView();
		// createBitmap throws on zero width or height, so this needs the layout pass from the
		// idling above.
		final Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new android.graphics.Canvas(bitmap));
		final File file = new File("target", "screenshot.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getAbsolutePath());
	}
}
