/*
 * Plain JUnit tests of ItemList storage and equality, of ItemListPool recycling and of FlagUtils;
 * a and b are distinct items that are compared by identity.
 */
package com.mivorio.dev771023.app930706;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ItemListTest {
    private final ListItem a = new ListItem();
    private final ListItem b = new ListItem();

    @Test
    public void readsWritesAndSizeKeepToTheCapacity() {
        ItemList list = new ItemList(3);
        assertNull(list.get(0));
        // Indices outside 0 to capacity minus one, here 3 and -1, are ignored and leave size at 0.
        list.set(3, a);
        list.set(-1, a);
        assertEquals(0, list.size);
        list.set(1, a);
        // size is the highest written index plus one: writing index 1 gives 2 and leaves slot 0
        // null.
        assertEquals(2, list.size);
        assertSame(a, list.get(1));
        assertNull(list.get(0));
        assertNull(list.get(2));
        assertNull(list.get(-1));
        // Clearing a slot never shrinks size.
        list.set(1, null);
        assertEquals(2, list.size);
        list.set(0, b);
        // toString lists every slot below size, nulls included.
        assertEquals(ItemList.class.getName() + "{0:" + b + ", 1:null}", list.toString());
    }

    @Test
    public void equalsAndHashCodeFollowSizeAndContents() {
        ItemList x = new ItemList(2);
        ItemList y = new ItemList(2);
        assertEquals(x, y);
        x.set(0, a);
        assertNotEquals(x, y);
        y.set(0, a);
        assertEquals(x, y);
        assertEquals(x.hashCode(), y.hashCode());
        y.set(1, b);
        assertNotEquals(x, y);
        assertNotEquals(x.hashCode(), y.hashCode());
        ItemList wider = new ItemList(3);
        wider.set(0, a);
        // They have the same size and the same first slot, yet capacities 2 and 3 keep them
        // unequal.
        assertNotEquals(x, wider);
        assertFalse(x.equals(null));
    }

    @Test
    public void poolHandsBackEmptiedListsAndMakesNewOnesAtItsCapacity() {
        ItemListPool pool = new ItemListPool(2);
        ItemList list = (ItemList) pool.acquire();
        list.set(1, a);
        // Index 2 is past the pool's capacity of 2, so only the write at index 1 counts and size
        // is 2.
        list.set(2, b);
        assertEquals(2, list.size);
        ListItem[] items = list.items;
        // Release empties the list in place: size drops to 0, the backing array stays the same and
        // its slots are nulled.
        pool.release(list);
        assertSame(list, pool.acquire());
        assertEquals(0, list.size);
        assertSame(items, list.items);
        assertNull(items[1]);
        // The pool is empty again, so this builds a new list, also of capacity 2, as the ignored
        // write at index 2 shows.
        ItemList fresh = (ItemList) pool.acquire();
        assertNotSame(list, fresh);
        fresh.set(2, a);
        assertEquals(0, fresh.size);
    }

    @Test
    public void flagTestsBitThreeAlone() {
        // 12 is binary 1100, with bit three (value 8) set; 7 is 0111, without it.
        assertTrue(FlagUtils.isFlagSet(12));
        assertFalse(FlagUtils.isFlagSet(7));
    }
}
