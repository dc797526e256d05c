/*
 * Holds a numeric retcode and a string data value, with no behavior.
 */
package com.vivo.health.mine.net;

import com.vivo.framework.utils.NoProguard;

public class AvatarInfo implements NoProguard {
    public int retcode;
    public String data;
}
