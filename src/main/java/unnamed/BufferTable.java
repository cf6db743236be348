package unnamed;

import java.nio.ByteBuffer;

/**
 * A flatbuffer table at pos in data.
 */
public final class BufferTable {
    public final ByteBuffer data;
    public final int pos;

    public BufferTable(ByteBuffer data, int pos) {
        this.data = data;
        this.pos = pos;
    }

    // The field's offset from pos, read from the table's vtable; 0 when the table lacks the field.
    public final int offset(int vtableOffset) {
        int vtable = pos - data.getInt(pos);
        return vtableOffset < data.getShort(vtable) ? data.getShort(vtable + vtableOffset) : 0;
    }
}
