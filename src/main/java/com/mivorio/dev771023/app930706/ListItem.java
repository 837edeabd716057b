package com.mivorio.dev771023.app930706;

/**
 * An element of ItemList.
 */
public class ListItem {
}
