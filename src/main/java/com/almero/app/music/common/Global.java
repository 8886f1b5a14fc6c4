/*
 * Holds app-wide constants (preference keys, intent actions and extras, result and dialog codes,
 * feature bits) and picks a per-device ModelInfo profile from a static table. getModelInfo reads
 * the model system property, then the device property, upper-cases each and looks it up in the
 * table. If neither matches, it falls back to the "UNKNOWN" entry and caches the result in a
 * static field. The vendor, theme, feature and size queries all read that cached profile, so
 * whichever runs first does the lookup. The change, add and remove methods build a new ModelInfo
 * from the table entry with one field replaced and install it as the cached profile; all but
 * changeModelInfo(boolean) also write it back into the table.
 */
package com.almero.app.music.common;

import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

/**
 * Every member is static, so the cached properties, the model table and the resolved profile are
 * one shared state for every caller in the process.
 */
public class Global {
	public static final String PACKAGE_STRING                								= "com.almero.app.music";
	public static final String ALWAYSONTOP_SERVICE                							= "alwaysontop";
	public static final String AOT_MUSIC_SERVICE_NAME               						= "com.almero.app.alwaysonMusic/.AlwaysOnTopMusic";
	
	//****************************************************************************************
	// Share Preference Constant Global variable Information (Preference value을 이곳에 모아 관리 한다.)
	//****************************************************************************************
	// Music Library option
	public static final String MUSICLIB_PREFERENCE 							= "musicLibraryPreference";
	/**
	 * Item keys stored inside the MUSICLIB_PREFERENCE file; code that reads or writes an item must
	 * use the same string.
	 */
	public static final String PREF_ITEM_DISPLAY_FILENAME_OPT				= "displayFilenameOn";
	public static final String PREF_ITEM_AUTO_PLUG_PLAY						= "autoplugplay";
	public static final String PREF_ITEM_EXTREME_VOLUME						= "extremeVolume";
	public static final String PREF_ITEM_ONLINE_SERVICE_END					= "onlineServiceEnd";
	public static final String PREF_ITEM_3G_CONNECT_NOTY					= "connect3GNoti";
	public static final String PREF_ITEM_PLAYBACK_VIEWMODE					= "playbackviewmode";
	public static final String PREF_ITEM_PLAYBACK_GRIDCOLUMN				= "playbackgridcolumn";
	
	//****************************************************************************************
	// Audio effect option
	//****************************************************************************************
	public static final String AUIDOFX_PREFERENCE 							= "audioFxSettingPreference";

	public static final String PREF_ITEM_DEV_SETTING_ENABLE					= "devMenuEnable";
	public static final String PREF_ITEM_DEV_ONLINE_SEARCH					= "devOnelineSearch";
	public static final String PREF_ITEM_DEV_MEMORY_LOG						= "devMemoryLog";
	public static final String PREF_ITEM_DEV_FUNCTION_MASK					= "devFunctionmask";
	public static final String PREF_ITEM_DEV_SELECTED_VENDOR				= "devSelectedVendor";
	public static final String PREF_ITEM_DEV_ONLINE_SERVICE_MODE			= "devOnlineServiceMode";
	public static final String PREF_ITEM_DEV_START_WITH_LIBRARY				= "devStartWidthLibrary";
	public static final String PREF_ITEM_DEV_PLAYWITHPLAYBACK_TAB			= "devPlayWithPlaybackTab";
	public static final String PREF_ITEM_DEV_NOWPLAYING_TAB					= "devNowPlayingTab";
	public static final String PREF_ITEM_DEV_SELECT_PLAY					= "devSelectPlay";
	public static final String PREF_ITEM_DEV_ALLOW_LOG_LEVEL				= "devAllowLogLevelAllow";
	
	public static final String PREF_ITEM_TAB_VISIBLE_MASK					= "tab_visible";
	
	//****************************************************************************************
	// Share Activity Result Code
	//****************************************************************************************
	public static final int ACTIVITY_RESULTCODE_FINISH_PARENT				= 2;
	/**
	 * Codes start at 2, so none collides with the platform's RESULT_OK (-1), RESULT_CANCELED (0)
	 * or RESULT_FIRST_USER (1), and a receiver can tell them apart from a plain success or cancel.
	 */
	public static final int ACTIVITY_RESULTCODE_PLAYLIST_MAKE_OK			= 3; 
	public static final int ACTIVITY_RESULTCODE_PLAYLIST_MAKE_FAIL			= 4; 
	public static final int ACTIVITY_RESULTCODE_CALLSTACKSAVE_FINISH		= 5; 
	public static final int ACTIVITY_RESULTCODE_REARRANGE					= 6; 
	public static final int ACTIVITY_RESULTCODE_EFFECT_PANEL            	= 7;
    public static final int ACTIVITY_RESULTCODE_SELECT_PLAY                 = 8;
	
