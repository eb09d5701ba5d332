package sk.minotra.zombierider.rms;

import inlogic.android.app.InlogicMidletActivity;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import android.content.Context;

/**
 * A store kept as a file of that name in the app's private storage; its handler reads and writes
 * the record. Errors are printed and otherwise ignored.
 */
public class RMSConnect {
	private final String name;
	private final RMSHandler handler;

	public RMSConnect(String name, RMSHandler handler) {
		this.name = name;
		this.handler = handler;
	}

	public boolean isExist() {
		// A store exists once its file exists, whatever the file holds.
		return InlogicMidletActivity.DEFAULT_ACTIVITY.getFileStreamPath(name).exists();
	}

	/** Creates the store with the handler's default record. */
	public void create() {
		write(true);
	}

	public void save() {
		write(false);
	}

	public void load() {
		// A missing file throws FileNotFoundException, which is caught below. The handler's load
		// is then not called, and the fields keep their current values.
		try (DataInputStream dis = new DataInputStream(new BufferedInputStream(InlogicMidletActivity.DEFAULT_ACTIVITY.openFileInput(name)))) {
			handler.load(dis, name);
		} catch (IOException e) {
			System.out.println("RMSConnect: load " + name + ": " + e);
		}
	}

	private void write(boolean bDefault) {
		// MODE_PRIVATE replaces the whole file. An exception from the handler leaves only what was
		// written before it.
		try (DataOutputStream dos = new DataOutputStream(InlogicMidletActivity.DEFAULT_ACTIVITY.openFileOutput(name, Context.MODE_PRIVATE))) {
			if (bDefault) {
				handler.setDefault(dos, name);
			} else {
				handler.save(dos, name);
			}
		} catch (IOException e) {
			System.out.println("RMSConnect: save " + name + ": " + e);
		}
	}
}
