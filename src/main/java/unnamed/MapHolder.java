package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class MapHolder {
    public final Map map;

    public MapHolder(int i) {
        Object obj;
        // Only 1 gives a thread-safe cache; any other value uses the shared EMPTY_MAP.
        switch (i) {
            case 1:
                obj = Collections.synchronizedMap(new HashMap(0));
                break;
            default:
                obj = Collections.EMPTY_MAP;
                break;
        }
        this.map = (Map) obj;
    }
}
