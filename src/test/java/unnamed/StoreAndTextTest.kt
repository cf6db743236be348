/*
 * Robolectric tests of the SQLite event store, the encoders, the map holder, the metadata span and
 * the view helpers. The store test inserts rows directly through ContentValues and then queries
 * EventTask by mode. The span test builds a small little-endian flatbuffer by hand so that
 * BufferTable can read a stored width and height.
 */
package unnamed

import android.content.ContentValues
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.view.View
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StoreAndTextTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun eventTaskChecksAndLoadsTheContextsEvents() {
        val store = EventStore(context, "events.db")
        val db = store.database()
        // insert returns the new row id, which is then used as the event's context_id.
        val cct = db.insert("transport_contexts", null, ContentValues().apply { put("backend_name", "cct"); put("priority", 1) })
        db.insert("transport_contexts", null, ContentValues().apply { put("backend_name", "empty"); put("priority", 1) })
        db.insert("events", null, ContentValues().apply { put("context_id", cct); put("payload", "opened") })
        val holder = StoreHolder(store)
        // Mode 0 answers whether the context is stored and has events: "empty" has none, and
        // priority 2 matches no row.
        assertEquals(true, EventTask(holder, EventContext("cct", 1), 0).execute())
        assertEquals(false, EventTask(holder, EventContext("empty", 1), 0).execute())
        assertEquals(false, EventTask(holder, EventContext("cct", 2), 0).execute())
        val events = EventTask(holder, EventContext("cct", 1), 3).execute() as List<*>
        assertEquals(listOf("opened"), events.map { (it as Event).payload })
        // Mode 3 on an unknown context gives an empty list rather than null.
        assertEquals(emptyList<Any>(), EventTask(holder, EventContext("cct", 2), 3).execute())
        store.close()
    }

    @Test
    fun encodersLoadAndRefuseAsWritten() {
        for (encoder in listOf<Encoder>(EncoderRegistrar.INSTANCE, EncoderRegistry.INSTANCE)) {
            // Both encoders must reject a null value and a String value in the same way.
            assertThrows(NullPointerException::class.java) { encoder.encode(null, null) }
            assertThrows(ClassCastException::class.java) { encoder.encode("event", null) }
        }
    }

    @Test
    fun mapHolderGivesASynchronizedOrTheEmptyMap() {
        val cache = MapHolder(1).map
        // The classes are compared because synchronizedMap's wrapper type is not public.
        assertEquals(Collections.synchronizedMap(HashMap<Any, Any>())::class.java, cache::class.java)
        cache["k"] = "v"
        assertEquals("v", cache["k"])
        // Mode 0 hands out the shared empty map itself, which assertSame checks by identity.
        assertSame(Collections.EMPTY_MAP, MapHolder(0).map)
    }

    // A flatbuffer table at 16 whose vtable at 0 holds width at field 12 and height at field 14.
    private fun table(width: Int, height: Int): BufferTable {
        val data = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN)
        // A vtable size of 16 lets offset read slots 12 and 14; slot 12 holds 4 and slot 14 holds
        // 6, which are the fields' distances from the table.
        data.putShort(0, 16).putShort(2, 12).putShort(12, 4).putShort(14, 6)
        // The int 16 stored at the table gives vtable = 16 - 16 = 0, so offset(12) is 4, the width
        // sits at byte 20 and the height at byte 22.
        data.putInt(16, 16).putShort(20, width.toShort()).putShort(22, height.toShort())
        return BufferTable(data, 16)
    }

    @Test
    fun spanScalesTheStoredWidthAndDrawsItsEntry() {
        val paint = Paint().apply { textSize = 40f }
        val metrics = paint.fontMetricsInt
        val lineHeight = metrics.descent - metrics.ascent
        val text = StyledText(Typeface.MONOSPACE, "aabbcc".toCharArray())
        val span = MetadataSpan(SpanMetadata(text, 1, table(20, 10)))
        val fm = Paint.FontMetricsInt()
        // The expected width scales the stored width by line height over stored height: 20 by 10
        // gives 20 times lineHeight/10, truncated.
        assertEquals((20 * (lineHeight / 10f)).toInt(), span.getSize(paint, "x", 0, 1, fm))
        // getSize must copy the paint's ascent, descent, top and bottom into fm.
        assertEquals(listOf(metrics.ascent, metrics.descent, metrics.top, metrics.bottom), listOf(fm.ascent, fm.descent, fm.top, fm.bottom))
        val drawn = mutableListOf<Any?>()
        val canvas = object : Canvas() {
            override fun drawText(text: CharArray, index: Int, count: Int, x: Float, y: Float, paint: Paint) {
                drawn.addAll(listOf(String(text, index, count), paint.typeface))
            }
        }
        val own = Typeface.SERIF
        paint.typeface = own
        span.draw(canvas, "x", 0, 1, 0f, 0, 30, 40, paint)
        // Entry 1, at two chars per entry, draws chars 2 and 3, "bb", in the shared monospace
        // typeface.
        assertEquals(listOf("bb", Typeface.MONOSPACE), drawn)
        // The paint's own typeface must be back after drawing.
        assertSame(own, paint.typeface)
        assertThrows(NullPointerException::class.java) { MetadataSpan(null) }
    }

    @Test
    fun viewUtilsResolveNoFlagsAndTurnHandwritingOff() {
        assertEquals(0L, ViewUtils.defaultResolveFlags().value)
        val view = View(context)
        ViewUtils.disableAutoHandwriting(view)
        assertFalse(view.isAutoHandwritingEnabled)
    }
}
