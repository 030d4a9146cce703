/*
 * Lets the user pick one of six named signal modes, and starts a signal player for the saved mode.
 * The constructor loads Settings, preselects the saved mode and shows the screen; every row is
 * drawn through one shared item whose text and icon depend on rowMode, which getModeItem sets. OK
 * stores the selection as the current mode, the default command stores it as the default mode and
 * saves Settings, and back only dismisses. startSignal reads Settings on its own, without needing
 * a screen instance.
 */
package unnamed;

public final class SignalModeScreen extends SelectionScreen implements javax.microedition.lcdui.CommandListener
{
    public  Settings settings;
    
	public int defaultMode;
	
    private javax.microedition.lcdui.Command okCommand = new javax.microedition.lcdui.Command(Strings.ok, javax.microedition.lcdui.Command.OK, 1);
    private javax.microedition.lcdui.Command defaultCommand = new javax.microedition.lcdui.Command(Strings.setDefault, javax.microedition.lcdui.Command.OK, 2);
    private javax.microedition.lcdui.Command backCommand = new javax.microedition.lcdui.Command(Strings.back, javax.microedition.lcdui.Command.BACK, 99);
    
	/**
	 * One shared item stands for every row. Its text and icon come from rowMode, so it is
	 * only valid until the next getModeItem call.
	 */
	private ListItem modeItem = new ChoiceItemBase(ItemUtils.getDefault()) {
		
		public final int getGroup() {
			return 0;
		}
		public final int getIconIndex() {
			// Icons start at 144; modes 5 and above reuse icon 148, so "No signals" shares the
			// Flash icon.
			return 144 + (rowMode < 5 ? rowMode : 4);
		}	

		public final String toString() {
			StringBuffer buffer = new StringBuffer(modeNames[rowMode]);
			if (rowMode == defaultMode) {
				buffer.append(" (default)");
			}
			return buffer.toString();
		}
	};
	
	public int rowMode;


	private static final String[] modeNames = { 
		"Auto", 
		"All signals", 
		"Vibra", 
		"Sound", 
		"Flash", 
		"No signals" 
	} ;

	public SignalModeScreen(javax.microedition.lcdui.Display display) {
		this.settings = Settings.load();
		super.title = new Title(Strings.title);
		
		this.addCommand(okCommand);
		this.addCommand(defaultCommand);
		this.addCommand(backCommand);
		this.setCommandListener(this);
		
		this.defaultMode = settings.defaultMode; 
		this.select(settings.mode);
		this.show(display);
	}

	public final ListItem getModeItem(int index) {
		this.rowMode = index;
		return modeItem;
	}

	public final void commandAction(javax.microedition.lcdui.Command command, javax.microedition.lcdui.Displayable displayable) {
		if (command == okCommand) {
			saveAndExit();
		}
		if (command == defaultCommand) {
			// This path writes Settings to storage before leaving, and updates both the screen's
			// defaultMode, which drives the "(default)" suffix, and the stored default.
			this.settings.defaultMode = defaultMode = super.selectedIndex;
			this.settings.save();
			goBack();
		}
		if (command == backCommand) {
			dismiss();
		}
	}

	public final void saveAndExit() {
		this.settings.mode = super.selectedIndex;
		dismiss();
	}

	public final int getModeCount() {
		return modeNames.length;
	}

	public static void startSignal(javax.microedition.lcdui.Display display) {
		Settings settings;
		SignalPlayer player;
		String title;
		String message;
		int mode;
		boolean loop;
		
		player = null;
		settings = Settings.load();
		title = settings.title;
		message = settings.message;
		mode = settings.mode; 
		// Mode 0 (Auto) plays exactly like mode 1, all signals.
		if (mode == 0) {
			mode = 1;
		}
		loop = settings.loop; 
		// Only modes 1 and 3 pass the message and title, and only modes 1 and 2 pass the stored
		// level; the others pass 0.
		switch (mode) {
		case 1: // All signals
			player = new SignalPlayer(display, message, title, settings.level, loop);
			break;

		case 2: // Vibra
			player = new SignalPlayer(display, null, null, settings.level, loop);
			break;

		case 3: // Sound																		  
			player = new SignalPlayer(display, message, title, 0, loop);
			break;

		case 4: // Flash
			player = new SignalPlayer(display, null, null, 0, loop);
			break;

		case 5: // No signals
			// No signals also never loops, whatever settings.loop holds.
			player = new SignalPlayer(display, null, null, 0, false);
			break;
		}
		// Any mode outside 0-5 leaves player null, so nothing starts.
		if (player != null) {
			player.start();
		}
	}

	public static String[] getModeNames() {
		return modeNames;
	}
}
