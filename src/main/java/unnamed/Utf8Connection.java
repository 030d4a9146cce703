/*
 * Wraps a stream connection for line-oriented text exchange in UTF-8. write encodes a string and
 * flushes it under a lock on the output stream; reading runs readLine to readChar to readByte,
 * where readByte serves a 512-byte buffer filled with whatever the input has available. readChar
 * decodes one- to three-byte sequences, and readLine splits on LF, CRLF or a bare CR, keeping a
 * lookahead character in nextChar for the next call. close shuts both streams and then closes the
 * connection on a separate thread.
 */
package unnamed;

import java.io.InputStream;

public final class Utf8Connection implements Runnable
{
	private InputStream       input;
    private java.io.OutputStream      output;
    private javax.microedition.io.StreamConnection connection;
    public byte[] buffer = new byte[512];
    public int bufferLength, bufferPos;
    // A character that readLine read past a bare CR, handed out first by the next readChar.
    private int nextChar = -1;

    public Utf8Connection(javax.microedition.io.StreamConnection connection) throws java.io.IOException {
        this.connection = connection;
        // The keep-alive request is best-effort: a connection that is not a SocketConnection makes
        // the cast fail, and that failure is ignored.
        try {
            ((javax.microedition.io.SocketConnection)connection).setSocketOption(javax.microedition.io.SocketConnection.KEEPALIVE, 1);
        } catch (Exception ignored) {
        }
        input = connection.openInputStream();
        output = connection.openOutputStream();
        bufferPos = 0;
        bufferLength = 0;
    }

    public final void write(String data) throws java.io.IOException {
        // Locking on output keeps concurrent writers from interleaving their bytes.
        synchronized (output) {
			output.write(encodeUtf8(data));
			output.flush();
		}
    }

	private static byte[] encodeUtf8(String s) {
		StringBuffer ret;
		int i;
		int l;
		char c;
		ret = new StringBuffer();
		l = s.length();
		
		for (i = 0; i < l; ++i) {
			if ((c = s.charAt(i)) >= 1 && c <= 127) {
				/* one byte: 1-127 */
				ret.append(c);
			}
			// Char 0 takes the two-byte form C0 80 rather than a single zero byte; for example,
			// 'é' (0xE9) becomes C3 A9.
			if (c >= 128 && c <= 2047 || c == 0) {
				ret.append((char) (0xC0 | 0x1F & c >> 6));
				ret.append((char) (0x80 | 0x3F & c));
			}
			if (c >= 2048 && c <= 65535) {
				ret.append((char) (0xE0 | 0xF & c >> 12));
				ret.append((char) (0x80 | 0x3F & c >> 6));
				ret.append((char) (0x80 | 0x3F & c));
			}
		}
		byte[] out = new byte[ret.length()];
		l = ret.length();
		for (i = 0; i < l; ++i) {
			out[i] = (byte) ret.charAt(i);
		}
		return out;
	}
	
    // Serves bytes from the local buffer, refilling it with whatever the stream has available.
    private int readByte() throws java.io.IOException {
		int avail;
		if (bufferLength > bufferPos) {
			// Buffered bytes are signed; readChar masks them back to 0-255.
			return buffer[bufferPos++];
		}
		else if ((avail = input.available()) < 2) {
			// With fewer than two bytes available it reads a single byte, blocking; end of stream
			// (-1) is masked to 255, which readChar treats as end.
			return input.read() & 255;
		}
		else {
			bufferLength = input.read(
				buffer, 
				0, 
				avail < 512 ? avail : 512);
			// The first byte read is returned at once, so the next call resumes at index 1.
			bufferPos = 1;
			return buffer[0];
		}
    }

    public final int readChar() throws java.io.IOException {
		if (nextChar >= 0) {
			int c = nextChar;
			nextChar = -1;
			return c;
		}
		int ch1 = readByte() & 255;

        if (ch1 == 255) {
            return -1;
        } else {
            if (ch1 < 128) {
                return ch1;
            } else {
                if (ch1 < 192) {
                    throw new java.io.IOException("Bad UTF-8 Encoding encountered");
                } else {
                    int ch2 = readByte() & 255;
                    if (ch2 == 255) {
                        return -1;
                    } else {
                        if (ch2 < 128) {
                            throw new java.io.IOException("Bad UTF-8 Encoding encountered");
                        } else {
                            if (ch1 < 224) {
                                // Two-byte example: C3 A9 gives (3 << 6) | 41 = 233, which is 'é'.
                                return ((ch1 & 31) << 6) | (ch2 & 63);
                            } else {
                                if (ch1 < 240) {
                                    int ch3 = readByte() & 255;
                                    if (ch3 == 255) {
                                        return -1;
                                    } else {
                                        if (ch3 < 128) {
                                            throw new java.io.IOException("Bad UTF-8 Encoding encountered");
                                        } else {
                                            // Three-byte example: E2 82 AC gives (2 << 12) | (2 <<
                                            // 6) | 44 = 8364.
                                            return ((ch1 & 15) << 12) | ((ch2 & 63) << 6) | (ch3 & 63);
                                        }
                                    }
                                } else {
                                    // Lead bytes of 240 and above start four-byte sequences, which
                                    // are not decoded; they end reading as -1.
                                    return -1;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public final void close() {
        try {
			output.close();
		} catch (Exception ex) {}
		try {
			input.close();
		} catch (Exception ex) {}
        // Closing the connection runs on its own thread, so close returns without waiting for it.
        new Thread(this).start();
    }

    public final void run() {
        try {
            connection.close();
        } catch (Exception ignored) {
        }
    }

    public final String readLine() throws java.io.IOException {
		StringBuffer stringbuffer;
		int i;
		boolean eoLine;
		stringbuffer = new StringBuffer();
		eoLine = false;
		while (true) {
			if ((i = readChar()) < 0) {
				// At end of stream, an empty line yields null but partial text is returned, so the
				// caller sees null only once nothing is left.
				if (stringbuffer.length() == 0) {
					return null;
				}
				return stringbuffer.toString();
			} else if (i == 10 || i == 13 && !eoLine) {
				eoLine = true;
				if (i == 10) {
					return stringbuffer.toString();
				}
			} else {
				if (eoLine == false) {
					stringbuffer.append((char) i);
				} else {
					// A CR followed by any character other than LF ends the line here, and that
					// character starts the next one.
					nextChar = i;
					return stringbuffer.toString();
				}
			}
		}
    }
}
