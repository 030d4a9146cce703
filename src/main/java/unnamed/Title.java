package unnamed;

/**
 * The heading that a SelectionScreen draws above its rows.
 */
public final class Title
{
	private String text;

	public Title(String text) {
		this.text = text;
	}

	public final String toString() {
		return text;
	}
}
