package unnamed;

/**
 * A transport context: the backend that events go to, and their priority.
 */
public final class EventContext {
    public final String backendName;
    public final int priority;

    public EventContext(String backendName, int priority) {
        this.backendName = backendName;
        this.priority = priority;
    }
}
