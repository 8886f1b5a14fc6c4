/*
 * Runs a floating always-on-top mini music player that binds to a separate playback service
 * through IMusicPlaybackService and shows either a compact player or a scrolling list of the
 * playback queue. Title-bar buttons send commands with AlwaysOnTopMusicUtils.sendCommand, while
 * broadcasts from the playback service and the system drive refreshes of the title, the play/pause
 * image and the list position. Actions that need the service go through isServiceRunning, which
 * rebinds when the service is not running and parks a Runnable in the static mCallback for
 * onServiceConnected to run once. A Handler loop of REFRESH_DURATION messages updates the
 * elapsed/total time text while the list view is shown and music plays. The chosen view type is
 * saved in shared preferences in OnSaveState and read back in OnRestoreState.
 */
package com.almero.app.alwaysonMusic;

import android.alwaysontopservice.AlwaysOnTopService;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almero.app.music.common.IMusicPlaybackService;
import com.almero.app.music.db.MusicItemInfo;
import com.almero.app.music.utils.MLog;

import java.util.List;

/**
 * Mini player built on AlwaysOnTopService: the base class asks onCreateAlwaysOnView for the body
 * and onCreateTitleBarExView for the title bar, and updateAlwaysOnView rebuilds both after
 * aotViewType changes.
 */
