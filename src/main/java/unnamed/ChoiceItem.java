/*
 * Fixed list entry that shows a given label, always in group 0 and with no icon (index -1); index
 * is kept public for callers.
 */
package unnamed;

public final class ChoiceItem extends ChoiceItemBase
{
    private String label;
    public int index;

    public ChoiceItem(String label, int index) {
		super(null);
        this.index = index;
        this.label = label;
    }

    public final int getGroup() {
        return 0;
    }

    public final int getIconIndex() {
        return -1;
    }

    public final String toString() {
		return label;
    }
}
