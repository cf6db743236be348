package unnamed;

/**
 * How one field is encoded: its tag and its encoding.
 */
public final class EncodingRule {
    public final int tag;
    public final EncodingMode mode;

    public EncodingRule(int tag, EncodingMode mode) {
        this.tag = tag;
        this.mode = mode;
    }
}
