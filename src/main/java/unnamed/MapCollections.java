/*
 * Abstract base that gives Set and Collection views of keys, values and entries over a map stored
 * as indexed rows. Column 0 is the key and column 1 the value. Subclasses supply row access, put,
 * remove and clear, and the views turn Set, Collection and Iterator calls into these column calls.
 * Removal during iteration steps the index back so the row that shifts into the removed slot is
 * not skipped. Several KeySet operations go through colMap instead of the row methods.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Key, value and entry views over an index-based map.
 */
public abstract class MapCollections<K, V> {
  /**
   * One slot per view kind. They are typed as the inner classes, so each view is bound to this
   * instance.
   */
  MapCollections<K, V>.EntrySet mEntrySet;
  MapCollections<K, V>.KeySet mKeySet;
  MapCollections<K, V>.ValuesCollection mValues;

  MapCollections() {
  }

  /**
   * Removes, through the key-set iterator, every key the collection does not contain. It returns
   * true only if the size changed. An empty collection empties the map.
   */
  public static <K, V> boolean retainMapKeys(Map<K, V> map, Collection<?> retainingCollection) {
    int oldSize = map.size();
    for (Iterator<K> it = map.keySet().iterator(); it.hasNext(); ) {
      K currentKey = it.next();
      if (!retainingCollection.contains(currentKey)) {
        it.remove();
      }
    }
    return oldSize != map.size();
  }

  /**
   * Row count. Every view uses 0 to size2() - 1 as its row index range.
   */
  protected abstract int size2();

  /**
   * @param obj key
   */
  protected abstract int indexOfKey(Object obj);

  /**
   * @param index row index
   * @param col   0=key,1=value
   */
  protected abstract Object colGet(int index, int col);

  /**
   * sets the value at the given row index
   */
  protected abstract V colSetValue(int index, V v);

  /**
   * @param index row index
   */
  protected abstract void colRemove(int index);

  /**
   * Used only by EntrySet.addAll, which detects change by comparing sizes before and after.
   */
  protected abstract void colPut(K k, V v);

  /**
   * As with indexOfKey, a negative result means not found. When a value sits in several rows, the
   * views act on the one index returned.
   */
  protected abstract int indexOfValue(Object obj);

  /**
   * Backs the KeySet containsAll, removeAll and retainAll operations.
   */
  protected abstract Map<K, V> colMap();

  protected abstract void colClear();

  /**
   * Builds a new array holding one column, row by row.
   */
  public final Object[] toObjectArray(int col) {
    int size = this.size2();
    Object[] arrayOfObject = new Object[size];
    for (int i = 0; i < size; i++) {
      arrayOfObject[i] = this.colGet(i, col);
    }
    return arrayOfObject;
  }

  /**
   * Follows the toArray(T[]) contract. It reuses the given array when it is large enough,
   * otherwise it makes one of the same component type by reflection. Example: length 5 with 3 rows
   * fills slots 0 to 2, sets slot 3 to null and leaves slot 4 unchanged.
   */
  public final <T> T[] toTypedArray(T[] paramArray, int col) {
    int size = this.size2();
    Object[] arrayOfObject = paramArray;
    if (arrayOfObject.length < size) {
      arrayOfObject = (Object[]) Array
          .newInstance(arrayOfObject.getClass().getComponentType(), size);
    }
    for (int i = 0; i < size; i++) {
      arrayOfObject[i] = this.colGet(i, col);
    }
    if (arrayOfObject.length > size) {
      arrayOfObject[size] = null;
    }
    return (T[]) (arrayOfObject);
  }

  /**
   * Equal when the other object is the same object, or is a Set of equal size whose elements are
   * all contained here. NullPointerException or ClassCastException from the check gives false, not
   * an exception.
   */
  public static <T> boolean setEquals(Set<T> s, Object o) {
    try {
      if (s == o)
        return true;
      boolean flag;
      if (!(o instanceof Set)) {
        flag = false;
      } else {
        flag = false;

        Set set = (Set) o;
        if (s.size() == set.size() && s.containsAll(set))
          flag = true;

      }
      return flag;
    } catch (NullPointerException npe) {
      return false;
    } catch (ClassCastException cce) {
      return false;
    }
  }

