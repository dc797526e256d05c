// Stand-in for the phone maker's intention kit (skills the voice assistant can call; not served by any
// registry): only the members this project uses.
package com.vivo.intentionkit.skill.annotation;

/** How many results a skill gives for one call. */
public enum ResultType {
    Single,
    Multiple
}
