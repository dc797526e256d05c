// Stand-in for the phone maker's AI skill kit client (com.vivo.ai.skillkit): not served by any
// registry; only the members this project calls, under the names the app calls them. No skill
// service exists here: every call ends with FAILED.
package com.vivo.ai.skillkit.client;

/** State of a skill call. */
public enum StatusCode {
    RUNNING,
    SUCCESS,
    FAILED,
    CANCELED
}