  /**
   * The size is captured once at construction and kept in step by remove. Example: rows a, b, c.
   * next returns a and index becomes 1. remove sets index to 0, size to 2 and removes row 0, so
   * the next call returns b from row 0.
   */
  final class ColumnIterator<T> implements Iterator<T> {
    final int column;
    int index = 0;
    int size;
    /**
     * Allows one remove per next. A second remove without a next throws IllegalStateException.
     */
    boolean canRemove = false;

    ColumnIterator(int col) {
      column = col;
      size = MapCollections.this.size2();
    }

    public final boolean hasNext() {
      return index < size;
    }

    public final T next() {
      // hasNext is not checked here, so callers must check it before calling next.
      Object obj = colGet(index, column);
      index++;
      canRemove = true;
      return (T) obj;
    }

    public final void remove() {
      if (!canRemove) {
        throw new IllegalStateException();
      }else {
        index--;
        size--;
        canRemove = false;
        colRemove(index);
        return;
      }
    }
  }

  // keys, column 0
  final class KeySet implements Set<K> {

    @Override
    public final boolean add(K paramE) {
      // Keys cannot be added without values, so both add methods throw.
      throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection<? extends K> paramCollection) {
      throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
      MapCollections.this.colClear();
    }

    @Override
    public final boolean contains(Object paramObject) {
      return MapCollections.this.indexOfKey(paramObject) >= 0;
    }

    @Override
    public final boolean containsAll(Collection<?> paramCollection) {
      // Looks each element up with containsKey on the backing map and stops at the first miss. An
      // empty collection gives true.
      Map localMap = MapCollections.this.colMap();
      Iterator localIterator = paramCollection.iterator();
      boolean flag;
      do {
        if (!localIterator.hasNext()) {
          flag = true;
          break;
        }
        Object localObject = localIterator.next();
        if (!localMap.containsKey(localObject)) {
          flag = false;
          break;
        }

      } while (true);
      return flag;
    }

    @Override
    public final boolean isEmpty() {
      return MapCollections.this.size2() == 0;
    }

    @Override
    public final Iterator<K> iterator() {
      return new ColumnIterator<K>(0);
    }

    @Override
    public final boolean remove(Object paramObject) {
      // Removes the key's whole row, so its value goes too. It returns false when the key is
      // absent.
      int idx = MapCollections.this.indexOfKey(paramObject);
      boolean result;
      if (idx >= 0) {
        MapCollections.this.colRemove(idx);
        result = true;
      } else {
        result = false;
      }

      return result;
    }

    @Override
    public final boolean removeAll(Collection<?> paramCollection) {
      // Removes through the backing map and reports a change only if the size moved.
      Map localMap = MapCollections.this.colMap();
      int idx = localMap.size();
      for (Object obj : paramCollection) {
        localMap.remove(obj);
      }
      return idx != localMap.size();
    }

    @Override
    public final boolean retainAll(Collection<?> paramCollection) {
      return MapCollections.retainMapKeys(MapCollections.this.colMap(), paramCollection);
    }

    @Override
    public final int size() {
      return MapCollections.this.size2();
    }

    @Override
    public final Object[] toArray() {
      return MapCollections.this.toObjectArray(0);
    }

    @Override
    public final <T> T[] toArray(T[] paramArray) {
      return MapCollections.this.toTypedArray(paramArray, 0);
    }

    @Override
    public final boolean equals(Object obj) {
      return MapCollections.setEquals(this, obj);
    }

    @Override
    public final int hashCode() {
      // Sum of key hashes, with null counted as 0, as Set.hashCode requires. Rows are walked from
      // last to first.
      int hash = 0;
      int size = MapCollections.this.size2()-1;
      int col = 0;
      while (size>=0) {
        Object obj = colGet(size, col);
        hash += obj==null?0:obj.hashCode();
        size--;
      }
      return hash;
    }
  }

  /**
   * Values (column 1) as a plain Collection. Duplicates are allowed. Without its own equals or
   * hashCode it compares by identity.
   */
  final class ValuesCollection implements Collection<V> {
    @Override
    public final boolean add(V paramV) {
      throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection<? extends V> paramCollection) {
      throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
      MapCollections.this.colClear();
    }

    @Override
    public final boolean contains(Object paramObject) {
      // Delegates to indexOfValue, so a non-negative index means present.
      return MapCollections.this.indexOfValue(paramObject) >= 0;
    }

