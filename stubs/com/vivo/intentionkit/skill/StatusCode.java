// Stand-in for the phone maker's intention kit (skills the voice assistant can call; not served by any
// registry): only the members this project uses.
package com.vivo.intentionkit.skill;

/** Status codes of a skill result. */
public final class StatusCode {
    public static final int SUCCESS = 0;
    public static final int FAILED = -1;

    private StatusCode() {
    }
}
