/*
 * Static helpers for reading and reshaping audio data from the Android MediaStore and the app's
 * own tables. Query text is built by appending SQL fragments. One fragment is a locale-aware ORDER
 * BY and another drops recorder files. Read helpers wrap Cursor access so that a failed read
 * yields -1 or an empty string instead of throwing. The copy helpers load a Cursor's rows into an
 * in-memory ArrayListCursor, reading each column as int, long or string according to its name.
 * Storage directories come from Environment, and the results of reflective lookups are cached in
 * static fields.
 */
package com.almero.app.music.db;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.almero.app.music.common.ArrayListCursor;
import com.almero.app.music.common.Global;
import com.almero.app.music.utils.MLog;

import java.io.File;
import java.lang.reflect.Method;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Locale;

public class MusicDBInfo {


	/**
	 * Column names of the client item rows; CopyMelonCursor reads only the duration and
	 * adult-content columns as ints and every other column as a string.
	 */
	public static String COLUMN_MM_CLIENT_ITEMID = "_id";
	public static String COLUMN_MM_CLIENT_ALBUMID = "albumID";
	public static String COLUMN_MM_CLIENT_TITLE = "title";
	public static String COLUMN_MM_CLIENT_ALBUMNAME = "albumName";
	public static String COLUMN_MM_CLIENT_ARTISTID = "artistID";
	public static String COLUMN_MM_CLIENT_ARTISTNAME = "artistName";
	public static String COLUMN_MM_CLIENT_DURATION = "duration";
	public static String COLUMN_MM_CLIENT_THUMBURL = "thumbUrl";
	public static String COLUMN_MM_CLIENT_DEFAULTPLAYURL = "defaultPlayUrl";
	public static String COLUMN_MM_CLIENT_UPLOADER = "uploader";
	
    public static String COLUMN_MM_CLIENT_CURRENT_RANKING = "currentRanking";    
    public static String COLUMN_MM_CLIENT_LAST_RANKING = "lastRanking";
    public static String COLUMN_MM_CLIENT_IS_ADULTSONG = "adultContents"; 
	
	public static String COLUMN_MM_CLIENT_DSRK_STREAM_SVC = "StreamSvc"; 
	public static String COLUMN_MM_CLIENT_DSRK_DOWN_SVC = "DownSvc"; 
	public static String COLUMN_MM_CLIENT_DSRK_MV_SVC = "MusicVideoSvc";
	public static String COLUMN_MM_CLIENT_DSRK_LYRICS= "Lyrics";
	public static String COLUMN_MM_CLIENT_DSRK_ADLT_MV = "AdultMV";
	

    /**
     * MediaStore audio column names shared by several projections, filled once by the static block
     * below.
     */
    private static String[] szArrCommonField = null;

    static {
    	szArrCommonField = new String[]{	"album_id",
				"artist",
				"artist_id",
				"_data",
				"duration",
				"_size",
				"mime_type",
				"date_modified"};
    	
    }
    
    /**
     * Appends one shared column name per element of the second argument and returns the same list
     * it was given.
     */
    static private ArrayList<String> putCommonField(ArrayList<String>_szTable, String[]_szArrCommonField) {
        for ( int z=0; z<_szArrCommonField.length; z++ ) {
        	_szTable.add(szArrCommonField[z]);
        }
        return _szTable;
    }
    
	
    /**
     * True only for the exact locales ko_KR and ko; ko paired with any other country does not
     * match.
     */
    public static boolean isKoreanLocale() 
    {
        return   Locale.getDefault().equals(Locale.KOREA) ||
      		 Locale.getDefault().equals(Locale.KOREAN) ;
    }

