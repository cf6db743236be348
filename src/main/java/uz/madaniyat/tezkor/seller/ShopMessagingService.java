package uz.madaniyat.tezkor.seller;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.HashMap;

import unnamed.IntParser;
import unnamed.MessagingManager;
import unnamed.Objects2;
import unnamed.ShopNotifications;
import unnamed.qw0;

public final class ShopMessagingService extends FirebaseMessagingService {
    @Override
    public final void c(qw0 message) {
        Integer orderId;
        // Any exception drops the message without showing anything.
        try {
            HashMap data = message.a();
            // Only shop_order messages with alert "1" are shown, and only while MainActivity is
            // not resumed.
            if (Objects2.areEqual(data.get("type"), "shop_order") && Objects2.areEqual(data.get("alert"), "1") && !ShopNotifications.channelCreated) {
                String str = (String) data.get("order_id");
                if (str != null) {
                    orderId = IntParser.parseOrNull(str);
                } else {
                    orderId = null;
                }
                // A missing or non-numeric order_id drops the message; a missing title or body
                // becomes an empty string.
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
                ShopNotifications.showOrderNotification(this, id, title, body);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void d(String token) {
        // Creates the shared MessagingManager on first use before handing it the new token.
        if (MessagingManager.instance == null) {
            MessagingManager.instance = new MessagingManager();
        }
        MessagingManager.instance.updateToken(token);
    }
}
