package com.almero.app.music.db;

/**
 * Secret box file helpers.
 */
public class SecretBoxManager {

	/**
	 * The name after the last '/' of the path, with or without its extension.
	 */
	public static String getFileName(String path, boolean withExtension) {
		String name = path.substring(path.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		if (!withExtension && dot > 0) {
			name = name.substring(0, dot);
		}
		return name;
	}
}
