/*
 * Uses a small subclass to check that HexWriter sends writeBytes and writeString through
 * writeByte, and that toHexString gives the collected data only once hexMode is set.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import org.junit.Test;

public class HexWriterTest
{
	/** A caller's subclass: collects what is written into data. */
	private static class Collector extends HexWriter
	{
		private ByteArrayOutputStream out = new ByteArrayOutputStream();

		public void writeByte(byte b) {
			out.write(b);
			// data is replaced after each byte, so it holds everything written so far.
			data = out.toByteArray();
		}
	}

	@Test
	public void writesGoThroughWriteByteAndReadBackAsLowercaseHexInHexModeOnly() {
		Collector writer = new Collector();
		// Offset 1 and length 3 pick 0xFF, 0x3C and 0xA0; the expected text shows each char of the
		// string giving one byte.
		writer.writeBytes(new byte[] { 9, (byte) 0xFF, 0x3C, (byte) 0xA0, 7 }, 1, 3);
		writer.writeString("z\u263A");
		assertNull(writer.toHexString());
		writer.hexMode = true;
		assertEquals("ff3ca07a3a", writer.toHexString());
	}
}
