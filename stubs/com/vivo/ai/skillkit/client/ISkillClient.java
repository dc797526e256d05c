// Stand-in for the phone maker's AI skill kit client (com.vivo.ai.skillkit): not served by any
// registry; only the members this project calls, under the names the app calls them. No skill
// service exists here: every call ends with FAILED.
package com.vivo.ai.skillkit.client;

import android.content.Context;
import android.os.Bundle;

/** Calls skills of other apps. */
public interface ISkillClient {

    void asyncCall(SkillRequest request, Bundle extras, SkillCallback callback);

    /** Makes clients (a.a(context)). */
    final class a {
        private a() {
        }

        public static ISkillClient a(Context context) {
            return new Local();
        }
    }

    /** No skill service on this device: each call is accepted and then fails. */
    final class Local implements ISkillClient {
        @Override
        public void asyncCall(SkillRequest request, Bundle extras, SkillCallback callback) {
            if (callback == null) {
                return;
            }
            callback.U0(request, extras);
            Bundle info = new Bundle();
            info.putString("error", "no skill service for " + request);
            callback.W1(request, StatusCode.FAILED, info);
        }
    }
}
