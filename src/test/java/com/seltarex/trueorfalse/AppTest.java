/*
 * Gives the app-level tests their shared helpers: a rule that runs StubServer around a test class,
 * and opening activities then running what they posted. Other helpers read the activity started
 * next, directly or through the intent in its "extra_intent" extra, and reach the private layout
 * field. The rest collect visible texts, bind MusicService and wait on the main looper. After each
 * test it nulls the static "instance" field of the storage classes and CpsCache so the next test
 * builds them again.
 */
package com.seltarex.trueorfalse;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltarex.cps.internal.CpsCache;
import com.seltarex.trueorfalse.activity.core.TrueOrFalseActivity;
import com.seltarex.trueorfalse.sound.MusicService;
import com.seltarex.trueorfalse.storage.DatabaseLoader;
import com.seltarex.trueorfalse.storage.FactStorage;
import com.seltarex.trueorfalse.storage.LevelStorage;
import com.seltarex.trueorfalse.storage.ProgressStorage;

import org.junit.After;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Base of the job tests: the app runs with its real application class. Each test gets a new
 * application and files dir, so the singletons that hold the last test's database are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@After
	public void dropSingletons() throws Exception {
		// Every listed class must declare a static field named "instance"; otherwise
		// getDeclaredField throws and the test fails in @After.
		for (Class<?> type : new Class<?>[] { DatabaseLoader.class, FactStorage.class, LevelStorage.class,
				ProgressStorage.class, CpsCache.class }) {
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	/** For a test class's {@code @ClassRule}: the server stand-in runs while its tests do. */
	protected static ExternalResource serverStandIn() {
		// Used as a ClassRule, before and after run once around all the tests of the class.
		return new ExternalResource() {
			@Override
			protected void before() {
				StubServer.start();
			}

			@Override
			protected void after() {
				StubServer.stop();
			}
		};
	}

	/** Creates, starts and resumes the activity, then runs what it posted. */
	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup runs create, start, postCreate, resume and visible. The idle afterwards runs the
		// work the activity posted during them.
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
		// Each call takes one intent off the activity's queue, so a second call reports the next
		// one or null.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** The class the activity started next, seen through the ad proxy. */
	protected static String target(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		// An intent wrapped in the "extra_intent" extra wins; without one, the class of the
		// started intent itself is returned.
		Intent proxied = intent.getParcelableExtra("extra_intent");
		return (proxied == null ? intent : proxied).getComponent().getClassName();
	}

	/** The screen's layout builder. */
	@SuppressWarnings("unchecked")
	protected static <T> T layout(Activity activity) {
		try {
			// The field is looked up on TrueOrFalseActivity, so this works for any subclass. The
			// cast to T is unchecked, so a wrong T fails only where the caller uses the result.
			Field field = TrueOrFalseActivity.class.getDeclaredField("layout");
			field.setAccessible(true);
			return (T) field.get(activity);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The visible texts under the view, one a line. */
	protected static String texts(View view) {
		StringBuilder texts = new StringBuilder();
		// Only each view's own visibility is checked, and children are visited either way. A
		// VISIBLE TextView inside a hidden group is therefore still listed.
		if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
			texts.append(((TextView) view).getText()).append('\n');
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts.toString();
	}

	/** Android creates a bound service; Robolectric hands out the binder it is given. */
	protected static void bindMusicService() {
		Application app = RuntimeEnvironment.getApplication();
		// Registers the binder of a MusicService set up by Robolectric, so later bindService calls
		// for that component receive it.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
				Robolectric.setupService(MusicService.class).onBind(null));
	}

	/** Runs the main looper until the condition holds, for 5 s at most. */
	protected static void await(BooleanSupplier condition) {
		// Runs up to 100 rounds of one main-looper idle and a 50 ms sleep, about 5 s, checking the
		// condition before each round. The final assertTrue fails the test if the condition still
		// does not hold.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		assertTrue(condition.getAsBoolean());
	}
}
