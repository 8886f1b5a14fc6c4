/*
 * Checks that MLog writes only the levels in the bitmask set by Global.changeDebugLevel, that each
 * message starts with the thread id and the caller's class, and how lists and cursors are dumped.
 * Messages are read back, in order, from what Robolectric's ShadowLog captured under tag
 * "VMusicDefault".
 */
package com.almero.app.music.utils;

import static org.junit.Assert.assertEquals;

import android.database.MatrixCursor;

import com.almero.app.music.common.Global;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MLogTest {

	private static List<String> logged() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VMusicDefault")) {
			messages.add(item.msg);
		}
		return messages;
	}

	/**
	 * Puts the mask back to errors only after each test, so one test's level does not carry into
	 * the next.
	 */
	@After
	public void errorsOnly() {
		Global.changeDebugLevel(MLog.LEVEL_ERROR);
	}

	@Test
	public void onlyLevelsInTheMaskAreLoggedWithTheCallersClass() {
		Global.changeDebugLevel(MLog.LEVEL_WARNING | MLog.LEVEL_ERROR);

		MLog.i("info");
		MLog.w("warning");
		MLog.e("error");

		// The thread id is padded to three digits, so thread 1 gives "001|". The caller's class
		// follows without its "com.almero.app." start, then "] ".
		String prefix = String.format("%03d|", Thread.currentThread().getId()) + "music.utils.MLogTest] ";
		assertEquals(List.of(prefix + "warning", prefix + "error"), logged());
	}

	@Test
	public void listsAndCursorsAreDumpedAtInfo() {
		Global.changeDebugLevel(MLog.LEVEL_INFO);
		MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "title"});
		cursor.addRow(new Object[] {7, "Song"});

		MLog.list("ids", new int[] {1, 2});
		MLog.list("none", (long[]) null);
		MLog.list(cursor);

		List<String> messages = logged();
		// An int array logs as its name, "=", then a comma before each element, so {1, 2} gives
		// "ids=,1,2". A null array gives "name = null", and a cursor logs one "column=value"
		// message per column after the caller prefix.
		assertEquals("ids=,1,2", messages.get(0));
		assertEquals("none = null", messages.get(1));
		assertEquals("_id=7", messages.get(2).substring(messages.get(2).indexOf("] ") + 2));
		assertEquals("title=Song", messages.get(3).substring(messages.get(3).indexOf("] ") + 2));
	}
}
