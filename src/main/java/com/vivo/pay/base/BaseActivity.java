/*
 * Base screen that pushes itself onto the ViewManager stack on create. On destroy it is removed
 * from that stack and finished, and it dismisses every dialog given to addDialog that is still
 * showing.
 */
package com.vivo.pay.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.LinkedList;

public abstract class BaseActivity extends AppCompatActivity {
    private LinkedList<Dialog> dialogs = new LinkedList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewManager.getInstance().pushActivity(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ViewManager.getInstance().finishActivity(this);
        dismissDialogs();
        dialogs = null;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routes the action-bar up arrow into the back handling, so up and back behave alike.
        onBackPressed();
        return true;
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void dismissDialogs() {
        for (Dialog item : dialogs) {
            if (item.isShowing()) {
                item.dismiss();
            }
        }
    }

    public void addDialog(Dialog dialog) {
        dialogs.addLast(dialog);
    }
}