	//****************************************************************************************
	// Share Dialog Index Code Dialog(단일 팝업)
	//****************************************************************************************
	// 단일 삭제 확인 팝업 (Application 전체 적용 code)
	public static final int DIALOG_Q_GROUP = 304;
	public static final int DIALOG_Q_DELETE = 304;
	public static final int DIALOG_Q_DELETE_ALL = 305;
	public static final int DIALOG_Q_SAVE_PLAYLIST = 306;
	public static final int DIALOG_Q_QUICKMENU_DELETE = 307;
	public static final int DIALOG_Q_QUICKMENU_REMOVE = 308;
	public static final int DIALOG_Q_QUICKMENU_ADD_MAKE_PLAYLIST = 309;
	public static final int DIALOG_Q_VOICEACTION_SEARCH_NONE = 310;
	public static final int DIALOG_Q_OLLEH_DOWNLOAD_APP = 311;
	
	// 다중 삭제 관련 팝업
	public static final int DIALOG_I_GROUP = 336;
	public static final int DIALOG_I_DELETED_REMOVED	= 337;
	public static final int DIALOG_I_QUICKMENU_DELETED	= 336;
	// save playlist관련 팝업
	public static final int DIALOG_I_PLAYLIST_CREATED	= 338;
	public static final int DIALOG_I_PLAYLIST_SAVED		= 339;
	public static final int DIALOG_I_PLAYLIST_RENAMED	= 340;
	public static final int DIALOG_I_PLAYLIST_FAILED	= 341;
	public static final int DIALOG_I_RINGTONE_SAVED 	= 342;
	public static final int DIALOG_I_REARRANGE_SAVED	= 343;
	// End 및 재생 종료 관련 팝업
	public static final int DIALOG_I_NOCONTENTS_QUIT	= 344;
	public static final int DIALOG_I_ERROR_QUIT			= 345;
	// error 처리 관련 팝업
	public static final int DIALOG_I_ERROR_SDCARD_EJECTED = 346;
	public static final int DIALOG_I_DO_NOTHING			= 347;
	public static final int DIALOG_I_RETRY_RENAME_DIALOG = 348; 
	public static final int DIALOG_I_RETRY_MAKE_DIALOG	= 349;
	public static final int DIALOG_I_CREATE_NEW_PLAYLIST_FAIL = 350; 
	public static final int DIALOG_I_MMCLIENT_SERVICE_END= 351; 
	public static final int DIALOG_I_QUICKMENU_ADDTOPLAYLIST= 356;
	public static final int DIALOG_I_QUICKMENU_REMOVED = 360;
	

	
	//****************************************************************************************
	// Share Broadcast & Action Name
	//****************************************************************************************
	public static final String ACTION_MTP_CONNECTED							= "com.almero.app.music.action.MTP_CONNECTED";
	public static final String ACTION_MTP_DISCONNECTED						= "com.almero.app.music.action.MTP_DISCONNECTED";
	public static final String ACTION_MEDIASCAN_STARTED						= "com.almero.app.music.action.MEDIASCAN_STARTED";
	public static final String ACTION_MEDIASCAN_FINISHED					= "com.almero.app.music.action.MEDIASCAN_FINISHED";
	
	public static final String ACTION_UPDATE_WIDGEDATA						= "com.almero.app.music.action.UPDATEWIDGETDATA";
	public static final String ACTION_UPDATE_SIMPLEWIDGEDATA				= "com.almero.app.music.action.UPDATESIMPLEWIDGEDATA";
	public static final String ACTION_UPDATE_EXLISTWIDGEDATA				= "com.almero.app.music.action.UPDATEEXLISTWIDGETDATA";
	public static final String ACTION_UPDATE_WIDGET_CHANGETITLE				= "com.almero.app.music.action.WIDGETCHANGETITLE";
	public static final String ACTION_CLEAR_SELECTION						= "com.almero.app.music.action.CLEAR_SELECTION";
	public static final String ACTION_FINISH_WIDGETLIST						= "com.almero.app.music.action.FINISH_WIDGETLIST";
	public static final String ACTION_FINISH_LIST_ALL						= "com.almero.app.music.action.FINISH_LIST_ALL";
	public static final String ACTION_FINISH_LIST_SEARCH_RESULT				= "com.almero.app.music.action.FINISH_LIST_SEARCH_RESULT";
	public static final String ACTION_FINISH_PLAYBACK						= "com.almero.app.music.action.FINISH_PLAYBACK";
	public static final String ACTION_PLAYBACK_DOCK							= "com.almero.app.music.dock.PLAYBACK_DOCK";
	public static final String ACTION_PLAYBACK_VIEWER						= "com.almero.app.music.player.PLAYBACK_VIEWER";
	public static final String ACTION_SEARCH 								= "com.almero.app.music.action.SEARCH";
	public static final String ACTION_DRM_HIDDEN_INIT						= "com.almero.app.music.action.DRM_HIDDEN_INIT";
	public static final String ACTION_DRM_HIDDEN_SERVER						= "com.almero.app.music.action.DRM_HIDDEN_SERVER";
	public static final String ACTION_SKYMUSIC_VIEW							= "com.almero.app.music.action.view";
	/**
	 * These three strings match the platform AudioEffect control-session and panel actions, so
	 * apps that handle the standard effect intents respond to them; the _OEM strings below are not
	 * platform actions and reach only receivers registered for those exact names.
	 */
	public static final String ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION 	= "android.media.action.CLOSE_AUDIO_EFFECT_CONTROL_SESSION";
	public static final String ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION 	= "android.media.action.OPEN_AUDIO_EFFECT_CONTROL_SESSION";
	public static final String ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL= "android.media.action.DISPLAY_AUDIO_EFFECT_CONTROL_PANEL";

