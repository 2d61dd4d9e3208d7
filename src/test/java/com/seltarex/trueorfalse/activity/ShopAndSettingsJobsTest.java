/*
 * Tests of the life store, premium, settings and imprint screens. Purchases go through IabHelper,
 * whose SKU prices and paid flags the tests set; it is reset before and after each test. A
 * purchase must succeed only when its SKU is both priced and marked paid. The field helper reads
 * private state, here the sound player's pool, so that the settings test can check which click
 * sounds were played.
 */
package com.seltarex.trueorfalse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.seltarex.billingv3.util.IabHelper;
import com.seltarex.cps.CpsController;
import com.seltarex.trueorfalse.AppTest;
import com.seltarex.trueorfalse.TrueOrFalse;
import com.seltarex.trueorfalse.billing.Product;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.LifeStoreLayout;
import com.seltarex.trueorfalse.layout.PremiumLayout;
import com.seltarex.trueorfalse.layout.SettingsLayout;
import com.seltarex.trueorfalse.manager.Settings;
import com.seltarex.trueorfalse.storage.ProgressStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * The life store and premium through the billing stand-in, settings and imprint.
 */
public class ShopAndSettingsJobsTest extends AppTest {

	/**
	 * The SKUs come from the same Product factories the screens use, so prices and payments are
	 * set under the ids the screens request.
	 */
	private static final String LIVES = Product.createNewLifeProduct().getSku();
	private static final String PREMIUM = Product.createPremium().getSku();

	/** Also after: the bought premium stays owned in the stand-in and would reach later tests. */
	@Before
	@After
	public void unpaid() {
		IabHelper.reset();
	}

	@Test
	public void lifeStoreSellsLivesOnlyWhenPaid() {
		ProgressStorage progress = ProgressStorage.getInstance();
		LifeStoreLayout layout = layout(open(LifeStoreActivity.class));
		// With no prices set, the store still shows the info text but keeps the buy button
		// disabled.
		assertTrue(layout.getTvInfo().getText().toString().contains("3 vidas"));
		assertFalse(layout.getBtnBuy().isEnabled());

		// Both prices are set, matching what a priced store shows; only the lives SKU is bought
		// here.
		IabHelper.setPrice(LIVES, "0,99 €");
		IabHelper.setPrice(PREMIUM, "2,99 €");
		LifeStoreActivity store = open(LifeStoreActivity.class);
		layout = layout(store);
		// A priced button reads "COMPRAR " followed by the price text.
		assertEquals("COMPRAR 0,99 €", layout.getBtnBuy().getText().toString());
		layout.getBtnBuy().performClick();
		// Priced but not paid: the purchase fails with the billing error toast, and lives stay at
		// 3.
		assertEquals(store.getString(R.string.errorBillingFailed), ShadowToast.getTextOfLatestToast());
		assertEquals(3, progress.getCountExtraLives());

		IabHelper.setPaid(LIVES);
		layout.getBtnBuy().performClick();
		// Once paid, the same tap adds three lives, 3 to 6, and closes the store.
		assertEquals(6, progress.getCountExtraLives());
		assertTrue(store.isFinishing());
	}

	@Test
	public void premiumGrantsLivesSlotsAndRefillOnlyWhenPaid() {
		ProgressStorage progress = ProgressStorage.getInstance();
		// One battery is used first, so the refill to the new maximum can be seen.
		progress.useBattery();
		PremiumActivity premium = open(PremiumActivity.class);
		PremiumLayout layout = layout(premium);
		// Without a price the button keeps its plain label, and a tap neither leaves the screen
		// nor grants premium.
		assertEquals("Comprar", layout.getBtnBuy().getText().toString());
		layout.getBtnBuy().performClick();
		assertNull(next(premium));
		assertFalse(TrueOrFalse.getInstance().getUserStorage().isPremium());

		IabHelper.setPrice(LIVES, "0,99 €");
		IabHelper.setPrice(PREMIUM, "2,99 €");
		IabHelper.setPaid(PREMIUM);
		premium = open(PremiumActivity.class);
		layout = layout(premium);
		assertEquals("COMPRAR 2,99 €", layout.getBtnBuy().getText().toString());
		layout.getBtnBuy().performClick();
		assertEquals(MainMenuActivity.class.getName(), next(premium));
		// Premium must be recorded both in the user storage and in CpsController's user info.
		assertTrue(TrueOrFalse.getInstance().getUserStorage().isPremium());
		assertTrue(CpsController.getInstance().getUserInfo().isPremium());
		// After premium, lives read 18 and batteries read 7 of a maximum of 7, which includes the
		// battery used above.
		assertEquals(18, progress.getCountExtraLives());
		assertEquals(7, progress.getMaxBatteries());
		assertEquals(7, progress.getCountBatteries());
	}

	@Test
	public void settingsStoreAndApplySwitchesAndOpenImprint() {
		SettingsActivity screen = open(SettingsActivity.class);
		SettingsLayout layout = layout(screen);
		Settings settings = new Settings(screen);
		// The pool is private to the sound player, so it is reached through field() to read which
		// sounds were played.
		ShadowSoundPool sounds = shadowOf((SoundPool) field(TrueOrFalse.getInstance().getSoundPlayer(), "soundPool"));
		// Clears the plays made while the screen opened, so only the switch taps count.
		sounds.clearPlayed();

		layout.getSoundSwitch().performClick();
		layout.getMusicSwitch().performClick();
		assertFalse(settings.isSoundEnabled());
		assertFalse(settings.isMusicEnabled());
		// The tap that turns sound off plays no click; the tap that turns it back on does.
		assertFalse(sounds.wasResourcePlayed(R.raw.click));
		layout.getSoundSwitch().performClick();
		assertTrue(settings.isSoundEnabled());
		assertTrue(sounds.wasResourcePlayed(R.raw.click));

		layout.getIbtnImprint().performClick();
		assertEquals(ImprintActivity.class.getName(), next(screen));
	}

	@Test
	public void imprintShowsTheImprintText() {
		String shown = texts(open(ImprintActivity.class).getWindow().getDecorView());
		// Texts are joined with newlines, so the heading, a blank line and "Editor" must follow
		// one another.
		assertTrue(shown, shown.contains("Aviso legal\n\nEditor\n"));
		assertTrue(shown, shown.contains("Contacto"));
	}

	/** A private field of the object or its superclasses. */
	public static Object field(Object owner, String name) {
		// Walks from the runtime class up to Object; the first class that declares the name wins,
		// so a subclass field hides one of the same name further up.
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner);
			} catch (NoSuchFieldException e) {
				// look further up
			} catch (IllegalAccessException e) {
				// Cannot occur once setAccessible has worked, so it is turned into a test failure.
				throw new AssertionError(e);
			}
		}
		// No class in the hierarchy declares the name.
		throw new AssertionError("no field " + name);
	}
}
