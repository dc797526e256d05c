// Stand-in for the phone maker's AI skill kit client (com.vivo.ai.skillkit): not served by any
// registry; only the members this project calls, under the names the app calls them. No skill
// service exists here: every call ends with FAILED.
package com.vivo.ai.skillkit.client;

import android.os.Bundle;

/** Answers of a skill call: U0 when the call is accepted, W1 on each status update. */
public abstract class SkillCallback {
    public void U0(SkillRequest request, Bundle info) {
    }

    public void W1(SkillRequest request, StatusCode code, Bundle info) {
    }
}
