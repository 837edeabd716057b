/*
 * Index-based read and write access to ListItem entries, implemented by ItemList.
 */
package com.mivorio.dev771023.app930706;

public interface ItemCollection {
    ListItem get(int i);

    void set(int i, ListItem listItem);
}
