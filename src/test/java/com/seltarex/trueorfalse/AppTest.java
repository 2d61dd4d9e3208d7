package com.seltarex.trueorfalse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.seltarex.cps.internal.CpsCache;
import com.seltarex.trueorfalse.storage.DatabaseLoader;
import com.seltarex.trueorfalse.storage.FactStorage;
import com.seltarex.trueorfalse.storage.LevelStorage;
import com.seltarex.trueorfalse.storage.ProgressStorage;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/**
 * Base of the job tests: the app runs with its real application class. Each test gets a new
 * application and files dir, so the singletons that hold the last test's database are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@After
	public void dropSingletons() throws Exception {
		for (Class<?> type : new Class<?>[] { DatabaseLoader.class, FactStorage.class, LevelStorage.class,
				ProgressStorage.class, CpsCache.class }) {
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	/** Creates, starts and resumes the activity, then runs what it posted. */
	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	protected static <T extends Activity> T open(Class<T> type) {
		return open(type, null);
	}

	/** The class name of the next activity that the given one started, or null. */
	protected static String next(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}
}
