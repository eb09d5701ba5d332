/*
 * Keeps the player's first-time and music flags, coins, best scores and unlocked cars and scenes
 * in static fields, and moves them to and from the profile record store. The static load and save
 * open the store through RMSObjects, create it when missing, run the transfer and free the
 * connection. The instance methods belong to the handler object that RMSObjects binds to that
 * store, and they define the record layout.
 */
package sk.minotra.zombierider;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sk.minotra.zombierider.rms.RMSHandler;

public class Profile implements RMSHandler {
	public static boolean bFirstTime = true;	
	public static boolean bMusic = true;
	public static int iCoins = 0;
	public static int iBestScore[] = new int[4];
	public static boolean bUnlockedCar[] = new boolean[4];
	public static boolean bUnlockedScene[] = new boolean[4];
	
	static Profile pInstance = new Profile();
	/**
	 * Reads layout version 1 in the order save writes it: an int version, the first-time and music
	 * flags, the coin count, four best-score ints, then four car flags and four scene flags. Any
	 * other version, including the 0 written by setDefault, resets to defaults: -1 for every best
	 * score, with only car 0 and scene 0 unlocked.
	 */
	public void load(DataInputStream dis, String name)	throws IOException {
		int iVersion = dis.readInt();
		if (iVersion == 1) {
			Profile.bFirstTime = dis.readBoolean();
			Profile.bMusic = dis.readBoolean();
			Profile.iCoins = dis.readInt();
			for (int i = 0; i < iBestScore.length; i++) {
				iBestScore[i] = dis.readInt();
			}
			for (int i = 0; i < bUnlockedCar.length; i++) {
				bUnlockedCar[i] = dis.readBoolean();
			}
			for (int i = 0; i < bUnlockedScene.length; i++) {
				bUnlockedScene[i] = dis.readBoolean();
			}
		} else {
			Profile.bFirstTime = true;	
			Profile.bMusic = true;
			Profile.iCoins = 0;
			for (int i = 0; i < iBestScore.length; i++) {
				iBestScore[i] = -1;
			}
			bUnlockedCar[0] = true;
			for (int i = 1; i < bUnlockedCar.length; i++) {
				bUnlockedCar[i] = false;
			}
			bUnlockedScene[0] = true;
			for (int i = 1; i < bUnlockedScene.length; i++) {
				bUnlockedScene[i] = false;
			}
		}
	}

	public void save(DataOutputStream dos, String name) throws IOException {
		dos.writeInt(1);
		dos.writeBoolean(Profile.bFirstTime);
		dos.writeBoolean(Profile.bMusic);
		dos.writeInt(Profile.iCoins);
		
		for (int i = 0; i < iBestScore.length; i++) {
			dos.writeInt(iBestScore[i]);
		}
		for (int i = 0; i < bUnlockedCar.length; i++) {
			dos.writeBoolean(bUnlockedCar[i]);
		}
		for (int i = 0; i < bUnlockedScene.length; i++) {
			dos.writeBoolean(bUnlockedScene[i]);
		}
	}

	/**
	 * Writes only the version 0 marker and resets the fields in memory, so a later load of this
	 * record takes the default branch instead of reading values.
	 */
	public void setDefault(DataOutputStream dos, String name) throws IOException {
		dos.writeInt(0);
		Profile.bFirstTime = true;	
		Profile.bMusic = true;
		Profile.iCoins = 0;
		for (int i = 0; i < iBestScore.length; i++) {
			iBestScore[i] = -1;
		}
		bUnlockedCar[0] = true;
		for (int i = 1; i < bUnlockedCar.length; i++) {
			bUnlockedCar[i] = false;
		}
		bUnlockedScene[0] = true;
		for (int i = 1; i < bUnlockedScene.length; i++) {
			bUnlockedScene[i] = false;
		}
	}


	/**
	 * Creates the connection and frees it again at the end, so no connection stays open between a
	 * load and a save.
	 */
	public static void load() {
		RMSObjects.createRMSConnect(RMSObjects.RMS_PROFILE);
		if (!RMSObjects.rmsConnects[RMSObjects.RMS_PROFILE].isExist()) {
			RMSObjects.rmsConnects[RMSObjects.RMS_PROFILE].create();
		}
		RMSObjects.rmsConnects[RMSObjects.RMS_PROFILE].load();
		RMSObjects.freeRMSConnect(RMSObjects.RMS_PROFILE);
	}

	public static void save() {		
		RMSObjects.createRMSConnect(RMSObjects.RMS_PROFILE);
		if (!RMSObjects.rmsConnects[RMSObjects.RMS_PROFILE].isExist()) {
			RMSObjects.rmsConnects[RMSObjects.RMS_PROFILE].create();
		}
		RMSObjects.rmsConnects[RMSObjects.RMS_PROFILE].save();
		RMSObjects.freeRMSConnect(RMSObjects.RMS_PROFILE);
	}

}
