package unnamed;

import android.os.Build;

public final class BuildChecks {
    // Notification channels exist from Android 8 (API 26).
    public static boolean createNotificationChannelSafe() {
        return Build.VERSION.SDK_INT >= 26;
    }
}
