// Stand-in for the Flutter method channel to the Dart side, which is not rebuilt here: each call
// is logged under the channel's name.
package unnamed;

import android.util.Log;

public final class OrderBridge {
    public static final String CHANNEL = "uz.madaniyat.tezkor.seller/orders";
    private final String channel;

    public OrderBridge(String channel) {
        this.channel = channel;
    }

    public void invokeMethod(String method, Object arguments, Object callback) {
        Log.i(channel, method + " " + arguments);
    }
}
