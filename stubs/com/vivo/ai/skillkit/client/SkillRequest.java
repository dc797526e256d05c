// Stand-in for the phone maker's AI skill kit client (com.vivo.ai.skillkit): not served by any
// registry; only the members this project calls, under the names the app calls them. No skill
// service exists here: every call ends with FAILED.
package com.vivo.ai.skillkit.client;

/** One call of a skill: the app that serves it and the command. */
public class SkillRequest {
    private final String packageName;
    private final String command;

    SkillRequest(String packageName, String command) {
        this.packageName = packageName;
        this.command = command;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getCommand() {
        return command;
    }

    @Override
    public String toString() {
        return "SkillRequest{" + packageName + "/" + command + "}";
    }
}
