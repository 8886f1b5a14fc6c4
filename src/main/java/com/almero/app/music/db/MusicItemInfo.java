/*
 * Holds one track's metadata and moves it between a database cursor row, an Android Parcel and a
 * one-row queue cursor. The cursor constructor picks one of four column layouts: U+ box, secret,
 * local media or now-playing queue. Quotes are replaced in most text read there, and missing
 * values become "" or -1 through two private helpers. The Parcel methods write and read the fields
 * in one fixed order. getCursor emits the queue column names that the now-playing branch reads, so
 * an item can be stored in the queue and read back.
 */
package com.almero.app.music.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;

import com.almero.app.alwaysonMusic.AlwaysOnTopMusicUtils;
import com.almero.app.music.common.ArrayListCursor;
import com.almero.app.music.common.Global;

import java.util.ArrayList;

public class MusicItemInfo implements Parcelable {
    // 컨텐츠 타입
    public final static int PLAY_NONE  = 0;
    /**
     * Type codes kept in nCntType; getPlayCntType's comment gives the same numbering, and the
     * cursor constructor chooses its column layout from them.
     */
    public final static int PLAY_LOCAL = 1;
    public final static int PLAY_UPLUS_BOX = 2;
    public final static int PLAY_NOWPLAYING = 3;
    public final static int PLAY_SECRET = 4;
    static final String TAG = "MusicItemInfo";
    /*
     * Album 형태의 정보 [컨텐츠, 오디오ID, 제목, Album명, Artist명, Rating, 듣기 가능횟수]
     */

    public int nCntType;      // 컨텐츠 타입 : PLAY_*
    public int nAudioID;      // 음악 ID
    public int nAlbumID;      // 앨범 ID

    public int nRating;       // 음악 별점
    public int nDuration;     // 음악 재생 시간
    /**
     * Set to 0 by the local and secret cursor branches and read from the queue's retryCount column
     * for now-playing rows; -1 marks an unset value.
     */
    public int nDRMTryCount;  // 듣기 가능 횟수

    public String szTitle;    // 타이틀
    public String szDisplayName;    // DISP_TITLE 타이틀

    public String szAlbum;    // 앨범 명
    public String szArtist;   // 아티스트 명
    /**
     * Private, unlike its neighbours, so outside code reaches it only through getURL and setURL;
     * getURL(Context) appends a session parameter to it.
     */
    private String szUrl;      // 스트리밍 URL
    public String szData;	  // 데이타
    public String szAlbumartUrl;  //album UrI
    public String szMimeType;

    /**
     * Stored as an int like nSize, and filled from a DATE_MODIFIED column by the local, secret and
     * queue branches or from ModifyTime for U+ box rows.
     */
    public int nDateModified;
    public int nSize;

    /**
     * Constructor - Default
     */
    public MusicItemInfo() {
        // nDuration is not assigned here, so a default item keeps the int default of 0 rather than
        // the -1 used for the other numeric fields.
        nCntType = PLAY_LOCAL;         // 컨텐츠 타입 : PLAY_LOCAL, PLAY_UPLUS_BOX
        nAudioID = -1;         // 음악 ID
        nAlbumID = -1;         // 앨범 ID

        nRating = -1;          // 음악 별점
        nDRMTryCount = -1;     // 듣기 가능 횟수

        szTitle = null;        // 타이틀
        szDisplayName = null;  // DISP_TITLE 타이틀
        szAlbum = null;        // 앨범 명
        szArtist = null;       // 아티스트 명
        szUrl = null;         // 스트리밍 URL
        szData = null; 		/*	데이타 */
        szAlbumartUrl = null;
        szMimeType = null;
        nDateModified = -1;
        nSize = -1;
    }

