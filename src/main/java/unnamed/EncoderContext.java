package unnamed;

/**
 * What an Encoder writes its value's fields to.
 */
public interface EncoderContext {
}
