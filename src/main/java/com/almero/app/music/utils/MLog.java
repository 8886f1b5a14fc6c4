/*
 * Wraps android.util.Log so that each message is written only when its level bit is set in the
 * mask from Global.getAllowLogLevel(), and is prefixed with the thread id and the calling class.
 * The v, d, i, w and e overloads all follow the same path: they test the mask, capture a stack
 * trace, build the prefix in makeSimpleMsg, and then call the matching Log method. The list and
 * listln helpers format arrays, collections and Cursor rows into info-level lines. Some of them
 * call Log.i directly, while others go through MLog.i and so get the caller prefix. All state is
 * static and final apart from the mask, which is read from Global on every call.
 */
package com.almero.app.music.utils;

import android.database.Cursor;
import android.util.Log;

import com.almero.app.music.common.Global;

import java.util.ArrayList;
import java.util.Vector;

public final class MLog {

    /**
     * Tag used by the one-argument overloads and by the list variants that call Log.i directly, so
     * their lines share one tag whatever the caller.
     */
    private static final String TAG = "VMusicDefault";

    /**
     * Each level is a separate bit and every check is a bitwise AND with the mask, so levels are
     * enabled individually rather than as a threshold; for example a mask of 0x18 passes only
     * warnings and errors.
     */
    public static final int LEVEL_VERBOSE = 0x00000001;
    public static final int LEVEL_DEBUG = 0x00000002;
    public static final int LEVEL_INFO = 0x00000004;
    public static final int LEVEL_WARNING = 0x00000008;
    public static final int LEVEL_ERROR = 0x00000010;

    /**
     * Public tag names for callers to pass to the two- and three-argument overloads; nothing in
     * this class uses them itself.
     */
    public static final String MusicActivity = "VMusicActivity";
    public static final String MusicInterfaceTag = "VMusicInterfaceTag";
    public static final String MusicAdapterTag = "VMusicAdapterTag";
    public static final String MusicListNormalImp = "VMusicListNormalImp";
    public static final String MusicListEditImp = "VMusicListEditImp";
    public static final String MusicWorkerTag = "VMusicWorkerTag";
    public static final String MusicRotationInfoTag = "VMusicRotationInfoTag";
    public static final String MusicAlbumartTag = "VMusicAlbumartTag";
    public static final String MusicPageApapterTag = "VMusicPageApapterTag";
    public static final String MusicDiaglogFragment = "VMusicDiaglogFragment";
    public static final String MusicIndexBar= "VMusicIndexBar";
    public static final String MediaScanTag = "VMusicMediaScanTag";
    public static final String MusicProperties = "VMusicProperties";
    public static final String MusicSearchTag = "VMusicSearchTag";
    
    /**
     * The level check comes first, so a disabled level costs no Throwable creation or stack walk.
     * Frame 0 of the new trace is this method, which is why makeSimpleMsg reads frame 1 to name
     * the caller; every level method below follows this pattern.
     */
    public static void v(String msg) {
        if ((Global.getAllowLogLevel() & LEVEL_VERBOSE) != 0) {
            StackTraceElement[] ste = (new Throwable()).getStackTrace();
            String totalMsg = makeSimpleMsg(msg, ste);
            Log.v(TAG, totalMsg);
        }
    }

    public static void v(String tag, String msg) {
        if ((Global.getAllowLogLevel() & LEVEL_VERBOSE) != 0) {
            StackTraceElement[] ste = (new Throwable()).getStackTrace();
            String totalMsg = makeSimpleMsg(msg, ste);
            Log.v(tag, totalMsg);
        }
    }

    /**
     * The tr argument goes to Log so its own stack trace is printed after the prefixed message;
     * the local Throwable serves only to locate the caller.
     */
    public static void v(String tag, String msg, Throwable tr) {
        if ((Global.getAllowLogLevel() & LEVEL_VERBOSE) != 0) {
            StackTraceElement[] ste = (new Throwable()).getStackTrace();
            String totalMsg = makeSimpleMsg(msg, ste);
            Log.v(tag, totalMsg, tr);
        }
    }

    public static void d(String msg) {
        if ((Global.getAllowLogLevel() & LEVEL_DEBUG) != 0) {
            StackTraceElement[] ste = (new Throwable()).getStackTrace();
            String totalMsg = makeSimpleMsg(msg, ste);
            Log.d(TAG, totalMsg);
        }
    }

