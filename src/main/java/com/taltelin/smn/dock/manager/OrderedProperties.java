/*
 * Extends Properties with a parallel LinkedHashSet of keys, so iteration follows insertion order.
 * put, remove and clear keep the set in step with the table. keys, keySet, stringPropertyNames and
 * entrySet all read from the set and return copies or read-only views rather than the table's own
 * order.
 */
package com.taltelin.smn.dock.manager;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Properties that keep their keys in insertion order, so the saved layouts are listed, indexed and
 * stored in the order they were added.
 */
public class OrderedProperties extends Properties {

    private final LinkedHashSet<Object> orderedKeys = new LinkedHashSet<>();

    @Override
    public synchronized Object put(Object key, Object value) {
        // Putting an existing key again keeps its first position, because the set ignores the
        // duplicate while the table takes the new value.
        orderedKeys.add(key);
        return super.put(key, value);
    }

    @Override
    public synchronized Object remove(Object key) {
        orderedKeys.remove(key);
        return super.remove(key);
    }

    @Override
    public synchronized void clear() {
        orderedKeys.clear();
        super.clear();
    }

    @Override
    public synchronized Enumeration<Object> keys() {
        return Collections.enumeration(new LinkedHashSet<>(orderedKeys));
    }

    @Override
    public Set<Object> keySet() {
        // The result is an unmodifiable copy, so removing through the returned set throws
        // UnsupportedOperationException instead of changing the properties.
        return Collections.unmodifiableSet(new LinkedHashSet<>(orderedKeys));
    }

    @Override
    public Set<String> stringPropertyNames() {
        Set<String> names = new LinkedHashSet<>();
        for (Object key : orderedKeys) {
            // Entries whose key or value is not a String are skipped; for example, a key "a"
            // mapped to an Integer is left out.
            if (key instanceof String && get(key) instanceof String) {
                names.add((String) key);
            }
        }
        return Collections.unmodifiableSet(names);
    }

    @Override
    public Set<Map.Entry<Object, Object>> entrySet() {
        Set<Map.Entry<Object, Object>> entries = new LinkedHashSet<>();
        for (Object key : orderedKeys) {
            entries.add(new AbstractMap.SimpleImmutableEntry<>(key, get(key)));
        }
        return Collections.unmodifiableSet(entries);
    }
}
