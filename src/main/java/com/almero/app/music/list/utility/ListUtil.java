/*
 * Static helpers for the music list screens: cursor checks, media scanner state, calls to the
 * playback service, a shared title-display flag and string trimming. The service helpers catch
 * RemoteException and fall back to a default result.
 */
package com.almero.app.music.list.utility;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.MediaStore;

import com.almero.app.music.common.IMusicPlaybackService;

public class ListUtil {
	
	/**
	 * One process-wide value shared by every caller; its default of false matches DISP_ID3_TITLE.
	 */
	private static boolean mDisplayTitleOption = false; 
//Display ID3 or FileName Option
	public final static boolean DISP_FILENAME = true;
	public final static boolean DISP_ID3_TITLE = false;
	
	public static int getScreenLayout(int screenLayoutType)
	{
		// Keeps only the size bits of a screenLayout value and drops the other layout bits, so the
		// result can be compared with the SCREENLAYOUT_SIZE constants.
		return (screenLayoutType & Configuration.SCREENLAYOUT_SIZE_MASK);
	}
	
	public static boolean isMediascanning(Context context) {
		boolean isScanning = false;
		ContentResolver res = context.getContentResolver();
		Uri musicUri = MediaStore.getMediaScannerUri();
		Cursor c = res.query(musicUri, new String[] { MediaStore.MEDIA_SCANNER_VOLUME }, null, null, null);

		// Returns true only when the scanner reports the "external" volume; no cursor, no row or
		// any other volume gives false.
		if(c != null && c.moveToFirst())
			isScanning = "external".equals(c.getString(0));
		
		if(c != null)
			c.close();

		return isScanning;
	}
	
	public static boolean isValidCursor(Cursor c)
	{
		return ((c != null) && (c.isClosed() == false));
	}
	public static boolean isEmptyCursor(Cursor c)
	{
		// Null, closed and zero-row cursors all count as empty, and getCount is reached only on an
		// open cursor.
		if (c == null || c.isClosed() == true || c.getCount() == 0)
			return true;
		else 
			return false;
	}
	
	public static boolean isPlayingAudioID(IMusicPlaybackService iService, long audioID) {
		boolean isPlaying = false;
		if (iService != null) {			
			try {
				// A RemoteException leaves the result false.
				if (iService.getAudioId() ==  audioID) {
					isPlaying = true;
				}
				else
					isPlaying = false;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return isPlaying;
	}

	public static int getServiceQueuePosition(IMusicPlaybackService iService)
	{
		// Stays -1 when the service is null or the remote call fails.
		int pos = -1;
		if (iService != null) {			
			try {
				pos = iService.getQueuePosition();
				
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return pos;
	}

	public static void unregisterMediaScannerReceiver(Context context, BroadcastReceiver m)
	{
		if (context != null)
		{
			// unregisterReceiver throws IllegalArgumentException if the receiver is not
			// registered.
			context.unregisterReceiver(m);
		}
	}
	public static boolean getDisplayTitleOption()
	{
		return mDisplayTitleOption;
	}
	public static void setDisplayTitleOption(boolean bDispTitle)
	{
		mDisplayTitleOption = bDispTitle;
	}
	public static long getCurrentTimeSec() {
		// Integer division truncates; for example, 1999 ms gives 1.
		return System.currentTimeMillis() / 1000;
	}
	public static String verifyStringLength(String checkStr)
	{
		final int MAX_LIMIT_LENGTH = 200;
		if (checkStr != null && checkStr.length() > MAX_LIMIT_LENGTH) {
			// Keeps the first 200 characters, so a 250-character string becomes 200; null and
			// shorter strings are returned unchanged.
			checkStr = checkStr.substring(0, MAX_LIMIT_LENGTH);
		}
		return checkStr;
	}
}
