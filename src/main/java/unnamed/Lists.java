/*
 * Builds raw lists: an immutable one-element list, or a fixed-size list backed by the varargs
 * array.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Lists {
    public static List single(Object value) {
        return Collections.singletonList(value);
    }

    public static List of(Object... values) {
        return Arrays.asList(values);
    }
}
