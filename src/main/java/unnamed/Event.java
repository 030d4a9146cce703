package unnamed;

/**
 * A protocol event, handed to ProtocolListener.onEvent.
 */
public class Event
{
}