@SuppressLint("HandlerLeak")
public class AlwaysOnTopMusic extends AlwaysOnTopService implements
		OnItemClickListener {

	/**
	 * Drives the periodic time refresh; created in onCreate and set to null in onDestroy, so the
	 * refresh methods assume onCreate has already run.
	 */
	private AOTMainHandler mAOTMainHandler = null;
	/**
	 * Holds only the view type, under the AOT_VIEWTYPE key.
	 */
	private SharedPreferences mPreferences;
	private Editor mPreferencesEditor;

	/**
	 * Stays -1 until OnRestoreState runs; every value other than AOT_LIST_VIEW is laid out as the
	 * player view.
	 */
	private int aotViewType = -1;
	/**
	 * Snapshot of the service queue taken by setMusicList; null means it has not been loaded yet,
	 * and an empty array means the queue is empty.
	 */
	private MusicItemInfo[] mMusicArray = null;
	/**
	 * Queue position of the current track, taken from the service in setMusicList and on
	 * META_CHANGED.
	 */
	private int mMusicIndex = 0;

	/**
	 * Length of mMusicArray, or 0 when it is null; selectPlay ignores positions at or past this
	 * count.
	 */
	private int mMusicCount = 0;
	private AOTMusicListAdapter mAOTlistAdapter = null;
	/**
	 * Number of visible list rows, recomputed on each META_CHANGED in list view.
	 */
	private int listrow_count = -1;
	/**
	 * Row the user tapped, stored by the four-argument isServiceRunning so that mSelectItem can
	 * read it even when it runs later from onServiceConnected.
	 */
	private int aot_list_position = -1;
	/**
	 * List height divided by listrow_count, in pixels.
	 */
	private double listrow_height = -1;
	/**
	 * Row entrance animation, built by setListviewAnimation before the list view is inflated.
	 */
	private LayoutAnimationController controller = null;
	private ListView mListView = null;
	/**
	 * Title-bar buttons, found again on each title-bar inflation; they stay null when the inflated
	 * layout lacks them.
	 */
	private ImageView mCtrlBT_PlayPause = null;
	private ImageView mCtrlBT_FF = null;
	private ImageView mCtrlBT_ToList = null;

	/**
	 * Chooses between the control and plain player title-bar layouts, and gates the play/pause
	 * image update in player view.
	 */
	private boolean isWindowFocused = true;
	/**
	 * Static screen state; while it is false, queueNextRefresh stops the refresh loop.
	 */
	private static boolean isLCDon = true;

	private IMusicPlaybackService mService;
	/**
	 * Action deferred until the service connects; static and cleared at the start of each
	 * isServiceRunning call, so only the latest request stays pending.
	 */
	private static Runnable mCallback = null;
	/**
	 * View types stored in aotViewType and in the preferences.
	 */
	private static final int AOT_LIST_VIEW = 2;
	private static final int AOT_PLAYER_VIEW = 1;
	/**
	 * Broadcast actions handled by mStatusListener.
	 */
	public static final String META_CHANGED = "com.almero.app.music.metachanged";
	public static final String PLAYSTATE_CHANGED = "com.almero.app.music.playstatechanged";
	public static final String PLAYBACK_COMPLETE = "com.almero.app.music.playbackcomplete";
	public static final String QUEUE_CHANGED = "com.almero.app.music.queuechanged";
	public static final String PLAYLIST_CHANGED = "com.almero.app.music.playlistchanged";
	public static final String AOT_VIEWTYPE = "com.almero.app.music.aotviewtype";
	/**
	 * Command values passed to AlwaysOnTopMusicUtils.sendCommand.
	 */
	public static final String SERVICECMD = "com.android.music.musicservicecommand";
	public static final String CMDNAME = "command";
	public static final String CMDTOGGLEPAUSE = "togglepause";
	public static final String CMDSTOPSELF = "stopselfservice";
	public static final String CMDSETSHUFFLEAUTO = "setshuffleauto";
	public static final String CMDNEXT = "next";
	public static final String CMDPREVIOUS = "previous";
	/**
	 * Package and class of the playback service, used to start and bind it and to find it among
	 * the running services.
	 */
	public static final String MUSIC_PKGNAME = "com.almero.app.music";
	public static final String MUSICSERVICE = "com.almero.app.music.common.MusicPlaybackService";

	/**
	 * Message code of the time-refresh loop.
	 */
	private static final int REFRESH_DURATION = 1;

	/**
	 * Wraps the binder, reloads the queue and view through setMusicList, then runs any action that
	 * was waiting for the connection.
	 */
	private ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			mService = IMusicPlaybackService.Stub.asInterface(service);

			MLog.i("------------------------------------------------------");
			MLog.i("mService:" + mService);
			MLog.i("------------------------------------------------------");

			setMusicList();

			// The deferred callback runs once: it is cleared first, so a later reconnect does not
			// repeat it.
			MLog.e("mCallback:" + mCallback);
			Runnable callback = mCallback;
			mCallback = null;
			if (callback != null)
				callback.run();
		}

		// Clears mService so later paths see the service as unbound and rebind it.
		public void onServiceDisconnected(ComponentName className) {
			mService = null;
		}
	};

	/**
	 * The play/pause button goes through doPauseResume, which checks that the service is running
	 * first.
	 */
	private OnClickListener mPPListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			doPauseResume();
		}
	};

	/**
	 * When the service is not running, isServiceRunning rebinds it and stores mFastforward to run
	 * once it connects, so the press still takes effect.
	 */
	private OnClickListener mFFListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (isServiceRunning(getApplicationContext(), MUSICSERVICE,
					mFastforward))
				mFastforward.run();
		}
	};

	/**
	 * Opens the music app: always the library from list view, and the playback screen from player
	 * view when the queue has tracks. Any exception, including a remote failure, falls back to the
	 * library.
	 */
	private OnClickListener mTAListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				if (AOT_LIST_VIEW == aotViewType) {
					onStartSKYMusicList();
				} else if (mService != null && mService.getQueue().length > 0) {
					onStartSKYMusicPlayback();
				} else {
					onStartSKYMusicList();
				}

				requestHideSelf();
			} catch (Exception e) {
				e.printStackTrace();

				onStartSKYMusicList();
				requestHideSelf();
			}
		}
	};

	/**
	 * Close button: sends the stop-self command to the playback service and hides the window.
	 */
	private OnClickListener mCBListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			AlwaysOnTopMusicUtils.sendCommand(getBaseContext(), CMDSTOPSELF);
			requestHideSelf();
		}
	};

	/**
	 * Switches between the list and player views. Entering the list with no loaded queue first
	 * sends the shuffle-auto command; returning to the player restores the title from mMusicIndex.
	 */
	private OnClickListener mTLListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (AOT_LIST_VIEW != aotViewType) {
				if (mMusicArray == null || mMusicCount <= 0) {
					AlwaysOnTopMusicUtils.sendCommand(getBaseContext(),
							CMDSETSHUFFLEAUTO);
				}

				onChangeView(AOT_LIST_VIEW);
				updateAlwaysOnView();
				setPlayPauseButtonImage();
			} else {
				onChangeView(AOT_PLAYER_VIEW);
				updateAlwaysOnView();
				setNowplaying(mMusicIndex);
			}
		}
	};

	/**
	 * These Runnables are run directly or handed to isServiceRunning as the deferred callback; the
	 * image update in mDoPauseResume reads isPlaying right after the command is sent.
	 */
	Runnable mDoPauseResume = new Runnable() {
		public void run() {
			AlwaysOnTopMusicUtils.sendCommand(getBaseContext(), CMDTOGGLEPAUSE);
			setPlayPauseButtonImage();
		}
	};

	Runnable mFastforward = new Runnable() {
		public void run() {
			AlwaysOnTopMusicUtils.sendCommand(getBaseContext(), CMDNEXT);
		}
	};

	Runnable mRewind = new Runnable() {
		public void run() {
			AlwaysOnTopMusicUtils.sendCommand(getBaseContext(), CMDPREVIOUS);
		}
	};

	/**
	 * Reads aot_list_position rather than taking a parameter, because it may run later from
	 * onServiceConnected. Rows with a negative audio ID are skipped. Tapping the current track
	 * toggles pause; any other row becomes the current track and starts playing.
	 */
	Runnable mSelectItem = new Runnable() {
		public void run() {
			if (mMusicArray == null || mMusicArray.length <= 0
					|| mService == null)
				return;
			else {
				int position = aot_list_position;

				if (position >= mMusicArray.length
						|| mMusicArray[position].getAudioID() < 0)
					return;

				try {
					if (position == mService.getQueuePosition()) {
						doPauseResume();
					} else {
						setNowplaying(position);
						selectPlay(position);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Its filter declares the file data scheme, which media mount and eject intents must match;
	 * both events reset the window to the default view.
	 */
	private BroadcastReceiver mUnmountReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			MLog.i("mUnmountReceiver onReceive() : action(" + action + ")");

			if (action != null) {

				if (Intent.ACTION_MEDIA_EJECT.equalsIgnoreCase(action)) {
					MLog.i("ACTION_MEDIA_EJECT");
					setDefaultView();
				} else if (Intent.ACTION_MEDIA_MOUNTED
						.equalsIgnoreCase(action)) {
					MLog.i("ACTION_MEDIA_MOUNTED");
					setDefaultView();
				}
			}
		}
	};

	/**
	 * Reacts to playback-service and system broadcasts; each branch refreshes only the parts of
	 * the view its event affects.
	 */
	private BroadcastReceiver mStatusListener = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action != null) {
				MLog.i("mStatusListener onReceive() : action(" + action + ")");

				// The result is ignored; the call only triggers a rebind, with no deferred action.
				if (mService == null) {
					isServiceRunning(context, MUSICSERVICE, null);
				}

				if (action.equals(META_CHANGED)) {
					MLog.i("META_CHANGED");

					try {
						// Proceeds only when the queue is non-empty and the position is a valid
						// index into it.
						if (mService != null
								&& mService.getQueue().length > 0
								&& mService.getQueuePosition() > -1
								&& mService.getQueue().length > mService
										.getQueuePosition()) {

							mMusicIndex = mService.getQueuePosition();

							// In list view, scrolls so the new track stays visible. Example: first
							// visible 3, last visible 8, height 600 gives 6 rows of 100 px.
							if (aotViewType == AOT_LIST_VIEW) {
								if (mMusicIndex >= 0
										&& mService.getQueue().length > 0) {
									int firstPosition = mListView
											.getFirstVisiblePosition();
									double listheight = mListView.getHeight();

									listrow_count = -1;
									int lastPosition = mListView
											.getLastVisiblePosition();
									// listrow_count counts the visible rows, and listrow_height is
									// one row-slice of the list height.
									listrow_count = lastPosition - firstPosition + 1;
									listrow_height = listheight / listrow_count;

									MLog.e("TEST",
											  "====================================");
									MLog.e("TEST", "@@@@@ row_count("+ listrow_count + ")");
									MLog.e("TEST", "@@@@@ firstPosition("+ firstPosition + ")");
									MLog.e("TEST", "@@@@@ lastPosition("+ lastPosition + ")");
									MLog.e("TEST", "@@@@@ mMusicIndex("+ mMusicIndex + ")");
									MLog.e("TEST", "@@@@@ listheight("+ listheight + ")");
									MLog.e("TEST", "@@@@@ listrow_height("+ listrow_height + ")");
									MLog.e("TEST", "@@@@@ left("+ (listheight % listrow_height) + ")");
									MLog.e("TEST",
											  "====================================");

									// shuffle mode: 0 = off, 1 = normal
									int mShufflemode = mService
											.getShuffleMode();
									// Shuffle off: a track at or above row 3 is placed at the top
									// with offset 0, and one at or below row 8 is placed at offset
									// 600 - 100 = 500, in the bottom slot.
									if (mShufflemode == 0) {
										if (mMusicIndex <= firstPosition) {
											mListView
													.setAdapter(mAOTlistAdapter);
											mListView
													.setSelectionFromTop(
															mMusicIndex, 0);
										} else if (mMusicIndex >= lastPosition) {
											mListView
													.setAdapter(mAOTlistAdapter);
											mListView.setSelectionFromTop(
													mMusicIndex,
													(int) ((int) listheight - listheight / listrow_count));
										}
									} else if (mShufflemode == 1) {
										if (mMusicIndex <= firstPosition
												|| mMusicIndex >= lastPosition) {
											mListView
													.setAdapter(mAOTlistAdapter);
											mListView
													.setSelectionFromTop(
															mMusicIndex,
															(int) ((int) (listheight / 2) - listrow_height / 2));
										}
									}
								} else {
									MLog.e("Queue Error! No list to dosplay! mMusicIndex("
											+ mMusicIndex
											+ "), mService.getQueueDB().length("
											+ mService.getQueue().length + ")");
								}

							    // Redraws the rows for the new track, then restarts or stops the
							    // time loop according to the play state.
							    mListView.invalidateViews();
							    setDurationTime();
							    setPlayPauseButtonImage();
							} else {
						        // Player view only needs the title and the button image.
						        setNowplaying(mMusicIndex);
								setPlayPauseButtonImage();
							}
						}
					} catch (RemoteException ex) {
						ex.printStackTrace();
					}
				} else if (action.equals(PLAYSTATE_CHANGED)) {
					MLog.i("PLAYSTATE_CHANGED");

					// The list view also redraws its rows and restarts or stops the time loop.
					if (aotViewType != AOT_LIST_VIEW) {
						setPlayPauseButtonImage();
					} else {
						if (mListView != null)
							mListView.invalidateViews();

						setPlayPauseButtonImage();
						setDurationTime();
					}
				} else if (action.equals("com.almero.app.music.action.WIDGETCHANGETITLE")) {
					MLog.i("ACTION_UPDATE_WIDGET_CHANGETITLE");

					// Stays false when the service is null or the remote call throws, because
					// every exception is caught.
					boolean titlemode = false;

					try {
						titlemode = mService.getTitleMode();
					} catch (Exception e) {
						e.printStackTrace();
					}

					AlwaysOnTopMusicUtils.setDisplayTitleOption(titlemode);

					setMusicList();
					updateAlwaysOnView();
				} else if (action.equals(QUEUE_CHANGED)) {
					MLog.i("QUEUE_CHANGED");

					setMusicList();
					updateAlwaysOnView();
				} else if (Intent.ACTION_MEDIA_EJECT.equalsIgnoreCase(action)
						|| Intent.ACTION_MEDIA_MOUNTED.equalsIgnoreCase(action)) {
					MLog.i("ACTION_MEDIA_EJECT / ACTION_MEDIA_MOUNTED");

					setMusicList();
					updateAlwaysOnView();
				} else if (Intent.ACTION_SCREEN_ON.equalsIgnoreCase(action)) {
					MLog.i("ACTION_SCREEN_ON");

					isLCDon = true;
					long next = refreshNow();
					Message msg = mAOTMainHandler.obtainMessage(REFRESH_DURATION);
					mAOTMainHandler.sendMessageDelayed(msg, next);
				} else if (Intent.ACTION_SCREEN_OFF.equalsIgnoreCase(action)) {
					MLog.i("ACTION_SCREEN_OFF");

					isLCDon = false;
					mAOTMainHandler.removeMessages(REFRESH_DURATION);
				}
			}
		}
	};

	/**
	 * Registers both receivers, opens the preferences, creates the handler, then starts and binds
	 * the playback service; the time loop starts only when the bind request is accepted.
	 */
	@SuppressLint({ "WorldReadableFiles", "WorldWriteableFiles" })
	public void onCreate() {
		super.onCreate();
		MLog.d("===========================================================");
		MLog.d("OnCreate");
		MLog.d("===========================================================");

		IntentFilter Statusfilter = new IntentFilter();
		Statusfilter.addAction(PLAYSTATE_CHANGED);
		Statusfilter.addAction(META_CHANGED);
		Statusfilter.addAction(PLAYBACK_COMPLETE);
		Statusfilter.addAction(PLAYLIST_CHANGED);
		Statusfilter.addAction(QUEUE_CHANGED);
		Statusfilter.addAction(Intent.ACTION_MEDIA_EJECT);
		Statusfilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		Statusfilter.addAction("com.almero.app.music.action.FINISH_WIDGETLIST");
		Statusfilter.addAction(Intent.ACTION_SCREEN_ON);
		Statusfilter.addAction(Intent.ACTION_SCREEN_OFF);
		Statusfilter.addAction("com.almero.app.music.action.WIDGETCHANGETITLE");

		// Registers a copy of Statusfilter made with the IntentFilter copy constructor.
		super.registerReceiver(mStatusListener, new IntentFilter(Statusfilter));

		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		iFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		iFilter.addDataScheme("file");
		super.registerReceiver(mUnmountReceiver, iFilter);

		mPreferences = getSharedPreferences("AOT_Music", MODE_PRIVATE);
		mPreferencesEditor = mPreferences.edit();

		mAOTMainHandler = new AOTMainHandler(this);

		// Binding is asynchronous, so mService is still null here; the first refreshNow therefore
		// returns 500 ms.
		if (bindService(this, mServiceConnection)) {
          long next = refreshNow();
          Message msg = mAOTMainHandler.obtainMessage(REFRESH_DURATION);
          mAOTMainHandler.sendMessageDelayed(msg, next);
		}
	}

	/**
	 * Builds the window body for aotViewType and returns it, or returns null when the list view
	 * cannot be shown. A bind started here connects later, so this call still takes the unbound
	 * branch, and setMusicList refreshes the view once the service connects.
	 */
	public View onCreateAlwaysOnView() {
		MLog.d("onCreateAlwaysOnView(" + aotViewType + ")");

		LinearLayout mainView = (LinearLayout) getAlwaysOnTopBG();
		// # refresh service
		if (mService == null)
			bindService(this, mServiceConnection);

		RelativeLayout list_layout = null;
		if (aotViewType != AOT_LIST_VIEW) {
			mainView.setBackgroundResource(R.drawable.aot_title_minimum_bg);
			list_layout = (RelativeLayout) getLayoutInflater(R.layout.aot_player);
			iniResouces(list_layout);
			initSetOnClick();

			if (mService != null) {
				try {
					setNowplaying(mService.getQueuePosition());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				MLog.e("Service binding is failed!");
				setDefaultView();
			}
		} else {
			mainView.setBackgroundResource(R.drawable.aot_list_bg);
			// The controller must exist before setLayoutAnimation is called further down.
			setListviewAnimation();

			// Without a loaded queue the list cannot be built, so the view type falls back to the
			// player view and a rebuild is requested.
			if (mMusicArray == null) {
				MLog.e("Service binding is failed!");
				onChangeView(AOT_PLAYER_VIEW);
				updateAlwaysOnView();
			} else {
				list_layout = (RelativeLayout) getLayoutInflater(R.layout.aot_player_list);

				// An empty queue shows the empty placeholder instead of the list.
				if (mMusicArray.length <= 0) {
					View content = list_layout
							.findViewById(R.id.aot_listview_empty);
					content.setVisibility(View.VISIBLE);

					content = list_layout
							.findViewById(R.id.aot_listview_content);
					content.setVisibility(View.GONE);
				} else {
					mAOTlistAdapter = new AOTMusicListAdapter(
							getApplicationContext(), mService,
							R.layout.aot_player_list_row, mMusicArray);

					View content = list_layout
							.findViewById(R.id.aot_listview_empty);
					content.setVisibility(View.GONE);

					content = list_layout
							.findViewById(R.id.aot_listview_content);
					content.setVisibility(View.VISIBLE);

					mListView = (ListView) list_layout
							.findViewById(R.id.aot_listview);

					mListView.setAdapter(mAOTlistAdapter);
					// Scrolls the current track to within 2 px of the top.
					mListView.setSelectionFromTop(mMusicIndex, 2);
					mListView.setLayoutAnimation(controller);
					mListView.setOnItemClickListener(this);
					mListView.setVerticalFadingEdgeEnabled(false);
					setPlayPauseButtonImage();
					setDurationTime();
				}
			}
		}

		return list_layout;
	}

	/**
	 * Picks one of three title-bar layouts: player controls when the window is focused, a plain
	 * bar when it is not, and list controls in list view. It then sizes the bar, sets the title
	 * and wires whichever buttons that layout contains.
	 */
	public View onCreateTitleBarExView() {
		MLog.d("onCreateTitleBarExView(" + isWindowFocused + ")");

		View titleBG = null;

		ImageView mActionBtn = (ImageView) getActionBtn();
		ImageView mCloseBtn = (ImageView) getCloseBtn();

		LinearLayout mTitleBarLayout = (LinearLayout) getTitleBar();
		LinearLayout.LayoutParams lp_titleBarLayout = (LinearLayout.LayoutParams) mTitleBarLayout
				.getLayoutParams();

		if (isWindowFocused && (AOT_LIST_VIEW != aotViewType))
			titleBG = getLayoutInflater(R.layout.aot_player_titlebar_control_player);
		else if (!isWindowFocused && (AOT_LIST_VIEW != aotViewType))
			titleBG = getLayoutInflater(R.layout.aot_player_titlebar);
		else
			titleBG = getLayoutInflater(R.layout.aot_player_titlebar_control_list);

		LinearLayout.LayoutParams titleBGLayout = (LinearLayout.LayoutParams) titleBG
				.getLayoutParams();
		mCtrlBT_PlayPause = (ImageView) titleBG.findViewById(R.id.aot_bt_playpause);
		mCtrlBT_FF = (ImageView) titleBG.findViewById(R.id.aot_bt_ff);
		mCtrlBT_ToList = (ImageView) titleBG.findViewById(R.id.aot_bt_tolist);

		TextView tv = (TextView) getTitleView();
		tv.setFocusable(false);
		tv.setSingleLine();
		tv.setMaxLines(1);
		tv.setGravity(Gravity.LEFT);
		tv.setGravity(Gravity.CENTER_VERTICAL);

		mCloseBtn.setImageResource(R.drawable.widgetplayer_btn_finish);

		// List-view title bar: a 33 background and a 30 bar, both passed through getPixel, with
		// the action button shown to open the music app.
		if (aotViewType == AOT_LIST_VIEW) {
			titleBGLayout.height = AlwaysOnTopMusicUtils.getPixel(
					getApplicationContext(), 33);
			lp_titleBarLayout.height = AlwaysOnTopMusicUtils.getPixel(
					getApplicationContext(), 30);

			tv.setEllipsize(TruncateAt.END);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv.setPadding(
					AlwaysOnTopMusicUtils
							.getPixel(getApplicationContext(), 5), 1, 0, 0);
			tv.setWidth(AlwaysOnTopMusicUtils
					.getPixel(getApplicationContext(), 12));

			setActionBtnVisibility(View.VISIBLE);
			mActionBtn.setImageResource(R.drawable.widgetplayer_btn_toapp);
			mActionBtn.setPadding(AlwaysOnTopMusicUtils.getPixel(
					getApplicationContext(), 6), AlwaysOnTopMusicUtils
					.getPixel(getApplicationContext(), 2), 0, 0);
			setActionBtnOnClickListener(mTAListener);

			mCloseBtn.setPadding(AlwaysOnTopMusicUtils.getPixel(
					getApplicationContext(), 4), AlwaysOnTopMusicUtils
					.getPixel(getApplicationContext(), 3),
					AlwaysOnTopMusicUtils.getPixel(getApplicationContext(), 5),
					0);
		} else {
			titleBGLayout.height = AlwaysOnTopMusicUtils.getPixel(
					getApplicationContext(), 33);
			lp_titleBarLayout.height = AlwaysOnTopMusicUtils.getPixel(
					getApplicationContext(), 23);

			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			tv.setPadding(
					AlwaysOnTopMusicUtils
							.getPixel(getApplicationContext(), 10), 1, 0, 0);
			tv.setHeight(AlwaysOnTopMusicUtils.getPixel(
					getApplicationContext(), 12));

			// When unfocused, the title is cut off with an ellipsis; when focused, it scrolls as a
			// marquee that repeats without limit (-1) and is made focusable in touch mode.
			if (!isWindowFocused) {
				tv.setEllipsize(TruncateAt.END);
				tv.setWidth(AlwaysOnTopMusicUtils.getPixel(
						getApplicationContext(), 60));
			} else {
				tv.setFocusableInTouchMode(true);
				tv.setEllipsize(TruncateAt.MARQUEE);
				tv.setMarqueeRepeatLimit(-1);
				tv.setWidth(AlwaysOnTopMusicUtils.getPixel(
						getApplicationContext(), 5));
			}

			setActionBtnVisibility(View.GONE);

			mCloseBtn.setPadding(AlwaysOnTopMusicUtils.getPixel(
					getApplicationContext(), 5), AlwaysOnTopMusicUtils
					.getPixel(getApplicationContext(), 1),
					AlwaysOnTopMusicUtils.getPixel(getApplicationContext(), 2),
					0);
		}

		// A track title appears only in player view, and only when the service's queue position is
		// inside mMusicArray. An empty title, a failed check, or an exception (such as a null
		// mMusicArray) shows the app name instead.
		try {
			if (AOT_LIST_VIEW != aotViewType && mService != null
					&& mService.getQueue() != null
					&& mService.getQueuePosition() >= 0
					&& mService.getQueuePosition() < mMusicArray.length
					&& mService.getTrackName() != null) {
				String title = mService.getTrackName();
				if (title.equals(""))
					setTitleText(R.string.skyapp_name);
				else
					setTitleText(title);
			} else {
				setTitleText(R.string.skyapp_name);
			}
		} catch (Exception e) {
			e.printStackTrace();
			setTitleText(R.string.skyapp_name);
		}

		mCloseBtn.setOnClickListener(mCBListener);
		setMiniModeBtnVisibility(View.GONE);

		// Buttons are wired only when the inflated layout contains them.
		if (mCtrlBT_PlayPause != null && mCtrlBT_FF != null) {
			mCtrlBT_PlayPause.setOnClickListener(mPPListener);
			mCtrlBT_FF.setOnClickListener(mFFListener);

			setPlayPauseButtonImage();
		}

		if (mCtrlBT_ToList != null) {
			mCtrlBT_ToList.setOnClickListener(mTLListener);

			if (AOT_LIST_VIEW == aotViewType)
				mCtrlBT_ToList
						.setImageResource(R.drawable.widgetplayer_btn_minimize);
			else
				mCtrlBT_ToList
						.setImageResource(R.drawable.widgetplayer_btn_tolist);
		}

		return titleBG;
	}

	/**
	 * Hides the window during a phone call. When media type 1 is running and the always-on-top
	 * camera is not, it checks the camera state. A "ready" state is polled up to 50 times, 20 ms
	 * apart (about 1 s, blocking the calling thread). The loop ends early once the state turns
	 * stopped or running. If the camera is still ready or running, a toast is shown and the window
	 * hides.
	 */
	public void onWindowShown() {
		super.onWindowShown();
		MLog.d("onWindowShown()");

		if (AlwaysOnTopMusicUtils.getTelephonyState(getBaseContext())) {
			AlwaysOnTopMusicUtils.showMsgOnToast(getApplicationContext(),
					getString(R.string.popupCantOpenDuringCall));
			requestHideSelf();
		} else if (isMediaRunning(1)
				&& !AlwaysOnTopMusicUtils
						.isAOTCameraRunning(getApplicationContext())) {
			// camera state: 0 = stopped, 1 = ready, 2 = running
			int mCameraState = isCameraRunning();
			if (mCameraState != 0) {
				if (1 == mCameraState) {
					int cc = 0;
					while (cc < 50) {
						try {
							Thread.sleep(20);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						mCameraState = isCameraRunning();
						MLog.i("camera_running: " + mCameraState);
						if (mCameraState == 1) {
							MLog.i("AlwaysOnTopManager.CAMERA_READY");
							cc++;
						} else if (mCameraState == 0) {
							MLog.i("AlwaysOnTopManager.CAMERA_STOP");
							break;
						} else {
							MLog.i("AlwaysOnTopManager.CAMERA_RUNNING");
							break;
						}
					}
				}

				if (2 == mCameraState || 1 == mCameraState) {
					AlwaysOnTopMusicUtils
							.showMsgOnToast(
									getApplicationContext(),
									getString(R.string.while_the_camera_is_running_mini_music_is_unavailable));
					requestHideSelf();
				}
			}
		}
	}

	/**
	 * Restores the saved view type, defaulting to the player view on first use.
	 */
	public void OnRestoreState() {
		super.OnRestoreState();
		MLog.d("OnRestoreState()");

		aotViewType = mPreferences.getInt(AOT_VIEWTYPE, AOT_PLAYER_VIEW);
		MLog.i("OnRestoreState AOT VIEWTYPE(" + aotViewType + ")");
	}

	/**
	 * When media type 1 reports state 0 and the always-on-top camera is not running, shows a
	 * message and hides the window; every event is still passed to the base class.
	 */
	public void OnMediaState(int type, int state) {
		MLog.i("========================================================================");
		MLog.i(" OnMediaState()  type: " + type + ", state: " + state);
		MLog.i("========================================================================");

		if (state == 0) {
			switch (type) {
			case 1:
				if (!AlwaysOnTopMusicUtils
						.isAOTCameraRunning(getApplicationContext())) {
					AlwaysOnTopMusicUtils
							.showMsgOnToast(
									getApplicationContext(),
									getString(R.string.mini_music_will_be_ended_when_launching_camera));
					requestHideSelf();
				}
				break;
			default:
				break;
			}
		}

		super.OnMediaState(type, state);
	}

	/**
	 * Only the player title bar depends on focus, so only the player view is rebuilt.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		isWindowFocused = hasFocus;

		if (aotViewType != AOT_LIST_VIEW)
			updateAlwaysOnView();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		MLog.d("onConfigurationChanged");

		updateAlwaysOnView();
	}

	/**
	 * Saves the view type; commit writes the change synchronously before returning.
	 */
	public void OnSaveState() {
		super.OnSaveState();

		MLog.i("OnSaveState AOT VIEWTYPE(" + aotViewType + ")");
		mPreferencesEditor.putInt(AOT_VIEWTYPE, aotViewType);
		mPreferencesEditor.commit();
	}

	/**
	 * Unbinds and unregisters both receivers, then drops pending refresh messages before the
	 * handler reference is cleared.
	 */
	public void onDestroy() {
		unbind(this);
		unregisterReceiver(mStatusListener);
		unregisterReceiver(mUnmountReceiver);

		mAOTMainHandler.removeMessages(REFRESH_DURATION);
		mAOTMainHandler = null;

		super.onDestroy();
	}

	/**
	 * Starts the service before binding because the bind uses flags 0 (no BIND_AUTO_CREATE), which
	 * would not create it on its own. Returns whether the bind request was accepted; the
	 * connection arrives later.
	 */
	public boolean bindService(Context context, ServiceConnection callback) {
		Intent i = new Intent();
		i.setClassName(MUSIC_PKGNAME, MUSICSERVICE);

		this.startService(i);

		return context.bindService(i, callback, 0);
	}

	public void unbind(Context context) {
		context.unbindService(mServiceConnection);
	}

	/**
	 * Hooks called while the player view is built; they do nothing beyond logging.
	 */
	public void iniResouces(RelativeLayout main_layout) {
		MLog.d("iniResouces()");

		// do nothing
	}

	public void initSetOnClick() {
		MLog.d("initSetOnClick()");

		// do nothing
	}

	/**
	 * Reloads the queue snapshot and position from the service. In list view it builds a new
	 * adapter and scrolls to the current track; in player view it updates the title. A missing
	 * service or an empty queue falls back to the default view, and any exception is logged.
	 */
	public void setMusicList() {
		MLog.d("SetMusicList()");
		if (mService == null) {
			MLog.w("Service Binding is Failed!");
			setDefaultView();
		} else {
			try {
				mMusicArray = mService.getQueue();
				mMusicIndex = mService.getQueuePosition();
				if (mMusicArray != null)
					mMusicCount = mMusicArray.length;
				else
					mMusicCount = 0;

				if (mMusicArray != null && mMusicCount > 0) {
					MLog.i("SetMusicList ::");
					MLog.i("mMusicArray(" + mMusicCount + ")");
					MLog.i("mMusicIndex(" + mMusicIndex + ")");

					if (aotViewType == AOT_LIST_VIEW) {
						mAOTlistAdapter = new AOTMusicListAdapter(
								getApplicationContext(), mService,
								R.layout.aot_player_list_row, mMusicArray);
						mListView.setAdapter(mAOTlistAdapter);
						mListView.setSelectionFromTop(mMusicIndex, 2);
						updateAlwaysOnViewShown();
					} else {
						setNowplaying(mMusicIndex);
					}
				} else {
					MLog.e("Service queue is Null!");
					setDefaultView();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Pass-throughs to the base class's camera and media queries.
	 */
	public int isCameraRunning() {
		return super.isCameraRunning();
	}

	public boolean isMediaRunning(int type) {
		return super.isMediaRunning(type);
	}

	/**
	 * Scans the running services for a case-insensitive class-name match that has a non-zero pid
	 * and was started. On a match it only rebinds if mService is null, and returns true so the
	 * caller acts at once. Otherwise it unbinds, rebinds (which also starts the service), stores
	 * callback to run on connection when the bind is accepted, and returns false.
	 */
	private boolean isServiceRunning(Context context, String classname,
			Runnable callback) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(ACTIVITY_SERVICE);
		List<RunningServiceInfo> runningServices = manager
				.getRunningServices(Integer.MAX_VALUE);

		mCallback = null;

		if (runningServices != null) {
			for (RunningServiceInfo s : runningServices) {
				if (s.service.getClassName().equalsIgnoreCase(classname)) {
					MLog.i("pid:" + s.pid);
					MLog.i("started:" + s.started);

					if (s.pid != 0 && s.started) {
						MLog.i("isServiceRunning : true");
						// #. refresh service
						if (mService == null)
							bindService(this, mServiceConnection);

						return true;
					}
				}
			}
		}

		MLog.e("isServiceRunning : false");

		unbind(this);
		if (bindService(this, mServiceConnection))
			mCallback = callback;

		return false;
	}

	/**
	 * Same check, but it also records the tapped row in aot_list_position before any deferred
	 * mSelectItem can run.
	 */
	private boolean isServiceRunning(Context context, String classname,
			Runnable callback, int position) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(ACTIVITY_SERVICE);
		List<RunningServiceInfo> runningServices = manager
				.getRunningServices(Integer.MAX_VALUE);

		mCallback = null;
		aot_list_position = position;

		if (runningServices != null) {
			for (RunningServiceInfo s : runningServices) {
				if (s.service.getClassName().equalsIgnoreCase(classname)) {
					MLog.i("pid:" + s.pid);
					MLog.i("started:" + s.started);

					if (s.pid != 0 && s.started) {
						MLog.i("isServiceRunning : true");

						// #. refresh service
						if (mService == null)
							bindService(this, mServiceConnection);

						return true;
					}
				}
			}
		}

		MLog.e("isServiceRunning : false");

		unbind(this);
		if (bindService(this, mServiceConnection))
			mCallback = callback;

		return false;
	}

	/**
	 * A tapped row plays at once when the service is running; otherwise mSelectItem waits for the
	 * reconnect.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (isServiceRunning(getApplicationContext(), MUSICSERVICE,
				mSelectItem, position)) {
			mSelectItem.run();
		}
	}

	/**
	 * Forces the player view when the list is showing, and resets the title to the app name.
	 */
	public void setDefaultView() {
		MLog.d("setDefaultView()");

		if (aotViewType == AOT_LIST_VIEW) {
			onChangeView(AOT_PLAYER_VIEW);
			updateAlwaysOnView();
		}

		setTitleText(R.string.skyapp_name);
		setPlayPauseButtonImage();
	}

	/**
	 * Only records the type; callers call updateAlwaysOnView to rebuild the window.
	 */
	public void onChangeView(int viewtype) {
		MLog.d("onChangeView(" + viewtype + ")");

		aotViewType = viewtype;
	}

	/**
	 * The position only bounds-checks against mMusicArray; the title itself comes from the
	 * service's current track name. Example: with 5 queued tracks, position 5 or -1 falls back to
	 * the default view.
	 */
	public void setNowplaying(int position) {
		MLog.i("setNowplaying(" + position + ")");

		if (mMusicArray != null && mMusicArray.length > position
				&& mMusicArray.length > 0 && position >= 0) {
			try {
				if (AOT_LIST_VIEW != aotViewType && mService != null
						&& mService.getTrackName() != null) {
					String title = mService.getTrackName();
					MLog.i("setNowplaying : getTitle(" + title + ")");

					if (title.equals(""))
						setTitleText(R.string.skyapp_name);
					else
						setTitleText(title);
				} else {
					MLog.e("setNowplaying : getTitle(error)");
					setTitleText(R.string.skyapp_name);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
				setTitleText(R.string.skyapp_name);
			}
		} else {
			MLog.e("setNowplaying position:" + position
					+ " mMusicArray.length:"
					+ (mMusicArray == null ? -1 : mMusicArray.length));
			MLog.e("setNowplaying : out of bounds - position ");
			setDefaultView();
		}
	}

	/**
	 * Skipped for the unfocused player title bar layout; the image follows the service's
	 * isPlaying, and any exception is only logged.
	 */
	private void setPlayPauseButtonImage() {
		try {
			if (aotViewType == AOT_LIST_VIEW || isWindowFocused) {
				if (mService != null && mService.isPlaying()
						&& mCtrlBT_PlayPause != null)
					mCtrlBT_PlayPause
							.setImageResource(R.drawable.widgetplayer_btn_pause);
				else
					mCtrlBT_PlayPause
							.setImageResource(R.drawable.widgetplayer_btn_play);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Schedules a refresh while playing and clears pending ones otherwise. This sends without
	 * first removing a pending message; queueNextRefresh removes one before it reschedules.
	 */
	private void setDurationTime() {
		MLog.d("setDurationTime()");

		try {
			if (mService != null && mService.isPlaying()) {
				long next = refreshNow();
				Message msg = mAOTMainHandler.obtainMessage(REFRESH_DURATION);
				mAOTMainHandler.sendMessageDelayed(msg, next);
			} else {
				mAOTMainHandler.removeMessages(REFRESH_DURATION);
			}
	    } catch (Exception ex) {
	        ex.printStackTrace();

	        mAOTMainHandler.removeMessages(REFRESH_DURATION);
		}
	}

	/**
	 * Rows fade in over 110 ms while sliding down from one own-height above over 90 ms; each row
	 * starts 0.3 of the animation duration after the previous one.
	 */
	public void setListviewAnimation() {
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(110);
		set.addAnimation(animation);

		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(90);
		set.addAnimation(animation);

		controller = new LayoutAnimationController(set, 0.3f);
	}

	private void doPauseResume() {
		MLog.i("doPauseResume()");

		if (isServiceRunning(this, MUSICSERVICE, mDoPauseResume)) {
			mDoPauseResume.run();
		}
	}

	/**
	 * Ignores positions at or past mMusicCount; otherwise asks the service to jump to the
	 * position, passing true.
	 */
	private void selectPlay(int pos) {
		MLog.i("selectPlay(" + pos + ")");

		if (mService != null) {
			if (pos >= mMusicCount)
				return;

			try {
				mService.setQueuePosition(pos, true);
			} catch (RemoteException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Relaunches the music app's launcher entry in a new, cleared task with the package
	 * restriction removed, then hides the window.
	 */
	public void onStartSKYMusicList() {
		Intent launch = getPackageManager().getLaunchIntentForPackage(
				MUSIC_PKGNAME);
		launch.setPackage(null);
		launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		startActivity(launch);

		requestHideSelf();
	}

	/**
	 * Reuses the launch intent but retargets it at the playback activity, resetting the task if
	 * needed.
	 */
	public void onStartSKYMusicPlayback() {
		Intent intent = getPackageManager().getLaunchIntentForPackage(
				MUSIC_PKGNAME);
		intent.setClassName(MUSIC_PKGNAME,
				MUSIC_PKGNAME + ".player.MusicPlaybackActivity");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		startActivity(intent);

		requestHideSelf();
	}

	/**
	 * Keeps the loop going only while the screen is on, the list view is shown, music plays and no
	 * call is active. It removes the pending message first, so at most one refresh stays queued
	 * from this path.
	 */
	private void queueNextRefresh(long delay) {
		try {
			if (isLCDon && aotViewType == AOT_LIST_VIEW && mService != null
					&& mService.isPlaying()
					&& !AlwaysOnTopMusicUtils.getTelephonyState(getBaseContext())) {
				Message msg = mAOTMainHandler.obtainMessage(REFRESH_DURATION);

				mAOTMainHandler.removeMessages(REFRESH_DURATION);
				mAOTMainHandler.sendMessageDelayed(msg, delay);
			} else {
				mAOTMainHandler.removeMessages(REFRESH_DURATION);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mAOTMainHandler.removeMessages(REFRESH_DURATION);
		}
	}

	/**
	 * Returns the delay before the next refresh: 500 ms when unbound or when the remote call
	 * fails, otherwise the value from setPlaytime.
	 */
	private long refreshNow() {
		if (mService == null)
			return 500;

		try {
			long pos = mService.position();
			return setPlaytime(pos);
		} catch (RemoteException ex) {
			// fall back to the default delay
		}

		return 500;
	}

	/**
	 * Starts with the milliseconds left until the next whole second: pos 12340 gives 1000 - 340 =
	 * 660. Times are rounded to the nearest second, so 12340 shows as 12 s and 12600 as 13 s. The
	 * delay becomes 500 ms once the text is written, when there is no adapter, or on any error. A
	 * negative position or zero duration shows "0:00 / " plus the duration and keeps the computed
	 * remainder.
	 */
	public long setPlaytime(long pos) {
		long remaining = 1000 - (pos % 1000);

		try {
			if (mAOTlistAdapter != null) {
				if (pos >= 0 && mService.duration() > 0) {
					if (mAOTlistAdapter != null) {
						String mduration = AlwaysOnTopMusicUtils.makeTimeString(
								getBaseContext(), (pos + 500) / 1000)
								+ " / "
								+ AlwaysOnTopMusicUtils.makeTimeString(
										getBaseContext(),
										(mService.duration() + 500) / 1000);
						mAOTlistAdapter.setDurationTextView(mduration);
					}
					remaining = 500;
				} else {
					String mduration = "0:00 / "
							+ AlwaysOnTopMusicUtils.makeTimeString(
									getBaseContext(),
									(mService.duration() + 500) / 1000);
					mAOTlistAdapter.setDurationTextView(mduration);
				}
			} else {
				remaining = 500;
			}
		} catch (Exception e) {
			e.printStackTrace();
			remaining = 500;
		}

		return remaining;
	}

	/**
	 * Static nested handler holding an explicit reference to the service; each REFRESH_DURATION
	 * message updates the time text and then lets queueNextRefresh decide whether to post the next
	 * one.
	 */
	private static class AOTMainHandler extends Handler {

		AlwaysOnTopMusic mAOTM;

		public AOTMainHandler(AlwaysOnTopMusic alwaysOnTopMusic) {
			mAOTM = alwaysOnTopMusic;
		}

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_DURATION:
				long next = mAOTM.refreshNow();
				mAOTM.queueNextRefresh(next);
				break;

			default:
				break;
			}
		}

	}
}
