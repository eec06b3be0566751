/*
 * Receives a single int result, such as MessageDbManager's message count.
 */
package com.app.db;

public interface DbCallback {
    void callBack(int number);
}
