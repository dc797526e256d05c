/*
 * Abstract base for parsers that turn a JSON string into a result returned as a plain Object.
 */
package com.vivo.wallet.common.jsonparser;

public abstract class BaseJsonParser {
    public abstract Object parseData(String json);
}
