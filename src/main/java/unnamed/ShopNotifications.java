package unnamed;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;

import uz.madaniyat.tezkor.seller.MainActivity;
import uz.madaniyat.tezkor.seller.R;
import uz.madaniyat.tezkor.seller.ShopAlerts$QuietReceiver;
import uz.madaniyat.tezkor.seller.ShopMessagingService;

public abstract class ShopNotifications {

    public static volatile boolean mainActivityResumed = false;

    public static void showOrderNotification(ShopMessagingService ctx, int orderId, String title, String text) {
        // On Android 8 and later the channel must exist before posting, or the notification is not
        // shown.
        createChannel(ctx);
        Notification active =
                buildNotification(ctx, orderId, title, text, true);
        try {
            // Tag per order with id 0, so reposting an order replaces its notification instead of
            // adding one.
            new NotificationCompatManager(ctx)
                    .notify("shop_order_" + orderId, 0, active);
        } catch (SecurityException ignored) {
        }
        // One minute later the order details are handed to the quiet receiver.
        AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setAndAllowWhileIdle(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + 60_000L,
                PendingIntent.getBroadcast(
                        ctx,
                        orderId,
                        new Intent(ctx, ShopAlerts$QuietReceiver.class)
                                .putExtra("order_id", orderId)
                                .putExtra("title", title)
                                .putExtra("text", text),
                        PendingIntent.FLAG_UPDATE_CURRENT
                                | PendingIntent.FLAG_IMMUTABLE
                )
        );
    }

    public static Notification buildNotification(Context ctx, int orderId, String title, String text, boolean alert) {
        // Alerts use the loud channel. Quiet ones set only-alert-once so updates do not sound
        // again.
        NotificationBuilder notificationBuilder = new NotificationBuilder(ctx, alert ? "shop_orders" : "shop_orders_quiet");
        Notification notification = notificationBuilder.notification;
        notification.icon = R.drawable.ic_stat_shopping_bag;
        notificationBuilder.color = ctx.getColor(R.color.greenLight);
        notificationBuilder.contentTitle = NotificationBuilder.limitLength(title);
        notificationBuilder.contentText = NotificationBuilder.limitLength(text);
        BigTextStyle bigTextStyle = new BigTextStyle();
        bigTextStyle.bigText = NotificationBuilder.limitLength(text);
        notificationBuilder.setStyle(bigTextStyle);
        // Alerts get a higher priority (2) than quiet ones (-1).
        notificationBuilder.priority = alert
                ? Notification.PRIORITY_MAX : Notification.PRIORITY_LOW;
        notificationBuilder.category = "msg";
        notificationBuilder.visibility = Notification.VISIBILITY_PUBLIC;
        notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
        notificationBuilder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, !alert);
        // The order id as request code keeps one PendingIntent per order. Otherwise later extras
        // would overwrite an earlier order's id.
        PendingIntent activity =
                PendingIntent.getActivity(
                        ctx,
                        orderId,
                        new Intent(ctx, MainActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra("order_id", orderId),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                );
        notificationBuilder.contentIntent = activity;
        // Before Android 8 sound and vibration are set on the notification itself, not on a channel.
        if (alert && Build.VERSION.SDK_INT < 26) {
            notification.sound = Uri.parse("android.resource://" + ctx.getPackageName() + "/" + R.raw.order_alert);
            notification.audioStreamType = Notification.STREAM_DEFAULT;
            notification.audioAttributes =
                    new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build();
            // Off and on in ms: three 700 ms buzzes with 250 ms gaps, 2.6 s in total.
            notification.vibrate = new long[]{0L, 700L, 250L, 700L, 250L, 700L};
        }
        Notification build = notificationBuilder.build();
        if (alert) {
            // Set on the built notification, so an alert's sound repeats until it is cancelled or
            // opened.
            build.flags |= Notification.FLAG_INSISTENT;
        }
        return build;
    }

    public static void createChannel(ContextWrapper contextWrapper) {
        // Channels exist only on Android 8 and later. A channel's sound and vibration stay fixed
        // once it is created.
        if (Build.VERSION.SDK_INT >= 26) {
            Object systemService = contextWrapper.getSystemService("notification");
            NotificationManager notificationManager = (NotificationManager) systemService;
            Uri parse = Uri.parse("android.resource://" + contextWrapper.getPackageName() + "/" + R.raw.order_alert);
            BuildChecks.createNotificationChannelSafe();
            NotificationChannel notificationChannel =
                    NotificationChannels.newChannel();
            NotificationChannels.prepareChannel(notificationChannel);
            notificationChannel.setSound(
                    parse,
                    new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build()
            );
            NotificationChannels.applySound(notificationChannel);
            notificationChannel.setVibrationPattern(new long[]{0L, 700L, 250L, 700L, 250L, 700L});
            NotificationChannels.applyVibration(notificationChannel);
            notificationManager.createNotificationChannel(notificationChannel);
            NotificationChannel channelFallback = NotificationChannels.findChannel(notificationManager);
            // The other two channels are made only when the lookup finds none.
            if (channelFallback == null) {
                BuildChecks.createNotificationChannelSafe();
                NotificationChannel notificationChannelFallback =
                        NotificationChannels.newFallbackChannel();
                NotificationChannels.configureFallbackChannel(notificationChannelFallback);
                NotificationChannels.applyVibration(notificationChannelFallback);
                notificationManager.createNotificationChannel(notificationChannelFallback);
            }
            NotificationChannel channelOther = NotificationChannels.findOtherChannel(notificationManager);
            if (channelOther == null) {
                BuildChecks.createNotificationChannelSafe();
                notificationManager.createNotificationChannel(
                        NotificationChannels.newOtherChannel()
                );
            }
        }
    }
}