    /**
     * Reads the row the cursor is currently positioned on; the caller must move the cursor first.
     * A cntsType matching none of the four branches, such as PLAY_NONE, assigns nothing, so every
     * field keeps its Java default (0 or null).
     */
    public MusicItemInfo (Cursor cur, int cntsType) {

        // a "fileID" column marks a U+ box cursor, whatever type was asked for
        int fileID_Idx = cur.getColumnIndex("fileID");
        if(fileID_Idx > 0){
            cntsType = PLAY_UPLUS_BOX;
        }

        // This branch reads columns by name directly, without the helpers, so null strings are
        // kept as null. nDuration is never read here and stays 0.
        if (cntsType == PLAY_UPLUS_BOX) {
            nCntType = PLAY_UPLUS_BOX;
            nAudioID = cur.getInt(cur.getColumnIndex("fileID"));
            nAlbumID = -1;
            nRating = cur.getInt(cur.getColumnIndex("Rating"));
            nDRMTryCount = -1;
            szTitle = cur.getString(cur.getColumnIndex("Title"));
            szDisplayName = cur.getString(cur.getColumnIndex("fileName"));
            szAlbum = cur.getString(cur.getColumnIndex("Album"));
            szArtist = cur.getString(cur.getColumnIndex("Artist"));
            szUrl = cur.getString(cur.getColumnIndex("DownUrl"));
            szAlbumartUrl = cur.getString(cur.getColumnIndex("AlbumUrl"));
            szData = null;
            szMimeType = null;
            nDateModified = cur.getInt(cur.getColumnIndex("ModifyTime"));
            nSize = cur.getInt(cur.getColumnIndex("fileSize"));
        } else if (cntsType == PLAY_SECRET){
            nCntType = PLAY_SECRET;
            // The secret and local branches read the same MediaStore columns through the helpers,
            // so a missing column gives -1 for ints and "" for strings instead of an exception.
            nAudioID = MusicItemInfo.getCursorInt(cur, MediaStore.Audio.AudioColumns._ID);
            nAlbumID = -1;
            nDuration = MusicItemInfo.getCursorInt(cur, MediaStore.Audio.AudioColumns.DURATION);
            nRating = MusicItemInfo.getCursorInt(cur, PanMediaStore.AudioColumnsEx.RATING);
            // Calling replace is safe because getCursorString never returns null. Every double
            // quote becomes a single quote, so a title such as say "hi" is stored as say 'hi'.
            szTitle = MusicItemInfo.getCursorString(cur, MediaStore.Audio.AudioColumns.TITLE).replace("\"", "'");
            szData = MusicItemInfo.getCursorString(cur, MediaStore.Audio.AudioColumns.DATA).replace("\"", "'");
            // The display name comes from the file path in szData through SecretBoxManager, not
            // from a DISPLAY_NAME column, so szData has to be read on the line above first.
            szDisplayName = SecretBoxManager.getFileName(szData, true).replace("\"", "'");
            szAlbum = MusicItemInfo.getCursorString(cur, MediaStore.Audio.AudioColumns.ALBUM).replace("\"", "'");
            szArtist = MusicItemInfo.getCursorString(cur, MediaStore.Audio.AudioColumns.ARTIST).replace("\"", "'");

            // Local and secret items get empty URL strings rather than null, which the null checks
            // in equals need in order to match two such items.
            szUrl = "";
            szAlbumartUrl = "";
            nDRMTryCount = 0;
            szMimeType = MusicItemInfo.getCursorString(cur, MediaStore.Audio.AudioColumns.MIME_TYPE);
            nDateModified = MusicItemInfo.getCursorInt(cur, MediaStore.Audio.AudioColumns.DATE_MODIFIED);
            nSize = MusicItemInfo.getCursorInt(cur, MediaStore.Audio.AudioColumns.SIZE);

        } else if (cntsType == PLAY_LOCAL) {
            nCntType = PLAY_LOCAL;
            // Uses getAudioID rather than getCursorInt so that playlist-member cursors, whose
            // track ID sits in audio_id, and plain media cursors, which only have _id, both work.
            nAudioID = MusicItemInfo.getAudioID(cur);
            nAlbumID = MusicItemInfo.getCursorInt(cur, MediaStore.Audio.AudioColumns.ALBUM_ID);
            nDuration = MusicItemInfo.getCursorInt(cur, MediaStore.Audio.AudioColumns.DURATION);

            // The rating column is read only when the custom media DB flag is set; otherwise the
            // rating is fixed at 0.
            if (Global.isSKYCustomDB()) {
                nRating = MusicItemInfo.getCursorInt(cur, PanMediaStore.AudioColumnsEx.RATING);
            } else {
                nRating = 0;
            }
            szTitle = MusicItemInfo.getCursorString(cur, MediaStore.Audio.AudioColumns.TITLE).replace("\"", "'");
            szDisplayName = MusicItemInfo.getCursorString(cur, MediaStore.Audio.AudioColumns.DISPLAY_NAME).replace("\"", "'");
            szAlbum = MusicItemInfo.getCursorString(cur, MediaStore.Audio.AudioColumns.ALBUM).replace("\"", "'");
            szArtist = MusicItemInfo.getCursorString(cur, MediaStore.Audio.AudioColumns.ARTIST).replace("\"", "'");
            szData = MusicItemInfo.getCursorString(cur, MediaStore.Audio.AudioColumns.DATA).replace("\"", "'");

            szUrl = "";
            szAlbumartUrl = "";
            nDRMTryCount = 0;
            szMimeType = MusicItemInfo.getCursorString(cur, MediaStore.Audio.AudioColumns.MIME_TYPE);
            nDateModified = MusicItemInfo.getCursorInt(cur, MediaStore.Audio.AudioColumns.DATE_MODIFIED);
            nSize = MusicItemInfo.getCursorInt(cur, MediaStore.Audio.AudioColumns.SIZE);

        } else if (cntsType == PLAY_NOWPLAYING) {
            // Now-playing rows keep the type they had when queued, so nCntType is read from the
            // row, and a queued U+ box item comes back as PLAY_UPLUS_BOX, not as PLAY_NOWPLAYING.
            nCntType = MusicItemInfo.getCursorInt(cur,
                    MusicQueueStore.MusicQueueColumns.CNTS_TYPE);
            nAudioID = MusicItemInfo.getCursorInt(cur, MusicQueueStore.MusicQueueColumns.AUDIO_ID);
            nAlbumID = MusicItemInfo.getCursorInt(cur, MusicQueueStore.MusicQueueColumns.ALBUM_ID);
            // The MediaStore constants for duration, title, album and artist are the strings
            // duration, title, album and artist, the same names MusicQueueColumns uses, so they
            // hit the queue table's columns.
            nDuration = MusicItemInfo.getCursorInt(cur, MediaStore.Audio.AudioColumns.DURATION);
            nRating = MusicItemInfo.getCursorInt(cur, MusicQueueStore.MusicQueueColumns.RATE);
            szTitle = MusicItemInfo.getCursorString(cur, MediaStore.Audio.AudioColumns.TITLE).replace("\"", "'");
            szDisplayName = MusicItemInfo.getCursorString(cur, MusicQueueStore.MusicQueueColumns.DISP_TITLE).replace("\"", "'");
            szAlbum = MusicItemInfo.getCursorString(cur, MediaStore.Audio.AudioColumns.ALBUM).replace("\"", "'");
            szArtist = MusicItemInfo.getCursorString(cur, MediaStore.Audio.AudioColumns.ARTIST).replace("\"", "'");
            szData = MusicItemInfo.getCursorString(cur, MusicQueueStore.MusicQueueColumns.DATA).replace("\"", "'");

            szUrl = MusicItemInfo.getCursorString(cur, MusicQueueStore.MusicQueueColumns.URL);
            szAlbumartUrl = MusicItemInfo.getCursorString(cur, MusicQueueStore.MusicQueueColumns.ALBUMART_URL);
            nDRMTryCount = MusicItemInfo.getCursorInt(cur, MusicQueueStore.MusicQueueColumns.RETRYCOUNT);
            szMimeType = MusicItemInfo.getCursorString(cur, MusicQueueStore.MusicQueueColumns.MIME_TYPE);
            nDateModified = MusicItemInfo.getCursorInt(cur, MusicQueueStore.MusicQueueColumns.DATE_MODIFIED);
            nSize = MusicItemInfo.getCursorInt(cur, MusicQueueStore.MusicQueueColumns.SIZE);
        }
    }

