/*
 * Broadcast receiver that rebuilds an order's notification only while that notification is still
 * active. It finds the notification by the tag "shop_order_<id>" and id 0, then cancels it and
 * posts a freshly built one with the same title and text. The final false passed to the builder
 * marks this as the quiet variant.
 */
package uz.madaniyat.tezkor.seller;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import java.util.Objects;

import unnamed.NotificationCompatManager;
import unnamed.ShopNotifications;

public final class ShopAlerts$QuietReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        int intExtra = intent.getIntExtra("order_id", 0);
        // getIntExtra returns 0 when the extra is missing, so 0 is treated as "no order".
        if (intExtra == 0) {
            return;
        }
        Object systemService = context.getSystemService("notification");
        NotificationManager notificationManager = (NotificationManager) systemService;
        // For example, order 42 gives the tag "shop_order_42", which must match the tag used when
        // the notification was first posted.
        String tag = "shop_order_" + intExtra;
        // Only re-post the order's notification while it is still showing.
        boolean showing = false;
        try {
            StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();
            for (StatusBarNotification statusBarNotification : activeNotifications) {
                if (statusBarNotification.getId() == 0 && Objects.equals(statusBarNotification.getTag(), tag)) {
                    showing = true;
                    break;
                }
            }
        } catch (Exception ignored) {
            // If the active notifications cannot be read, nothing is posted, rather than risking a
            // notification the user already dismissed.
            return;
        }
        if (!showing) {
            return;
        }
        String stringExtra = intent.getStringExtra("title");
        // A missing title stops the receiver, while missing text is replaced with an empty string.
        if (stringExtra == null) {
            return;
        }
        String text = intent.getStringExtra("text");
        if (text == null) {
            text = "";
        }
        // The old notification is cancelled first, so the rebuilt one replaces it instead of
        // sitting beside it.
        notificationManager.cancel(tag, 0);
        Notification notification = ShopNotifications.buildNotification(context, intExtra, stringExtra, text, false);
        try {
            // A SecurityException from posting is dropped silently and the receiver simply ends.
            new NotificationCompatManager(context).notify("shop_order_" + intExtra, 0, notification);
        } catch (SecurityException ignored) {
        }
    }
}
