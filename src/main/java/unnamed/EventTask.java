package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class EventTask implements Job {
    public final int taskType;
    public final StoreHolder holder;
    public final EventContext contextKey;

    public EventTask(StoreHolder holder, EventContext contextKey, int taskType) {
        this.taskType = taskType;
        this.holder = holder;
        this.contextKey = contextKey;
    }

    /**
     * Type 0 reports whether any event row points at the context; every other type goes to the
     * store task.
     */
    @Override public final Object execute() {
        int i = taskType;
        EventContext eventContext = contextKey;
        StoreHolder storeHolder = holder;
        switch (i) {
            case 0: {
                EventStore eventStore = (EventStore) storeHolder.store;
                SQLiteDatabase database;
                Boolean isSuccessful;
                database = eventStore.database();
                // The id lookup and the row check share one transaction, so both see the same
                // data.
                database.beginTransaction();
                try {
                    Long result = EventStore.findContextId(database, eventContext);
                    // A context without an id has no events, so this gives false without a query.
                    if (result == null)
                        isSuccessful = Boolean.FALSE;
                    else {
                        SQLiteDatabase database1 = eventStore.database();
                        Cursor cursor = database1.rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1",
                                new String[]{result.toString()});
                        try {
                            isSuccessful = cursor.moveToNext();
                        } finally {
                            // Closed even when moveToNext throws.
                            cursor.close();
                        }
                    }
                    // Only reached without an exception; otherwise endTransaction rolls back.
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return isSuccessful;
            }
            default: {
                EventStore eventStore = (EventStore) storeHolder.store;
                return (Iterable) eventStore.runTask(new StoreTask(8, eventStore, eventContext));
            }
        }
    }
}
