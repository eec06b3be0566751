/*
 * Receives one typed result; MessageDbManager passes a chronological message page.
 */
package com.app.db;

public interface DbListCallback<T> {
    void callBack(T list);
}
