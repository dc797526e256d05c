// Stand-in for the phone maker's intention kit (skills the voice assistant can call; not served by any
// registry): only the members this project uses.
package com.vivo.intentionkit.skill;

import android.os.Bundle;

/** A running skill call, handed back to the assistant; it tells the skill when it is cancelled or informed. */
public abstract class SkillRequest {
    private volatile boolean cancelled;

    /** The assistant cancels the call. */
    public final void cancel() {
        cancelled = true;
        onCancel();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Called once the call is cancelled. */
    public abstract void onCancel();

    /** Called when the assistant sends more information to the running call. */
    public abstract void onInform(Bundle info);
}
