/*
 * Stand-in for the phone maker's always-on-top manager (system service "alwaysontop"), which no
 * package serves. It knows of no always-on-top service but the one it hosts, so it reports none
 * running.
 */
package android.view.alwaysontop;

public class AlwaysOnTopManager {

	public boolean isAlwaysOnTopRunning(String service) {
		return false;
	}
}