	public static final String ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION_OEM 	= "android.media.action.CLOSE_AUDIO_EFFECT_CONTROL_SESSION_OEM";
	public static final String ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION_OEM		= "android.media.action.OPEN_AUDIO_EFFECT_CONTROL_SESSION_OEM";
	public static final String ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL_OEM	= "android.media.action.DISPLAY_AUDIO_EFFECT_CONTROL_PANEL_OEM";
	public static final String OEM_MUSIXFX_PACKAGE_NAME 						= "com.almero.app.musicfx";
	
	public static final String ACTION_MTP_DELETE_FILE        = "android.mtp.action.MTP_DELETE_FILE";
	public static final String ACTION_MTP_INSERT_FILE 	 = "android.mtp.action.MTP_INSERT_FILE";
	public static final String ACTION_MTP_UPDATE_FILE	 = "android.mtp.action.MTP_UPDATE_FILE";


	
	//****************************************************************************************
	// Share ListInterface Intent field
	//****************************************************************************************
	public static final String MUSIC_ITEM_PLAYER_IF_LIST_ID							= "player_if_list_id";
	public static final String MUSIC_ITEM_PLAYER_IF_CATEGORY_TYPE					= "player_if_category_type";
	public static final String MUSIC_ITEM_PLAYER_IF_PLAY_LIST						= "player_if_playlist";
	public static final String MUSIC_ITEM_PLAYER_IF_FROM_SHORTCUT					= "player_if_from_shortcut";
	public static final String MUSIC_ITEM_PLAYER_IF_FROM_NOTIFICATION				= "player_if_from_notification";
	public static final String MUSIC_ITEM_PLAYER_IF_SHORTCUT_PLAYLIST_ID			= "player_if_shortcut_playlist_id";
	public static final String MUSIC_ITEM_PLAYER_IF_SHORTCUT_PLAYLISTADDED_TIME	= "player_if_shortcut_playlist_added_time";
	public static final String MUSIC_ITEM_PLAYER_IF_SHORTCUT_FATVOLUME_ID			= "player_if_shortcut_fatvolume_id";
	
	public static final String MUSICLIB_ITEM_MEDIACANNING_FLAG						= "isMediascanning";
	public static final String MUSICLIB_ITEM_MEDIACANNING_DIR						= "MediascanningDir";
	public static final String MUSICLIB_ITEM_MEDIACANNING_START_TIME				= "MediaScanningStartTime";
	public static final String MUSICLIB_ITEM_MTP_CONNECT_FLAG						= "isMTPConnected";
	
	//****************************************************************************************
	// Share ServiceInterface Intent field
	//****************************************************************************************
	public static final String SERVICE_IF_FROM_WIDGET								= "serviceinterfaceFromWidget";	
	
	//****************************************************************************************
	// Share MusicListInterface Tab specify Intent field
	//****************************************************************************************
	public static final String MUSICLIST_IF_TAB_WIDGET								= "MusiclistInterfaceTabWidget";	
	
	
	//****************************************************************************************
	// Share Developer Tool Constant Global variable Information (Preference value을 이곳에 모아 관리 한다.)
	//****************************************************************************************
	
	public static final int DEVELOPER 										= 5;
	public static final int LCD_HD											= 0;	// 720*1280
	public static final int LCD_WHD											= 1;	// 768*1280
	public static final int LCD_FHD											= 2;	// 1080*1920
	

