/*
 * Runs the real MIDlet in MicroEmulator's Headless runtime once for the class, then drives it as a
 * user would: commands are fired by label through the DisplayAccess and keys by game action. Each
 * step waits for the emulator's event thread by polling the current screen or the selection. Every
 * test starts from the main form and from settings that resetApp saves, and reads vibration
 * requests from a proxy device that records them.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import javax.microedition.lcdui.*;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;
import org.microemu.device.ui.CommandUI;

/** The app as its MIDlet joins it, under MicroEmulator's Headless runtime. */
public class SignalAppTest
{
	/**
	 * Set once in startApp and shared by all tests, since the MIDlet is started only once.
	 */
	private static DisplayAccess access;
	private static Displayable mainScreen;
	/**
	 * A Vector, so adds from the signal thread and reads from the test thread are synchronized.
	 */
	private static final List<Object> vibrations = new Vector<Object>();

	@BeforeClass
	public static void startApp() throws Exception {
		System.setProperty("java.awt.headless", "true");
		Headless.main(new String[] { "--appclassloader", "system", "unnamed.SignalMIDlet" });
		access = MIDletBridge.getMIDletAccess().getDisplayAccess();
		mainScreen = await(Form.class);
		// The emulator's device does not vibrate: record what is asked of it.
		final Device device = DeviceFactory.getDevice();
		DeviceFactory.setDevice((Device) Proxy.newProxyInstance(Device.class.getClassLoader(),
				new Class[] { Device.class }, (proxy, method, args) -> {
					if (method.getName().equals("vibrate")) {
						vibrations.add(args[0]);
					}
					// Every call, vibrate included, still reaches the real device, so the emulator
					// behaves as before.
					return method.invoke(device, args);
				}));
	}

	@Before
	public void resetApp() throws Exception {
		Settings settings = Settings.load();
		settings.defaultMode = 0;
		settings.title = "Wake up";
		settings.message = "Time to go";
		settings.level = 3;
		settings.save();
		// Clearing the cached instance makes the next load read back what was just saved, as a new
		// run would, with mode reset to the default 0.
		Settings.current = null;
		access.setCurrent(mainScreen);
		await(Form.class);
		// Cleared last, after any signal from an earlier test has had a chance to finish.
		vibrations.clear();
	}

	/** Screens are shown and keys handled on the emulator's event thread: wait for it. */
	private static <T> T await(Class<T> type) throws InterruptedException {
		// Waits at most 100 * 20 ms, about 2 s; on timeout the cast fails instead of the test
		// hanging.
		for (int i = 0; i < 100 && !type.isInstance(access.getCurrent()); ++i) {
			Thread.sleep(20);
		}
		return type.cast(access.getCurrent());
	}

	private static void key(SignalModeScreen screen, int gameAction, int expectedIndex) throws InterruptedException {
		access.keyPressed(screen.getKeyCode(gameAction));
		// Key handling is asynchronous, so the test polls until the selection reaches the expected
		// row.
		for (int i = 0; i < 100 && screen.selectedIndex != expectedIndex; ++i) {
			Thread.sleep(20);
		}
		assertEquals(expectedIndex, screen.selectedIndex);
	}

	private static void press(String label) {
		for (Enumeration e = access.getCurrentUI().getCommandsUI().elements(); e.hasMoreElements();) {
			Command command = ((CommandUI) e.nextElement()).getCommand();
			if (command.getLabel().equals(label)) {
				access.commandAction(command, access.getCurrent());
				return;
			}
		}
		// Reached only when no command of the current screen has this label.
		fail(access.getCurrent() + " has no command " + label);
	}

	private static SignalModeScreen openModeScreen() throws InterruptedException {
		press(Strings.title);
		return await(SignalModeScreen.class);
	}

