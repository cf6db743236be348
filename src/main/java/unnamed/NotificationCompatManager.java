package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public final class NotificationCompatManager {
    private final NotificationManager manager;

    public NotificationCompatManager(Context context) {
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    // Posts under tag and id, replacing a notification already shown under the same pair.
    public final void notify(String tag, int id, Notification notification) {
        manager.notify(tag, id, notification);
    }
}