	public static final int THEME_DEVICE_DEFAULT							= 0;	// Device에서 기본으로 가져가는 theme
	public static final int THEME_WHITE_PT									= 1;
	public static final int THEME_ANDROID_HOLO								= 2;
	
	
	public static final String HIDDEN_DEV_SETTING_OPEN  	 				= "##1111#";
	public static final String HIDDEN_KEY_DRM_CLEAN			 				= "##1475#";
	public static final String HIDDEN_KEY_DRM_SERVER				 		= "##3695#";
	
	
	//****************************************************************************************
	// Share Developer 개발변수 Information
	//****************************************************************************************	
	public static final boolean	DEVELOPER_STACKED_IMAGEVIEW 				= true;
	public static final boolean	DEVELOPER_ALPHA_RATIO_CHECK 				= true;
	public static final boolean	DEVELOPER_PLAYBYFLICKING 					= true;
	/**
	 * Declared as the boxed Boolean, unlike its boolean neighbours, so it is not a constant
	 * expression and tests on it are unboxed and evaluated at run time.
	 */
	public static final Boolean DEVELOPER_USE_LIST_POPUP_SOUND				= false;
	public static final boolean	DEVELOPER_STRICT_MODE							= true;
	
	public static final String MUSIC_STABILITY_KEYVALUE						= "com.almero.ui.musicstat";
	public static final String MUSIC_STABILITY_OPEN_FAIL					= "0x0020";
	public static final String MUSIC_STABILITY_OPEN_SUCCESS					= "0x0010";
	public static final String MUSIC_STABILITY_PLAY_FAIL					= "0x0002";
	public static final String MUSIC_STABILITY_PLAY_SUCCESS					= "0x0001";
	public static final String MUSIC_STABILITY_PAUSE_FAIL					= "0x2000";
	public static final String MUSIC_STABILITY_PAUSE_SUCCESS				= "0x1000";
	public static final String MUSIC_STABILITY_DEL_FAIL						= "0x0200";
	public static final String MUSIC_STABILITY_DEL_SUCCESS					= "0x0100";
	public static final String MUSIC_STABILITY_STATUS_INIT					= "0x0000";
	

	public static final int CHECK_STATE_GROUP		= 0x110; 

	//ONLINE_SERVICE_STATE
	public static final int ONLINE_SERVICE_STATE_NORMAL = 0;
	/**
	 * The non-normal states are negative, so state < 0 covers both the expired and the error case.
	 */
	public static final int ONLINE_SERVICE_STATE_EXPIRED = -1;
	public static final int ONLINE_SERVICE_STATE_ERROR = -2;

	/**
	 * Filled lazily by getModelID and getDeviceID; they stay empty until a property read returns a
	 * non-empty value.
	 */
	private static String mModelName = "";
	private static String mDeviceName = "";
	/**
	 * Null until the first getModelInfo call; after that it is only ever replaced with a new
	 * instance, never set back to null.
	 */
	private static ModelInfo mModelInfo = null;

	/**
	 * TextUtils.isEmpty treats both null and "" as unset, so an empty property result is not
	 * cached and the next call reads the property again.
	 */
	public static String getModelID(){
		if(TextUtils.isEmpty(mModelName)){
			mModelName = SystemProperties.get("ro.product.model");
		}
		return mModelName;
	}
	
	/**
	 * Same lazy read as getModelID, but for the device property; getModelInfo uses it only when
	 * the model property finds no entry.
	 */
	public static String getDeviceID(){
		if(TextUtils.isEmpty(mDeviceName)){
			mDeviceName = SystemProperties.get("ro.product.device");
		}
		return mDeviceName;
	}
	
	// vendor information
	public static final int UnknownVendor = 6;
	public static final int SKTelecom = 1;
	public static final int OllehKT = 2;
	public static final int LGUPlus = 3;
	public static final int KDDI = 4;
	
	/**
	 * Values for ModelInfo.mCustomDBType; isSKYCustomDB tests bit 0, which only DBTYPE_CUSTOM
	 * sets.
	 */
	public static final int DBTYPE_ORIGINAL = 0;
	public static final int DBTYPE_CUSTOM = 1;
	
	/**
	 * Feature bits for ModelInfo.mFunction, each a distinct power of two from bit 0 to bit 13 so
	 * they combine with |. USE_NONE adds nothing. Bit 3, the audio-focus effect release, is forced
	 * on by the ModelInfo constructor for every profile.
	 */
	public static final long USE_NONE = 0;
	public static final long USE_REARTOUCH = 1;
	public static final long USE_ACCELEROMETOR = 1L << 1;
	public static final long USE_QXV = 1L << 2;
	public static final long USE_RELEASE_EFFECT_WHEN_AUDIOFOCUS = 1L << 3;
	public static final long USE_LPA = 1L << 4;
	public static final long USE_LED = 1L << 5;
	public static final long USE_LOCALVOICE = 1L << 6;
	public static final long USE_DRAG_MULTI_SELECT = 1L << 7;
	public static final long USE_UPLUS_BOX_ENABLE= 1L << 8;
	public static final long USE_MOTION_UPSIDEDOWN = 1L << 9;  
	public static final long USE_NO_MEDIASCANNING_POPUP = 1L << 10;
	public static final long USE_SECRETBOX = 1L << 11;
	public static final long USE_DLNA_INTERFACE = 1L << 12;
	public static final long USE_IR_MOTION = 1L << 13;	
	
	
	/**
	 * 0x1f sets the low five bits; the table's other log value, 0x10, sets only the highest of
	 * those five.
	 */
	public static final int ALL_LOG_LEVEL = 0x1f;