    @Override
    public final boolean containsAll(Collection<?> paramCollection) {
      // Checks each element in turn and returns false at the first one missing. An empty
      // collection gives true.
      Iterator localIterator = paramCollection.iterator();
      boolean flag;
      do {
        if (!localIterator.hasNext()) {
          flag = true;
          break;
        }
        Object localObject = localIterator.next();
        if (!this.contains(localObject)) {
          flag = false;
          break;
        }

      } while (true);
      return flag;
    }

    @Override
    public final boolean isEmpty() {
      return MapCollections.this.size2() == 0;
    }

    @Override
    public final Iterator<V> iterator() {
      return new ColumnIterator<V>(1);
    }

    @Override
    public final boolean remove(Object paramObject) {
      // Removes only the row indexOfValue returns, even if the value appears in more rows.
      int i = MapCollections.this.indexOfValue(paramObject);
      boolean flag;
      if (i >= 0) {
        flag = true;
      } else {
        flag = false;
      }
      if (flag) {
        MapCollections.this.colRemove(i);
      }
      return flag;
    }

    @Override
    public final boolean removeAll(Collection<?> paramCollection) {
      // After each removal, i and j step back so the row that shifted into i is tested next.
      // Example: values x, y, x with {x}. Row 0 is removed, y is kept, then the last x is removed,
      // leaving y.
      int i = 0;
      int j = MapCollections.this.size2();
      boolean k = false;
      while (i < j) {
        if (paramCollection.contains(MapCollections.this.colGet(i, 1))) {
          MapCollections.this.colRemove(i);
          i--;
          j--;
          k = true;
        }
        i++;
      }
      return k;
    }

    @Override
    public final boolean retainAll(Collection<?> paramCollection) {
      // Same walk as removeAll with the test inverted: rows whose value is not in the collection
      // are removed.
      int i = 0;
      int j = MapCollections.this.size2();
      boolean k = false;
      while (i < j) {
        if (!paramCollection.contains(MapCollections.this.colGet(i, 1))) {
          MapCollections.this.colRemove(i);
          i--;
          j--;
          k = true;
        }
        i++;
      }
      return k;
    }

    @Override
    public final int size() {
      return MapCollections.this.size2();
    }

    @Override
    public final Object[] toArray() {
      return MapCollections.this.toObjectArray(1);
    }

    @Override
    public final <T> T[] toArray(T[] paramArray) {
      return MapCollections.this.toTypedArray(paramArray, 1);
    }

  }

  /**
   * Entry view. Only addAll and clear change the map. add, remove, removeAll, retainAll and both
   * toArray methods throw UnsupportedOperationException.
   */
  final class EntrySet implements Set {
    /**
     * The iterator is itself the entry that next returns. It reflects whatever row index points
     * at, so a kept entry does not stay fixed to its row.
     */
    final class EntryIterator implements Iterator, Map.Entry<K, V> {
      boolean current = false; // the entry at index may be accessed
      /**
       * Compared with index in hasNext. Example: 3 rows give lastIndex 2, so next yields rows 0,
       * 1, 2 and then hasNext is false.
       */
      int lastIndex = MapCollections.this.size2() - 1;
      int index = -1;

      @Override
      public final Object next() {
        index++;
        current = true;
        return this;
      }

      @Override
      public final boolean hasNext() {
        return index < lastIndex;
      }

      @Override
      public final void remove() {
        if (!this.current) {
          throw new IllegalStateException();
        }
        // Stepping index and lastIndex back makes the following next land on the row that moved
        // into the removed slot. current is cleared until the next call to next.
        MapCollections.this.colRemove(index);
        index--;
        lastIndex--;
        this.current = false;
      }

      @Override
      public final K getKey() {
        if (!this.current) {
          // Entry access is valid only between a next and a remove.
          throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        }
        return (K) colGet(index, 0);
      }

      @Override
      public final V getValue() {
        if (!this.current) {
          throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        }
        return (V) colGet(index, 1);

      }

      @Override
      public final V setValue(V paramV) {
        if (!this.current) {
          throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        }
        return MapCollections.this.colSetValue(index, paramV);
      }

