/*
 * Returns value unchanged, or throws NullPointerException carrying message when value is null.
 */
package unnamed;

public final class Preconditions {
    public static <T> T checkNotNull(String message, T value) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
