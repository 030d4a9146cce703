package unnamed;

/**
 * The texts of the signal mode screen.
 */
public final class Strings
{
	public static final String ok = "OK";
	public static final String setDefault = "Set default";
	public static final String back = "Back";
	public static final String title = "Signal mode";
}
