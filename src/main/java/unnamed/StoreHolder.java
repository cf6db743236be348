/*
 * Wraps one EventStore reference; nothing here rejects a null store.
 */
package unnamed;

public final class StoreHolder {
    public final EventStore store;

    public StoreHolder(EventStore store) {
        this.store = store;
    }
}
