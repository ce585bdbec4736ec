/*
 * Adapts an ArrayMap to the hooks MapCollections needs by forwarding each col* call straight to
 * the wrapped map. Any collection view built on these hooks reads and writes that map's own
 * storage and size.
 */
package unnamed;

import java.util.Map;

/**
 * MapCollections构造中需要的关键方法对ArrayMap的实现
 */
final class ArrayMapCollections extends MapCollections {
    final ArrayMap map;

    ArrayMapCollections(ArrayMap arrayMap){
        map = arrayMap;
    }

    @Override
    protected final Object colGetEntry(int index, int offset) {
        // mArray holds two slots per entry, so entry index maps to slot 2*index+offset; for index
        // 3, offset 0 reads slot 6 and offset 1 reads slot 7.
        return map.mArray[(index<<1)+offset];
    }

    @Override
    protected final Map colGetMap() {
        return map;
    }

    @Override
    protected final int colGetSize() {
        return map.mSize;
    }

    @Override
    protected final int colIndexOfKey(Object key) {
        return map.indexOfKey(key);
    }

    @Override
    protected final int colIndexOfValue(Object value) {
        return map.indexOfValue(value);
    }

    @Override
    protected final void colPut(Object key, Object value) {
        map.put(key, value);
    }

    @Override
    protected final void colRemoveAt(int index) {
        map.removeAt(index);
    }

    @Override
    protected final Object colSetValue(int index, Object value) {
        return map.setValueAt(index, value);
    }

    @Override
    protected final void colClear() {
        map.clear();
    }
}
