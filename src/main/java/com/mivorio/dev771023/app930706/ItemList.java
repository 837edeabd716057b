/*
 * Fixed-capacity array of ListItem entries whose backing array is allocated on the first in-range
 * write. size is one past the highest index ever given a non-null item, and get and toString look
 * only below it.
 */
package com.mivorio.dev771023.app930706;

import java.util.Arrays;

public final class ItemList implements ItemCollection {
    int size;
    ListItem[] items;
    private int capacity;

    public ItemList() {
        this(10);
    }

    public ItemList(int capacity) {
        this.capacity = capacity;
    }

    @Override
    public final ListItem get(int i) {
        // Indices at or past size read as null even when they are inside capacity; before the
        // first write every read is null.
        return (i < 0 || i >= this.size || this.items == null) ? null : this.items[i];
    }

    @Override
    public final void set(int i, ListItem listItem) {
        // Writes outside 0 to capacity-1 are ignored; for example, with capacity 10, set(3, x)
        // makes size 4 and leaves 0 to 2 null, while set(10, x) changes nothing.
        if (i >= 0) {
            if (i < this.capacity) {
                if (this.items == null) {
                    this.items = new ListItem[this.capacity];
                }
                this.items[i] = listItem;
                // Writing null never lowers size, so set(3, null) after the example above leaves
                // size at 4.
                if (listItem != null && i >= this.size) {
                    this.size = i + 1;
                }
            }
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!getClass().equals(obj.getClass())) {
            return false;
        }
        ItemList itemList = (ItemList) obj;
        // Capacity is not compared; two lists that were never written have null arrays and size 0,
        // and they are equal.
        return ObjectUtils.equal(this.size, itemList.size) && Arrays.equals(this.items, itemList.items);
    }

    @Override
    public final int hashCode() {
        return HashUtils.hash(HashUtils.hash(23, this.size), this.items);
    }

    @Override
    public final String toString() {
        String str = getClass().getName() + "{";
        for (int i = 0; i < this.size; i++) {
            if (i > 0) {
                str = str + ", ";
            }
            str = this.items[i] == null ? str + i + ":null" : str + i + ":" + this.items[i].toString();
        }
        return str + "}";
    }
}
