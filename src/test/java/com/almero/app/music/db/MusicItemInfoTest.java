/*
 * Robolectric tests of MusicItemInfo, the track record that can be built from values, a Parcel or
 * a cursor. The tests check that a parcel round trip and the item's own queue cursor both read
 * back equal to the source. They check how local, secret-box and fileID cursors fill the fields,
 * that equals is never true when both items have a null field, how URLs gain the stored session
 * id, and that getTitle follows the display-title option, which the @After step turns off again.
 */
package com.almero.app.music.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Parcel;

import com.almero.app.alwaysonMusic.AlwaysOnTopMusicUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MusicItemInfoTest {

	private static MusicItemInfo item() {
		// Both URLs already carry a query (?a=1 and ?b=2), so the session-id test expects "&" to
		// be used to join the id.
		return new MusicItemInfo(MusicItemInfo.PLAY_LOCAL, 11, 21, 4, 185000, 2, "Title", "file.mp3", "Album",
				"Artist", "http://x/s?a=1", "/sdcard/file.mp3", "http://x/art?b=2", 4096, 1700, "audio/mpeg");
	}

	/**
	 * Returns a one-row cursor already moved onto its row, ready for the MusicItemInfo
	 * constructor.
	 */
	private static Cursor row(String[] columns, Object... values) {
		MatrixCursor cursor = new MatrixCursor(columns);
		cursor.addRow(values);
		cursor.moveToFirst();
		return cursor;
	}

	@After
	public void resetTitleOption() {
		AlwaysOnTopMusicUtils.setDisplayTitleOption(false);
	}

	@Test
	public void parcelRoundTripKeepsEveryField() {
		Parcel parcel = Parcel.obtain();
		item().writeToParcel(parcel, 0);
		// The parcel is rewound to position 0 after writing so the creator reads from the first
		// field.
		parcel.setDataPosition(0);

		MusicItemInfo read = MusicItemInfo.CREATOR.createFromParcel(parcel);

		assertTrue(read.equals(item()));
		assertEquals(4, read.getRate());
		assertEquals(4096, read.getSize());
		assertEquals(1700, read.getDateModified());
		assertEquals("audio/mpeg", read.getMimeType());
	}

	@Test
	public void itsQueueCursorReadsBackAsANowPlayingItem() {
		Cursor cursor = item().getCursor();
		cursor.moveToFirst();

		// The queue cursor carries the item's own play type, so reading it as now-playing still
		// gives PLAY_LOCAL, together with the rate, retry count and size.
		MusicItemInfo read = new MusicItemInfo(cursor, MusicItemInfo.PLAY_NOWPLAYING);

		assertTrue(read.equals(item()));
		assertEquals(MusicItemInfo.PLAY_LOCAL, read.getPlayCntType());
		assertEquals(4, read.getRate());
		assertEquals(2, read.getRetryCount());
		assertEquals(4096, read.getSize());
	}

	@Test
	public void localCursorReadsMediaColumnsAndSingleQuotesText() {
		MusicItemInfo read = new MusicItemInfo(row(new String[] {"_id", "album_id", "duration", "title", "_display_name",
				"album", "artist", "_data"}, 7, 3, 1000, "Say \"hi\"", "hi.mp3", null, "A", "/m/hi.mp3"), MusicItemInfo.PLAY_LOCAL);

		assertEquals(7, read.getAudioID());
		assertEquals(3, read.getAlbumID());
		// Double quotes in the title become single quotes. The null album reads as "", and the
		// absent rate and size read as 0 and -1.
		assertEquals("Say 'hi'", read.getTitle());
		assertEquals("", read.getAlbum());
		assertEquals(0, read.getRate());
		assertEquals(-1, read.getSize());
	}

	@Test
	public void secretBoxItemTakesItsDisplayNameFromThePath() {
		MusicItemInfo read = new MusicItemInfo(row(new String[] {"_id", "title", "_data"}, 8, "T", "/secret/box/Song.mp3"),
				MusicItemInfo.PLAY_SECRET);

		// With no _display_name column, the display title is the file name at the end of _data,
		// extension kept.
		assertEquals("Song.mp3", read.getDisaplyTitle());
		assertEquals(MusicItemInfo.PLAY_SECRET, read.getPlayCntType());
	}

	@Test
	public void aFileIdColumnMakesAnUplusBoxItem() {
		MusicItemInfo read = new MusicItemInfo(row(new String[] {"x", "fileID", "Rating", "Title", "fileName", "Album",
				"Artist", "DownUrl", "AlbumUrl", "ModifyTime", "fileSize"}, 0, 9, 3, "T", "t.mp3", "Al", "Ar", "u", "a", 5, 6),
				MusicItemInfo.PLAY_LOCAL);

		// A fileID column switches the item to the box type even though PLAY_LOCAL was passed. The
		// audio id then comes from fileID and the URL from DownUrl.
		assertEquals(MusicItemInfo.PLAY_UPLUS_BOX, read.getPlayCntType());
		assertEquals(9, read.getAudioID());
		assertEquals("u", read.getURL());
	}

	@Test
	public void cloneIsEqualButANullFieldNeverIs() {
		MusicItemInfo clone = item().clone();
		assertNotSame(item(), clone);
		assertTrue(clone.equals(item()));

		MusicItemInfo noUrl = item();
		noUrl.setURL(null);
		MusicItemInfo otherNoUrl = item();
		otherNoUrl.setURL(null);
		// Two items with a null URL, or two cleared items, are never equal, although every other
		// field matches.
		assertFalse(noUrl.equals(otherNoUrl));

		MusicItemInfo cleared = item();
		cleared.clear();
		MusicItemInfo otherCleared = item();
		otherCleared.clear();
		assertFalse(cleared.equals(otherCleared));
	}

	@Test
	public void urlsCarryTheStoredSessionId() {
		Application app = RuntimeEnvironment.getApplication();
		// With "s1" stored as the session id, both URLs end in &SESSION_ID=s1.
		app.getSharedPreferences("uplus_sessionid_pref", 0).edit().putString("key_uplus_sessionid", "s1").commit();

		assertEquals("http://x/s?a=1&SESSION_ID=s1", item().getURL(app));
		assertEquals("http://x/art?b=2&SESSION_ID=s1", item().getAlbumartUrl(app));
	}

	@Test
	public void titleFollowsTheTitleOption() {
		assertEquals("Title", item().getTitle());
		// With the file-name option on, getTitle returns the display name "file.mp3" instead of
		// the title.
		AlwaysOnTopMusicUtils.setDisplayTitleOption(AlwaysOnTopMusicUtils.DISP_FILENAME);
		assertEquals("file.mp3", item().getTitle());
	}
}
