package com.almero.app.music.common;

import com.almero.app.music.db.MusicItemInfo;

/**
 * Binder interface of the music app's playback service, as the mini player calls it.
 */
interface IMusicPlaybackService {
    MusicItemInfo[] getQueue();
    int getQueuePosition();
    void setQueuePosition(int index, boolean play);
    long position();
    long duration();
    boolean isPlaying();
    String getTrackName();
    int getShuffleMode();
    boolean getTitleMode();
    long getAudioId();
}
