package com.vivo.pay.base.buscard.http.entities;

import java.util.List;

/**
 * The outcome of one batch of APDUs, as it goes back to the server: whether every command passed
 * its check, and each command with its response.
 */
public class ApduCommandsResult {
    public boolean succeed;
    public List<ApduCommand> results;

    @Override
    public String toString() {
        return "ApduCommandsResult{succeed=" + succeed + ", results=" + results + "}";
    }
}