    /*
     * define model base info
     */
    private static HashMap<String, ModelInfo> mModelTable = new HashMap<String, ModelInfo>();
    static {
    	//          vendor, model name, custom db, theme index, lcd factor, cache size, function, log level
        mModelTable.put("SHV-E210S", new ModelInfo(SKTelecom, "SHV-E210S", DBTYPE_ORIGINAL, THEME_ANDROID_HOLO, LCD_HD, 32 << 20, USE_NONE, 0x10));
        
        // Fallback profile installed by getModelInfo when neither property finds a key. Its cache
        // size is 16 << 20 = 16 * MB = 16777216. Its key equals its model name, so the change
        // methods can find it again.
        mModelTable.put("UNKNOWN", new ModelInfo(UnknownVendor, "UNKNOWN", DBTYPE_ORIGINAL, THEME_ANDROID_HOLO, LCD_HD, 16 << 20, USE_NONE, 0x10));
        
    	// Keys must be upper-case because getModelInfo upper-cases the property value before
    	// lookup; a key containing lower-case letters would never match.
    	mModelTable.put("IM-A830S", new ModelInfo(SKTelecom, "IM-A830S", DBTYPE_CUSTOM, THEME_WHITE_PT, LCD_HD,  8 << 20, USE_NONE, ALL_LOG_LEVEL));
    	mModelTable.put("IM-A830K", new ModelInfo(OllehKT, "IM-A830K", DBTYPE_CUSTOM, THEME_WHITE_PT, LCD_HD,  8 << 20, USE_NONE, ALL_LOG_LEVEL));
    	mModelTable.put("IM-A830L", new ModelInfo(LGUPlus, "IM-A830L", DBTYPE_CUSTOM, THEME_WHITE_PT, LCD_HD,  8 << 20, USE_NONE, ALL_LOG_LEVEL));
        mModelTable.put("IM-A840S", new ModelInfo(SKTelecom, "IM-A840S",  DBTYPE_CUSTOM, THEME_WHITE_PT, LCD_HD, 36 << 20 , USE_QXV, ALL_LOG_LEVEL));

    	mModelTable.put("IM-A850S", new ModelInfo(SKTelecom, "IM-A850S", DBTYPE_CUSTOM, THEME_WHITE_PT, LCD_HD, 16 << 20, USE_NONE, ALL_LOG_LEVEL));
        mModelTable.put("IM-A850K", new ModelInfo(OllehKT, "IM-A850K", DBTYPE_CUSTOM, THEME_WHITE_PT, LCD_HD, 16 << 20, USE_NONE, ALL_LOG_LEVEL));
        mModelTable.put("IM-A850L", new ModelInfo(LGUPlus, "IM-A850L", DBTYPE_CUSTOM, THEME_WHITE_PT, LCD_HD, 16 << 20, USE_NONE, ALL_LOG_LEVEL));

    	mModelTable.put("IM-A860S", new ModelInfo(SKTelecom, "IM-A860S",  DBTYPE_CUSTOM, THEME_WHITE_PT, LCD_FHD,  24 << 20, USE_REARTOUCH, 0x10));
        mModelTable.put("IM-A860K", new ModelInfo(OllehKT, "IM-A860K",  DBTYPE_CUSTOM, THEME_WHITE_PT, LCD_FHD, 24 << 20, USE_REARTOUCH, 0x10));
        mModelTable.put("IM-A860L", new ModelInfo(LGUPlus, "IM-A860L",  DBTYPE_CUSTOM, THEME_WHITE_PT, LCD_FHD, 24 << 20, USE_REARTOUCH, 0x10));
        
        mModelTable.put("IM-A870S", new ModelInfo(SKTelecom, "IM-A870S",  DBTYPE_CUSTOM, THEME_WHITE_PT, LCD_HD,  16 << 20, USE_ACCELEROMETOR | USE_LED | USE_LOCALVOICE | USE_DRAG_MULTI_SELECT | USE_NO_MEDIASCANNING_POPUP, 0x10));
        mModelTable.put("IM-A870K", new ModelInfo(OllehKT, "IM-A870K",  DBTYPE_CUSTOM, THEME_WHITE_PT, LCD_HD, 16 << 20, USE_ACCELEROMETOR | USE_LED | USE_LOCALVOICE | USE_DRAG_MULTI_SELECT | USE_NO_MEDIASCANNING_POPUP, 0x10));
        mModelTable.put("IM-A870L", new ModelInfo(LGUPlus, "IM-A870L",  DBTYPE_CUSTOM, THEME_WHITE_PT, LCD_HD, 16 << 20, USE_ACCELEROMETOR | USE_LED | USE_LOCALVOICE | USE_DRAG_MULTI_SELECT | USE_UPLUS_BOX_ENABLE | USE_NO_MEDIASCANNING_POPUP, 0x10));
        
        // This key differs from the model name stored in its profile. The change methods look
        // entries up by mModelName, so when this key was matched they read and overwrite the other
        // entry that carries the same model name.
        mModelTable.put("EF52W", new ModelInfo(SKTelecom, "IM-A880S",  DBTYPE_CUSTOM, THEME_WHITE_PT, LCD_HD, 16 << 20, USE_ACCELEROMETOR | USE_LED | USE_LOCALVOICE | USE_DRAG_MULTI_SELECT | USE_NO_MEDIASCANNING_POPUP | USE_IR_MOTION, ALL_LOG_LEVEL ));

        mModelTable.put("IM-A880S", new ModelInfo(SKTelecom, "IM-A880S",  DBTYPE_CUSTOM, THEME_WHITE_PT, LCD_HD, 16 << 20, USE_ACCELEROMETOR | USE_LED | USE_LOCALVOICE | USE_DRAG_MULTI_SELECT | USE_NO_MEDIASCANNING_POPUP | USE_IR_MOTION, ALL_LOG_LEVEL ));
    }
    