    /**
     * Constructor
     * @param _nCntType 재생 형태 [PLAY_LOCAL, PLAY_UPLUS_BOX]
     * @param _nAudioID 음원 ID
     * @param _nAlbumID 앨범 ID
     * @param _rating 음원 평가
     * @param _duration 음원 재생 시간
     * @param _tryCount 듣기 가능 횟수
     * @param _szTitle 타이틀
     * @param _szDisplayName  DISP Title
     * @param _szAlbum 앨범/폴더 명
     * @param _szArtist 아티스트 명 /멤버 명
     * @param _szUrl 스트리밍 URL
     */
    public MusicItemInfo(int _nCntType, int _nAudioID, int _nAlbumID, int _rating,
            int _duration,int _tryCount, String _szTitle, String _szDisplayName, String _szAlbum,
            String _szArtist, String _szUrl, String _szData, String _albumartUrl, int size, int date_modified, String mimeType) {
        // Arguments are copied as given, with no checks or defaults. Note that size comes before
        // date_modified in the parameter list.
        nCntType = _nCntType;
        nAudioID = _nAudioID;
        nAlbumID = _nAlbumID;
        nRating = _rating;
        nDuration = _duration;
        szTitle = _szTitle;
        szDisplayName = _szDisplayName;
        szAlbum = _szAlbum;
        szArtist = _szArtist;
        szAlbumartUrl = _albumartUrl;
        szUrl = _szUrl;
        szData = _szData;
        nDRMTryCount = _tryCount;
        szMimeType = mimeType;
        nDateModified   = date_modified;
        nSize = size;
    }

