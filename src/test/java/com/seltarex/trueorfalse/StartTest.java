/*
 * Starts the app the way a launcher does and checks the splash-to-main-menu handoff and the back
 * key on the splash. The show helper builds each activity, drains the main looper, draws the decor
 * view into a bitmap and writes it as a PNG, so every screen shown leaves an image. The screen
 * qualifiers, 360x640 dp at xhdpi, give a 720x1280 px decor view.
 */
package com.seltarex.trueorfalse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.seltarex.trueorfalse.activity.MainMenuActivity;
import com.seltarex.trueorfalse.activity.SplashActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start: launches the manifest's launcher activity with the real application, as Android
 * would, runs the main looper past the splash delay and leaves a PNG of each screen under
 * target/screens/. Doubles as the launch job's test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

	/**
	 * The same server rule the other application tests use, started once for this class.
	 */
	@ClassRule
	public static final ExternalResource SERVER = AppTest.serverStandIn();

	@Test
	public void launchShowsSplashThenMainMenu() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The launch intent comes from the manifest's launcher entry, so the test follows whatever
		// activity is declared there rather than a fixed class.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = show(Class.forName(launch.getComponent().getClassName()), launch, "splash");

		// Advancing the paused main looper clock by two seconds runs every delayed post due in
		// that window; the splash must have started the menu by then.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
		show(MainMenuActivity.class, next, "main menu");
		// The start must leave the database file in the app's files directory, named with the
		// DB_REVISION suffix.
		assertTrue(new File(app.getFilesDir(), "factsdb_" + TrueOrFalse.DB_REVISION).exists());
	}

	@Test
	public void backOnSplashClosesItWithoutMainMenu() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Back is pressed before any looper time passes, so it comes before the delayed handoff.
		splash.onBackPressed();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(splash.isFinishing());
		// Even after two seconds, no activity was started: once back is pressed, the delayed start
		// to the main menu is never made.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@SuppressWarnings("unchecked")
	private static Activity show(Class<?> activityClass, Intent intent, String name) throws Exception {
		// setup() takes the activity through create, start, resume and visible; the cast is only
		// for the generic signature.
		Activity activity = Robolectric.buildActivity((Class<Activity>) activityClass, intent).setup().get();
		// Runs posted layout work so that the decor view has its size before drawing.
		ShadowLooper.idleMainLooper();
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's pixel size, 720x1280 under the class qualifiers; a
		// zero size would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and spaces become underscores, so "main
		// menu" is written as main_menu.png.
		File file = new File("target/screens", name.replace(' ', '_') + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + name + " (" + activityClass.getSimpleName() + ") -> " + file);
		return activity;
	}
}
