/*
 * Callbacks for a connection's closing, errors, text messages and events.
 */
package unnamed;

public interface ProtocolListener
{
	public void onClosed();
	public void onError(Exception e);
	public void onMessage(String message);
	public void onEvent(Event event);
}