    /**
     * Reads the cached profile, so the first call triggers the property lookup.
     */
    public static int getVendor() {
    	return getModelInfo().mVendor;
    }
    
    /**
     * Bit test rather than equality: any dbType with bit 0 set counts as custom. For example,
     * changeModelInfo(3) would make this return true, while DBTYPE_ORIGINAL (0) gives false.
     */
    public static boolean isSKYCustomDB(){
    	return ((getModelInfo().mCustomDBType & DBTYPE_CUSTOM) > 0);
    }

    public static int getAllowLogLevel() {
    	return getModelInfo().mAllowLogLevel;
    }
    
    public static boolean isDeviceDefaultTheme() {
    	return (getModelInfo().mThemeType == THEME_DEVICE_DEFAULT);
    }
    
    public static boolean isHoloUI() {
    	return (getModelInfo().mThemeType == THEME_ANDROID_HOLO);
    }
    
    /**
     * Also true when the vendor has been switched to DEVELOPER, so developer mode passes this
     * check and isOlleh together.
     */
    public static boolean isLGUPlus() {
    	int type = getVendor();
    	return ((type == LGUPlus) || (type == DEVELOPER));
    }
    
    public static boolean isOlleh() {
    	int type = getVendor();
    	return ((type == OllehKT) || (type == DEVELOPER));
    }
    
    /**
     * Unlike the two checks above, DEVELOPER does not match here; only the exact vendor code
     * returns true.
     */
    public static boolean isSKTelecom() {
    	int type = getVendor();
    	return ((type == SKTelecom));
    }
    
    /**
     * Each feature check masks mFunction with one bit and compares it to that bit. For example, a
     * mask of USE_REARTOUCH | USE_RELEASE_EFFECT_WHEN_AUDIOFOCUS = 0b1001 gives true here and
     * false for the accelerometer bit 0b10.
     */
    public static boolean isRearTouchSupport() {
    	return (getModelInfo().mFunction & USE_REARTOUCH) == USE_REARTOUCH;
    }
    
    public static boolean isAccelSensorSupport() {
    	return (getModelInfo().mFunction & USE_ACCELEROMETOR) == USE_ACCELEROMETOR;
    }
    
    public static boolean isMotionUpsidedownSupport() {
    	return (getModelInfo().mFunction & USE_MOTION_UPSIDEDOWN) == USE_MOTION_UPSIDEDOWN;
    }
    
    public static boolean isLEDSupport() {
    	return (getModelInfo().mFunction & USE_LED) == USE_LED;
    }
    
    public static boolean isLocalVoiceSupport() {
    	return (getModelInfo().mFunction & USE_LOCALVOICE) == USE_LOCALVOICE;
    }
    
    public static boolean isQXVSupport() {
    	return (getModelInfo().mFunction & USE_QXV) == USE_QXV;
    }
    
    public static boolean isDragMultiSelect() {
    	return (getModelInfo().mFunction & USE_DRAG_MULTI_SELECT) == USE_DRAG_MULTI_SELECT;
    }
    
	public static boolean isUplusBoxUse() {
        return (getModelInfo().mFunction & USE_UPLUS_BOX_ENABLE) == USE_UPLUS_BOX_ENABLE;
    }
	
	/**
	 * Inverted sense: the flag marks models that suppress the media-scanning popup, so this
	 * returns true when the bit is absent. Entries built with USE_NONE therefore show it.
	 */
	public static boolean isShowMediaScanning() {
		return (getModelInfo().mFunction & USE_NO_MEDIASCANNING_POPUP) != USE_NO_MEDIASCANNING_POPUP;
	}

