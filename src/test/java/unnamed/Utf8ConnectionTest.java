package unnamed;

import static org.junit.Assert.*;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Utf8Connection over MicroEmulator's own socket:// connection to a server on the loopback.
 */
public class Utf8ConnectionTest
{
	private ServerSocket server;
	private Socket peer;
	private Utf8Connection connection;

	@Before
	public void connect() throws IOException {
		// Port 0 lets the system choose a free port; a backlog of 1 is enough for the single
		// connection.
		server = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		connection = new Utf8Connection((StreamConnection) Connector.open("socket://127.0.0.1:" + server.getLocalPort()));
		// accept follows Connector.open, since the connection is queued in the backlog until then.
		peer = server.accept();
	}

	@After
	public void close() throws IOException {
		connection.close();
		peer.close();
		server.close();
	}

	private void send(int... bytes) throws IOException {
		OutputStream out = peer.getOutputStream();
		for (int b : bytes) {
			out.write(b);
		}
		out.flush();
	}

	@Test
	public void writeSendsUtf8WithCharZeroAsTwoBytesAndReadCharReadsItBack() throws IOException {
		connection.write("A\u00e9\u20ac\0");
		// Char zero is expected as the two bytes C0 80, not as a single zero byte.
		int[] expected = { 0x41, 0xC3, 0xA9, 0xE2, 0x82, 0xAC, 0xC0, 0x80 };
		InputStream in = peer.getInputStream();
		for (int i = 0; i < expected.length; ++i) {
			assertEquals("byte " + i, expected[i], in.read());
		}
		send(expected);
		assertEquals('A', connection.readChar());
		assertEquals(0xE9, connection.readChar());
		assertEquals(0x20AC, connection.readChar());
		assertEquals(0, connection.readChar());
	}

	@Test
	public void readLineEndsAtLfCrlfAndBareCr() throws IOException {
		// In c\r\rd the first CR ends "c" and the second CR ends an empty line, because CR not
		// followed by LF counts as a line end.
		byte[] text = "a\nb\r\nc\r\rd\n\u00e9".getBytes("UTF-8");
		peer.getOutputStream().write(text);
		// Ending the peer's output lets the last line end at end of stream and the next readLine
		// return null.
		peer.shutdownOutput();
		assertEquals("a", connection.readLine());
		assertEquals("b", connection.readLine());
		assertEquals("c", connection.readLine());
		assertEquals("", connection.readLine());
		assertEquals("d", connection.readLine());
		assertEquals("\u00e9", connection.readLine());
		assertNull(connection.readLine());
	}

	@Test(expected = IOException.class)
	public void continuationByteCannotStartACharacter() throws IOException {
		// 0x80 is a continuation byte, so it cannot begin a character.
		send(0x80, 0x41);
		connection.readChar();
	}
}
