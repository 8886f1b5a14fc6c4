/*
 * Robolectric tests of the static helpers in AlwaysOnTopMusicUtils: time strings, dp to pixels,
 * album art read through the MediaProvider test provider, storage state, the foreground check,
 * command intents, toast reuse and call state. Album-art tests register MediaProvider under the
 * "media" authority after setting its static file or cursor, so the helper reads whatever the test
 * put there. Other tests set state through Robolectric shadows before calling the helper.
 */
package com.almero.app.alwaysonMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AlwaysOnTopMusicUtilsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void timeStringsUseTheShortFormatUnderAnHour() {
		assertEquals("1:01", AlwaysOnTopMusicUtils.makeTimeString(app, 61));
		assertEquals("59:59", AlwaysOnTopMusicUtils.makeTimeString(app, 3599));
		assertEquals("1:02:05", AlwaysOnTopMusicUtils.makeTimeString(app, 3725));
		assertEquals("1:02:05", AlwaysOnTopMusicUtils.make24TimeString(app, 1, 2, 5));
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void dpRoundsToWholePixels() {
		assertEquals(56, AlwaysOnTopMusicUtils.getPixel(app, 37));
		assertEquals(56f, AlwaysOnTopMusicUtils.getPixel(app, 37f), 0f);
	}

	@Test
	public void albumArtIsDecodedSampledAndScaledToWidthLessOne() throws Exception {
		// A 100×60 PNG is written to the cache directory and served by the provider as the art
		// file.
		File art = new File(app.getCacheDir(), "art.png");
		try (FileOutputStream out = new FileOutputStream(art)) {
			Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		MediaProvider.file = art;
		Robolectric.setupContentProvider(MediaProvider.class, "media");

		// Asked for 31 by 20, the bitmap comes back 30 wide, one less than asked, and 20 high.
		Bitmap scaled = AlwaysOnTopMusicUtils.getArtworkQuick(app, 5, 31, 20);

		assertEquals(30, scaled.getWidth());
		assertEquals(20, scaled.getHeight());
		// A negative id (-2) yields no bitmap.
		assertNull(AlwaysOnTopMusicUtils.getArtworkQuick(app, -2, 31, 20));
	}

	@Test
	public void albumArtWithNoFileOrNoDescriptorIsNull() {
		// No "media" provider has been registered at this point in the test, so there is no art.
		assertNull(AlwaysOnTopMusicUtils.getArtworkQuick(app, 5, 31, 20));

		// The registered provider now answers the query with a path but opens no descriptor, and
		// art.png is not written in this test, so the result is still null.
		MediaProvider.file = null;
		MatrixCursor row = new MatrixCursor(new String[] {"_data"});
		row.addRow(new Object[] {new File(app.getCacheDir(), "art.png").getPath()});
		MediaProvider.cursor = row;
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		assertNull(AlwaysOnTopMusicUtils.getArtworkQuick(app, 5, 31, 20));
	}

	@Test
	public void storageCountsReadOnlyAsMountedAndBothCardsWhenAsked() {
		// A read-only card counts as mounted: mountStorage gives 3 when both cards are asked for
		// and 1 otherwise.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		assertTrue(AlwaysOnTopMusicUtils.hasStorage());
		assertEquals(3, AlwaysOnTopMusicUtils.mountStorage(true));
		assertEquals(1, AlwaysOnTopMusicUtils.mountStorage(false));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertFalse(AlwaysOnTopMusicUtils.hasStorage());
		assertEquals(0, AlwaysOnTopMusicUtils.mountStorage(true));
	}

	@Test
	public void onlyTheExactForegroundProcessCounts() {
		// A foreground process whose name only starts with the package name (":remote") must not
		// count.
		RunningAppProcessInfo remote = new RunningAppProcessInfo("com.almero.app.music:remote", 2, null);
		remote.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		RunningAppProcessInfo music = new RunningAppProcessInfo("com.almero.app.music", 3, null);
		music.importance = RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(manager).setProcesses(Arrays.asList(remote, music));
		assertFalse(AlwaysOnTopMusicUtils.isAppForeground(app, "com.almero.app.music"));

		// The importance is changed on the same object already handed to the shadow, so the next
		// check sees it as foreground.
		music.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		assertTrue(AlwaysOnTopMusicUtils.isAppForeground(app, "com.almero.app.music"));
	}

	@Test
	public void commandsGoToTheMusicServiceAsTheCommandExtra() {
		// The command goes out as a started-service intent to the music service, with the command
		// name "next" in an extra.
		AlwaysOnTopMusicUtils.sendCommand(app, AlwaysOnTopMusic.CMDNEXT);

		Intent sent = shadowOf(app).getNextStartedService();
		assertEquals(AlwaysOnTopMusic.MUSICSERVICE, sent.getComponent().getClassName());
		assertEquals(AlwaysOnTopMusic.SERVICECMD, sent.getAction());
		assertEquals("next", sent.getStringExtra(AlwaysOnTopMusic.CMDNAME));
	}

	@Test
	public void oneToastIsReusedForEachMessage() {
		// Two messages in a row must reuse one Toast, which is recorded twice as the same instance
		// and ends up showing the second text.
		AlwaysOnTopMusicUtils.showMsgOnToast(app, "first");
		AlwaysOnTopMusicUtils.showMsgOnToast(app, "second");

		assertEquals("second", ShadowToast.getTextOfLatestToast());
		assertSame(shadowOf(app).getShownToasts().get(0), shadowOf(app).getShownToasts().get(1));
	}

	@Test
	public void ringingOrOffHookIsACallAndNoCameraRunsWithoutTheManager() {
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// The default call state is idle, so there is no call; off-hook counts as a call.
		assertFalse(AlwaysOnTopMusicUtils.getTelephonyState(app));
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertTrue(AlwaysOnTopMusicUtils.getTelephonyState(app));

		// With nothing else set up, the camera check is false.
		assertFalse(AlwaysOnTopMusicUtils.isAOTCameraRunning(app));
	}
}