    /**
     * 복사본 생성
     * @return 복사본 객체
     */
    @Override
    public MusicItemInfo clone(){
        // Builds a new item through the full constructor. The strings are shared references, which
        // is enough because String is immutable. The argument order must track the constructor
        // signature, with nSize passed before nDateModified.
        MusicItemInfo info = new MusicItemInfo(this.nCntType, this.nAudioID, this.nAlbumID, this.nRating, this.nDuration,
                this.nDRMTryCount, this.szTitle, this.szDisplayName, this.szAlbum, this.szArtist, this.szUrl, this.szData,
                this.szAlbumartUrl, this.nSize, this.nDateModified, this.szMimeType);
        return info;
    }


    /**
     * Used only by CREATOR; every field comes from readFromParcel, so the write and read order
     * decide the result.
     */
    private MusicItemInfo(Parcel in) {
        readFromParcel(in);
    }

    public static final Parcelable.Creator<MusicItemInfo> CREATOR
            = new Parcelable.Creator<MusicItemInfo>() {
        // Rebuilds an item on the receiving side of an Intent or Binder call from the bytes
        // written by writeToParcel.
        @Override
        public MusicItemInfo createFromParcel(Parcel in) {
            return new MusicItemInfo(in);
        }

        @Override
        public MusicItemInfo[] newArray(int size) {
            return new MusicItemInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes seven ints and strings in a fixed order that readFromParcel mirrors. Adding, removing
     * or reordering a field on one side only shifts every later value, so both methods must change
     * together.
     */
    public void writeToParcel(Parcel out) {
        out.writeInt(nCntType);     // 컨텐츠 타입 : PLAY_*
        out.writeInt(nAudioID);     // 음악 ID
        out.writeInt(nAlbumID);     // 앨범 ID

        out.writeInt(nRating);      // 음악 별점
        out.writeInt(nDuration);    // 음악 재생 시간
        out.writeInt(nDRMTryCount); // 듣기 가능 횟수
        out.writeString(szTitle);   // 타이틀
        out.writeString(szDisplayName); // 타이틀

        out.writeString(szAlbum);   // 앨범 명
        out.writeString(szArtist);  // 아티스트 명
        out.writeString(szUrl);    // 스트리밍 URL
        out.writeString(szData); 	/*	데이타 */
        out.writeString(szAlbumartUrl);
        out.writeInt(nSize);
        out.writeInt(nDateModified);
        out.writeString(szMimeType);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are ignored; every write goes through the single-argument method.
        writeToParcel(dest);
    }

    /**
     * Reads must match writeToParcel's order exactly, including nSize before nDateModified near
     * the end.
     */
    public void readFromParcel(Parcel in) {
        nCntType = in.readInt();    // 컨텐츠 타입 : PLAY_*
        nAudioID = in.readInt();    // 음악 ID
        nAlbumID = in.readInt();    // 앨범 ID

        nRating = in.readInt();     // 음악 별점
        nDuration = in.readInt();   // 음악 재생 시간
        nDRMTryCount = in.readInt();// 듣기 가능 횟수

        szTitle = in.readString();  // 타이틀
        szDisplayName = in.readString(); //DISP_TITLE Field value

        szAlbum = in.readString();  // 앨범 명
        szArtist = in.readString(); // 아티스트 명
        szUrl = in.readString();
        szData = in.readString(); 	/*	데이타 */
        szAlbumartUrl = in.readString();

        nSize = in.readInt();
        nDateModified = in.readInt();
        szMimeType = in.readString();
    }

    //재생 유형 (1 : Local, 2 : Uplus Box, 3 : Now Playing, 4 : Secret Song Play)
    public int getPlayCntType() {
        return nCntType;
    }
    public void setPlayCntType(int nCntType) {
        this.nCntType = nCntType;
    }

    public int getAudioID() {
        return nAudioID;
    }

    public void setAudioID(int nAudioID) {
        this.nAudioID = nAudioID;
    }

    public int getAlbumID() {
        return nAlbumID;
    }
    public void setAlbumID(int nAlbumID) {
        this.nAlbumID = nAlbumID;
    }

    public void setDuration(int duration) {
        this.nDuration = duration;
    }
    public int getDuration() {
        return nDuration;
    }

    public int getRetryCount() {
        return nDRMTryCount;
    }
    public void setRetryCount(int count) {
        nDRMTryCount = count;
    }

    public int getRate() {
        return nRating;
    }
    public void setRate(int valuse) {
        nRating = valuse;
    }
    /**
     * The Context is not used; this behaves the same as setRate(int).
     */
    public void setRate(Context context, int nRate){
        setRate(nRate);
    }

    public String getURL() {
        return szUrl;
    }
    /**
     * Reads the stored U+ session ID from the uplus_sessionid_pref preferences and appends it as a
     * SESSION_ID query parameter. For example, base ...?f=1 with session abc gives
     * ...?f=1&SESSION_ID=abc. If no ID is stored, string concatenation appends the text null.
     */
    public String getURL(Context pContext) {
        SharedPreferences uplus_prefs = pContext.getSharedPreferences("uplus_sessionid_pref", Context.MODE_PRIVATE);
        String sessionID = uplus_prefs.getString("key_uplus_sessionid", null);
        return this.szUrl + "&" + "SESSION_ID" + "=" + sessionID;
    }
    public void setURL(String url) {
        this.szUrl = url;
    }

    public String getData() {
        return szData;
    }
    public void setData(String szData) {
        this.szData = szData;
    }

    public String getTitle() {
        // Returns the display name instead of the tag title when the global display-title option
        // is on. Code that needs the raw title must read szTitle directly.
        return AlwaysOnTopMusicUtils.getDisplayTitleOption() ? getDisaplyTitle() : szTitle;
    }
    public void setTitle(String szTitle) {
        this.szTitle = szTitle;
    }

    public String getDisaplyTitle(){
        return szDisplayName;
    }
    public void setDisplayTitle(String val){
        szDisplayName = val;
    }

    public String getAlbum() {
        return szAlbum;
    }
    public void setAlbum(String szAlbum) {
        this.szAlbum = szAlbum;
    }

    public String getArtist() {
        return szArtist;
    }
    public void setArtist(String szArtist) {
        this.szArtist = szArtist;
    }

    /**
     * Same session-parameter rule as getURL(Context), applied to the album-art URL.
     */
    public String getAlbumartUrl(Context pContext) {
        SharedPreferences uplus_prefs = pContext.getSharedPreferences("uplus_sessionid_pref", Context.MODE_PRIVATE);
        String sessionID = uplus_prefs.getString("key_uplus_sessionid", null);

        return szAlbumartUrl + "&" + "SESSION_ID" + "=" + sessionID;
    }

    public String getAlbumartUrl() {
        return szAlbumartUrl;
    }

    public void setAlbumartUrl(String url) {
        this.szAlbumartUrl = url;
    }

    public String getMimeType() {
        return szMimeType;
    }
    public void setMimeType(String szMimeType) {
        this.szMimeType = szMimeType;
    }

    public int getDateModified() {
        return this.nDateModified;
    }

    public void setDateModified(int nDateModified){
        this.nDateModified = nDateModified;
    }

    public int getSize(){
        return nSize;
    }
    public void setSize(int nSize){
        this.nSize = nSize;
    }

    /**
     * Resets the item to the same values the default constructor sets, except nDuration, which
     * keeps whatever value it had before.
     */
    public void clear() {
        //clear ID
        nCntType = PLAY_LOCAL;
        nAudioID = -1;
        nAlbumID = -1;

        //clear reference
        nRating = -1;
        nDRMTryCount = -1;

        //clear string
        szTitle = null;
        szDisplayName = null;
        szAlbum = null;
        szArtist = null;
        szData = null;
        szUrl = null;
        szAlbumartUrl = null;
        nSize = -1;
        nDateModified = -1;
        szMimeType = null;
    }

    /*
     * 해당 정보를 Cursor형태로 바꿔준다
     */
    public Cursor getCursor(){
        // The column names line up one-to-one with the values added below. The names match those
        // the now-playing cursor branch reads, so this cursor can be parsed with PLAY_NOWPLAYING.
        String[] szCol = {MusicQueueStore.MusicQueueColumns.POSITION,
                MusicQueueStore.MusicQueueColumns.CNTS_TYPE,
                MusicQueueStore.MusicQueueColumns.AUDIO_ID ,
                MusicQueueStore.MusicQueueColumns.URL,
                MusicQueueStore.MusicQueueColumns.RETRYCOUNT,
                MusicQueueStore.MusicQueueColumns.ALBUM_ID,
                MusicQueueStore.MusicQueueColumns.TITLE,
                MusicQueueStore.MusicQueueColumns.DISP_TITLE,
                MusicQueueStore.MusicQueueColumns.ARTIST,
                MusicQueueStore.MusicQueueColumns.ALBUM,
                MusicQueueStore.MusicQueueColumns.RATE,
                MusicQueueStore.MusicQueueColumns.DURATION,
                MusicQueueStore.MusicQueueColumns.DATA,
                MusicQueueStore.MusicQueueColumns.ALBUMART_URL,
                MusicQueueStore.MusicQueueColumns.SIZE,
                MusicQueueStore.MusicQueueColumns.DATE_MODIFIED,
                MusicQueueStore.MusicQueueColumns.MIME_TYPE
        };

        ArrayList<ArrayList<Object>> listValues = new ArrayList<ArrayList<Object>>();
        ArrayList<Object> values = new ArrayList<Object>();
          // The position column is always -1 here because a single item has no place in the queue
          // yet.
          values.add(-1);
          values.add(nCntType);
          values.add(nAudioID);
          values.add(szUrl);
          values.add(nDRMTryCount);
          values.add(nAlbumID);
          values.add(szTitle);
          values.add(szDisplayName);
          values.add(szArtist);
          values.add(szAlbum);
          values.add(nRating);
          values.add(nDuration);
          values.add(szData);
          values.add(szAlbumartUrl);
          values.add(nSize);
          values.add(nDateModified);
          values.add(szMimeType);
        listValues.add(values);


        // The cursor holds exactly one row, so a reader has to move to that row before reading
        // fields from it.
        Cursor mCursor = new ArrayListCursor(szCol, listValues);

        return mCursor;
    }

    /**
     * This overloads rather than overrides Object.equals, so it is used only where the argument's
     * static type is MusicItemInfo. Rating, try count, size, date and mime type are not compared.
     * A null title, display name, album, artist, URL, album-art URL or data path on this side gives
     * false, even when the other side is null too.
     */
    public boolean equals(MusicItemInfo item){
        return  ((this.nCntType == item.nCntType) &&
                (this.nAudioID == item.nAudioID) &&
                (this.nAlbumID == item.nAlbumID) &&
                (this.nDuration == item.nDuration) &&
                (this.szTitle != null && this.szTitle.equals(item.szTitle)) &&
                (this.szDisplayName != null && this.szDisplayName.equals(item.szDisplayName)) &&
                (this.szAlbum != null && this.szAlbum.equals(item.szAlbum)) &&
                (this.szArtist != null && this.szArtist.equals(item.szArtist)) &&
                (this.szUrl != null && this.szUrl.equals(item.szUrl)) &&
                (this.szAlbumartUrl != null && this.szAlbumartUrl.equals(item.szAlbumartUrl)) &&
                (this.szData != null && this.szData.equals(item.szData))
                );
    }

    /**
     * Names the column that playlist-member cursors use for the track ID; getAudioID tries it
     * before falling back to _id.
     */
    public static String getColumnPlaylistMemberAudioID() {
        return  "audio_id";
    }

    /**
     * Returns -1 for a null cursor, or when the cursor is not on a valid row. If the cursor has
     * neither audio_id nor _id, the second getColumnIndexOrThrow lets its IllegalArgumentException
     * escape to the constructor.
     */
    private static int getAudioID(Cursor c) {

        if (c == null){
            return -1;
        }

        int colidx = -1;
        try {
            // Try to read the playlist member "audio_id" column. If that column
            // doesn't exist, fall back to the "_id" column.
            colidx = c.getColumnIndexOrThrow(
                    getColumnPlaylistMemberAudioID());
        } catch (IllegalArgumentException ex) {
            // Try again
            colidx = c.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns._ID);
        }
        int id = -1;

        try {
            id = c.getInt(colidx);
        } catch (CursorIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Returns -1 when the cursor is null or when reading fails for any reason, for example when
     * getColumnIndex gives -1 for a missing column and getInt then throws.
     */
    private static int getCursorInt(Cursor c, String columnName) {
        int value = -1;

        if (c == null) {
            Log.w(TAG, "[getCursorInt] Cursor is Null ");
        } else {
            try {
                value = c.getInt(c.getColumnIndex(columnName));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return value;
    }

    /**
     * Never returns null. A null cursor, a failed read and a null cell all give "", which lets
     * callers chain replace straight after it.
     */
    private static String getCursorString(Cursor c, String columnName) {
        String value = "";

        if (c == null) {
            Log.w(TAG, "[getCursorString] Cursor is Null ");
        } else {

            try {
                value = c.getString(c.getColumnIndex(columnName));
                if (value == null) {
                    Log.w(TAG, "[getCursorString] value is Null ");
                    value = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /*
     * 정보를 텍스트화 시켜 반환한다.
     */
    @Override
    public String toString(){
        String info;
        // Builds a one-line summary for logs. It leaves out album ID, rating, duration, display
        // name, album-art URL and date.
        info = "nCntType:" + nCntType + " nAudioID:" + nAudioID + " Title:" + szTitle + " Album:" + szAlbum + " Artist:" + szArtist + " szUrl:" + szUrl + "szData:" + szData + " size:" + nSize + " mimeType:" + szMimeType;
        return info;
    }
}
