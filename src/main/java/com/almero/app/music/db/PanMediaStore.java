package com.almero.app.music.db;

import android.provider.BaseColumns;
import android.provider.MediaStore;

/**
 * Column names for the customised media DB, read through the standard "media" authority.
 */
public class PanMediaStore {
  public static final String AUTHORITY = "media";

  /**
   * Bucket (folder) columns of the audio files.
   */
  public static final class Folder implements BaseColumns {

    public static final String BUCKET_ID = "bucket_id";

    /**
     * The directory in which the audio file is stored
     * 
     * <P>
     * Type: TEXT
     * </P>
     */
    public static final String BUCKET_DATA  = "_data";

    /**
     * The display name of the bucket
     */
    public static final String BUCKET_DISPLAY_NAME = "bucket_display_name";
  }

  /**
   * Extra audio columns of the customised media DB.
   */
  public interface AudioColumnsEx extends MediaStore.Audio.AudioColumns {
    public static final String BUCKET_ID = "bucket_id";
    public static final String BUCKET_DISPLAY_NAME = "bucket_display_name";
    public static final String ORIG_ID = "orig_id";
    public static final String LAST_ID = "last_id";
    public static final String SONG_ID = "song_id";
    public static final String COPYRIGHT = "copyright";
    public static final String PLAY_COUNT = "play_count";
    public static final String RATING = "rating";

    /**
     * The disc number (the album might contain more than 1 disc)
     * <P>
     * Type: INTEGER
     * </P>
     */
    public static final String DISC_NUMBER = "disc_number";
  }

  /**
   * Empty; it exists only to expose the column constants through a class.
   */
  public static final class AudioEx implements AudioColumnsEx {
  }
}
