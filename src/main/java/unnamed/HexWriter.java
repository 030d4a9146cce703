/*
 * Abstract byte sink: subclasses supply writeByte, and writeBytes and writeString both feed it one
 * byte at a time, with writeString keeping only the low 8 bits of each char. Separately,
 * toHexString renders the data array as lowercase hex when hexMode is set and returns null
 * otherwise.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public abstract class HexWriter
{
	public boolean hexMode;
    public byte[] data;

    public HexWriter() {
    }

    public abstract void writeByte(byte b);

    public synchronized final void writeBytes(byte[] bytes, int offset, int len) {
        for (int i = 0; i < len; ++i) {
            writeByte(bytes[i + offset]);
        }
    }

    public final void writeString(String s) {
        for (int i = 0, len = s.length(); i < len; ++i) {
            writeByte((byte) (s.charAt(i) & 255));
        }
    }

	/**
	 * High nibble first; masking with 15 undoes sign extension, so byte 0xA5 (-91) gives 10 then
	 * 5, written as "a5".
	 */
	private final static void writeHexByte(PrintStream out, byte b) {
		int i;
		char c;
		
		if ((c = (char) ((b >> 4) & 15)) > 9) {
			c -= 10;
			i = 'a';
		}
		else {
			i = '0';
		}
		out.write(c+i);

		if ((c = (char) (b & 15)) > 9) {
			c -= 10;
			i = 'a';
		}
		else {
			i = '0';
		}
		out.write(c+i);	
	}

	public final String toHexString() {
		ByteArrayOutputStream out;
		PrintStream writer;

		out = new ByteArrayOutputStream();
		writer = new PrintStream(out);
		int i;
		if (this.hexMode) {
			for (i = 0; i < this.data.length; ++i) {
				writeHexByte(writer, this.data[i]);
			}
			return out.toString();
		}	
		else {
			return null;
		} 
	}
}
