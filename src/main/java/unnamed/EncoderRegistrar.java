package unnamed;

public final class EncoderRegistrar implements Encoder {

    static {
        EncoderFactory.build(EncoderFactory.withAnnotation(Event.class, new EncodingRule(1, EncodingMode.DEFAULT)));
        EncoderFactory.build(EncoderFactory.withAnnotation(Event.class, new EncodingRule(2, EncodingMode.DEFAULT)));
    }

    public static final EncoderRegistrar INSTANCE = new EncoderRegistrar();

    // Never completes: a null value throws NullPointerException, anything else ClassCastException.
    @Override public final void encode(Object value, Object context) {
        if (value == null) {
            EncoderContext encoderContext = (EncoderContext) context;
            throw null;
        }

        throw new ClassCastException();
    }
}
