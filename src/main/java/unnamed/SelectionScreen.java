package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A screen that draws its title and getModeCount() rows from getModeItem(i), the selectedIndex
 * row highlighted. Up and down move the selection. It opens over the screen that was showing and
 * goes back to it.
 */
public abstract class SelectionScreen extends Canvas
{
	public Title title;
	public int selectedIndex;
	private Display display;
	private Displayable previous;

	public abstract int getModeCount();

	public abstract ListItem getModeItem(int index);

	public final void select(int index) {
		selectedIndex = index;
		repaint();
	}

	public final void show(Display display) {
		this.display = display;
		this.previous = display.getCurrent();
		display.setCurrent(this);
	}

	public final void dismiss() {
		display.setCurrent(previous);
	}

	public final void goBack() {
		dismiss();
	}

	protected void keyPressed(int keyCode) {
		int action = getGameAction(keyCode);
		if (action == UP && selectedIndex > 0) {
			select(selectedIndex - 1);
		}
		if (action == DOWN && selectedIndex < getModeCount() - 1) {
			select(selectedIndex + 1);
		}
	}

	protected void paint(Graphics g) {
		Font font = g.getFont();
		int width = getWidth();
		int rowHeight = font.getHeight() + 2;
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, width, getHeight());
		g.setColor(0x000000);
		g.drawString(title.toString(), width / 2, 1, Graphics.TOP | Graphics.HCENTER);
		for (int i = 0, y = rowHeight; i < getModeCount(); ++i, y += rowHeight) {
			// getModeItem may hand out one shared item, so it is read before the next call.
			ListItem item = getModeItem(i);
			Image icons = item.getIcons();
			int icon = item.getIconIndex();
			if (i == selectedIndex) {
				g.setColor(0x000080);
				g.fillRect(0, y, width, rowHeight);
				g.setColor(0xFFFFFF);
			} else {
				g.setColor(0x000000);
			}
			int x = 2;
			if (icon >= 0) {
				int size = icons.getHeight();
				g.drawRegion(icons, icon * size, 0, size, size, Sprite.TRANS_NONE, x, y + 1, Graphics.TOP | Graphics.LEFT);
				x += size + 2;
			}
			g.drawString(item.toString(), x, y + 1, Graphics.TOP | Graphics.LEFT);
		}
	}
}
