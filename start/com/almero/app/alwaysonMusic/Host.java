package com.almero.app.alwaysonMusic;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.almero.app.music.common.IMusicPlaybackService;
import com.almero.app.music.common.MusicPlaybackService;
import com.almero.app.music.db.MusicQueueStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

/**
 * The host's part under Robolectric: the phone's framework that starts the mini player, and the
 * music app it drives, with the music service stand-in bound, running and playing the given queue.
 */
public class Host {

	public final Application app = RuntimeEnvironment.getApplication();
	public final MusicPlaybackService music;
	public final IMusicPlaybackService binder;
	public ServiceController<AlwaysOnTopMusic> player;

	/**
	 * @param queueTsv the queue: a header line of MusicQueueColumns names, then a line a track
	 */
	public Host(List<String> queueTsv) throws Exception {
		music = Robolectric.buildService(MusicPlaybackService.class).create().get();
		writeQueue(queueTsv);

		ComponentName musicService = new ComponentName(AlwaysOnTopMusic.MUSIC_PKGNAME, AlwaysOnTopMusic.MUSICSERVICE);
		IBinder service = music.onBind(new Intent());
		binder = IMusicPlaybackService.Stub.asInterface(service);
		shadowOf(app).setComponentNameAndServiceForBindService(musicService, service);
		RunningServiceInfo running = new RunningServiceInfo();
		running.service = musicService;
		running.pid = 1;
		running.started = true;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));

		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = AlwaysOnTopMusic.MUSIC_PKGNAME;
		launcher.activityInfo.name = AlwaysOnTopMusic.MUSIC_PKGNAME + ".list.MusicListActivity";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(AlwaysOnTopMusic.MUSIC_PKGNAME), launcher);

		if (queueTsv.size() > 1) {
			binder.setQueuePosition(0, true);
		}
	}

	/** Writes the tracks into the music app's queue DB, after those it has. */
	public void writeQueue(List<String> queueTsv) {
		SQLiteDatabase db = music.openOrCreateDatabase(MusicQueueStore.DB_NAME, Context.MODE_PRIVATE, null);
		String[] columns = queueTsv.get(0).split("\t");
		for (int row = 1; row < queueTsv.size(); row++) {
			String[] fields = queueTsv.get(row).split("\t");
			ContentValues values = new ContentValues();
			values.put(MusicQueueStore.MusicQueueColumns.POSITION, DatabaseUtils.queryNumEntries(db, MusicQueueStore.MUSICQUEUE_TABLE_NAME));
			for (int i = 0; i < columns.length; i++) {
				values.put(columns[i], fields[i]);
			}
			db.insertOrThrow(MusicQueueStore.MUSICQUEUE_TABLE_NAME, null, values);
		}
		db.close();
	}

	public static List<String> readQueue(String path) throws IOException {
		return Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8);
	}

	/** Starts the mini player as the framework does, and lets it settle. */
	public AlwaysOnTopMusic open() {
		player = Robolectric.buildService(AlwaysOnTopMusic.class).create().startCommand(0, 1);
		pump();
		return player.get();
	}

	/** Runs the main looper and hands each intent started for the music service to it. */
	public void pump() {
		ShadowLooper.idleMainLooper();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (AlwaysOnTopMusic.MUSICSERVICE.equals(intent.getComponent().getClassName())) {
				music.onStartCommand(intent, 0, 1);
			}
			ShadowLooper.idleMainLooper();
		}
	}

	/** The shown window, or null. */
	public ViewGroup window() {
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
		return views.isEmpty() ? null : (ViewGroup) views.get(views.size() - 1);
	}

	/** Clicks the window's view of this id name. */
	public void tap(String idName) {
		window().findViewById(app.getResources().getIdentifier(idName, "id", app.getPackageName())).performClick();
		pump();
	}

	/** What a view shows: its texts in quotes, its images by drawable name, a list a shown row a line. */
	public String describe(View view) {
		StringBuilder out = new StringBuilder();
		describe(view, out);
		return out.toString().trim();
	}

	private void describe(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			out.append(" \"").append(((TextView) view).getText()).append('"');
		} else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			Drawable image = ((ImageView) view).getDrawable();
			out.append(" [").append(app.getResources().getResourceEntryName(shadowOf(image).getCreatedFromResId())).append(']');
		} else if (view instanceof ListView) {
			ListView list = (ListView) view;
			for (int i = 0; i < list.getChildCount(); i++) {
				out.append("\n  row ").append(list.getFirstVisiblePosition() + i).append(':');
				describe(list.getChildAt(i), out);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
