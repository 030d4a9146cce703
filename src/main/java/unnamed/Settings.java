package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import javax.microedition.rms.RecordStore;

/**
 * The signal's settings, kept in the record store "settings". A run starts in its default mode;
 * the current mode itself is not saved.
 */
public final class Settings
{
	private static final String STORE_NAME = "settings";

	/** The settings of this run: load() reads them once from the record store. */
	static Settings current;

	public int mode;
	public int defaultMode;
	public String title = "Signal";
	public String message = "Signal";
	public int level = 5;
	public boolean loop;

	public static Settings load() {
		if (current == null) {
			current = new Settings();
			try {
				RecordStore store = RecordStore.openRecordStore(STORE_NAME, false);
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				store.closeRecordStore();
				current.defaultMode = in.readInt();
				current.title = in.readUTF();
				current.message = in.readUTF();
				current.level = in.readInt();
				current.loop = in.readBoolean();
			} catch (Exception e) {
				// Nothing saved yet: the plain defaults stay.
			}
			current.mode = current.defaultMode;
		}
		return current;
	}

	public final void save() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(defaultMode);
			out.writeUTF(title);
			out.writeUTF(message);
			out.writeInt(level);
			out.writeBoolean(loop);
			byte[] data = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
			if (store.getNumRecords() == 0) {
				store.addRecord(data, 0, data.length);
			} else {
				store.setRecord(1, data, 0, data.length);
			}
			store.closeRecordStore();
		} catch (Exception e) {
			throw new RuntimeException("Settings not saved: " + e);
		}
	}
}