    public static boolean isScretBoxEnable() {
        return (getModelInfo().mFunction & USE_SECRETBOX) == USE_SECRETBOX;
    }	
	
	public static boolean isDLNAInterface() {
        return (getModelInfo().mFunction & USE_DLNA_INTERFACE) == USE_DLNA_INTERFACE;
    }
    public static boolean isIRmotion() {
		return ( getModelInfo().mFunction & USE_IR_MOTION ) == USE_IR_MOTION;
	}
	
    /**
     * With several bits OR'ed into type, all of them must be present. type 0 always returns true,
     * because (x & 0) == 0.
     */
    public static boolean isSupport(long type) {
        return (getModelInfo().mFunction & type) == type;
    }

	/**
	 * Lookup runs only while mModelInfo is null; later calls return the cached or changed profile,
	 * and getModelID costs no property read once a model name is cached. For example, a model
	 * value that is not a key, with a device value that matches none either, ends at the "UNKNOWN"
	 * entry.
	 */
	public static ModelInfo getModelInfo() {
	    // search by model id, then by device id
		String modelID = getModelID();
		
		if (mModelInfo == null) {
			if (!TextUtils.isEmpty(modelID)) {
				// Upper-casing lets a lower-case property value match the upper-case table keys.
				mModelInfo = mModelTable.get(modelID.toUpperCase());
			}
			if (mModelInfo == null) {
				// modelID is reused here, so from this point it holds the device value, and the
				// error log below reports that value.
				modelID = getDeviceID();				
				if (!TextUtils.isEmpty(modelID)) {
					mModelInfo = mModelTable.get(modelID.toUpperCase());
				}
			}
		
			if (mModelInfo == null) {
				// Logged once per process, because the fallback assignment below leaves mModelInfo
				// non-null and later calls skip this block.
				Log.e("MMP_LOG", "there are no model info, check your model info in source. ("+modelID+")");
				mModelInfo = mModelTable.get("UNKNOWN");
			}
		}
		
		return mModelInfo;
	}
	
	public static String getModelName() {
		return getModelInfo().mModelName;
	}
	
	public static int getLCDFactor() {
		return getModelInfo().mLCDFactor;
	}
	
	public static int getDBType() {
		return getModelInfo().mCustomDBType;
	}
	
	/**
	 * Returns the value as stored, e.g. 16 << 20 = 16777216 for the fallback entry; callers decide
	 * how to apply it.
	 */
	public static int getMaxCacheSize() {
		return getModelInfo().mBitmapCacheMemorySize;
	}

	/**
	 * Includes bit 3 for every profile, since the ModelInfo constructor always ORs it in.
	 */
	public static long getFunctionMask() {
		return getModelInfo().mFunction;
	}

	/**
	 * Removing the entry and then putting it back under the same name has the same effect as
	 * overwriting it. The cached profile and the table then agree on the new dbType, and a later
	 * changeModelInfo(boolean) starts from it. If no entry carries that model name, nothing
	 * changes.
	 */
	public static void changeModelInfo(int dbType) {
		String modelName = getModelInfo().mModelName;
		ModelInfo mi = mModelTable.remove(modelName);
		if (mi != null) {
			mModelInfo = new ModelInfo(mi.mVendor, mi.mModelName, dbType, mi.mThemeType, mi.mLCDFactor, mi.mBitmapCacheMemorySize, mi.mFunction, mi.mAllowLogLevel);
			mModelTable.put(modelName, mModelInfo);
		}
	}
	
	/**
	 * Only the cached profile is replaced; the table entry keeps its own log level. true installs
	 * ALL_LOG_LEVEL (0x1f). false copies the table's level back, e.g. 0x10. Because every field is
	 * copied from the table entry, any field changed only in the cache is dropped as well.
	 */
	public static void changeModelInfo(boolean debugMode) {
		String modelName = getModelInfo().mModelName;
		ModelInfo mi = mModelTable.get(modelName);
		
		if (mi != null) {
			mModelInfo = new ModelInfo(mi.mVendor, mi.mModelName, mi.mCustomDBType, mi.mThemeType, mi.mLCDFactor, mi.mBitmapCacheMemorySize, mi.mFunction, (debugMode == true) ? ALL_LOG_LEVEL : mi.mAllowLogLevel);
		}
	}
	
	/**
	 * Any int is accepted. Installing DEVELOPER (5) makes two of the vendor checks true at once,
	 * and it is written to the table, so it lasts until changed again within the process.
	 */
	public static void changeModelVender(int vender) {
		String modelName = getModelInfo().mModelName;
		ModelInfo mi = mModelTable.get(modelName);
		if (mi != null) {
			mModelInfo = new ModelInfo(vender, mi.mModelName, mi.mCustomDBType, mi.mThemeType, mi.mLCDFactor, mi.mBitmapCacheMemorySize, mi.mFunction, mi.mAllowLogLevel);
			mModelTable.put(modelName, mModelInfo);
		}
	}
	
