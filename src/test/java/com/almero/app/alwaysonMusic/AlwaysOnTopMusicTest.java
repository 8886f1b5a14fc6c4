/*
 * Robolectric tests that drive the floating music player through a Host, which holds the queue
 * text, opens the player window and exposes the service binder the player binds to. Each test
 * opens with a queue, taps buttons by id name, clicks rows or sends broadcasts, and then lets
 * queued work run through pump. It then checks the title text, which views the window holds, the
 * image names the Host reports, and the binder's play, position and shuffle state. The @After step
 * turns the display-title option off again so that a setting made in one test does not carry into
 * the next.
 */
package com.almero.app.alwaysonMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.almero.app.music.common.Global;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AlwaysOnTopMusicTest {

	/**
	 * Column names of the tab-separated queue, which is the first line of every queue given to the
	 * Host; a queue of only this line has no tracks.
	 */
	private static final String HEADER = "audioID\ttitle\tdisp_title\tartist\talbum\tduration";
	/**
	 * Durations are in milliseconds: 185000 ms is 185 s, which is shown as 3:05. The third track
	 * has the negative id -3, and the row-tap test expects a tap on that row to leave the queue
	 * position unchanged.
	 */
	private static final List<String> QUEUE = Arrays.asList(HEADER,
			"11\tFirst Song\tfirst.mp3\tArtist One\tAlbum\t185000",
			"12\tSecond Song\tsecond.mp3\tArtist Two\tAlbum\t242000",
			"-3\tBroken Song\tbroken.mp3\tArtist Three\tAlbum\t60000");

	/**
	 * Rebuilt by each call to open(); tests that reopen after destroy call host.open() themselves,
	 * so the same Host and binder are kept.
	 */
	private Host host;
	private AlwaysOnTopMusic player;

	private void open(List<String> queue) throws Exception {
		host = new Host(queue);
		player = host.open();
	}

	/**
	 * With the sample queue this reads "First Song"; with a header-only queue it reads the app
	 * name "Music".
	 */
	private String title() {
		return ((TextView) player.getTitleView()).getText().toString();
	}

	/**
	 * In list mode the window's second child holds the queue rows, so this returns them as one
	 * string in the format the expected strings show: "row N:", then image names in brackets and
	 * texts in quotes.
	 */
	private String body() {
		return host.describe(host.window().getChildAt(1));
	}

	private String image(int id) {
		return host.describe(host.window().findViewById(id));
	}

	/**
	 * Pumping right after sending lets the receivers run before the test reads the window.
	 */
	private void broadcast(Intent intent) {
		host.app.sendBroadcast(intent);
		host.pump();
	}

	@After
	public void resetTitleOption() {
		AlwaysOnTopMusicUtils.setDisplayTitleOption(false);
	}

	@Test
	public void opensPlayerViewWithTheCurrentTrack() throws Exception {
		// Opening starts in the player view, with no list view, and binds exactly one service
		// connection.
		open(QUEUE);

		assertEquals("First Song", title());
		assertNull(host.window().findViewById(R.id.aot_listview));
		assertEquals(1, shadowOf(host.app).getBoundServiceConnections().size());
	}

	@Test
	public void opensForAnAppTargetingNougatOrLater() throws Exception {
		// Raising the target SDK to Nougat must not stop the window from opening with the current
		// track.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		open(QUEUE);

		assertEquals("First Song", title());
	}

	@Test
	public void playPauseTogglesTheServiceAndTheButtonImage() throws Exception {
		open(QUEUE);
		// The track is playing at open, so the button shows the pause image until it is tapped.
		assertEquals("[widgetplayer_btn_pause]", image(R.id.aot_bt_playpause));

		host.tap("aot_bt_playpause");

		assertFalse(host.binder.isPlaying());
		assertEquals("[widgetplayer_btn_play]", image(R.id.aot_bt_playpause));
	}

	@Test
	public void nextSkipsAndTheTitleFollows() throws Exception {
		open(QUEUE);

		host.tap("aot_bt_ff");

		assertEquals(1, host.binder.getQueuePosition());
		assertEquals("Second Song", title());
	}

	/**
	 * Emptying the running-service list makes the music service look stopped, yet the tap still
	 * moves the position from 0 to 1. The disconnect and reconnect with the same binder then must
	 * not replay the skip: the position stays at 1, not 2.
	 */
	@Test
	public void aSkipDeferredUntilTheServiceBindsRunsOnlyOnce() throws Exception {
		open(QUEUE);
		shadowOf((ActivityManager) host.app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.emptyList());

		host.tap("aot_bt_ff");
		assertEquals(1, host.binder.getQueuePosition());

		ServiceConnection connection = shadowOf(host.app).getBoundServiceConnections().get(0);
		ComponentName music = new ComponentName(AlwaysOnTopMusic.MUSIC_PKGNAME, AlwaysOnTopMusic.MUSICSERVICE);
		connection.onServiceDisconnected(music);
		connection.onServiceConnected(music, host.binder.asBinder());
		host.pump();
		assertEquals(1, host.binder.getQueuePosition());
	}

	@Test
	public void toListShowsTheQueueAndBack() throws Exception {
		open(QUEUE);

		host.tap("aot_bt_tolist");
		// All three queue rows are listed, including the one with the negative id.
		assertEquals(3, ((ListView) host.window().findViewById(R.id.aot_listview)).getCount());
		assertEquals("[widgetplayer_btn_minimize]", image(R.id.aot_bt_tolist));

		host.tap("aot_bt_tolist");
		assertNull(host.window().findViewById(R.id.aot_listview));
		assertEquals("First Song", title());
	}

	@Test
	public void withNoQueueTheAppNameShowsAndToListAsksForShuffleAuto() throws Exception {
		// The queue is written only after opening, so the list has something to load once the tap
		// asks the service for shuffle-auto.
		open(Arrays.asList(HEADER));
		assertEquals("Music", title());
		host.writeQueue(QUEUE);

		host.window().findViewById(R.id.aot_bt_tolist).performClick();
		// Before the pump only the empty view shows; once the pump has run, the shuffle mode is 1
		// and all three rows are loaded.
		assertEquals(View.VISIBLE, host.window().findViewById(R.id.aot_listview_empty).getVisibility());
		assertEquals(View.GONE, host.window().findViewById(R.id.aot_listview_content).getVisibility());
		host.pump();

		assertEquals(1, host.binder.getShuffleMode());
		assertEquals(3, ((ListView) host.window().findViewById(R.id.aot_listview)).getCount());
	}

	@Test
	public void queueRowsShowThePlayingTrackInFullAndTheOthersCompact() throws Exception {
		open(QUEUE);
		host.tap("aot_bt_tolist");

		// Only the playing row is full, with state icon, title, artist, progress and divider. The
		// other rows show just their title, and only the last row has no divider image.
		assertEquals("row 0: [ico_playing] \"First Song\" \"Artist One\" \"0:00 / 3:05\" [aot_music_list_line]\n"
				+ "  row 1: \"Second Song\" [aot_music_list_line]\n"
				+ "  row 2: \"Broken Song\"", body());
		int blue = host.app.getColor(R.color.widgetlist_playingitem_text_color_blue);
		// findViewById returns the first title view in the window, which belongs to row 0, so this
		// checks the playing row's colour.
		assertEquals(blue, ((TextView) host.window().findViewById(R.id.widget_list_title)).getCurrentTextColor());

		host.tap("aot_bt_playpause");
		assertTrue(body().startsWith("row 0: [ico_pause] \"First Song\""));
	}

	@Test
	public void tappingRowsPlaysPausesOrIgnoresThem() throws Exception {
		open(QUEUE);
		host.tap("aot_bt_tolist");
		ListView list = (ListView) host.window().findViewById(R.id.aot_listview);

		// Tapping a row that is not playing moves to it and plays; a second tap on the same row,
		// now playing, pauses it.
		list.performItemClick(null, 1, 1);
		host.pump();
		assertEquals(1, host.binder.getQueuePosition());
		assertTrue(host.binder.isPlaying());

		list.performItemClick(null, 1, 1);
		host.pump();
		assertFalse(host.binder.isPlaying());

		// Row 2 holds the track with id -3, so after this tap the position stays at 1.
		list.performItemClick(null, 2, 2);
		host.pump();
		assertEquals(1, host.binder.getQueuePosition());
	}

	@Test
	public void progressTicksWhilePlayingAndStopsWhileTheScreenIsOff() throws Exception {
		open(QUEUE);
		host.tap("aot_bt_tolist");
		// Two seconds of idling advance the playing row's progress from 0:00 to 0:02.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(body().contains("\"0:02 / 3:05\""));

		broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// While the screen is off the text stays at 0:02 even though the clock runs on.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		TextView progress = (TextView) host.window().findViewById(R.id.widget_list_duration);
		assertEquals("0:02 / 3:05", progress.getText().toString());

		broadcast(new Intent(Intent.ACTION_SCREEN_ON));
		// On screen on it shows 0:04, the four seconds idled in total, with no further idling.
		assertEquals("0:04 / 3:05", progress.getText().toString());
	}

	@Test
	public void goToAppOpensTheMusicAppAndHides() throws Exception {
		open(QUEUE);
		host.tap("aot_bt_tolist");

		player.getActionBtn().performClick();

		Intent launch = shadowOf(host.app).getNextStartedActivity();
		// The action button starts the music app's list activity in its own package and then
		// closes the window.
		assertEquals(AlwaysOnTopMusic.MUSIC_PKGNAME + ".list.MusicListActivity", launch.getComponent().getClassName());
		assertNull(host.window());
	}

	@Test
	public void closeStopsTheMusicServiceAndHides() throws Exception {
		open(QUEUE);

		player.getCloseBtn().performClick();
		host.pump();

		assertFalse(host.binder.isPlaying());
		assertNull(host.window());
	}

	@Test
	public void broadcastsReloadTheListSwitchTitlesAndReset() throws Exception {
		open(QUEUE);
		host.tap("aot_bt_tolist");

		// After the shuffle-auto command the list reloads and ends with the fourth song as row 3.
		host.writeQueue(Arrays.asList(HEADER, "14\tFourth Song\tfourth.mp3\tArtist Four\tAlbum\t1000"));
		AlwaysOnTopMusicUtils.sendCommand(host.app, AlwaysOnTopMusic.CMDSETSHUFFLEAUTO);
		host.pump();
		assertTrue(body().endsWith("row 3: \"Fourth Song\""));

		// With the file-name preference on, the change-title broadcast makes the rows show display
		// names such as "second.mp3".
		host.app.getSharedPreferences(Global.MUSICLIB_PREFERENCE, Context.MODE_PRIVATE).edit()
				.putBoolean(Global.PREF_ITEM_DISPLAY_FILENAME_OPT, true).commit();
		broadcast(new Intent(Global.ACTION_UPDATE_WIDGET_CHANGETITLE));
		assertTrue(body().contains("row 1: \"second.mp3\""));

		// A media eject broadcast returns the window to the player view.
		broadcast(new Intent(Intent.ACTION_MEDIA_EJECT, Uri.parse("file:///sdcard")));
		assertNull(host.window().findViewById(R.id.aot_listview));
	}

	@Test
	public void theViewTypeIsSavedOnHideAndRestoredOnShow() throws Exception {
		open(QUEUE);
		host.tap("aot_bt_tolist");

		// The list view type chosen before hiding must come back when the window is opened again.
		player.requestHideSelf();
		host.player.destroy();
		assertNull(host.window());
		player = host.open();

		assertNotNull(host.window().findViewById(R.id.aot_listview));
	}

	@Test
	public void theWindowRefusesACallAndGivesWayToTheCamera() throws Exception {
		TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// While a call is ringing, open() leaves no window and shows the can't-open toast.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		open(QUEUE);
		assertNull(host.window());
		assertEquals(host.app.getString(R.string.popupCantOpenDuringCall), ShadowToast.getTextOfLatestToast());

		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		host.player.destroy();
		player = host.open();
		// OnMediaState(1, 0) closes the window and shows the camera toast.
		player.OnMediaState(1, 0);
		assertNull(host.window());
		assertEquals(host.app.getString(R.string.mini_music_will_be_ended_when_launching_camera), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void focusRebuildsThePlayerTitleBarAndConfigurationTheView() throws Exception {
		open(QUEUE);

		// Losing focus removes the player buttons but keeps the title; regaining focus restores
		// the buttons.
		player.onWindowFocusChanged(false);
		assertNull(host.window().findViewById(R.id.aot_bt_playpause));
		assertEquals("First Song", title());
		player.onWindowFocusChanged(true);
		assertNotNull(host.window().findViewById(R.id.aot_bt_playpause));

		host.tap("aot_bt_tolist");
		View list = host.window().findViewById(R.id.aot_listview);
		// A configuration change rebuilds the list, so a new list view instance replaces the old
		// one.
		player.onConfigurationChanged(new Configuration());
		assertNotSame(list, host.window().findViewById(R.id.aot_listview));
	}
}
