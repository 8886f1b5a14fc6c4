/*
 * Robolectric tests of the static helpers in MusicDBInfo. They copy cursors into ArrayListCursor,
 * build item cursors, and read columns with fallbacks. Other tests cover rating names, the
 * audio-record filter run in an in-memory SQLite table, storage paths, the directory walk,
 * collation keys and the playlist check. Inputs are MatrixCursors, temporary folders and the
 * default shadowed storage.
 */
package com.almero.app.music.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.almero.app.music.common.ArrayListCursor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MusicDBInfoTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Row 1's bookmark of 5000000000 is above the int range, so reading it back checks that long
	 * values are kept whole.
	 */
	private static MatrixCursor songs() {
		MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "bookmark", "title"});
		cursor.addRow(new Object[] {1, 5000000000L, "One"});
		cursor.addRow(new Object[] {2, 7L, "Two"});
		cursor.addRow(new Object[] {3, 8L, "Three"});
		return cursor;
	}

	@Test
	public void copyKeepsIntegerLongAndTextColumns() {
		Cursor copy = MusicDBInfo.CopyCursor(songs(), null);

		assertTrue(copy instanceof ArrayListCursor);
		assertEquals(3, copy.getCount());
		copy.moveToFirst();
		assertEquals(1, copy.getInt(0));
		assertEquals(5000000000L, copy.getLong(1));
		assertEquals("One", copy.getString(2));

		// Copying a copy gives a new cursor with the same rows; a null cursor copies to null.
		Cursor again = MusicDBInfo.CopyCursor(copy, new Object());
		assertNotSame(copy, again);
		again.moveToLast();
		assertEquals("Three", again.getString(2));
		assertNull(MusicDBInfo.CopyCursor(null, null));
	}

	@Test
	public void rangeCopySkipsRowsPastTheEnd() {
		// Rows 1 to 5 are asked of a three-row cursor, so only rows 1 and 2 ("Two", "Three") are
		// copied and indices 3 and 4 are skipped.
		Cursor copy = MusicDBInfo.CopyCursor(songs(), 1, 5);

		assertEquals(2, copy.getCount());
		copy.moveToFirst();
		assertEquals("Two", copy.getString(2));
	}

	@Test
	public void melonCopyReadsDurationAsInt() {
		MatrixCursor melon = new MatrixCursor(new String[] {"title", "duration"});
		// The duration is stored as the text "215"; ArrayListCursor parses text through
		// BigDecimal, so getInt returns 215.
		melon.addRow(new Object[] {"M", "215"});

		ArrayListCursor copy = MusicDBInfo.CopyMelonCursor(melon);

		copy.moveToFirst();
		assertEquals(215, copy.getInt(1));
		assertEquals("M", copy.getString(0));
	}

	@Test
	public void itemCursorPutsIdAndTitleInTheirColumns() {
		MatrixCursor like = new MatrixCursor(new String[] {"_id", "name", "bucket_id", "bucket_display_name", "_data", "x"});

		// The item cursor takes its columns from the like cursor: the id 4 goes into columns 0 and
		// 2 and "Rock" into 1 and 3, while column 5 is "".
		Cursor item = MusicDBInfo.makeItemCursor(4, "Rock", like);

		item.moveToFirst();
		assertEquals(4, item.getInt(0));
		assertEquals("Rock", item.getString(1));
		assertEquals(4, item.getInt(2));
		assertEquals("Rock", item.getString(3));
		assertEquals("", item.getString(5));
	}

	@Test
	public void cursorGettersFallBackOnMissingColumns() {
		MatrixCursor cursor = songs();
		cursor.moveToFirst();

		assertEquals(5000000000L, MusicDBInfo.getCursorLong(cursor, "bookmark"));
		// A missing column gives -1 for numbers and "" for text, and a null cursor gives -1.
		assertEquals(-1, MusicDBInfo.getCursorInt(cursor, "missing"));
		assertEquals("", MusicDBInfo.getCursorString(cursor, "missing"));
		assertEquals(-1, MusicDBInfo.getCursorLong(null, "bookmark"));
	}

	@Test
	public void ratingNames() {
		// Rating -1 has no name; otherwise the rating counts the filled stars out of five, so 3
		// gives three filled and two empty.
		assertNull(MusicDBInfo.getRatingName(null, -1));
		assertEquals("★★★☆☆", MusicDBInfo.getRatingName(null, 3));
		assertEquals("☆☆☆☆☆", MusicDBInfo.getRatingName(null, 0));
	}

	@Test
	public void audioRecordsAreLeftOutOnlyByTypeAndBucketTogether() {
		SQLiteDatabase db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE audio (mime_type TEXT, bucket_display_name TEXT)");
		// Of the three rows, only the amr row in the voicerec bucket should be filtered out. amr
		// in Music and mpeg in callrec stay, so the count is 2.
		db.execSQL("INSERT INTO audio VALUES ('audio/amr', 'voicerec'), ('audio/amr', 'Music'), ('audio/mpeg', 'callrec')");
		StringBuilder query = new StringBuilder("SELECT COUNT(*) FROM audio WHERE 1");

		Cursor count = db.rawQuery(MusicDBInfo.addExcludeAudioRecordWhere(query, 0).toString(), null);

		count.moveToFirst();
		assertEquals(2, count.getInt(0));
	}

	@Test
	public void storageDirectoriesFallBackToTheExternalOne() {
		// With no second card or OTG storage set up, both methods return the external directory. A
		// path under it counts as internal, and null does not.
		File external = Environment.getExternalStorageDirectory();
		assertEquals(external, MusicDBInfo.get2ndExternalStorageDirectory());
		assertEquals(external, MusicDBInfo.getOTGStorageDirectory());
		assertEquals(external.getAbsolutePath(), MusicDBInfo.getRootpath());
		assertTrue(MusicDBInfo.isInternalStorage(new File(external, "a.mp3").getPath()));
		assertFalse(MusicDBInfo.isInternalStorage(null));
	}

	@Test
	public void directoryWalkAddsEachFolderBeforeItsChildren() throws Exception {
		// The tree is a/b/song.mp3 under the temporary root. The walk lists a before b and lists
		// no files.
		File a = folder.newFolder("a");
		File b = new File(a, "b");
		b.mkdir();
		new File(b, "song.mp3").createNewFile();
		ArrayList<String> found = new ArrayList<String>();

		MusicDBInfo.getDirectories(folder.getRoot(), found);

		assertEquals(Arrays.asList(a.getAbsolutePath(), b.getAbsolutePath()), found);
		assertTrue(MusicDBInfo.isValidPlaylistItem(new File(b, "song.mp3").getPath()));
		// An existing file is a valid playlist item; a file never created is not.
		assertFalse(MusicDBInfo.isValidPlaylistItem(new File(b, "gone.mp3").getPath()));
	}

	@Test
	public void collationKeysIgnoreCaseAndSortAlphabetically() {
		assertEquals(MusicDBInfo.getCollationKey("apple"), MusicDBInfo.getCollationKey("APPLE"));
		// A plain String compare puts "Banana" before "apple" ('B' is 66, 'a' is 97), but the
		// collation keys order apple first and treat case as equal.
		assertTrue(MusicDBInfo.getCollationKey("apple").compareTo(MusicDBInfo.getCollationKey("Banana")) < 0);
	}

	@Test
	public void aPlaylistIsRealWhenAnyIdIsPositive() {
		MatrixCursor playlists = new MatrixCursor(new String[] {"_id"});
		// A single row with id 0 is not a real playlist; adding a row with id 5 makes one. A null
		// cursor is false.
		playlists.addRow(new Object[] {0});
		assertFalse(MusicDBInfo.isRealPlaylistAvailable(playlists, new Object()));
		playlists.addRow(new Object[] {5});
		assertTrue(MusicDBInfo.isRealPlaylistAvailable(playlists, new Object()));
		assertFalse(MusicDBInfo.isRealPlaylistAvailable(null, new Object()));
	}
}
