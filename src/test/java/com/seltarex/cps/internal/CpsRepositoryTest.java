/*
 * Checks that CpsRepository finds a cached app-of-the-day result only under a key built from the
 * prefix, the user's email and the premium flag joined by "_". A user who differs in either value
 * finds nothing. The result also expires once its TTL has passed on the system clock, which
 * ShadowSystemClock moves forward.
 */
package com.seltarex.cps.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.seltarex.cps.CpsUserInfo;
import com.seltarex.cps.internal.request.CpsAppOfTheDayResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CpsRepositoryTest {

	@Test
	public void cachedResultIsFoundOnlyForItsUserUntilItsTtlRunsOut() {
		CpsRepository repository = new CpsRepository();
		assertEquals("cpsappoftheday_u@x.es_true", repository.buildKey("cpsappoftheday", "u@x.es", true));
		CpsAppOfTheDayResult result = new CpsAppOfTheDayResult();
		result.setTtlSeconds(60);
		// CpsCache is a shared singleton, so it is cleared first to keep other tests' entries out.
		CpsCache.getInstance().clear();
		CpsCache.getInstance().put("cpsappoftheday_u@x.es_true", result);

		assertSame(result, repository.getAppOfTheDay(new CpsUserInfo("u@x.es", true)));
		assertNull(repository.getAppOfTheDay(new CpsUserInfo("u@x.es", false)));
		// A CpsUserInfo made without arguments produces a different key and finds nothing.
		assertNull(repository.getAppOfTheDay(new CpsUserInfo()));
		// At 59 of 60 seconds the result is still returned. One more second reaches the TTL, and
		// from then on it is null, so the 60th second already counts as expired.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(59));
		assertSame(result, repository.getAppOfTheDay(new CpsUserInfo("u@x.es", true)));
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		assertNull(repository.getAppOfTheDay(new CpsUserInfo("u@x.es", true)));
	}
}
