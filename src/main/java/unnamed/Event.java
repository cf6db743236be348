package unnamed;

/**
 * One stored event row of a transport context.
 */
public final class Event {
    public final long id;
    public final String payload;

    public Event(long id, String payload) {
        this.id = id;
        this.payload = payload;
    }
}
