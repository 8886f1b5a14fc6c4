/*
 * Static helpers for the always-on-top music views: density conversion, album-art loading scaled
 * to a target size, time formatting, playback-service commands, a reused toast, and checks on call
 * state, storage mounts, foreground processes and whether the camera overlay service is running.
 * Album-art decoding reuses one static BitmapFactory.Options, and time formatting reuses one
 * StringBuilder-backed Formatter with one argument array; every call overwrites these shared
 * objects. The title-mode flag is plain static state, read and written through its getter and
 * setter.
 */
package com.almero.app.alwaysonMusic;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.telephony.TelephonyManager;
import android.view.alwaysontop.AlwaysOnTopManager;
import android.widget.Toast;

import com.almero.app.music.utils.MLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Formatter;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AlwaysOnTopMusicUtils {

	/**
	 * Component name passed to the always-on-top manager to ask whether that service is running.
	 */
	private static final String AOT_CAMERA_SERVICE = "com.almero.app.vegacamera/.aot.AOTCameraService";
	private static final int SDCARD_UNMOUNT = 0;
	private static final int SDCARD_FIRST = 1;
	private static final int SDCARD_SECOND = 2;
	/**
	 * Storage results form a bit mask: bit 1 for the primary storage and bit 2 for the second, so
	 * both mounted gives 3 and none gives 0.
	 */
	private static final int SDCARD_MOUNT = (SDCARD_FIRST | SDCARD_SECOND);

	static final ReentrantReadWriteLock mAlbumartLock = new ReentrantReadWriteLock();
	static final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart"); //Album Art URL

	private static StringBuilder sFormatBuilder = new StringBuilder();
	private static Formatter sFormatter = new Formatter(sFormatBuilder, Locale.getDefault());
	/**
	 * Five slots filled by the time formatters; the duration format resources decide which slots
	 * get printed.
	 */
	private static final Object[] sTimeArgs = new Object[5];

	/**
	 * Read and written only through the logging getter and setter; the two constants below name
	 * its values.
	 */
	private static boolean mTitleMode = false;
	public static final boolean DISP_ID3_TITLE = false;
	public static final boolean DISP_FILENAME = true;

	private static Toast mToast = null;

	/**
	 * Shared by every getArtworkQuick call, which changes its decode flags each time; the RGB_565
	 * and no-dither settings are applied only when the constructor runs.
	 */
	static BitmapFactory.Options sBitmapOptionsCache = new BitmapFactory.Options();

	public AlwaysOnTopMusicUtils() {
		sBitmapOptionsCache.inPreferredConfig = Bitmap.Config.RGB_565;
		sBitmapOptionsCache.inDither = false;
	}

	public static void setDisplayTitleOption(boolean titlemode) {
		// Logs the value held before the change, not the new one.
		MLog.e("setTitleMode : " + mTitleMode);
		mTitleMode = titlemode;
	}

	public static boolean getDisplayTitleOption() {
		MLog.e("getTitleMode : " + mTitleMode);
		return mTitleMode;
	}

	/**
	 * Rounds dip times density: 37 dip at density 1.5 is 55.5, which gives 56 pixels.
	 */
	public static int getPixel(Context context, int dip) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return Math.round(dip * scale);
	}

	public static float getPixel(Context context, float dip) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Uses the same rounding as the int version, returned as a whole-valued float.
		return Math.round(dip * scale);
	}

	   public static Bitmap getArtworkQuick(Context context, long album_id, int w, int h) {
		   
	    		MLog.v("AOT :: getArtworkQuick(albumid:"+album_id+", w:"+w+", h:"+h+")");
	    		
		        // Only ids below -1 are refused; -1 itself still builds a URI.
		        if(album_id < -1)
		        	return null;
		        
			    // The target width is one pixel less than requested; the height is used as given.
			    int width = w - 1, height = h;
			    ContentResolver res = context.getContentResolver();
	            Uri uri = ContentUris.withAppendedId(sArtworkUri, album_id);
	            if (uri != null) {
	                Bitmap albumart = null;
	                Bitmap resized = null;
	                ParcelFileDescriptor fd = null;
	                try {
	                    fd = res.openFileDescriptor(uri, "r");
	                    // An empty album art file is deleted and the URI opened again
	                    if(fd == null || fd.getStatSize() == 0) {
	                    	Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
	                    	if(cursor != null) {
	                    		try {
	                    		cursor.moveToFirst();
	                    		int file_idx = cursor.getColumnIndex("_data");
	                    		String album_art = cursor.getString(file_idx);
	                    		MLog.e("data:" + album_art);
	                    		File file = new File(album_art);
	                    		boolean delete = file.delete();
	                    		MLog.e("delete:" + delete);

		                    	try {
		                            if (fd != null)
		                                fd.close();
		                        } catch (IOException e) {
		                            e.printStackTrace();
		                        }
	                    		
	                    		fd = res.openFileDescriptor(uri, "r");
	                    		} finally {
	                    			cursor.close();
	                    		}
	                    	}
	                    }

	                    // A provider that gives no descriptor has no art to decode.
	                    if (fd == null)
	                        return null;

	                    // The first pass reads only the image size into outWidth and outHeight,
	                    // without allocating pixels.
	                    sBitmapOptionsCache.inJustDecodeBounds = true;
	                    BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, sBitmapOptionsCache);
	                 
	                    int nextWidth = sBitmapOptionsCache.outWidth >> 1;
	                    int nextHeight = sBitmapOptionsCache.outHeight >> 1;
	                    sBitmapOptionsCache.inPurgeable = true;
	                    
	                    int sampleSize = 1;
	                    // Doubles the sample size while halving still leaves both dimensions above
	                    // the target. For an 800x800 image and a 100x100 target, next goes 400,
	                    // 200, then 100, so sampleSize ends at 4 and the decode is 200x200.
	                    while (nextWidth > width && nextHeight > height) {
	                        sampleSize <<= 1;
	                        nextWidth >>= 1;
	                        nextHeight >>= 1;
	                    }
	                    
	                    sBitmapOptionsCache.inSampleSize = sampleSize;
	                    sBitmapOptionsCache.inJustDecodeBounds = false;
	                    // The second pass decodes pixels at the chosen sample size, and outWidth
	                    // and outHeight now hold the decoded size.
	                    albumart = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, sBitmapOptionsCache);

	                    if (albumart != null) {
	                        // Any size mismatch is scaled to exactly width by height, without
	                        // keeping the aspect ratio; the decoded bitmap is recycled only when
	                        // scaling produced a new object.
	                        if (sBitmapOptionsCache.outWidth != width || sBitmapOptionsCache.outHeight != height) {
	                            resized = Bitmap.createScaledBitmap(albumart, width, height, true);
	                            if(resized != albumart)
	                            	albumart.recycle();
	                            albumart = resized;
	                        }
	                    }
	                    
	                    return albumart;
	                } catch (OutOfMemoryError ex ) {
	                	ex.printStackTrace();
	        			display_free_memory(context);
	                	if(albumart != null)
	                		albumart.recycle();
	                	if(resized != null)
	                    	resized.recycle();
	                } catch (FileNotFoundException e) {
	                	MLog.i("FileNotFoundException:" + e.toString());
	                } finally {
	                    // The descriptor is closed on every path, including the early and
	                    // successful returns.
	                    try {
	                        if (fd != null)
	                            fd.close();
	                    } catch (IOException e) {
	                    	MLog.e("IOException:" + e.toString());
	                    }
	                }
	            }

		        MLog.v("albumart=null");
			    return null;
			}
	   
	   public static void display_free_memory(Context context){
			long maxmem, totalmem, freemem;
			maxmem = Runtime.getRuntime().maxMemory();
			totalmem = Runtime.getRuntime().totalMemory();
			freemem = Runtime.getRuntime().freeMemory();
			MLog.w("## maxmem:"+maxmem+"/totalmem:"+totalmem+"/freemem :"+freemem);
	   }

	/**
	 * Formats whole seconds, using the short format under one hour and the long one from 3600 up.
	 * For 3725 s the slots hold 1 hour, 62 total minutes, 2 minutes within the hour, 3725 total
	 * seconds and 5 seconds within the minute.
	 */
	public static String makeTimeString(Context context, long secs) {
		String durationformat = context.getString(
				secs < 3600 ? R.string.durationformatshort : R.string.durationformatlong);
		// Clearing the shared builder keeps the previous result out of this one; the returned
		// String is taken before the next call reuses the buffer.
		sFormatBuilder.setLength(0);

		final Object[] timeArgs = sTimeArgs;
		timeArgs[0] = secs / 3600;
		timeArgs[1] = secs / 60;
		timeArgs[2] = (secs / 60) % 60;
		timeArgs[3] = secs;
		timeArgs[4] = secs % 60;

		return sFormatter.format(durationformat, timeArgs).toString();
	}

	public static String make24TimeString(Context context, int hours, int mins, int secs) {

		String durationformat = context.getString(R.string.durationformatlong);

		sFormatBuilder.setLength(0);

		final Object[] timeArgs = sTimeArgs;
		// Fills the hour, minute-in-hour and second-in-minute slots used by the long format, and
		// zeroes the total-minute and total-second slots.
		timeArgs[0] = hours;
		timeArgs[1] = 0;
		timeArgs[2] = mins;
		timeArgs[3] = 0;
		timeArgs[4] = secs;

		return sFormatter.format(durationformat, timeArgs).toString();
	}

	public static boolean getTelephonyState(Context context)	{
		TelephonyManager telephoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int callstate = telephoneManager.getCallState();

		// Both ringing and off-hook count as busy.
		if (callstate != TelephonyManager.CALL_STATE_IDLE)
			return true;
		else
			return false;
	}

	public static void sendCommand(Context context, String cmd)	{
		// An explicit intent to the playback service's component, carrying the command string in
		// the "command" extra.
		Intent i = new Intent();
		i.setClassName("com.almero.app.music", "com.almero.app.music.common.MusicPlaybackService");
		i.setAction("com.android.music.musicservicecommand");
		i.putExtra("command", cmd);
		context.startService(i);
	}

	public static void showMsgOnToast(Context context, String str_msg)	{
		// One toast is reused, so a new message replaces the text on screen instead of queueing
		// another; the toast keeps the context of its first caller.
		if (mToast == null)
			mToast = Toast.makeText(context, str_msg, Toast.LENGTH_SHORT);
		else
			mToast.setText(str_msg);

		mToast.show();
	}

	public static boolean hasStorage()	{
		try	{
			// The second-storage getter is looked up by reflection. When it is absent or throws,
			// the check falls back to the primary external storage alone.
			Class Env = Class.forName("android.os.Environment");
			Method m;

			if (Env !=null)	{
				m = Env.getMethod("get2ndExternalStorageState");
				if (m != null)	{
					String state2 = (String)m.invoke(Env);
					if (Environment.MEDIA_MOUNTED.equals(state2) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state2))
						return true;
				}
			}

		}catch(Exception e)	{
			MLog.e(" 2nd Storage not found !!");
		}

		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state) ? true :
				Environment.MEDIA_MOUNTED_READ_ONLY.equals(state) ? true : false;
	}

	/**
	 * Returns the storage bit mask. A mounted second storage gives 3 when aSD is set, else 2. If
	 * the getter exists but reports unmounted, a mounted primary gives 1 whatever aSD is. Without
	 * the getter, a mounted primary gives 3 when aSD is set, else 1. Read-only counts as mounted,
	 * and nothing mounted gives 0.
	 */
	public static int mountStorage(boolean aSD)	{
		boolean bExternal2ndStorage = false;

		try	{
			Class Env = Class.forName("android.os.Environment");
			Method m;
			if (Env !=null)	{
				m = Env.getMethod("get2ndExternalStorageState");
				if (m != null)	{
					String state2 = (String)m.invoke(Env);
					// Set once the getter runs, even when it reports unmounted, so the primary
					// check below no longer lets aSD add the second bit.
					bExternal2ndStorage = true;
					if (Environment.MEDIA_MOUNTED.equals(state2) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state2))
						return aSD ? SDCARD_MOUNT : SDCARD_SECOND;
				}
			}
		}catch(Exception e)	{
			bExternal2ndStorage = false;
			MLog.e(" 2nd Storage not found !!");
		}

		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state) ? (aSD && !bExternal2ndStorage) ? SDCARD_MOUNT : SDCARD_FIRST :
				Environment.MEDIA_MOUNTED_READ_ONLY.equals(state) ? (aSD && !bExternal2ndStorage) ? SDCARD_MOUNT : SDCARD_FIRST :
					SDCARD_UNMOUNT;
	}

	/**
	 * True only when a running process named exactly packageName has foreground importance; a
	 * missing activity manager or any exception gives false.
	 */
	public static boolean isAppForeground(Context context, String packageName)
	{
		ActivityManager actMng = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> appList = null;
		boolean foreground = false;

		try	{
			if (actMng != null)
				appList = actMng.getRunningAppProcesses();
			else
				return foreground;

			if (appList != null) {
				for(Iterator<RunningAppProcessInfo> iter = appList.iterator(); iter.hasNext(); ) {
					RunningAppProcessInfo appInfo = iter.next();

					if(appInfo.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appInfo.processName.equals(packageName)) {
						foreground = true;
						break;
					}
				}
			}
		}catch (Exception ef)	{
			MLog.e("isAppForeground Exception:" + ef);
		}

		return foreground;
	}

	public static boolean isAOTCameraRunning(Context context)	{
		boolean isRunning = false;
		try	{
			// A missing service makes this call throw, and that or any other exception leaves the
			// result false.
			AlwaysOnTopManager aotManager = (AlwaysOnTopManager) context.getSystemService("alwaysontop");
			isRunning = aotManager.isAlwaysOnTopRunning(AOT_CAMERA_SERVICE);
		}	catch (Exception e)	{
			MLog.e("isAOTCameraRunning Exception:" + e);
		}

		return isRunning;
	}

}
