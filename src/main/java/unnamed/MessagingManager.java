package unnamed;

/**
 * Holds the newest messaging token handed to ShopMessagingService.
 */
public final class MessagingManager {
    public static volatile MessagingManager instance;
    public volatile String token;

    public final void updateToken(String token) {
        this.token = token;
    }
}