    public static void d(String tag, String msg) {
        if ((Global.getAllowLogLevel() & LEVEL_DEBUG) != 0) {
            StackTraceElement[] ste = (new Throwable()).getStackTrace();
            String totalMsg = makeSimpleMsg(msg, ste);
            Log.d(tag, totalMsg);
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if ((Global.getAllowLogLevel() & LEVEL_DEBUG) != 0) {
            StackTraceElement[] ste = (new Throwable()).getStackTrace();
            String totalMsg = makeSimpleMsg(msg, ste);
            Log.d(tag, totalMsg, tr);
        }
    }

    public static void i(String msg) {
        if ((Global.getAllowLogLevel() & LEVEL_INFO) != 0) {
            StackTraceElement[] ste = (new Throwable()).getStackTrace();
            String totalMsg = makeSimpleMsg(msg, ste);
            Log.i(TAG, totalMsg);
        }
    }

    public static void i(String tag, String msg) {
        if ((Global.getAllowLogLevel() & LEVEL_INFO) != 0) {
            StackTraceElement[] ste = (new Throwable()).getStackTrace();
            String totalMsg = makeSimpleMsg(msg, ste);
            Log.i(tag, totalMsg);
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if ((Global.getAllowLogLevel() & LEVEL_INFO) != 0) {
            StackTraceElement[] ste = (new Throwable()).getStackTrace();
            String totalMsg = makeSimpleMsg(msg, ste);
            Log.i(tag, totalMsg, tr);
        }
    }

    public static void w(String msg) {
        if ((Global.getAllowLogLevel() & LEVEL_WARNING) != 0) {
            StackTraceElement[] ste = (new Throwable()).getStackTrace();
            String totalMsg = makeSimpleMsg(msg, ste);
            Log.w(TAG, totalMsg);
        }
    }

    public static void w(String tag, String msg) {
        if ((Global.getAllowLogLevel() & LEVEL_WARNING) != 0) {
            StackTraceElement[] ste = (new Throwable()).getStackTrace();
            String totalMsg = makeSimpleMsg(msg, ste);
            Log.w(tag, totalMsg);
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if ((Global.getAllowLogLevel() & LEVEL_WARNING) != 0) {
            StackTraceElement[] ste = (new Throwable()).getStackTrace();
            String totalMsg = makeSimpleMsg(msg, ste);
            Log.w(tag, totalMsg, tr);
        }
    }

    public static void e(String msg) {
        if ((Global.getAllowLogLevel() & LEVEL_ERROR) != 0) {
            StackTraceElement[] ste = (new Throwable()).getStackTrace();
            String totalMsg = makeSimpleMsg(msg, ste);
            Log.e(TAG, totalMsg);
        }
    }

    public static void e(String tag, String msg) {
        if ((Global.getAllowLogLevel() & LEVEL_ERROR) != 0) {
            StackTraceElement[] ste = (new Throwable()).getStackTrace();
            String totalMsg = makeSimpleMsg(msg, ste);
            Log.e(tag, totalMsg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if ((Global.getAllowLogLevel() & LEVEL_ERROR) != 0) {
            StackTraceElement[] ste = (new Throwable()).getStackTrace();
            String totalMsg = makeSimpleMsg(msg, ste);
            Log.e(tag, totalMsg, tr);
        }
    }

    /**
     * Frame 0 is functionStack itself, so the output starts there and walks outward; minDepth caps
     * the frame count, so a 6-frame trace with minDepth 10 prints 6 lines. Each line goes through
     * e(), so it appears only when LEVEL_ERROR is set, under the default tag, with MLog as the
     * prefix class.
     */
    public static void functionStack(int minDepth) {
        StackTraceElement[] ste = (new Throwable()).getStackTrace();
        for (int i = 0; i < Math.min(ste.length, minDepth); i++) {
            e(":" + ste[i].getClassName() + "/" + ste[i].getMethodName());
        }
    }

    /**
     * Builds "title=" followed by ",element" for each entry, so {"a","b"} logs "title=,a,b". The
     * length test runs after each append, so output stops at the first element that brings it to
     * 1024 characters or more and can exceed 1024 by that element. A null array logs "title =
     * null" instead.
     */
    public static void list(String title, String[] audioIDs) {
        if ((Global.getAllowLogLevel() & LEVEL_INFO) != 0) {
            if (audioIDs != null) {
                String msg = title + "=";
                for (String groupID : audioIDs) {
                    msg += "," + groupID;
                    if (msg.length() >= 1024) {
                        break;
                    }
                }
                Log.i(TAG, msg);
            } else {
                Log.i(TAG, title + " = null");
            }
        }
    }
    
    /**
     * Same construction, cut-off and null handling as the String[] overload; the long, short and
     * int versions differ only in element type.
     */
    public static void list(String title, long[] audioIDs) {
        if ((Global.getAllowLogLevel() & LEVEL_INFO) != 0) {
            if (audioIDs != null) {
                String msg = title + "=";
                for (long groupID : audioIDs) {
                    msg += "," + groupID;
                    if (msg.length() >= 1024) {
                        break;
                    }
                }
                Log.i(TAG, msg);
            } else {
                Log.i(TAG, title + " = null");
            }
        }
    }
    
    public static void list(String title, short[] audioIDs) {
        if ((Global.getAllowLogLevel() & LEVEL_INFO) != 0) {
            if (audioIDs != null) {
                String msg = title + "=";
                for (short groupID : audioIDs) {
                    msg += "," + groupID;
                    if (msg.length() >= 1024) {
                        break;
                    }
                }
                Log.i(TAG, msg);
            } else {
                Log.i(TAG, title + " = null");
            }
        }
    }
    
    public static void list(String title, int[] audioIDs) {
        if ((Global.getAllowLogLevel() & LEVEL_INFO) != 0) {
            if (audioIDs != null) {
                String msg = title + "=";
                for (int groupID : audioIDs) {
                    msg += "," + groupID;
                    if (msg.length() >= 1024) {
                        break;
                    }
                }
                Log.i(TAG, msg);
            } else {
                Log.i(TAG, title + " = null");
            }
        }
    }
    
    /**
     * There is no null branch here, so the list must be non-null or the for-each throws
     * NullPointerException; an empty list logs just "title=". Null elements are concatenated as
     * "null".
     */
    public static <K> void list(String title, Vector<K> audioIDs) {
        if ((Global.getAllowLogLevel() & LEVEL_INFO) != 0) {
            String msg = title + "=";
            for (K groupID : audioIDs) {
                msg += "," + groupID;
                if (msg.length() >= 1024) {
                    break;
                }
            }
            Log.i(TAG, msg);
        }
    }
    
    /**
     * Same behaviour and non-null requirement as the Vector overload.
     */
    public static <K> void list(String title, ArrayList<K> audioIDs) {
        if ((Global.getAllowLogLevel() & LEVEL_INFO) != 0) {
            String msg = title + "=";
            for (K groupID : audioIDs) {
                msg += "," + groupID;
                if (msg.length() >= 1024) {
                    break;
                }
            }
            Log.i(TAG, msg);
        }
    }

    /**
     * Logs the title and then each item as its own line through MLog.i, so no 1024-character
     * cut-off applies. toString is called directly, so a null element throws, and each MLog.i
     * repeats the level check.
     */
    public static <K> void listln(String title, ArrayList<K> itemList) {
        if ((Global.getAllowLogLevel() & LEVEL_INFO) != 0) {
            MLog.i(title);
            for (K item : itemList) {
                MLog.i(item.toString());
            }
        }
    }
    
    /**
     * For each row, prints one "column=value" line per column read with getString, then a
     * separator line. The cursor is left on its last row, so callers relying on its position must
     * move it back. Rows are walked even when LEVEL_INFO is off, because only the inner MLog.i
     * calls check the mask.
     */
    public static <K> void list(Cursor cursor) {
        if (cursor == null) {
            return;
        }
        String[] szCol = cursor.getColumnNames();
        for(int i=0; cursor!=null && i<cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            for(int j=0; j<szCol.length; j++) {
                MLog.i(szCol[j] + "=" + cursor.getString(cursor.getColumnIndex(szCol[j])));
            }
            MLog.i("============================================");
        }
    }
    
    /**
     * Prints rows from position up to but not including min(position + size, count); with position
     * 5, size 10 and 8 rows, rows 5, 6 and 7 are printed. Otherwise it works like list(Cursor).
     */
    public static <K> void list(Cursor cursor, int position, int size) {
        if (cursor == null) {
            return;
        }
        String[] szCol = cursor.getColumnNames();
        for(int i=position; cursor!=null && i<Math.min(position+size, cursor.getCount()); i++) {
            cursor.moveToPosition(i);
            for(int j=0; j<szCol.length; j++) {
                MLog.i(szCol[j] + "=" + cursor.getString(cursor.getColumnIndex(szCol[j])));
            }
            MLog.i("============================================");
        }
    }

    // Prefixes the message with the thread id and the last 20 characters of the caller's class name.
    private static String makeSimpleMsg(String msg, StackTraceElement[] ste) {
        // Index 1 is the frame that called the public logging method, since index 0 is that
        // method. When the call arrives through another MLog method such as listln, functionStack
        // or list(Cursor), this frame is MLog itself.
        String fullClassName = ste[1].getClassName();
        int length = fullClassName.length();
        // Keeps at most the last 20 characters. For example, "com.almero.app.music.utils.MLog"
        // (32 chars) becomes "app.music.utils.MLog". Shorter names are kept whole.
        String className = fullClassName.substring(length - Math.min(length, 20), length);
        
        // %03d pads the thread id to at least three digits, so id 7 gives "007" and id 1234 stays
        // "1234". A full result looks like "007|app.music.utils.MLog] msg".
        String logPrefix = String.format("%03d|%s", Thread.currentThread().getId(), className);
        String totalMsg = logPrefix + "] " + msg;
        return totalMsg;
    }
}