    /**
     * Under a Korean default locale, turns a column into a two-key ORDER BY: a CASE rank on its
     * first character, then the column itself under Android's LOCALIZED collation. Ranks are 1 for
     * symbols, 2 for Hangul and CJK ideographs, 3 for anything unmatched such as Latin letters,
     * and 4 for kana. For example a title starting with U+AC00 falls in the third Korean range and
     * ranks 2, ahead of 'Apple' at 3. Any other locale returns the argument unchanged. The
     * argument is spliced in verbatim, so it must be a column name or SQL expression.
     */
    private static String getLocaleBaseOrderBy( String _szValue )
    {
   		if( isKoreanLocale() == true ) {
   			char[][] charsMap={ {'\u1100','\u11ff'},
   					{'\u3131','\u318f'},
   					{'\uac00','\ud7a3'},
   					{'\u4e00','\u9fff'},
   					{'\u3400','\u4dbf'},
   					{'\u2e80','\u2eff'},
   					{'\uf900','\ufaff'}
   			};

   			char[][] symbolMap={ {'!', '@'},
   					{'[', '`'},
   					{'{', '~'},
   					{'\uff01','\uff20'},
   					{'\uff3b','\uff40'},
   					{'\uff5b','\uff65'},
   					{'\u00a1','\u00bf'}  // ~ upper 160
   			};

   			char[][] charsJap={ {'\u3040','\u309f'},
   					{'\u30a0','\u30ff'},
   					{'\u31f0','\u31ff'},
   					{'\uff66','\uff9d'}
   			};
   			
   			StringBuilder	orderBy = new StringBuilder();

   			orderBy.append("(CASE");
   			// CASE takes the first WHEN that matches, so the Korean and kana ranges are tested
   			// before any symbol test.
   			for(char[] c: charsMap) {
   				orderBy.append(" WHEN SUBSTR(" + _szValue + ", 1, 1)");
   				orderBy.append(" BETWEEN '" + c[0] + "' AND '" + c[1] + "'");
   				orderBy.append(" THEN 2");
   			}

   			for(char[] c: charsJap) {
   				orderBy.append(" WHEN SUBSTR(" + _szValue + ", 1, 1)");
   				orderBy.append(" BETWEEN '" + c[0] + "' AND '" + c[1] + "'");
   				orderBy.append(" THEN 4");
   			}


   			// On an unknown vendor or one of the listed model names, symbols are found by fixed
   			// ASCII, fullwidth and Latin-1 ranges. Otherwise IS_LETTER is applied to the first
   			// character, and a zero result ranks 1.
   			if ( Global.getVendor() == Global.UnknownVendor ||
   					"UNKNOWN".equals(Global.getModelName()) ||
   					"SHV-E210S".equals(Global.getModelName()) ||
   					"MSM8960".equals(Global.getModelName()) ) {

   				for(char[] c: symbolMap) {
   					orderBy.append(" WHEN SUBSTR(" + _szValue + ", 1, 1)");
   					orderBy.append(" BETWEEN '" + c[0] + "' AND '" + c[1] + "'");
   					orderBy.append(" THEN 1");
   				}
   			}else{
   				orderBy.append(" WHEN IS_LETTER(SUBSTR(" + _szValue + ", 1, 1))=0 THEN 1");
   			}

   			// Digits lie between '!' and '@', so on the range path they rank 1 as symbols, while
   			// Latin letters fall through to 3.
   			orderBy.append(" ELSE 3");
   			// The trailing comma after END) makes the column under localized collation the second
   			// ORDER BY term.
   			orderBy.append(" END), ");

   			orderBy.append(_szValue);
   			orderBy.append(" COLLATE LOCALIZED");
   			
   			_szValue =  orderBy.toString();
   		}
   	
   		return _szValue;
     
   	}
    
    
    /**
     * Recorder folder names, already single-quoted for direct use in SQL.
     */
    static final String[] AudioRecord_BucketName
    	= new String[] { "'voicerec'", "'callrec'" };
	
	/**
	 * Album names of recordings, also pre-quoted for SQL.
	 */
	static final String[] AudioRecord_AlbumName
    	= new String[] {"'Audio Record'", "'통화녹음'", "'Call record'"};
	
	static final String[] AudioRecord_ArtistName
    	= new String[] {"'음성녹음'", "'voice_rec'"};

