/*
 * Fixed-capacity pools for reusing objects, plus a locked variant for use across threads.
 */
package com.tencent.qspeakerclient.util.common;

public final class ObjectPools {
    /**
     * Keeps released items as a stack. With capacity 2, releasing a and then b returns true twice,
     * releasing c returns false, and acquire then gives b.
     */
    public static class SimplePool<T> {
        private final Object[] items;
        private int size;

        public SimplePool(int size) {
            if (size <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            }
            items = new Object[size];
        }

        /**
         * Returns null when the pool is empty, and clears the freed slot so the pool stops holding
         * that object.
         */
        public T acquire() {
            if (size > 0) {
                int lastIndex = size - 1;
                T item = (T) items[lastIndex];
                items[lastIndex] = null;
                --size;
                return item;
            }
            return null;
        }

        public boolean release(T item) {
            // Compares by identity across every pooled item, so releasing the same instance twice
            // throws while an equal but distinct object is accepted.
            if (contains(item)) {
                throw new IllegalStateException("Already in the pool!");
            }

            if (size < items.length) {
                items[size] = item;
                ++size;
                return true;
            }
            return false;
        }

        private boolean contains(T item) {
            for (int index = 0; index < size; ++index) {
                if (items[index] == item) return true;
            }

            return false;
        }
    }

    public static class SynchronizedPool<T> extends SimplePool<T> {
        /**
         * Makes each acquire or release update the array and size as one step.
         */
        private final Object m_lock = new Object();

        public SynchronizedPool(int size) {
            super(size);
        }

        @Override
        public T acquire() {
            synchronized (m_lock) {
                return super.acquire();
            }
        }

        @Override
        public boolean release(T t) {
            synchronized (m_lock) {
                return super.release(t);
            }
        }
    }
}
