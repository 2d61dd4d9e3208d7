/*
 * Checks Storage, a key-value store named per instance on the application context. Missing keys
 * answer the caller's default, 0 or null. Values written through one instance are read back
 * through another instance of the same name, while a different name sees none of them. remove
 * drops one key and leaves the others.
 */
package com.seltarex.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StorageTest {

	/**
	 * Returns a fresh Storage on every call, so each read after a write goes through a new
	 * instance of that name rather than one held in memory.
	 */
	private Storage storage(String name) {
		return new Storage(RuntimeEnvironment.getApplication(), name);
	}

	@Test
	public void emptyStoreAnswersDefaults() {
		Storage storage = storage("a");
		// With no "flag" stored, receiveBoolean hands back whichever default it is given, so both
		// true and false come back.
		assertTrue(storage.receiveBoolean("flag", true));
		assertFalse(storage.receiveBoolean("flag", false));
		assertEquals(0, storage.receiveLong("count"));
		assertNull(storage.receiveString("text"));
		assertFalse(storage.hasEntry("text"));
	}

	@Test
	public void storedValueIsKeptPerNameUntilRemoved() {
		storage("a").storeString("text", "hola");
		storage("a").storeLong("count", 25);
		assertEquals("hola", storage("a").receiveString("text"));
		assertEquals(25, storage("a").receiveLong("count"));
		// The store named "b" shares none of the keys written under "a".
		assertFalse(storage("b").hasEntry("text"));

		storage("a").remove("text");
		assertFalse(storage("a").hasEntry("text"));
		assertNull(storage("a").receiveString("text"));
		assertTrue(storage("a").hasEntry("count"));
	}
}
