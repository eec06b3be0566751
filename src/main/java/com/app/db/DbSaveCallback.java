/*
 * Signalled by MessageDbManager.saveMessages after its transaction has committed successfully.
 */
package com.app.db;

public interface DbSaveCallback {
    void onSaveOk();
}
