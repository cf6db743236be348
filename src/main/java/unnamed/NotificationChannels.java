package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The loud {@code shop_orders} channel for new orders, the quiet {@code shop_orders_quiet} one for
 * re-posts, and a general one.
 */
public final class NotificationChannels {
    public static final String ORDERS = "shop_orders";
    public static final String ORDERS_QUIET = "shop_orders_quiet";
    public static final String GENERAL = "general";

    public static NotificationChannel newChannel() {
        return new NotificationChannel(ORDERS, "New orders", NotificationManager.IMPORTANCE_HIGH);
    }

    public static void prepareChannel(NotificationChannel channel) {
        channel.setDescription("Sounds for every new order");
    }

    // The order sound also gets through Do Not Disturb where the user allows it.
    public static void applySound(NotificationChannel channel) {
        channel.setBypassDnd(true);
    }

    public static void applyVibration(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    public static NotificationChannel findChannel(NotificationManager manager) {
        return manager.getNotificationChannel(ORDERS_QUIET);
    }

    public static NotificationChannel newFallbackChannel() {
        return new NotificationChannel(ORDERS_QUIET, "Orders waiting", NotificationManager.IMPORTANCE_DEFAULT);
    }

    // Quiet: no sound, only the vibration.
    public static void configureFallbackChannel(NotificationChannel channel) {
        channel.setDescription("Reminders for orders not yet opened");
        channel.setSound(null, null);
    }

    public static NotificationChannel findOtherChannel(NotificationManager manager) {
        return manager.getNotificationChannel(GENERAL);
    }

    public static NotificationChannel newOtherChannel() {
        return new NotificationChannel(GENERAL, "General", NotificationManager.IMPORTANCE_DEFAULT);
    }
}
