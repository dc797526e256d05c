package com.vivo.health.lib.router.sport;

/**
 * Outcome of the dialog that lets the user choose between overlapping sport records.
 */
public interface IRepeatDialogClickListener {

    void onRepeatDataSelected(String showEid, String hideEid);

    void onRepeatDataCancelled();
}