      @Override
      public final boolean equals(Object o) {
        boolean res = false;
        if (!this.current) {
          throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        }
        // Any non-entry gives false. Key and value of the current row are each compared with
        // ContainerArrayUtils.equal.
        if (o instanceof Map.Entry) {
          Map.Entry oEntry = (Map.Entry) o;
          if (ContainerArrayUtils.equal(oEntry.getKey(), MapCollections.this.colGet(index, 0))
              && ContainerArrayUtils.equal(oEntry.getValue(), MapCollections.this.colGet(index, 1))) {
            res = true;
          }
        }
        return res;
      }

      @Override
      public final int hashCode() {
        if (!this.current) {
          throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        }
        int key_hc = 0;
        int val_hc = 0;
        Object kvKey = colGet(index, 0);
        Object kvVal = colGet(index, 1);
        if (kvKey!=null) {
          key_hc = kvKey.hashCode();
        }
        if (kvVal!=null) {
          val_hc = kvVal.hashCode();
        }
        // Key hash XOR value hash, with null counted as 0, as Map.Entry.hashCode defines.
        return key_hc^val_hc;
      }

      @Override
      public final String toString() {
        return this.getKey() + "=" + this.getValue();
      }

    }

    @Override
    public final boolean addAll(Collection c) {
      // Each element is cast to Map.Entry, so a non-entry throws ClassCastException. Because
      // change is judged by size, only replacing values of existing keys returns false.
      int oldSize = MapCollections.this.size2();
      for (Iterator iterator = c.iterator(); iterator.hasNext();) {
        Map.Entry entry = (Map.Entry) iterator.next();
        MapCollections.this.colPut((K) entry.getKey(), (V) entry.getValue());
      }

      return oldSize != MapCollections.this.size2();
    }

    @Override
    public final boolean add(Object obj) {
      throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
      MapCollections.this.colClear();
    }

    @Override
    public final boolean contains(Object obj) {
      boolean flag;
      if (obj instanceof Map.Entry) {
        Map.Entry entry = (Map.Entry) obj;
        // An entry matches only when its key is present and the value in that row equals its
        // value.
        int index = MapCollections.this.indexOfKey(entry.getKey());
        if (index < 0) {
          flag = false;
        } else {
          flag = ContainerArrayUtils.equal(MapCollections.this.colGet(index, 1), entry.getValue());
        }
      } else {
        flag = false;
      }
      return flag;
    }

    @Override
    public final boolean containsAll(Collection paramCollection) {
      // Stops at the first entry not contained. An empty collection gives true.
      Iterator localIterator = paramCollection.iterator();

      boolean containing;
      do {
        if (!localIterator.hasNext()) {
          containing = true;
          break;
        }
        containing = this.contains(localIterator.next());
        if(!containing) {
          break;
        }
      } while (true);
      return containing;
    }

    @Override
    public final boolean isEmpty() {
      return MapCollections.this.size2() == 0;
    }

    @Override
    public final Iterator<Map.Entry<K, V>> iterator() {
      return new EntryIterator();
    }

    @Override
    public final boolean remove(Object paramObject) {
      throw new UnsupportedOperationException();
    }

    @Override
    public final boolean removeAll(Collection paramCollection) {
      throw new UnsupportedOperationException();
    }

    @Override
    public final boolean retainAll(Collection paramCollection) {
      throw new UnsupportedOperationException();
    }

    @Override
    public final int size() {
      return MapCollections.this.size2();
    }

    @Override
    public final Object[] toArray() {
      throw new UnsupportedOperationException();
    }

    @Override
    public final Object[] toArray(Object[] paramArray) {
      throw new UnsupportedOperationException();
    }

    @Override
    public final boolean equals(Object obj) {
      return MapCollections.setEquals(this, obj);
    }

    @Override
    public final int hashCode() {
      // Sum over rows of key hash XOR value hash, which equals the sum of the entry hashCodes.
      int hash = 0;
      int size = MapCollections.this.size2()-1;
      while (size>=0) {
        Object key = colGet(size,0);
        Object obj = colGet(size,1);
        int key_hc = key==null?0:key.hashCode();
        int obj_hc = obj==null?0:obj.hashCode();
        int mi = key_hc^obj_hc;
        hash += mi;
        size--;
      }
      return hash;
    }
  }
}
