/*
 * Turns a transport context into its list of events. apply finds the context's row id by backend
 * name and priority, then reads the id and payload of each event row that points at it, in the
 * cursor's order.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * A task that EventStore runs in a transaction; kind 8 loads the context's events.
 */
public final class StoreTask {
    public final int kind;
    public final EventStore store;
    public final EventContext context;

    public StoreTask(int kind, EventStore store, EventContext context) {
        this.kind = kind;
        this.store = store;
        this.context = context;
    }

    public final Object apply(SQLiteDatabase db) {
        List<Event> events = new ArrayList<>();
        Long contextId = EventStore.findContextId(db, context);
        // An unknown context gives an empty list rather than null, so callers can iterate over the
        // result either way.
        if (contextId == null) {
            return events;
        }
        Cursor cursor = db.rawQuery("SELECT _id, payload FROM events WHERE context_id = ?", new String[]{contextId.toString()});
        try {
            while (cursor.moveToNext()) {
                events.add(new Event(cursor.getLong(0), cursor.getString(1)));
            }
        } finally {
            cursor.close();
        }
        return events;
    }
}
