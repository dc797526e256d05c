/*
 * Immutable IToken carrying an icon's weight and size as two ints.
 */
package com.torviria.vbaseres.token;

public class SymbolToken implements IToken{

    //图标样式
    public final int weight;

    //图标尺寸
    public final int size;

    public SymbolToken(int weight, int size) {
        this.weight = weight;
        this.size = size;
    }
}
