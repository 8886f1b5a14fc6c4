package com.almero.app.music.db;

parcelable MusicItemInfo;
