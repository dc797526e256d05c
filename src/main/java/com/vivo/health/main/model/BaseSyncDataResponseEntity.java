package com.vivo.health.main.model;

/**
 * The answer of one data source of the home overview: status {@link #STATUS_SUCCESS} with its
 * data, or {@link #STATUS_FAILED} with none.
 */
public class BaseSyncDataResponseEntity<T> {
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILED = 2;

    private final int status;
    private final T data;

    public BaseSyncDataResponseEntity(int status, T data) {
        this.status = status;
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return status == STATUS_SUCCESS;
    }
}
