/*
 * The only encoding mode an EncodingRule can carry: DEFAULT.
 */
package unnamed;

public enum EncodingMode {
    DEFAULT
}
