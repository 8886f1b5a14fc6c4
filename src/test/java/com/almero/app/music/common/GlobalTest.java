/*
 * Robolectric tests of Global's per-phone model table, chosen from the model and device system
 * properties. phone() overrides both properties and then clears Global's cached model name, device
 * name and model info through reflection, so the next getter looks the phone up again. The @After
 * step clears the same cache so one test's phone does not leak into the next. The tests check the
 * lookup order and the fields the change methods rewrite.
 */
package com.almero.app.music.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GlobalTest {

	private static void phone(String model, String device) {
		ShadowSystemProperties.override("ro.product.model", model);
		ShadowSystemProperties.override("ro.product.device", device);
		forget();
	}

	@After
	public void forgetTheModel() {
		forget();
	}

	private static void forget() {
		ReflectionHelpers.setStaticField(Global.class, "mModelName", "");
		ReflectionHelpers.setStaticField(Global.class, "mDeviceName", "");
		ReflectionHelpers.setStaticField(Global.class, "mModelInfo", null);
	}

	@Test
	public void theModelIsLookedUpUppercasedWithItsFeatures() {
		// The lowercase model "im-a860s" is found after uppercasing, and its feature mask and log
		// level are checked.
		phone("im-a860s", "ef51s");

		assertEquals("IM-A860S", Global.getModelName());
		assertTrue(Global.isSKTelecom());
		assertTrue(Global.isSKYCustomDB());
		assertTrue(Global.isRearTouchSupport());
		assertFalse(Global.isLEDSupport());
		assertEquals(Global.USE_REARTOUCH | Global.USE_RELEASE_EFFECT_WHEN_AUDIOFOCUS, Global.getFunctionMask());
		assertEquals(0x10, Global.getAllowLogLevel());
	}

	@Test
	public void theDeviceIdIsTriedNextThenUnknown() {
		// An unknown model falls back to the device id, and "ef52w" maps to IM-A880S.
		phone("Other", "ef52w");
		assertEquals("IM-A880S", Global.getModelName());
		assertTrue(Global.isIRmotion());

		// When neither property matches, the entry is UNKNOWN with the unknown vendor and the
		// defaults checked below.
		phone("Other", "nothing");
		assertEquals("UNKNOWN", Global.getModelName());
		assertEquals(Global.UnknownVendor, Global.getVendor());
		assertTrue(Global.isHoloUI());
		assertTrue(Global.isShowMediaScanning());
		assertTrue(Global.isSupport(Global.USE_NONE));
	}

	@Test
	public void changeMethodsRebuildTheModelEntry() {
		phone("IM-A830L", "");
		assertTrue(Global.isLGUPlus());

		// After adding LED and QXV, the remove and change calls must leave exactly the masks
		// asserted here.
		Global.addModelFunction(Global.USE_LED | Global.USE_QXV);
		assertTrue(Global.isSupport(Global.USE_LED | Global.USE_QXV));
		Global.removeModelFunction(Global.USE_RELEASE_EFFECT_WHEN_AUDIOFOCUS | Global.USE_QXV);
		assertEquals(Global.USE_LED | Global.USE_RELEASE_EFFECT_WHEN_AUDIOFOCUS, Global.getFunctionMask());
		Global.changeModelFunction(Global.USE_NONE);
		assertEquals(Global.USE_RELEASE_EFFECT_WHEN_AUDIOFOCUS, Global.getFunctionMask());

		// changeModelInfo(true) raises the log level to ALL_LOG_LEVEL; false brings back the level
		// set by changeDebugLevel, 0x10.
		Global.changeDebugLevel(0x10);
		Global.changeModelInfo(true);
		assertEquals(Global.ALL_LOG_LEVEL, Global.getAllowLogLevel());
		Global.changeModelInfo(false);
		assertEquals(0x10, Global.getAllowLogLevel());

		// With the original DB type and the developer vendor, the custom-DB and carrier checks
		// change as asserted.
		Global.changeModelInfo(Global.DBTYPE_ORIGINAL);
		Global.changeModelVender(Global.DEVELOPER);
		assertFalse(Global.isSKYCustomDB());
		assertTrue(Global.isOlleh());
		assertFalse(Global.isSKTelecom());
	}
}
