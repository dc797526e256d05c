package com.vivo.security.protocol.exception;

/** Raised when bytes do not hold a valid crypto entry header. */
public class CryptoEntryParseException extends RuntimeException {
    public CryptoEntryParseException(String message) {
        super(message);
    }
}
