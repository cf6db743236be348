package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class EncoderFactory {
    // One property of a field descriptor: the rule, under the type it describes.
    public static Map<Class<?>, EncodingRule> withAnnotation(Class<?> type, EncodingRule rule) {
        return Collections.singletonMap(type, rule);
    }

    // The field descriptor: a fixed copy of its properties.
    public static Map<Class<?>, EncodingRule> build(Map<Class<?>, EncodingRule> properties) {
        return Collections.unmodifiableMap(new HashMap<>(properties));
    }
}
