package com.almero.app.music.db;

import android.net.Uri;
import android.provider.BaseColumns;

public class MusicDBStore {
	
	public static final String AUTHORITY = "com.almero.app.music.db";
	
	public static final String DB_NAME = "music.db";
	public static final int DB_VERSION = 5;
	
	public static final String UPLUS_BOX_TABLE_NAME = "uplusbox_music";
	public static final String SECRETBOX_TABLE_NAME = "secretbox_music";
	
	/* Cloud type */
	public static final int CLOUD_UBOX = 0;
	public static final int CLOUD_CLOUDLIVE = 1;
	
	public MusicDBStore() {
		
	}
	
	/* SecretBoxContents database columns */
	public static interface SecretBoxContentsColumns extends BaseColumns {
		
		public static final Uri CONTENT_URI = Uri.parse("content://"+ AUTHORITY + "/" + "secretBox/audio");
		
		public static final String ORIGIN_DATA = "origin_data";
		public static final String AUDIO_ID = "audioID";
		public static final String TITLE = "title";
		/**
		 * Same name as the MediaStore path column _data.
		 */
		public static final String DATA = "_data";
		public static final String DATE_ADDED = "date_added";
		public static final String DATE_MODIFIED = "date_modified";
		public static final String MIME_TYPE = "mime_type";
		public static final String SIZE = "_size";
		public static final String DURATION = "duration";
		public static final String ALBUM = "album";
		public static final String ARTIST = "artist";
		/**
		 * play_count, rating and duration are among the names MusicDBInfo.isColumnInteger reads as
		 * ints when cursors are copied.
		 */
		public static final String PLAY_COUNT = "play_count";
		public static final String RATING = "rating";
		
		public static final String DEFAULT_SORT_ORDER = "title ASC";
	}
	
	/* uPlusBoxContents database columns */
	public static interface UPlusBoxContentsColumns extends BaseColumns {
		
		public static final Uri CONTENT_URI = Uri.parse("content://"+ AUTHORITY + "/" + "uplusBox/audio");
		
		public static final String FILE_ID = "fileID";
		/**
		 * Several names here start with a capital letter. SQLite matches column names regardless
		 * of case, and isColumnInteger also compares ignoring case.
		 */
		public static final String TITLE = "Title";
		public static final String FILE_NAME = "fileName";
		public static final String FILE_SIZE = "fileSize";
		public static final String PLAYTIME = "Playtime";
		public static final String BITRATE = "Bitrate";
		public static final String FILE_TYPE = "FileType";
		public static final String MODIFY_TIME = "ModifyTime";
		public static final String RATING = "Rating";
		public static final String PLAYCOUNT = "Playcount";
		public static final String ALBUM = "Album";
		public static final String ARTIST = "Artist";
		public static final String ALBUMART_URL = "AlbumUrl";
		
		public static final String CNTS_URL = "DownUrl";
		
		public static final String CLOUD_TYPE = "cloudType";
		
		public static final String DEFAULT_SORT_ORDER = "Title ASC";
	}
	
	/* UPlusBoxPlaylist database columns */
	public static class UPlusBoxPlaylistColumns {
		/**
		 * The uplus box playlist
		 */
		public static final String PLAYLIST_ID = "_id";
		
		/**
		 * The name of The uplus box playlist
		 */
		public static final String PLAYLIST_NAME = "playlist_name";
		
		/**
		 * The time of uplus box playlist added 
		 */
		public static final String PLAYLIST_ADDED = "data_added";
		
		/**
		 * The time of the uplus box playlist modified
		 */
		public static final String PLAYLIST_MODIFIED = "data_modified";
		
		/**
		 * This holder does not extend BaseColumns, so PLAYLIST_ID spells out _id itself.
		 */
		public static final String UPLUS_BOX_PLAYLIST_TABLE_NAME = "uplusbox_playlist";
		
		public static final String DEFAULT_SORT_ORDER = "playlist_name ASC";
		
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + "uplusBox/playlist");
	}
	
	/* UPlusBoxPlaylistMap database columns */
	public static class UPlusBoxPlaylistMapColumns implements BaseColumns {
		
		/**
		 * The uplus box playlist to be used
		 */
		public static final String PLAYLIST_MAP_PLAYLIST_ID = "map_playlist_id";
		
		/**
		 * The uplus box contents to be used
		 */
		public static final String PLAYLIST_MAP_FILE_ID = "map_file_id";
		
		/**
		 * The order of the item within the uplus box playlist
		 */
		public static final String PLAYLIST_ORDER = "playlist_order";
		
		public static final String UPLUS_BOX_PLAYLIST_MAP_TABLE_NAME = "uplusbox_playlist_map";
		
		public static final String DEFAULT_SORT_ORDER = "playlist_order ASC";

		public static final Uri getMemberContentUri(String playlistId) {
            return Uri.parse("content://" + AUTHORITY + "/"
                             + "uplusBox/playlist/" + playlistId + "/members");
        }
		
        public static final Uri getMemberContentUri(long playlistId) {
            return Uri.parse("content://" + AUTHORITY + "/"
                             + "uplusBox/playlist/" + playlistId + "/members");
        }

	}
	
	/**
	 * Content URIs for single uplus box items
	 */
	public static final class UPlusBoxContents implements UPlusBoxContentsColumns {
		
		public static final Uri getContentUri(long fileID) {
			// The authority is written out here and equals AUTHORITY; a fileID of 15 gives a path
			// ending in uplusBox/audio/15.
			return Uri.parse("content://com.almero.app.music.db/uplusBox/audio/" + fileID);
		}
	}
}
