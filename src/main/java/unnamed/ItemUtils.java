package unnamed;

import java.io.IOException;
import javax.microedition.lcdui.Image;

public final class ItemUtils
{
	private static Image icons;

	/**
	 * The shared icon image, loaded once: square icons side by side, icon i at x = i * height.
	 * /icons.png is a blank placeholder until the real art is added.
	 */
	public static Image getDefault() {
		if (icons == null) {
			try {
				icons = Image.createImage("/icons.png");
			} catch (IOException e) {
				throw new RuntimeException("Missing /icons.png: " + e);
			}
		}
		return icons;
	}
}
