/*
 * Holds one lazily built record-store connection per store id, here only the profile store bound
 * to a shared Profile handler; callers create a connection before use and free it afterwards.
 */
package sk.minotra.zombierider;

import sk.minotra.zombierider.rms.RMSConnect;

public class RMSObjects {
	public static final int RMS_PROFILE = 0;
	public static final int TOTAL_RMSS = 1;

	public static RMSConnect[] rmsConnects = new RMSConnect[TOTAL_RMSS];
	
	public static Profile profile = new Profile();

	/**
	 * Builds a connection only when the slot is empty, so repeated calls reuse the existing one.
	 */
	public static void createRMSConnect(int RmsId) {
		if (rmsConnects[RmsId] == null) {
			switch (RmsId) {
				case RMS_PROFILE:
					rmsConnects[RmsId] = new RMSConnect("profileZombieRider.conf", RMSObjects.profile);
					break;
			}
		}
	}

	/**
	 * Drops the connection so the next createRMSConnect builds a fresh one.
	 */
	public static void freeRMSConnect(int RmsId) {
		rmsConnects[RmsId] = null;
		System.gc();
	}
}
