/*
 * Carries the long text NotificationBuilder.build passes to the platform big-text style.
 */
package unnamed;

public final class BigTextStyle {
    public CharSequence bigText;
}
