/*
 * Firebase messaging service that turns order pushes into local notifications and forwards
 * refreshed tokens. A notification is shown only when the data has type "shop_order" and alert
 * "1", and only while MainActivity is not resumed. Any exception in handling is swallowed, so a
 * malformed message is dropped.
 */
package uz.madaniyat.tezkor.seller;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Objects;

import kotlin.text.StringsKt;
import unnamed.MessagingManager;
import unnamed.ShopNotifications;

public final class ShopMessagingService extends FirebaseMessagingService {
    @Override
    public final void onMessageReceived(RemoteMessage message) {
        Integer orderId;
        try {
            Map data = message.getData();
            // While the main activity is in the foreground, MainActivity sets mainActivityResumed,
            // and order pushes are then ignored here.
            if (Objects.equals(data.get("type"), "shop_order") && Objects.equals(data.get("alert"), "1") && !ShopNotifications.mainActivityResumed) {
                String str = (String) data.get("order_id");
                if (str != null) {
                    // A non-numeric id such as "12a" becomes null, and the message is dropped.
                    orderId = StringsKt.toIntOrNull(str);
                } else {
                    orderId = null;
                }
                if (orderId == null) {
                    return;
                }
                int id = orderId.intValue();
                String title = (String) data.get("title");
                if (title == null) {
                    title = "";
                }
                String body = (String) data.get("body");
                if (body == null) {
                    body = "";
                }
                // A missing title or body is shown as an empty string instead of stopping the
                // notification.
                ShopNotifications.showOrderNotification(this, id, title, body);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onNewToken(String token) {
        // The shared MessagingManager is created lazily on the first token, so updateToken always
        // has an instance to run on.
        if (MessagingManager.instance == null) {
            MessagingManager.instance = new MessagingManager();
        }
        MessagingManager.instance.updateToken(token);
    }
}
