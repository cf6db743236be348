package unnamed;

/**
 * One entry of the shared styled text: its index and its table of stored sizes.
 */
public final class SpanMetadata {
    public final StyledText styledText;
    public final int offset;
    private final BufferTable table;

    public SpanMetadata(StyledText styledText, int offset, BufferTable table) {
        this.styledText = styledText;
        this.offset = offset;
        this.table = table;
    }

    public final BufferTable table() {
        return table;
    }
}
