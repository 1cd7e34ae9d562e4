package se.obteza.humlan.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * A table with orderer inplementation inpared to Hashtable so no two object of
 * the same key can share an OrdertedTable.
 */
public class OrderedTable<K, V> implements Cloneable, Serializable {

    private static final long serialVersionUID = -5650822848223333107L;

    /** Log4j instance for the OrderedTable class. */
    private static Logger logger = Logger.getLogger(OrderedTable.class);

    /**
     * keys holds the order, and values holds the mapping. Every method must keep keys free of
     * duplicates and in step with values' key set.
     */
    private List<K> keys = null;

    private Map<K, V> values = null;

    /**
     * Constructor.
     */
    public OrderedTable() {
        keys = new ArrayList<>();
        values = new HashMap<>();
    }

    /**
     * Constructor with initial size.
     * 
     * @param size
     */
    public OrderedTable(int size) {
        keys = new ArrayList<>(size);
        values = new HashMap<>(size);
    }

    /**
     * Constructor with type safe copy of other OredrderedTable.
     * 
     * @param pOrderedTable
     */
    public OrderedTable(OrderedTable<? extends K, ? extends V> pOrderedTable) {
        // Copies the lists but not the elements, so keys and values are shared with the source.
        keys = new ArrayList<K>(pOrderedTable.keys);
        values = new HashMap<K, V>(pOrderedTable.values);
    }

    /**
     * Clone this OrderedTable.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // A deep copy done through serialization. Keys and values must be Serializable, or null is
        // returned after a warning.
        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bout)) {
                out.writeObject(this);
                try (ByteArrayInputStream bin = new ByteArrayInputStream(
                        bout.toByteArray());
                        ObjectInputStream in = new ObjectInputStream(bin)) {
                    return in.readObject();
                }
            }
        } catch (IOException e) {
            logger.warn("IOException", e);
            return null;
        } catch (ClassNotFoundException e) {
            logger.warn("ClassNotFoundException", e);
            return null;
        }
    }

    /**
     * Sort this ordered table based on natural ordering of values compared by
     * the comparator passed in.
     */
    public void sort(final Comparator<V> comparator) {
        // Only the key order changes. Keys are compared by their mapped values, so the comparator
        // must handle null for keys without a value.
        Comparator<K> c = new Comparator<K>() {
            @Override
            public int compare(K k1, K k2) {
                V v1 = values.get(k1);
                V v2 = values.get(k2);
                return comparator.compare(v1, v2);
            }
        };
        Collections.sort(keys, c);
    }

    /**
     * Returns an enumeration of the keys in this OrderedTable.
     */
    public Enumeration<K> keys() {
        return new Enumeration<K>() {
            Iterator<K> it = keys.iterator();

            @Override
            public boolean hasMoreElements() {
                return it.hasNext();
            }

            @Override
            public K nextElement() {
                return it.next();
            }
        };
    }

    /**
     * Returns an enumeration of the elements in this OrderedTable.
     */
    public Enumeration<V> elements() {
        return new Enumeration<V>() {
            Iterator<K> it = keys.iterator();

            @Override
            public boolean hasMoreElements() {
                return it.hasNext();
            }

            @Override
            public V nextElement() {
                return values.get(it.next());
            }
        };
    }

    /**
     * Returns an iterator over all values in this hashtable.
     * 
     * @return Iterator over values in this hashtable.
     */
    public Iterator<V> getValues() {
        return new Iterator<V>() {
            Iterator<K> it = keys.iterator();

            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public V next() {
                return values.get(it.next());
            }

            // Does nothing, so removal through this iterator is silently ignored.
            @Override
            public void remove() {

            }
        };
    }

    /**
     * Returns the value of the specifed key. If an object with a specified
     * identifier is not available in the OrderedTable, Null is returned.
     * 
     * @param key
     *            An object containing the name (key) of an object
     * @return An object containing the object or null if no object is
     *         available.
     */
    public V get(K key) {
        return values.get(key);
    }

    /**
     * Returns the value at the specifed index.
     * 
     * @param ind
     *            A<code>int</code> containing the index
     * 
     * @return An object containing the object or null if no value is stored
     *         for the key at that index.
     */
    public V getAt(int ind) {
        return values.get(keys.get(ind));
    }

    /**
     * Return the keys stored in this OrderedTable as an iterator
     * 
     * @return a Iterator contaning the keys
     */
    public Iterator<K> getKeys() {
        return keys.iterator();
    }