	/**
	 * Replaces the log level outright with no range check, in both the cache and the table, so a
	 * later changeModelInfo(false) restores this level rather than the one from the static block.
	 */
	public static void changeDebugLevel(int level) {
		String modelName = getModelInfo().mModelName;
		ModelInfo mi = mModelTable.get(modelName);
		if (mi != null) {
			mModelInfo = new ModelInfo(mi.mVendor, mi.mModelName, mi.mCustomDBType, mi.mThemeType, mi.mLCDFactor, mi.mBitmapCacheMemorySize, mi.mFunction, level);
			mModelTable.put(modelName, mModelInfo);
		}
	}
	
	/**
	 * ORs bits into the table entry's mask. For example, a mask of 0b1001 with value USE_LED (1 <<
	 * 5) becomes 0b101001, and adding a bit that is already set leaves the mask unchanged.
	 */
	public static void addModelFunction(long value) {
		String modelName = getModelInfo().mModelName;
		ModelInfo mi = mModelTable.get(modelName);
		if (mi != null) {
			mModelInfo = new ModelInfo(mi.mVendor, mi.mModelName, mi.mCustomDBType, mi.mThemeType, mi.mLCDFactor, mi.mBitmapCacheMemorySize, (mi.mFunction | value), mi.mAllowLogLevel);
			mModelTable.put(modelName, mModelInfo);
		}
	}
	
	/**
	 * Clears bits with & ~value, but the constructor ORs bit 3 back in. So removing
	 * USE_RELEASE_EFFECT_WHEN_AUDIOFOCUS from 0b1001 yields 0b0001 and then 0b1001 again; every
	 * other bit clears.
	 */
	public static void removeModelFunction(long value) {
        String modelName = getModelInfo().mModelName;
        ModelInfo mi = mModelTable.get(modelName);
        if (mi != null) {
            mModelInfo = new ModelInfo(mi.mVendor, mi.mModelName, mi.mCustomDBType, mi.mThemeType, mi.mLCDFactor, mi.mBitmapCacheMemorySize, (mi.mFunction & (~value)), mi.mAllowLogLevel);
            mModelTable.put(modelName, mModelInfo);
        }
    }

	/**
	 * Replaces the whole mask with value rather than merging it. changeModelFunction(USE_NONE)
	 * still leaves bit 3 set, because the constructor adds it.
	 */
	public static void changeModelFunction(long value) {
		String modelName = getModelInfo().mModelName;
		ModelInfo mi = mModelTable.get(modelName);
		if (mi != null) {
			mModelInfo = new ModelInfo(mi.mVendor, mi.mModelName, mi.mCustomDBType, mi.mThemeType, mi.mLCDFactor, mi.mBitmapCacheMemorySize, value, mi.mAllowLogLevel);
			mModelTable.put(modelName, mModelInfo);
		}
	}

	/**
	 * Fields are private, but the enclosing Global reads them directly, which Java allows for a
	 * nested class. Nothing changes them after construction, so each change method builds a
	 * replacement instance instead of editing one.
	 */
	public static class ModelInfo {
		private int mVendor;
		private String mModelName;
		private int mCustomDBType;
		private int mThemeType;
		private int mLCDFactor;
		private int mBitmapCacheMemorySize;
		/**
		 * The initializer is always overwritten in the constructor below.
		 */
		private long mFunction = 0;
		private int mAllowLogLevel;

		public ModelInfo(int vendor, String modelName, int customDBType, int themeType, int lcdFactor, int cacheSize, long function, int loglevel) {
			mVendor = vendor;
			mModelName = modelName;
			mAllowLogLevel = loglevel;
			mCustomDBType = customDBType;
			mBitmapCacheMemorySize = cacheSize;
			mThemeType = themeType;
			mLCDFactor = lcdFactor;
			// releasing the effect on audio focus loss is always enabled
			mFunction = USE_RELEASE_EFFECT_WHEN_AUDIOFOCUS | function;
		}
	}

    /**
     * Equal to 1 << 20, so a table size written as n << 20 is n * MB, e.g. 24 << 20 = 24 * MB =
     * 25165824.
     */
    static final int MB = 1024*1024;

	public static final String MOTION_RECOG_SHUFFLE = "motion_recog_shuffle";
	public static final String MOTION_RECOG_MUSIC = "motion_recog_music";
	public static final String MOTION_RECOG_UPSIDEDOWN = "motion_recog_rotation";
	public static final String MOTION_RECOG_UPDATE	= "motion_recog_update";
	public static final String MOTION_RECOGNIZATION_ENABLE = "motion_recognization_enable";

	public static final int MAX_PLAYLISTNAME_LENGTH = 30;
	/**
	 * 10 weeks is 70 days.
	 */
	public static final int MAX_RECENTLY_ADDED_SONG_PERIOD_WEEKS = 10;
	
}
