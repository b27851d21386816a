/*
 * Wraps a raw copy-on-write list that callers change directly, and iterates it through snapshot
 * iterators.
 */
package app.concurrent;

import java.io.Serializable;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serializable, iterable wrapper around a copy-on-write list.
 */
public final class SnapshotList implements Serializable, Iterable{

    public final CopyOnWriteArrayList items = new CopyOnWriteArrayList();

    @Override
    public final Iterator iterator() {
        // Each iterator sees the list as it was at this call, ignores later changes and does not
        // support remove.
        return items.iterator();
    }

}
