/*
 * Holds one shared encoder instance. Loading the class builds three Event-annotated encoding
 * rules, numbered 1 to 3, all in default mode. The encode method never returns normally.
 */
package unnamed;

public final class EncoderRegistry implements Encoder {
    public static final EncoderRegistry INSTANCE = new EncoderRegistry();

    static {
        EncoderFactory.build(EncoderFactory.withAnnotation(Event.class, new EncodingRule(1, EncodingMode.DEFAULT)));
        EncoderFactory.build(EncoderFactory.withAnnotation(Event.class, new EncodingRule(2, EncodingMode.DEFAULT)));
        EncoderFactory.build(EncoderFactory.withAnnotation(Event.class, new EncodingRule(3, EncodingMode.DEFAULT)));
    }

    @Override
    public final void encode(Object n, Object ctx) {
        if (n == null) {
            EncoderContext context = (EncoderContext) ctx;
            // `throw null` raises a NullPointerException, so a null input fails with that
            // exception and any other input fails with ClassCastException.
            throw null;
        }
        throw new ClassCastException();
    }
}
