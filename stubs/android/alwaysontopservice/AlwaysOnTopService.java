/*
 * Stand-in for the phone maker's always-on-top framework base class, which no package serves: a
 * plain Service that shows the subclass's floating window (a title bar over a body) through the
 * WindowManager when started, and removes it on requestHideSelf. The phone's camera and media are
 * a device it does not have, so it reports them stopped.
 */
package android.alwaysontopservice;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class AlwaysOnTopService extends Service {

	private LinearLayout mFrame;
	private LinearLayout mTitleBar;
	private LinearLayout mBody;
	private TextView mTitleView;
	private ImageView mActionBtn;
	private ImageView mMiniModeBtn;
	private ImageView mCloseBtn;
	private View mTitleBarExView;
	private WindowManager.LayoutParams mWindowParams;
	private boolean mShown = false;

	public abstract View onCreateAlwaysOnView();

	public abstract View onCreateTitleBarExView();

	@Override
	public void onCreate() {
		super.onCreate();
		mTitleBar = new LinearLayout(this);
		mTitleView = new TextView(this);
		mActionBtn = new ImageView(this);
		mMiniModeBtn = new ImageView(this);
		mCloseBtn = new ImageView(this);
		mTitleBar.addView(mTitleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		mTitleBar.addView(mActionBtn);
		mTitleBar.addView(mMiniModeBtn);
		mTitleBar.addView(mCloseBtn);
		mBody = new LinearLayout(this);
		mFrame = new LinearLayout(this);
		mFrame.setOrientation(LinearLayout.VERTICAL);
		mFrame.addView(mTitleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mFrame.addView(mBody);
		mWindowParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
		mWindowParams.gravity = Gravity.TOP | Gravity.LEFT;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!mShown) {
			OnRestoreState();
			updateAlwaysOnView();
			getWindowManager().addView(mFrame, mWindowParams);
			mShown = true;
			onWindowShown();
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private WindowManager getWindowManager() {
		return (WindowManager) getSystemService(WINDOW_SERVICE);
	}

	/**
	 * Rebuilds the title bar's extra view and the body from the subclass; a null body keeps the
	 * one shown.
	 */
	public void updateAlwaysOnView() {
		View exView = onCreateTitleBarExView();
		if (mTitleBarExView != null) {
			mTitleBar.removeView(mTitleBarExView);
		}
		mTitleBarExView = exView;
		if (exView != null) {
			mTitleBar.addView(exView, 1);
		}
		View body = onCreateAlwaysOnView();
		if (body != null) {
			mBody.removeAllViews();
			mBody.addView(body);
		}
	}

	public void updateAlwaysOnViewShown() {
		if (mShown) {
			getWindowManager().updateViewLayout(mFrame, mWindowParams);
		}
	}

	public void requestHideSelf() {
		if (mShown) {
			OnSaveState();
			getWindowManager().removeView(mFrame);
			mShown = false;
			stopSelf();
		}
	}

	/**
	 * Inflates a layout whose root carries LinearLayout params, ready for the title bar or body.
	 */
	public View getLayoutInflater(int layoutId) {
		return LayoutInflater.from(this).inflate(layoutId, new LinearLayout(this), false);
	}

	public View getAlwaysOnTopBG() {
		return mBody;
	}

	public View getTitleBar() {
		return mTitleBar;
	}

	public View getTitleView() {
		return mTitleView;
	}

	public View getActionBtn() {
		return mActionBtn;
	}

	public View getCloseBtn() {
		return mCloseBtn;
	}

	public void setTitleText(int resId) {
		mTitleView.setText(resId);
	}

	public void setTitleText(String text) {
		mTitleView.setText(text);
	}

	public void setActionBtnVisibility(int visibility) {
		mActionBtn.setVisibility(visibility);
	}

	public void setActionBtnOnClickListener(View.OnClickListener listener) {
		mActionBtn.setOnClickListener(listener);
	}

	public void setMiniModeBtnVisibility(int visibility) {
		mMiniModeBtn.setVisibility(visibility);
	}

	public void onWindowShown() {
	}

	public void onWindowFocusChanged(boolean hasFocus) {
	}

	public void OnRestoreState() {
	}

	public void OnSaveState() {
	}

	public void OnMediaState(int type, int state) {
	}

	/**
	 * 0 stopped, 1 ready, 2 running.
	 */
	public int isCameraRunning() {
		return 0;
	}

	public boolean isMediaRunning(int type) {
		return false;
	}
}
