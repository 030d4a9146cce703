package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A row built on a shared icon image (see ItemUtils.getDefault). Subclasses give the icon's index
 * and the text.
 */
public abstract class ChoiceItemBase implements ListItem
{
	private Image icons;

	public ChoiceItemBase(Image icons) {
		this.icons = icons;
	}

	public final Image getIcons() {
		return icons;
	}
}
