/*
 * Stand-in for the music app's playback service, which can't be had here: a small working
 * replacement with only what the mini player calls. It plays its queue from the queue DB that
 * MusicQueueStore names (no sound: the position runs with the clock), carries out the
 * "command" extras of AlwaysOnTopMusicUtils.sendCommand, and broadcasts each change.
 */
package com.almero.app.music.common;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.os.SystemClock;

import com.almero.app.alwaysonMusic.AlwaysOnTopMusic;
import com.almero.app.music.db.MusicItemInfo;
import com.almero.app.music.db.MusicQueueStore;
import com.almero.app.music.db.MusicQueueStore.MusicQueueColumns;

import java.util.ArrayList;

public class MusicPlaybackService extends Service {

	private MusicItemInfo[] mQueue = new MusicItemInfo[0];
	private int mQueuePosition = -1;
	private boolean mPlaying = false;
	private int mShuffleMode = 0;
	/** Position in ms at mStartedAt, the clock time playing last started. */
	private long mPosition = 0;
	private long mStartedAt = 0;

	private final IMusicPlaybackService.Stub mBinder = new IMusicPlaybackService.Stub() {
		public MusicItemInfo[] getQueue() {
			return mQueue;
		}

		public int getQueuePosition() {
			return mQueuePosition;
		}

		public void setQueuePosition(int index, boolean play) {
			if (index >= 0 && index < mQueue.length) {
				moveTo(index, play);
			}
		}

		public long position() {
			return currentPosition();
		}

		public long duration() {
			return currentDuration();
		}

		public boolean isPlaying() {
			return mPlaying;
		}

		public String getTrackName() {
			if (mQueuePosition < 0) {
				return null;
			}
			MusicItemInfo item = mQueue[mQueuePosition];
			return getTitleMode() ? item.getDisaplyTitle() : item.szTitle;
		}

		public int getShuffleMode() {
			return mShuffleMode;
		}

		/** The library's "display file name" option, which the title-mode broadcast announces. */
		public boolean getTitleMode() {
			return getSharedPreferences(Global.MUSICLIB_PREFERENCE, MODE_PRIVATE)
					.getBoolean(Global.PREF_ITEM_DISPLAY_FILENAME_OPT, false);
		}

		public long getAudioId() {
			return mQueuePosition < 0 ? -1 : mQueue[mQueuePosition].getAudioID();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		openQueueDB().close();
	}

	private SQLiteDatabase openQueueDB() {
		SQLiteDatabase db = openOrCreateDatabase(MusicQueueStore.DB_NAME, MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS " + MusicQueueStore.MUSICQUEUE_TABLE_NAME + " ("
				+ MusicQueueColumns._ID + " INTEGER PRIMARY KEY, "
				+ MusicQueueColumns.POSITION + " INTEGER, "
				+ MusicQueueColumns.CNTS_TYPE + " INTEGER, "
				+ MusicQueueColumns.AUDIO_ID + " INTEGER, "
				+ MusicQueueColumns.URL + " TEXT, "
				+ MusicQueueColumns.RETRYCOUNT + " INTEGER, "
				+ MusicQueueColumns.ALBUM_ID + " INTEGER, "
				+ MusicQueueColumns.TITLE + " TEXT, "
				+ MusicQueueColumns.DISP_TITLE + " TEXT, "
				+ MusicQueueColumns.ARTIST + " TEXT, "
				+ MusicQueueColumns.ALBUM + " TEXT, "
				+ MusicQueueColumns.RATE + " INTEGER, "
				+ MusicQueueColumns.DURATION + " INTEGER, "
				+ MusicQueueColumns.DATA + " TEXT, "
				+ MusicQueueColumns.ALBUMART_URL + " TEXT, "
				+ MusicQueueColumns.SIZE + " INTEGER, "
				+ MusicQueueColumns.DATE_MODIFIED + " INTEGER, "
				+ MusicQueueColumns.MIME_TYPE + " TEXT)");
		return db;
	}

	/** Reads the queue from the queue DB, in position order, and stands on its first track. */
	private void loadQueue() {
		SQLiteDatabase db = openQueueDB();
		Cursor c = db.query(MusicQueueStore.MUSICQUEUE_TABLE_NAME, null, null, null, null, null,
				MusicQueueColumns.DEFAULT_SORT_ORDER);
		ArrayList<MusicItemInfo> queue = new ArrayList<MusicItemInfo>();
		while (c.moveToNext()) {
			queue.add(new MusicItemInfo(c, MusicItemInfo.PLAY_NOWPLAYING));
		}
		c.close();
		db.close();
		mQueue = queue.toArray(new MusicItemInfo[queue.size()]);
		mQueuePosition = mQueue.length > 0 ? 0 : -1;
		mPosition = 0;
		mStartedAt = SystemClock.elapsedRealtime();
	}

	private long currentDuration() {
		return mQueuePosition < 0 ? 0 : mQueue[mQueuePosition].getDuration();
	}

	private long currentPosition() {
		long position = mPosition + (mPlaying ? SystemClock.elapsedRealtime() - mStartedAt : 0);
		return Math.min(position, currentDuration());
	}

	@Override
	public IBinder onBind(Intent intent) {
		loadQueue();
		return mBinder;
	}

	private void moveTo(int index, boolean play) {
		mQueuePosition = index;
		mPosition = 0;
		mStartedAt = SystemClock.elapsedRealtime();
		mPlaying = play;
		notifyChange(AlwaysOnTopMusic.META_CHANGED);
		notifyChange(AlwaysOnTopMusic.PLAYSTATE_CHANGED);
	}

	private void setPlaying(boolean playing) {
		mPosition = currentPosition();
		mStartedAt = SystemClock.elapsedRealtime();
		mPlaying = playing;
		notifyChange(AlwaysOnTopMusic.PLAYSTATE_CHANGED);
	}

	private void notifyChange(String what) {
		sendBroadcast(new Intent(what));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String cmd = intent == null ? null : intent.getStringExtra(AlwaysOnTopMusic.CMDNAME);
		int count = mQueue.length;

		if (AlwaysOnTopMusic.CMDTOGGLEPAUSE.equals(cmd) && count > 0) {
			setPlaying(!mPlaying);
		} else if (AlwaysOnTopMusic.CMDNEXT.equals(cmd) && count > 0) {
			moveTo((mQueuePosition + 1) % count, mPlaying);
		} else if (AlwaysOnTopMusic.CMDPREVIOUS.equals(cmd) && count > 0) {
			moveTo((mQueuePosition + count - 1) % count, mPlaying);
		} else if (AlwaysOnTopMusic.CMDSTOPSELF.equals(cmd)) {
			setPlaying(false);
			stopSelf();
		} else if (AlwaysOnTopMusic.CMDSETSHUFFLEAUTO.equals(cmd)) {
			mShuffleMode = 1;
			loadQueue();
			notifyChange(AlwaysOnTopMusic.QUEUE_CHANGED);
			notifyChange(AlwaysOnTopMusic.META_CHANGED);
		}
		return START_STICKY;
	}
}
