/*
 * Gathers a notification's fields in plain public fields, then build copies them into a platform
 * Notification.Builder on the given channel. It adds a big-text style when one was set, then
 * copies the flags, sound, audio attributes and vibration from the held notification onto the
 * result. Callers fill the fields and call setFlag before build, and each build call makes a new
 * Notification.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Collects a notification's fields; {@code notification} carries the small icon, the flags and,
 * before Android 8, the sound and vibration.
 */
public final class NotificationBuilder {
    // Longer texts are cut to this many chars.
    private static final int MAX_LENGTH = 5 * 1024;

    private final Context context;
    private final String channelId;
    public final Notification notification = new Notification();
    public int color;
    public CharSequence contentTitle;
    public CharSequence contentText;
    public int priority;
    public String category;
    public int visibility;
    public PendingIntent contentIntent;
    private BigTextStyle style;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /**
     * For example, a 6000-char text returns its first 5120 chars, while null or a text of 5120
     * chars or fewer passes unchanged.
     */
    public static CharSequence limitLength(CharSequence text) {
        return text != null && text.length() > MAX_LENGTH ? text.subSequence(0, MAX_LENGTH) : text;
    }

    public final void setStyle(BigTextStyle style) {
        this.style = style;
    }

    /**
     * Sets or clears only the bits of flag and leaves the other bits alone; for example, flags
     * 0x10 with setFlag(0x02, true) gives 0x12.
     */
    public final void setFlag(int flag, boolean on) {
        notification.flags = on ? notification.flags | flag : notification.flags & ~flag;
    }

    public final Notification build() {
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setSmallIcon(notification.icon)
                .setColor(color)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setPriority(priority)
                .setCategory(category)
                .setVisibility(visibility)
                .setContentIntent(contentIntent);
        if (style != null) {
            builder.setStyle(new Notification.BigTextStyle().bigText(style.bigText));
        }
        Notification built = builder.build();
        // The flags are ORed rather than assigned, so bits the platform builder set on built stay
        // alongside those from setFlag.
        built.flags |= notification.flags;
        built.sound = notification.sound;
        built.audioAttributes = notification.audioAttributes;
        built.vibrate = notification.vibrate;
        return built;
    }
}
