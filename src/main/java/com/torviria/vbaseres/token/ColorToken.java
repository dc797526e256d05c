/*
 * Immutable IToken that carries one color resource id.
 */
package com.torviria.vbaseres.token;

//颜色Token
public class ColorToken implements IToken{

    //资源id
    public final int colorRes;

    public ColorToken(int colorRes) {
        this.colorRes = colorRes;
    }
}
