package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

import java.nio.ByteBuffer;

/**
 * Draws a two-character slice of the shared text in its own typeface, sized from line height over
 * a stored table value.
 */
public final class MetadataSpan extends ReplacementSpan {

    public final SpanMetadata metadata;
    public final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    public float scale;

    public MetadataSpan(SpanMetadata metadata) {
        // Stays 1 until getSize first runs and replaces it.
        scale = 1;
        Preconditions.checkNotNull("metadata cannot be null", metadata);
        this.metadata = metadata;
    }

    @Override public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        ServiceLocator.instance();
        SpanMetadata metadata = this.metadata;
        StyledText styledText = metadata.styledText;
        Typeface typeface = styledText.typeface;
        Typeface typeface2 = paint.getTypeface();
        // The caller's typeface is saved and restored so text drawn after this span keeps its own
        // style.
        paint.setTypeface(typeface);
        // Each entry takes two chars, so entry n starts at char 2n.
        int index = metadata.offset * 2;
        canvas.drawText(styledText.text, index, 2, x, y, paint);
        paint.setTypeface(typeface2);
    }

    @Override public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Paint.FontMetricsInt fontMetricsInt = fontMetrics;
        paint.getFontMetricsInt(fontMetricsInt);
        // Example: ascent -30 and descent 8 give a line height of 38.
        float abs = Math.abs(fontMetricsInt.descent - fontMetricsInt.ascent) * 1.0f;
        SpanMetadata metadata = this.metadata;
        BufferTable table = metadata.table();
        int heightField = table.offset(14);
        // With a stored value of 19 at field 14, scale is 38 / 19 = 2.0.
        float fontSize = abs / (float)
                (heightField != 0 ? table.data.getShort(heightField + table.pos) : 0);
        scale = fontSize;
        BufferTable table2 = metadata.table();
        int heightField2 = table2.offset(14);
        // Height is read again here; the value is not used.
        float height = (float) (heightField2 != 0 ? table2.data.getShort(heightField2 + table2.pos) : 0);
        BufferTable table3 = metadata.table();
        int widthField = table3.offset(12);
        // With 20 at field 12, the width is 20 * 2.0 = 40; fractions are cut toward zero, then
        // narrowed to short.
        short size = (short) (int) ((float)
                (widthField != 0 ? table3.data.getShort(widthField + table3.pos) : 0) * fontSize);
        // Copies the paint's own metrics, so the span keeps the line height unchanged.
        if (fm != null) {
            fm.ascent = fontMetricsInt.ascent;
            fm.descent = fontMetricsInt.descent;
            fm.top = fontMetricsInt.top;
            fm.bottom = fontMetricsInt.bottom;
        }
        return size;
    }
}
