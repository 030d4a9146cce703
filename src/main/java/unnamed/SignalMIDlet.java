/*
 * Starts the app on a form that carries two commands and has this MIDlet as its listener.
 * commandAction opens a SignalModeScreen on the app's Display for one command and hands the
 * Display to SignalModeScreen.startSignal for the other.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

/**
 * The app's start: a plain main screen whose commands open the signal mode screen and start the
 * signal.
 */
public final class SignalMIDlet extends MIDlet implements CommandListener
{
	/**
	 * Its label is Strings.title, the same text that the mode screen's tests look up to open it.
	 */
	private Command modeCommand = new Command(Strings.title, Command.SCREEN, 1);
	private Command signalCommand = new Command("Signal", Command.SCREEN, 2);
	private Form mainScreen = new Form("Signal");

	public SignalMIDlet() {
		mainScreen.addCommand(modeCommand);
		mainScreen.addCommand(signalCommand);
		mainScreen.setCommandListener(this);
	}

	protected void startApp() {
		Display.getDisplay(this).setCurrent(mainScreen);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	/**
	 * Commands are matched by identity against the two fields, so any other command does nothing.
	 */
	public void commandAction(Command command, Displayable displayable) {
		if (command == modeCommand) {
			new SignalModeScreen(Display.getDisplay(this));
		}
		if (command == signalCommand) {
			SignalModeScreen.startSignal(Display.getDisplay(this));
		}
	}
}
