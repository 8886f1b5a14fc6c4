/*
 * Tests ListUtil's helpers under Robolectric: media-scan detection through a registered
 * MediaProvider, cursor validity and emptiness, queue position and playing id read from the music
 * service stub that Host binds, and string truncation.
 */
package com.almero.app.music.list.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.MatrixCursor;

import com.almero.app.alwaysonMusic.Host;
import com.almero.app.alwaysonMusic.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ListUtilTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Each call replaces MediaProvider's static cursor with one row holding the given volume, then
	 * registers the provider again under "media" before ListUtil queries it.
	 */
	private boolean scanning(String volume) {
		MatrixCursor cursor = new MatrixCursor(new String[] {"volume"});
		cursor.addRow(new Object[] {volume});
		MediaProvider.cursor = cursor;
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		return ListUtil.isMediascanning(app);
	}

	@Test
	public void onlyAnExternalScanCounts() {
		assertTrue(scanning("external"));
		assertFalse(scanning("internal"));
	}

	@Test
	public void closedOrEmptyCursorsAreEmpty() {
		// A fresh cursor with no rows counts as valid but empty. Once closed it is no longer
		// valid, and null counts as empty.
		MatrixCursor cursor = new MatrixCursor(new String[] {"_id"});
		assertTrue(ListUtil.isValidCursor(cursor));
		assertTrue(ListUtil.isEmptyCursor(cursor));
		cursor.addRow(new Object[] {1});
		assertFalse(ListUtil.isEmptyCursor(cursor));
		cursor.close();
		assertFalse(ListUtil.isValidCursor(cursor));
		assertTrue(ListUtil.isEmptyCursor(null));
	}

	@Test
	public void queuePositionAndPlayingIdComeFromTheService() throws Exception {
		// Host queues audio ids 31 and 32. Position 1 is the second track, so only 32 counts as
		// playing.
		Host host = new Host(Arrays.asList("audioID\ttitle", "31\tA", "32\tB"));
		host.binder.setQueuePosition(1, true);

		assertEquals(1, ListUtil.getServiceQueuePosition(host.binder));
		assertTrue(ListUtil.isPlayingAudioID(host.binder, 32));
		assertFalse(ListUtil.isPlayingAudioID(host.binder, 31));
		// A null binder gives -1 instead of a position.
		assertEquals(-1, ListUtil.getServiceQueuePosition(null));
	}

	@Test
	public void stringsAreCutAt200() {
		// A 250-character string comes back cut to 200 characters. Shorter strings come back
		// equal, and null stays null.
		assertEquals(200, ListUtil.verifyStringLength(new String(new char[250])).length());
		assertEquals("short", ListUtil.verifyStringLength("short"));
		assertNull(ListUtil.verifyStringLength(null));
	}
}
