/*
 * Two static helpers: one builds resolve-info flags with the value 0, and the other turns off
 * automatic handwriting on a given view.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.view.View;

public abstract class ViewUtils {
    public static PackageManager.ResolveInfoFlags defaultResolveFlags() {
        return PackageManager.ResolveInfoFlags.of(0L);
    }

    public static void disableAutoHandwriting(View view) {
        view.setAutoHandwritingEnabled(false);
    }
}
