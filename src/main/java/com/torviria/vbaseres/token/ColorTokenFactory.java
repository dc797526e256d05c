/*
 * TokenFactory for ColorType keys, with a shared ConcurrentHashMap cache of ColorToken;
 * createToken builds a token from the type's color resource.
 */
package com.torviria.vbaseres.token;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ColorTokenFactory implements TokenFactory<ColorType> {

    public final static Map<ColorType, ColorToken> tokenCache = new ConcurrentHashMap<>();

    private static ColorToken createToken(ColorType colorType) {
        return new ColorToken(colorType.getColorRes());
    }
}
