// Stand-in for the phone maker's intention kit (skills the voice assistant can call; not served by any
// registry): only the members this project uses.
package com.vivo.intentionkit.skill;

import android.os.Bundle;

/** Where a skill reports the result of a call. */
public interface SkillCallback {
    void onResult(SkillRequest request, int statusCode, Bundle result);
}
