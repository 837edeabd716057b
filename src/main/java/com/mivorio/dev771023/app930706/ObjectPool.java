/*
 * Keeps released objects on a growable array stack; acquire pops the latest one, release resets
 * and pushes.
 */
package com.mivorio.dev771023.app930706;

/**
 * Hands out released objects before making new ones.
 */
public abstract class ObjectPool {
    private Object[] released;
    private int count;

    protected abstract Object create();

    protected abstract void reset(Object obj);

    protected abstract Object[] newArray(int length);

    public final Object acquire() {
        if (count == 0) {
            return create();
        }
        Object obj = released[--count];
        // The slot is nulled so the pool holds no reference to an object it has handed out.
        released[count] = null;
        return obj;
    }

    public final void release(Object obj) {
        reset(obj);
        if (released == null || count == released.length) {
            // The stack starts at 4 slots and doubles when full: 4, 8, 16.
            Object[] grown = newArray(count == 0 ? 4 : count * 2);
            if (released != null) {
                System.arraycopy(released, 0, grown, 0, count);
            }
            released = grown;
        }
        released[count++] = obj;
    }
}