    /**
     * Appends ' AND (...)', so the builder must already hold a condition. A row is kept when its
     * MIME type is none of the five listed, or when its bucket is neither recorder folder. It is
     * dropped only when both hold: for example, an audio/amr file in 'callrec' is dropped, but an
     * audio/mp4 song in another folder stays. Returns the same builder for chaining.
     */
    public static StringBuilder addExcludeAudioRecordWhere( StringBuilder _szQuery, int _nEditMode) {
    	_szQuery.append(" AND ((").append(MediaStore.Audio.AudioColumns.MIME_TYPE).append(" != 'audio/qcelp'");
    	_szQuery.append(" AND ").append(MediaStore.Audio.AudioColumns.MIME_TYPE).append(" != 'audio/x-qcelp'");
    	_szQuery.append(" AND ").append(MediaStore.Audio.AudioColumns.MIME_TYPE).append(" != 'audio/qcp'");
    	_szQuery.append(" AND ").append(MediaStore.Audio.AudioColumns.MIME_TYPE).append(" != 'audio/amr'");
    	_szQuery.append(" AND ").append(MediaStore.Audio.AudioColumns.MIME_TYPE).append(" != 'audio/mp4')");
    	_szQuery.append(" OR (" + "bucket_display_name" + " != " + AudioRecord_BucketName[0]);
    	_szQuery.append(" AND " + "bucket_display_name" + " != " + AudioRecord_BucketName[1] + "))");

    	return _szQuery;
    }


	/**
	 * Cached results of the reflective lookups below; null means nothing was found, so the lookup
	 * is tried again on the next call.
	 */
	private static File m2ndExternalStorageFile = null;
	private static File mOTGStorageFile = null;

	/**
	 * Reads the current row, so the caller positions the cursor first. Returns -1 for a null
	 * cursor or when the read throws, for example on a column the cursor lacks, so a stored -1
	 * looks the same as a failure.
	 */
	public static long getCursorLong( Cursor _Cursor, String _ColumnTitle ) {
		if ( _Cursor == null ) {
			return -1;
		}
		
		long RetValue = -1;
		
		try{
			RetValue = _Cursor.getLong(_Cursor.getColumnIndex(_ColumnTitle));
		}catch (Exception e) {			
			e.printStackTrace();
		}
		
		return RetValue;
	}
    
