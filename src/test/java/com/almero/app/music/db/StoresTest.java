/*
 * Checks the URI helpers of the music stores: each per-item helper must equal its table URI with
 * the id appended, and the playlist-map member URI must be the same for a string and a long id. It
 * also pins the exact current-play URI and checks that PanMediaStore uses the platform's media
 * authority. Robolectric supplies the Android Uri classes these need.
 */
package com.almero.app.music.db;

import static org.junit.Assert.assertEquals;

import android.content.ContentUris;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {

	@Test
	public void itemUrisSitUnderTheirTables() {
		assertEquals(ContentUris.withAppendedId(MusicQueueStore.MusicQueueColumns.CONTENT_URI, 5),
				MusicQueueStore.MusicQueue.getContentUri(5));
		assertEquals(ContentUris.withAppendedId(MusicQueueStore.MusicQueueColumns.DLNA_URI, 5),
				MusicQueueStore.MusicQueue.getDLNAUri(5));
		assertEquals(ContentUris.withAppendedId(MusicDBStore.UPlusBoxContentsColumns.CONTENT_URI, 7),
				MusicDBStore.UPlusBoxContents.getContentUri(7));
		// For id 3, the "3" and 3L overloads must build equal URIs, so callers may pass either
		// form.
		assertEquals(MusicDBStore.UPlusBoxPlaylistMapColumns.getMemberContentUri("3"),
				MusicDBStore.UPlusBoxPlaylistMapColumns.getMemberContentUri(3L));
		assertEquals("content://com.almero.app.music.db.musicqueue/currentPlaySong",
				MusicQueueStore.MusicCurrentPlayColumns.CONTENT_URI.toString());
		assertEquals(PanMediaStore.AUTHORITY, android.provider.MediaStore.AUTHORITY);
	}
}
