/*
 * Keeps one shared set of listener objects, each held through a weak reference so that registering
 * does not keep it alive. The single instance is created lazily by the nested holder class.
 * register adds an entry for any non-null object, and unregister drops that object's entries
 * together with any entries whose referent has been collected.
 */
package com.common.library.event;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * <p>　　　　以弱引用保存监听对象 </p>
 *
 *    其实就是一个观察者模式
 */

public class EventBus {
    private Set<WeakReference<Object>> listeners = new CopyOnWriteArraySet<>();

    private EventBus() {
    }

    public static EventBus getInstance() {
        return InstanceHolder.instance;
    }

    public void register(Object object) {
        if (object != null) {
            listeners.add(new WeakReference<>(object));
        }
    }

    public void unregister(Object object) {
        if (object == null) {
            return;
        }

        Iterator<WeakReference<Object>> iterator = listeners.iterator();
        WeakReference<Object> item;
        while (iterator.hasNext()) {
            item = iterator.next();
            Object referent = item.get();
            //移除该对象以及已被回收的引用
            if (object.equals(referent) || referent == null) {
                // Removing while iterating works because the copy-on-write set's iterator reads a
                // snapshot and never throws for changes made during the loop.
                listeners.remove(item);
            }
        }
    }

    private static class InstanceHolder {
        private static EventBus instance = new EventBus();
    }
}