    /**
     * Returns a key mapped to the given value, or null if there is none.
     * 
     * @param value
     * @return
     */
    public K getKey(V value) {
        // Walks the map's key and value views together, which depend on the same HashMap iteration
        // order. This returns an arbitrary matching key, not the first in table order. A null
        // value stored in the map throws here.
        Iterator<K> keyIt = values.keySet().iterator();
        Iterator<V> valueIt = values.values().iterator();
        while (keyIt.hasNext()) {
            K key = keyIt.next();
            V valju = valueIt.next();
            if (valju.equals(value)) {
                return key;
            }
        }
        return null;
    }

    /**
     * Get the key by index position
     * 
     * @param ind
     * @return
     */
    public K getKeyAt(int ind) {
        if (ind >= 0 && ind < keys.size()) {
            return keys.get(ind);
        } else {
            return null;
        }
    }

    /**
     * Returns true if this OrderedTable is empty.
     * 
     * @return boolean true if OrderedTable is empty, else false.
     */
    public boolean isEmpty() {
        return keys.isEmpty();
    }

    /**
     * Return true of OrderedTable contains key.
     * 
     * @param key
     * @return
     */
    public boolean containsKey(K key) {
        // A linear search of the list, O(n). put, putAt and remove also pay this cost.
        return keys.contains(key);
    }

    /**
     * Return true of OrderedTable contains value.
     * 
     * @param value
     * @return
     */
    public boolean contains(V value) {
        return values.containsValue(value);
    }

    /**
     * Put the value, adding the key at the end of the OrderedTable if it is
     * new.
     * 
     * @param key
     *            A <code>K</code> containing the key
     * @param value
     *            A <code>V</code> containing the value
     * 
     */
    public void put(K key, V value) {
        // A repeated key keeps its original position and only has its value replaced.
        if (!keys.contains(key)) {
            keys.add(key);
        }
        values.put(key, value);
    }

    /**
     * Put value at index position, if key don't exist
     * 
     * @param key
     * @param value
     * @param pos
     * @return
     */
    public boolean putAt(K key, V value, int pos) {
        int i = keys.indexOf(key);
        if (i == -1) {
            // pos must be between 0 and size(). Otherwise add throws and the map is left
            // unchanged.
            keys.add(pos, key);
            values.put(key, value);
            return true;
        } else {
            values.put(key, value);
            return false;
        }
    }

    /**
     * An existing key is first removed from keys, so it is moved rather than duplicated. A pos of
     * size() or more appends, and a negative pos throws.
     */
    public void insertAt(K key, V value, int pos) {
        keys.remove(key);
        if (pos > keys.size() - 1) {
            keys.add(key);
        } else {
            keys.add(pos, key);
        }
        values.put(key, value);
    }

    /**
     * The key previously at pos is also removed from values. An existing key placed elsewhere
     * ends up duplicated.
     */
    public void setAt(K key, V value, int pos) {
        if (pos > keys.size() - 1) {
            keys.add(key);
        } else {
            values.remove(keys.set(pos, key));
        }
        values.put(key, value);
    }

    /**
     * Remove the object with the same key (if it exists) and return its value.
     * 
     * @param key
     * @return
     */
    public V remove(K key) {
        keys.remove(key);
        return values.remove(key);
    }

    /**
     * Remove object at pos (if it exists) and return its value.
     * 
     * @param pos
     * @return
     */
    public V removeAt(int pos) {
        // A pos out of range throws from keys.get before anything is removed.
        V ret = values.remove(keys.get(pos));
        // Must remove by int index, not by key. With K=Integer, an unboxed int selects the index
        // overload.
        keys.remove(pos);
        return ret;
    }

    /**
     * Returns the number of keys in this object
     * 
     * @return A <code>int</code> containing the number of keys
     */
    public int size() {
        return keys.size();
    }

    /**
     * Returns the number of values in this object
     * 
     * @return A <code>int</code> containing the number of values
     */
    public int sizeOfValue() {
        return values.size();
    }

    /**
     * Remove all objects from the OrderedTable
     */
    public void removeAll() {
        keys.clear();
        values.clear();
    }

    /**
     * Return the index of this key
     * 
     * @param key
     * @return
     */
    public int indexOf(Object key) {
        return keys.indexOf(key);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        Iterator<K> key = keys.iterator();
        sb.append("OrderedTable{"); //$NON-NLS-1$
        K k;
        while (key.hasNext()) {
            k = key.next();
            sb.append("key: "); //$NON-NLS-1$
            // A null key throws NullPointerException here.
            sb.append(k.toString());
            sb.append(" "); //$NON-NLS-1$
            sb.append("value: "); //$NON-NLS-1$
            sb.append(values.get(k));
            sb.append(","); //$NON-NLS-1$
        }
        sb.append("}"); //$NON-NLS-1$
        return sb.toString();
    }
}