	@Test
	public void modeScreenShowsRowsAndMovesSelectionThenGoesBackToMainScreen() throws Exception {
		// Selection should open on the current mode, row 2.
		Settings.load().mode = 2;
		SignalModeScreen screen = openModeScreen();
		assertEquals("Signal mode", screen.title.toString());
		assertEquals(2, screen.selectedIndex);
		String[] rows = { "Auto (default)", "All signals", "Vibra", "Sound", "Flash", "No signals" };
		int[] icons = { 144, 145, 146, 147, 148, 148 };
		assertEquals(rows.length, screen.getModeCount());
		for (int i = 0; i < rows.length; ++i) {
			ListItem row = screen.getModeItem(i);
			assertEquals(rows[i], row.toString());
			assertEquals(icons[i], row.getIconIndex());
		}
		key(screen, Canvas.DOWN, 3);
		key(screen, Canvas.DOWN, 4);
		key(screen, Canvas.DOWN, 5);
		// No wait here: the selection stays 5, so key cannot tell when this press has been
		// handled; the following UP shows it.
		access.keyPressed(screen.getKeyCode(Canvas.DOWN));
		// Down stops at the last row, so the next up gives 4 and not 5.
		key(screen, Canvas.UP, 4);

		// The selected row is drawn highlighted, the one above it not.
		Image image = Image.createImage(screen.getWidth(), screen.getHeight());
		screen.paint(image.getGraphics());
		int rowHeight = image.getGraphics().getFont().getHeight() + 2;
		int[] pixel = new int[2];
		// Row i starts at y = rowHeight * (i + 1) because the title takes the first row. With a
		// font height of 14, rowHeight is 16 and selected row 4 spans y 80 to 95, so the sample at
		// 81 is highlighted and the one at 65, in row 3, is not. The right edge keeps text off the
		// sampled pixels.
		image.getRGB(pixel, 0, 1, screen.getWidth() - 1, rowHeight * 4 + 1, 1, 1);
		image.getRGB(pixel, 1, 1, screen.getWidth() - 1, rowHeight * 5 + 1, 1, 1);
		// Masking drops the alpha byte that getRGB returns.
		assertEquals(0xFFFFFF, pixel[0] & 0xFFFFFF);
		assertEquals(0x000080, pixel[1] & 0xFFFFFF);

		press(Strings.back);
		assertSame(mainScreen, await(Form.class));
	}

	@Test
	public void okSetsTheModeThatTheNextSignalReadsButDoesNotSaveIt() throws Exception {
		SignalModeScreen screen = openModeScreen();
		key(screen, Canvas.DOWN, 1);
		press(Strings.ok);
		await(Form.class);
		assertEquals(1, Settings.load().mode);
		Settings.current = null;
		// The mode set by OK lives only in the cached Settings.
		assertEquals("a new run starts in the default mode", 0, Settings.load().mode);
	}

	@Test
	public void setDefaultIsSavedAndReadBackByANewRun() throws Exception {
		// select sets the row directly, without key presses.
		openModeScreen().select(4);
		press(Strings.setDefault);
		await(Form.class);
		Settings.current = null;
		Settings settings = Settings.load();
		assertEquals(4, settings.defaultMode);
		assertEquals(4, settings.mode);
		assertEquals("Wake up", settings.title);
		// The row of the saved default carries the " (default)" mark after a new load.
		assertEquals("Flash (default)", openModeScreen().getModeItem(4).toString());
	}

	@Test
	public void backChangesNothing() throws Exception {
		key(openModeScreen(), Canvas.DOWN, 1);
		press(Strings.back);
		await(Form.class);
		assertEquals(0, Settings.load().mode);
		Settings.current = null;
		assertEquals(0, Settings.load().defaultMode);
	}

	@Test
	public void soundSignalShowsAlertWithTheSettingsTitleAndMessage() throws Exception {
		Settings.load().mode = 3;
		press("Signal");
		Alert alert = await(Alert.class);
		assertEquals("Wake up", alert.getTitle());
		assertEquals("Time to go", alert.getString());
		assertTrue("Sound does not vibrate", vibrations.isEmpty());
	}

	@Test
	public void eachModeSignalsAsItsCaseSays() throws Exception {
		int[] modes = { 0, 2, 4, 5 };
		boolean[] alerts = { true, false, false, false };
		// Level 3 from resetApp gives 3 * 100 ms per vibration.
		String[] vibrated = { "[300]", "[300]", "[]", "[]" };
		for (int i = 0; i < modes.length; ++i) {
			resetApp();
			Settings.load().mode = modes[i];
			press("Signal");
			// A fixed wait, because modes without an alert leave no screen change to poll for.
			Thread.sleep(300);
			assertEquals("alert for mode " + modes[i], alerts[i], access.getCurrent() instanceof Alert);
			assertEquals("vibration for mode " + modes[i], vibrated[i], vibrations.toString());
		}
	}

	@Test
	public void loopRepeatsTheSignalUntilItEndsByItselfWithoutHoldingTheCaller() throws Exception {
		Settings settings = Settings.load();
		settings.mode = 2;
		settings.loop = true;
		long start = System.currentTimeMillis();
		press("Signal");
		// Fails if the repeats ran on the caller's thread, since two pauses take about 4 s.
		assertTrue(System.currentTimeMillis() - start < 1000);
		// Three repeats with two 2000 ms pauses end in about 4 s, within this wait.
		Thread.sleep(5000);
		assertEquals("[300, 300, 300]", vibrations.toString());
	}
}
