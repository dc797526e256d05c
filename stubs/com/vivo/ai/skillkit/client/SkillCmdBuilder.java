// Stand-in for the phone maker's AI skill kit client (com.vivo.ai.skillkit): not served by any
// registry; only the members this project calls, under the names the app calls them. No skill
// service exists here: every call ends with FAILED.
package com.vivo.ai.skillkit.client;

/** Builds a SkillRequest: c sets the serving app, b the command, a builds. */
public class SkillCmdBuilder {
    private String packageName;
    private String command;

    public SkillCmdBuilder c(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public SkillCmdBuilder b(String command) {
        this.command = command;
        return this;
    }

    public SkillRequest a() {
        return new SkillRequest(packageName, command);
    }
}
