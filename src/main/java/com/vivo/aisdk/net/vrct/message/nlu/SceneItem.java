/*
 * Immutable wire-level scene: an action, two flags, an order number, a suggested query and four
 * string maps, held as passed in without copying. NLUDirectPayload carries a list of these.
 */
package com.vivo.aisdk.net.vrct.message.nlu;

import java.util.Map;

/** One scene of an NLU message as it comes over the wire. */
public class SceneItem {
    private final String action;
    private final boolean executable;
    private final boolean screenLock;
    /**
     * Stored as received; nothing in this class or in NLUDirectPayload sorts scenes by it.
     */
    private final int order;
    private final String recommendQuery;
    /**
     * Each of these maps is null if the creator passed null, and the getters return it unchanged.
     */
    private final Map<String, String> display;
    private final Map<String, String> nlg;
    private final Map<String, String> slot;
    private final Map<String, String> extraInfo;

    public SceneItem(String action, boolean executable, boolean screenLock, int order, String recommendQuery,
                     Map<String, String> display, Map<String, String> nlg, Map<String, String> slot,
                     Map<String, String> extraInfo) {
        this.action = action;
        this.executable = executable;
        this.screenLock = screenLock;
        this.order = order;
        this.recommendQuery = recommendQuery;
        this.display = display;
        this.nlg = nlg;
        this.slot = slot;
        this.extraInfo = extraInfo;
    }

    public String getAction() {
        return action;
    }

    public boolean getExecutable() {
        return executable;
    }

    public boolean getScreenLock() {
        return screenLock;
    }

    public int getOrder() {
        return order;
    }

    public String getRecommendQuery() {
        return recommendQuery;
    }

    public Map<String, String> getDisplay() {
        return display;
    }

    public Map<String, String> getNlg() {
        return nlg;
    }

    public Map<String, String> getSlot() {
        return slot;
    }

    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }

    @Override
    public String toString() {
        // Leaves out the flags, recommendQuery, display and extraInfo, so two scenes that differ
        // only in those fields log the same.
        return "SceneItem{action=" + action + ", order=" + order + ", nlg=" + nlg + ", slot=" + slot + '}';
    }
}
