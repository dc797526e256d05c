/*
 * Integer result codes for a data sync: 1 for success, 2 for failure.
 */
package com.vivo.health.main.state;

public @interface SyncDataStatus {
    int SUCCESS = 1;
    int FAILED = 2;
}
