/*
 * Main activity that routes order ids from launch and notification intents to an OrderBridge.
 * onCreate creates the notification channel and keeps any order id as pending. onResume creates
 * the bridge if needed and sends the pending id once. Intents that arrive later are sent straight
 * away, or kept as pending while no bridge exists. onPause and onResume update
 * ShopNotifications.mainActivityResumed, the flag the messaging service reads.
 */
package uz.madaniyat.tezkor.seller;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.os.VibratorManager;

import kotlin.text.StringsKt;
import unnamed.BaseActivity;
import unnamed.OrderBridge;
import unnamed.ShopNotifications;

public final class MainActivity extends BaseActivity {
    public static final int REQUEST_NONE = 0;
    public OrderBridge bridge;
    public Integer pendingOrderId;

    // Reads the order id from the intent extras and removes it once found.
    public static Integer extractOrderId(Intent intent) {
        BaseBundle extras = intent != null ? intent.getExtras() : null;
        Object value = extras != null ? extras.get("order_id") : null;
        // Accepts an Integer or a numeric String. For example, "42" gives 42, while "abc", a
        // missing key or any other type gives null, and then the extra stays in place.
        Integer orderId = value instanceof Integer ? (Integer) value : value instanceof String ? StringsKt.toIntOrNull((String) value) : null;
        if (orderId == null) {
            return null;
        }
        if (intent != null) {
            // Removing the extra means a later read of the same intent returns null, so one order
            // is not opened twice.
            intent.removeExtra("order_id");
        }
        return orderId;
    }

    public final Vibrator getVibrator() {
        // From API 31 the vibrator comes from VibratorManager. Older versions use the legacy
        // vibrator service directly.
        if (Build.VERSION.SDK_INT >= 31) {
            Object systemService = getSystemService("vibrator_manager");
            Vibrator defaultVibrator = ((VibratorManager) systemService).getDefaultVibrator();
            return defaultVibrator;
        }
        Object vibratorService = getSystemService("vibrator");
        return (Vibrator) vibratorService;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ShopNotifications.createChannel(this);
        this.pendingOrderId = extractOrderId(getIntent());
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see this newest one instead of
        // the launch intent.
        setIntent(intent);
        Integer orderId = extractOrderId(intent);
        if (orderId != null) {
            OrderBridge orderBridge = this.bridge;
            if (orderBridge == null) {
                // The bridge first exists in onResume, so an id that arrives earlier waits here.
                // Only the latest id is kept.
                this.pendingOrderId = orderId;
            } else {
                orderBridge.invokeMethod("openOrder", orderId, null);
            }
        }
    }

    @Override
    public final void onPause() {
        // The flag is cleared before the activity pauses, so pushes that arrive afterwards can
        // raise notifications again.
        ShopNotifications.mainActivityResumed = false;
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        ShopNotifications.mainActivityResumed = true;
        // Once the activity is up, the channel to the Dart side exists and a waiting order id goes
        // out once.
        if (this.bridge == null) {
            this.bridge = new OrderBridge(OrderBridge.CHANNEL);
        }
        if (this.pendingOrderId != null) {
            this.bridge.invokeMethod("openOrder", this.pendingOrderId, null);
            // The id is cleared after it is sent, so a later resume does not reopen the same
            // order.
            this.pendingOrderId = null;
        }
    }
}
