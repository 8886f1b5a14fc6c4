package com.almero.app.music.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Names and URIs of the queue content provider backed by musicqueue.db. It holds a "songs" table
 * and a separate DLNA queue.
 */
public class MusicQueueStore {
    public static final String DB_NAME= "musicqueue.db";
    public static final String MUSICQUEUE_TABLE_NAME= "musicqueue";
    public static final String DLNA_QUEUE_TABLE_NAME= "dlnaqueue";
    public static final int DB_VERSION= 11;
    /**
     * Every content URI below is built from this authority.
     */
    public static final String AUTHORITY= "com.almero.app.music.db.musicqueue";

    public interface MusicQueueColumns extends BaseColumns {

        /**
         * The content:// style URL for this table
         */
        Uri CONTENT_URI= Uri.parse("content://" + AUTHORITY + "/songs");

        /**
         * The content:// style URL for the DLNA queue
         */
        Uri DLNA_URI= Uri.parse("content://" + AUTHORITY + "/dlna");

        /**
         * The default sort order for this table.
         */
        String DEFAULT_SORT_ORDER= "position ASC";

        /**
         * The position of the track in the playlist
         * <P>
         * Type: INTEGER(long)
         * </P>
         */
        String POSITION= "position";

        /**
         * The audio id of a song added in the DB
         * <P>
         * Type: INTEGER(long)
         * </P>
         */
        String AUDIO_ID= "audioID";

        /**
         * The title of the audio
         * <P>
         * Type: TEXT
         * </P>
         */
        String TITLE= "title";

        /**
         * Display title; getCursor() fills it from szDisplayName.
         */
        String DISP_TITLE = "disp_title";

        /**
         * The name of the artist
         * <P>
         * Type: TEXT
         * </P>
         */
        String ARTIST= "artist";

        /**
         * The name of the album
         * <P>
         * Type: TEXT
         * </P>
         */
        String ALBUM= "album";

        /**
         * The ID of the album
         * <P>
         * Type: INTEGER(long)
         * </P>
         */
        String ALBUM_ID= "albumID";

        /**
         * The duration of the audio
         * <P>
         * Type: INTEGER(long)
         * </P>
         */
        String DURATION= "duration";

        /**
         * The contents type of the item.
         */
        String CNTS_TYPE= "contentsType";

        /**
         * The streaming url of the content.
         * <P>
         * Type: TEXT
         * </P>
         */
        String URL= "url";

        /**
         * The data of the content.
         * <P>
         * Type: TEXT
         * </P>
         */
        String DATA= "data";

        /**
         * The album art url of the content.
         * <P>
         * Type: TEXT
         * </P>
         */
        String ALBUMART_URL= "albumartUrl";

        /**
         * 듣기 가능 횟수
         */
        String RETRYCOUNT= "retryCount";

        /**
         * the rating of the audio
         * <p>
         * Type: INTEGER(long)
         * </p>
         */
        String RATE= "rate";

        /**
         * File size; getCursor() fills it from nSize.
         */
        String SIZE= "size";

        String DATE_MODIFIED= "dateModified"; //file modify time

        /**
         * Unlike the other columns, this name is capitalised, and lookups must use it exactly.
         */
        String MIME_TYPE= "MimeType";
    }

    public static final class MusicQueue implements MusicQueueColumns {

        public static final Uri getContentUri(long id) {
            return Uri.parse("content://" + AUTHORITY + "/songs/" + id);
        }

        public static final Uri getDLNAUri(long id) {
            return Uri.parse("content://" + AUTHORITY + "/dlna/" + id);
        }

    }

    /**
     * Its CONTENT_URI hides the inherited "/songs" one, so references through this interface point
     * at "/currentPlaySong".
     */
    public interface MusicCurrentPlayColumns extends MusicQueueColumns{
         /**
         * The content:// style URL for the currentPlay song
         */
        Uri CONTENT_URI= Uri.parse("content://" + AUTHORITY + "/currentPlaySong");

    }
}
