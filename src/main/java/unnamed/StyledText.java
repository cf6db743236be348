package unnamed;

import android.graphics.Typeface;

/**
 * The typeface shared by all entries and their chars, two for each entry.
 */
public final class StyledText {
    public final Typeface typeface;
    public final char[] text;

    public StyledText(Typeface typeface, char[] text) {
        this.typeface = typeface;
        this.text = text;
    }
}
