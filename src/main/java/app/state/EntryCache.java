/*
 * Lazily created singleton that wraps an LruCache of TaskWrapper entries, whose keys are
 * normalized through EntityMeta under a shared lock.
 */
package app.state;

import app.task.TaskWrapper;

import androidx.collection.LruCache;

import util.EntityMeta;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class EntryCache {
    public static volatile EntryCache instance;
    /**
     * Holds at most 1024 entries; least recently used ones are dropped first.
     */
    public LruCache<String, TaskWrapper> cache = new LruCache<>(1024);
    public Lock lock = new ReentrantLock();

    private EntryCache() {
    }

    /**
     * Double-checked locking; the volatile field means other threads see the instance only after
     * it is fully built.
     */
    public static EntryCache getInstance() {
        if (instance == null) {
            synchronized (EntryCache.class) {
                if (instance == null) {
                    instance = new EntryCache();
                }
            }
        }
        return instance;
    }

    public final String normalizeKey(String key) {
        String normalized = key.trim();
        // The lock is reentrant, so removeEntry can call this while already holding it.
        lock.lock();
        try {
            return EntityMeta.keyOf(normalized);
        } finally {
            lock.unlock();
        }
    }

    public TaskWrapper removeEntry(String key) {
        lock.lock();
        try {
            return cache.remove(normalizeKey(key));
        } finally {
            lock.unlock();
        }
    }
}
