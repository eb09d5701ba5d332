package sk.minotra.zombierider.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Reads and writes one store's record for RMSConnect; name is the store's name.
 */
public interface RMSHandler {
	/**
	 * Must read the fields in the order save and setDefault wrote them.
	 */
	void load(DataInputStream dis, String name) throws IOException;

	/**
	 * An IOException stops the write. RMSConnect prints it.
	 */
	void save(DataOutputStream dos, String name) throws IOException;

	/** Writes the record of a newly created store. */
	void setDefault(DataOutputStream dos, String name) throws IOException;
}
