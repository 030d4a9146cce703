package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * Plays one signal on its own thread: the backlight flashes, the phone vibrates for level * 100 ms
 * when level is above 0, and when there is a message an alarm alert with the title and message
 * sounds over the current screen. With loop the signal repeats REPEATS times.
 */
public final class SignalPlayer extends Thread
{
	private static final int REPEATS = 3;
	private static final int PAUSE = 2000;
	private static final int FLASH = 500;

	private Display display;
	private String message;
	private String title;
	private int level;
	private boolean loop;

	public SignalPlayer(Display display, String message, String title, int level, boolean loop) {
		this.display = display;
		this.message = message;
		this.title = title;
		this.level = level;
		this.loop = loop;
	}

	public final void run() {
		Displayable screen = display.getCurrent();
		for (int i = loop ? REPEATS : 1; i > 0; --i) {
			display.flashBacklight(FLASH);
			if (level > 0) {
				display.vibrate(level * 100);
			}
			if (message != null) {
				display.setCurrent(new Alert(title, message, null, AlertType.ALARM), screen);
			}
			if (i > 1) {
				try {
					Thread.sleep(PAUSE);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}
}
