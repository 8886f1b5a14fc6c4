package com.almero.app.alwaysonMusic;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the mini player under Robolectric as the phone's framework does, with the music app
 * playing the queue of -Dqueue (a TSV file), taps the views named in -Dtaps (id names, comma
 * separated), and prints what the window shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Host host = new Host(Host.readQueue(System.getProperty("queue", "start/sample-queue.tsv")));
		host.open();
		for (String id : System.getProperty("taps", "").split(",")) {
			if (!id.isEmpty()) {
				host.tap(id.trim());
			}
		}
		ViewGroup window = host.window();
		if (window == null) {
			System.out.println("window: hidden");
		} else {
			System.out.println("title bar: " + host.describe(window.getChildAt(0)));
			System.out.println("body: " + host.describe(window.getChildAt(1)));
		}
	}
}
