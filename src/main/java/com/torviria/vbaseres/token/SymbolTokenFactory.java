/*
 * TokenFactory for SymbolType keys, with a shared concurrent cache map of SymbolToken; createToken
 * copies the type's getWght and getSize values into a new token.
 */
package com.torviria.vbaseres.token;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SymbolTokenFactory implements TokenFactory<SymbolType> {

    public final static Map<SymbolType, SymbolToken> tokenCache = new ConcurrentHashMap<>();

    private static SymbolToken createToken(SymbolType symbolType) {
        return new SymbolToken(symbolType.getWght(), symbolType.getSize());
    }
}
