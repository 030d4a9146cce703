package unnamed;

import javax.microedition.lcdui.Image;

/**
 * One row that a SelectionScreen draws: the icon getIconIndex() picks from the shared icon image
 * (none for -1), then the text that toString() gives.
 */
public interface ListItem
{
	public Image getIcons();

	public int getIconIndex();
}