	/**
	 * Same contract as getCursorLong, at int width.
	 */
	public static int getCursorInt( Cursor _Cursor, String _ColumnTitle ) {
		if ( _Cursor == null ) {
			return -1;
		}
		
		int RetValue = -1;
		
		try{
			RetValue = _Cursor.getInt(_Cursor.getColumnIndex(_ColumnTitle));
		}catch (Exception e) {
			e.printStackTrace();
			
		}
		
		return RetValue;
	}
	
    
	/**
	 * Returns an empty string for a null cursor, a failed read or an SQL NULL, so callers never
	 * receive null.
	 */
	public static String getCursorString( Cursor _Cursor, String _ColumnTitle ) {
		if ( _Cursor == null ) {
			return "";
		}
	
		String RetValue = "";
		
		try{
			RetValue = _Cursor.getString(_Cursor.getColumnIndex(_ColumnTitle));
			if ( RetValue == null ) {
				RetValue = "";
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return RetValue;
	}
	

	/**
	 * -1 means no rating and gives null. 1 to 5 give that many filled stars out of five, so 3
	 * gives three filled and two empty. Any other value, including 0, gives five empty stars.
	 */
	public static String getRatingName(Context ctx, int _RatingID) {
		String RatingName = null;
		
		if ( _RatingID == -1 ) {
			return null ;
		}
		
		MLog.d("id:" + _RatingID + " getRatingName");
		switch (_RatingID) {
		case 1:
			RatingName = "★☆☆☆☆";
			break;
		case 2:
			RatingName = "★★☆☆☆";
			break;
		case 3:
			RatingName = "★★★☆☆";
			break;
		case 4:
			RatingName = "★★★★☆";
			break;
		case 5:
			RatingName = "★★★★★";
			break;
		default:
			RatingName = "☆☆☆☆☆";
			break;
		}
	
		return RatingName;
	}
	

	// Looks up the vendor-specific Environment method by reflection; falls back to the primary external storage.
	public static File get2ndExternalStorageDirectory() {
		
		// A cached hit skips the method scan entirely.
		File Ret = m2ndExternalStorageFile;

		if( Ret == null ) {
			
			Class<Environment> ENV_CLASS = Environment.class;
			
			// Scans the public methods of Environment for a name matched ignoring case. The
			// labelled break stops at the first match whether or not the call succeeds.
			Methods : for( Method method : ENV_CLASS.getMethods() ) {
				
				if( method.getName().equalsIgnoreCase("get2ndExternalStorageDirectory") ) {
					
					try {					
						// Method.invoke ignores its receiver for a static method; a failed call
						// leaves Ret null.
						Ret = (File)method.invoke(ENV_CLASS);
					
					} catch( Exception e ) {
						MLog.e("Method Call Fail : Environment.class@get2ndExternalStorageDirectory");
						e.printStackTrace();						
					}
					
					break Methods;
				}
			}

			m2ndExternalStorageFile = Ret;
		}
		
		// This fallback is returned but not cached, so the scan runs again on the next call.
		if( Ret == null ) {
			Ret = Environment.getExternalStorageDirectory();
		}
			
		return Ret;
	}
	
	// Looks up the vendor-specific Environment method by reflection; falls back to the primary external storage.
	public static File getOTGStorageDirectory() {
		
		// Same cache, reflect and fall back sequence as get2ndExternalStorageDirectory, using its
		// own cached field.
		File Ret = mOTGStorageFile;

		if( Ret == null ) {
			
			Class<Environment> ENV_CLASS = Environment.class;
			
			Methods : for( Method method : ENV_CLASS.getMethods() ) {
				
				if( method.getName().equalsIgnoreCase("getOTGStorageDirectory") ) {
					
					try {					
						Ret = (File)method.invoke(ENV_CLASS);
					
					} catch( Exception e ) {
						MLog.e("Method Call Fail : Environment.class@getOTGStorageDirectory");
						e.printStackTrace();						
					}
					
					break Methods;
				}
			}

			mOTGStorageFile = Ret;
		}

		if( Ret == null ) {
			Ret = Environment.getExternalStorageDirectory();
		}
			
		return Ret;
	}

	/**
	 * Prefix test of the path against the primary external storage root; a null path gives false.
	 */
	public static boolean isInternalStorage(String szData) {
		String internal_sdcard_path = Environment.getExternalStorageDirectory().getAbsolutePath();

		if (szData == null || !szData.startsWith(internal_sdcard_path)) {
			return false;
		}
		return true;
	}
	
	
	/**
	 * True only when a file exists at the path; the path must be non-null.
	 */
	public static boolean isValidPlaylistItem(String szData) {
		if ( !(new File(szData)).exists() ) {
			return false;
		}
		return true;
	}
	
	/**
	 * Holds the caller's lock for the whole scan, so the lock must be non-null. Moves through the
	 * rows and returns true at the first _id above zero. A null cursor, an empty cursor or an _id
	 * that cannot be read (which comes back as -1) gives false. The cursor stays on the last row
	 * visited.
	 */
	public static boolean isRealPlaylistAvailable( Cursor _PL_Cursor, Object _Object ) {
		synchronized(_Object) {
			boolean RetValue = false;
			
			if ( _PL_Cursor == null ) {
				return RetValue;
			}

			for( int i=0; i< _PL_Cursor.getCount(); i++ ) {
				_PL_Cursor.moveToPosition(i);
				int playlistId = MusicDBInfo.getCursorInt(_PL_Cursor, MediaStore.Audio.AudioColumns._ID);
				if ( playlistId > 0 ) {
	    			return true;
				}
			}
	    	
			return RetValue;
		}
	}	

	
	/**
	 * Only 'bookmark', matched ignoring case, is copied as a long.
	 */
	public static boolean isColumnLong( String szValue ) {
		boolean br = false;
		
		if ( szValue.equalsIgnoreCase("bookmark") ) {
			br = true;
		}
			
		return br;
	}
	
	/**
	 * Column names that the copy helpers read with getInt, matched ignoring case. Several of these
	 * constants name the same '_id' column. A name listed here takes precedence over isColumnLong.
	 */
	public static boolean isColumnInteger( String _columnString ) {
		boolean bRet = false;
		
		if ( 	_columnString.equalsIgnoreCase(MediaStore.Audio.AudioColumns.ARTIST_ID)
			|| 	_columnString.equalsIgnoreCase(MediaStore.Audio.AudioColumns.ALBUM_ID)
			||	_columnString.equalsIgnoreCase(MediaStore.Audio.Media._ID)
			
			||	_columnString.equalsIgnoreCase(MusicDBStore.SecretBoxContentsColumns.PLAY_COUNT)
			||	_columnString.equalsIgnoreCase(MusicDBStore.SecretBoxContentsColumns.RATING)
			||	_columnString.equalsIgnoreCase(MusicDBStore.SecretBoxContentsColumns.DURATION)
			
			||	_columnString.equalsIgnoreCase(MediaStore.Audio.AudioColumns.IS_PODCAST)
			||	_columnString.equalsIgnoreCase(MediaStore.Audio.Playlists.Members.AUDIO_ID)
			||	_columnString.equalsIgnoreCase(MediaStore.Audio.Playlists.Members.PLAY_ORDER)

			||	_columnString.equalsIgnoreCase(android.provider.BaseColumns._ID)
			||	_columnString.equalsIgnoreCase(MusicDBStore.UPlusBoxContentsColumns.FILE_SIZE)
			||	_columnString.equalsIgnoreCase(MusicDBStore.UPlusBoxContentsColumns.PLAYTIME)
			||	_columnString.equalsIgnoreCase(MusicDBStore.UPlusBoxContentsColumns.BITRATE)
			
			||	_columnString.equalsIgnoreCase(MusicDBStore.UPlusBoxContentsColumns.FILE_TYPE)
			||	_columnString.equalsIgnoreCase(MusicDBStore.UPlusBoxContentsColumns.MODIFY_TIME)
			||	_columnString.equalsIgnoreCase(MusicDBStore.UPlusBoxContentsColumns.RATING)
			||	_columnString.equalsIgnoreCase(MusicDBStore.UPlusBoxContentsColumns.PLAYCOUNT)
			||	_columnString.equalsIgnoreCase(MusicDBStore.UPlusBoxContentsColumns.FILE_ID)
			||	_columnString.equalsIgnoreCase(MusicDBStore.UPlusBoxPlaylistMapColumns.PLAYLIST_MAP_FILE_ID)
			||	_columnString.equalsIgnoreCase(MusicDBStore.UPlusBoxPlaylistMapColumns.PLAYLIST_MAP_PLAYLIST_ID)
			||	_columnString.equalsIgnoreCase(MusicDBStore.UPlusBoxPlaylistMapColumns.PLAYLIST_ORDER)
			) {
			
			bRet = true;
		}
		
		return bRet;
	}

    /**
     * Snapshots a cursor under the given lock; a null lock is replaced by a fresh object that no
     * other caller can hold. A null source gives null, and an ArrayListCursor is cloned rather
     * than re-read. Otherwise each row becomes a list of values, so an _id of 42 is stored as
     * Integer 42 and a title as a String. The source cursor is left on its last row.
     */
    public static Cursor CopyCursor( Cursor Org, Object _Object ) {
    	if ( _Object == null ) {
    		_Object = new Object();
    	}
    	synchronized(_Object) {
	    	Cursor RetCursor = null;
	    	
	    	String[] szCol = null;
	    	ArrayList<ArrayList<Object>> RetContent = null;
	    	ArrayList<Object> Record = null;
	    	
	    	if ( Org == null ) {
	    		return null;
	    	}
	    	if ( Org instanceof ArrayListCursor ) {
	    		return ((ArrayListCursor)Org).clone();
	    	}
	    	MLog.v("Copy start");
	    	
	    	szCol = Org.getColumnNames();
	    	RetContent = new ArrayList<ArrayList<Object>>();

	    	for( int i=0; i<Org.getCount(); i++ ) {
	    		Org.moveToPosition(i);
	    		Record = new ArrayList<Object>();
	    		for( int j=0; j<szCol.length; j++ ) {
	    			if ( isColumnInteger(szCol[j]) ) {
	    				Record.add(Org.getInt(Org.getColumnIndex(szCol[j])));
					} else if ( isColumnLong(szCol[j]) ) {
						Record.add(Org.getLong(Org.getColumnIndex(szCol[j])));
					} else {					
						Record.add(Org.getString(Org.getColumnIndex(szCol[j])));
					}
	    		}
	    		RetContent.add(Record);
	    	}
	    	MLog.v("Copy finish");
	    	
	    	RetCursor = new ArrayListCursor(szCol, RetContent);
	    	
			return RetCursor;
    	}
    }
    
    /**
     * Same snapshot without a lock or a clone shortcut. Only duration and adultContents are read
     * as int; every other column, _id included, is read as a string.
     */
    public static ArrayListCursor CopyMelonCursor( Cursor Org ) {
    	ArrayListCursor RetCursor = null;
    	
    	String[] szCol = null;
    	ArrayList<ArrayList<Object>> RetContent = null;
    	ArrayList<Object> Record = null;
    	
    	if ( Org == null ) {
    		return null;
    	}
    	MLog.v("Copy Melon start");
    	
    	szCol = Org.getColumnNames();
    	RetContent = new ArrayList<ArrayList<Object>>();

    	for( int i=0; i<Org.getCount(); i++ ) {
    		Org.moveToPosition(i);
    		Record = new ArrayList<Object>();
    		for( int j=0; j<szCol.length; j++ ) {
    			if ( COLUMN_MM_CLIENT_DURATION.equals(szCol[j]) || COLUMN_MM_CLIENT_IS_ADULTSONG.equals(szCol[j]) ) {
    				Record.add(Org.getInt(Org.getColumnIndex(szCol[j])));
			  	} else {					
    				Record.add(Org.getString(Org.getColumnIndex(szCol[j])));
			  	}
    		}
    		RetContent.add(Record);
    	}
    	MLog.v("Copy Melon finish");
    	
    	RetCursor = new ArrayListCursor(szCol, RetContent);
    	
		return RetCursor;

    }

    /**
     * Copies up to _count rows starting at _startPosition and skips positions past the end. With
     * 10 rows, start 8 and count 5, it copies rows 8 and 9. Each copied record is logged.
     */
    public static Cursor CopyCursor( Cursor Org, int _startPosition, int _count ) {
    	Cursor RetCursor = null;
    	
    	String[] szCol = null;
    	ArrayList<ArrayList<Object>> RetContent = null;
    	ArrayList<Object> Record = null;
    	
    	if ( Org == null ) {
    		return null;
    	}
    	MLog.v("Copy start");
    	
    	szCol = Org.getColumnNames();
    	RetContent = new ArrayList<ArrayList<Object>>();

    	for( int i=_startPosition; i<_startPosition+_count; i++ ) {
    		if (i < Org.getCount()) {
    			Org.moveToPosition(i);
    			Record = new ArrayList<Object>();
    			for( int j=0; j<szCol.length; j++ ) {
    				if ( isColumnInteger(szCol[j]) ) {
    					Record.add(Org.getInt(Org.getColumnIndex(szCol[j])) );
    				} else if ( isColumnLong(szCol[j]) ) {
    					Record.add(Org.getLong(Org.getColumnIndex(szCol[j])) );
    				} else {
    					Record.add(Org.getString(Org.getColumnIndex(szCol[j])) );
    				}
    			}
    			MLog.e("index:" + i + " record:" + Record.toString()) ;
    			RetContent.add(Record);
    		}
    	}
    	
    	MLog.v("Copy finish");
    	
    	RetCursor = new ArrayListCursor(szCol, RetContent);
    	
		return RetCursor;
    }
   

	/**
	 * Builds a one-row cursor with the columns of _ArgCursor, whose column names are the only
	 * thing read from it, so it must be non-null. _id and bucket_id receive _id, name and
	 * bucket_display_name receive _Title, and every other column gets an empty string. For columns
	 * [_id, name, _data] and arguments (7, "Rock") the row is [7, "Rock", ""].
	 */
	public static Cursor makeItemCursor( int _id, String _Title, Cursor _ArgCursor ) {
		MLog.d("makeItemCursor()");
		Cursor ItemCursor = null;
		ArrayList<ArrayList<Object>> ItemContent = new ArrayList<ArrayList<Object>>();
		String[] szCol = _ArgCursor.getColumnNames();
		ArrayList<Object> ListItem = null;
		ListItem = new ArrayList<Object>();
		for( int i=0; i<szCol.length; i++ ) {
			if ( szCol[i].equalsIgnoreCase(MediaStore.Audio.Genres._ID) ) {
				ListItem.add(_id);
				
			} else if ( szCol[i].equalsIgnoreCase(MediaStore.Audio.Genres.NAME) ) {
				ListItem.add(_Title);
				
			} else if ( szCol[i].equalsIgnoreCase("bucket_id") ) {
				ListItem.add(_id);
				
			} else if ( szCol[i].equalsIgnoreCase("bucket_display_name") ) {
				ListItem.add(_Title);
				
			} else if ( szCol[i].equalsIgnoreCase(MediaStore.Audio.AudioColumns.DATA) ) {
				ListItem.add("");
				
			} else {
				ListItem.add("");
				
			}
			
		}
		ItemContent.add(ListItem);
		
		ItemCursor = new ArrayListCursor(szCol, ItemContent);
		return ItemCursor;
	}

    /**
     * Falls back to the literal /sdcard when the storage directory or its path is null.
     */
    public static String getRootpath(){
        String rootpath = null;
        File root = Environment.getExternalStorageDirectory();

        if(root != null)
            rootpath = root.getAbsolutePath();
        if(rootpath == null)
            rootpath = "/sdcard";
        return rootpath;
    }
    
    /**
     * Depth-first walk that adds the absolute path of every directory below file to directoryList,
     * each parent before its children; file itself is not added. Plain files are skipped. A
     * directory whose listing returns null is not descended into.
     */
    public static void getDirectories(File file, ArrayList<String> directoryList) {
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {                        
                        directoryList.add(files[i].getAbsolutePath());
                        getDirectories(files[i], directoryList);
                    }
                }                
            }
        }
    }
	
    /**
     * Created on first use with the default locale, then reused.
     */
    private static Collator mColl = null;
	
    /**
     * Maps each byte of the collation key to one char through ISO-8859-1, so comparing the
     * resulting strings orders names as the collator does. An encoding failure leaves the empty
     * string.
     */
    public static String getCollationKey(String name) {
        byte [] arr = getCollationKeyInBytes(name);
        String result = "";
        try {
            result = new String(arr, 0, getKeyLen(arr), "ISO8859_1");
        } catch (Exception ex) {
            // Should never happen!
        }
        
        return result;
    }
    
    /**
     * Leaves a trailing zero byte out of the length when one is present.
     */
    private static int getKeyLen(byte[] arr) {
        return (arr[arr.length - 1] != 0) ? arr.length : (arr.length - 1);
    }
    
    private static byte[] getCollationKeyInBytes(String name) {
        if (mColl == null) {
            mColl = Collator.getInstance();
            // At primary strength only base letters count, so differences in case or accent do not
            // change the key.
            mColl.setStrength(Collator.PRIMARY);
        }
        
        return mColl.getCollationKey(name).toByteArray();
    }


	
}
