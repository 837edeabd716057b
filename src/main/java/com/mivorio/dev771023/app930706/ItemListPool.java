/*
 * Pool of ItemList objects that all share one fixed capacity, supplying the create, reset and
 * newArray hooks it overrides from ObjectPool.
 */
package com.mivorio.dev771023.app930706;

import android.support.v7.widget.RecyclerView;

public final class ItemListPool extends ObjectPool {
    public RecyclerView.AdapterDataObserver dataObserver;
    private int capacity;

    public ItemListPool(int capacity) {
        this.capacity = capacity;
    }

    @Override
    protected final void reset(Object obj) {
        ItemList itemList = (ItemList) obj;
        if (itemList.items != null) {
            // Nulls entries from size-1 down to 0 and ends with size 0, keeping the array for
            // reuse; since every non-null entry lies below size, the array ends fully empty.
            while (itemList.size > 0) {
                itemList.items[--itemList.size] = null;
            }
        }
    }

    @Override
    protected final Object[] newArray(int length) {
        return new ItemList[length];
    }

    @Override
    protected final Object create() {
        return new ItemList(this.capacity);
    }
}
