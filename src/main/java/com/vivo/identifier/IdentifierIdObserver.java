/*
 * Forwards content-change notifications to an IdentifierIdClient, passing along the ID type and
 * key fixed at construction so the client knows which identifier changed.
 */
package com.vivo.identifier;

import android.database.ContentObserver;
import android.util.Log;

/**
 * Observer for listening the change of getting new ID
 */
public class IdentifierIdObserver extends ContentObserver {
    private int idType;
    private String idKey;
    private IdentifierIdClient idClient;

    public IdentifierIdObserver(IdentifierIdClient client, int type, String key) {
        // A null Handler means onChange runs on whichever thread delivers the notification.
        super(null);
        idClient = client;
        idType = type;
        idKey = key;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (idClient != null) {
            // 新监听的ID回调
            idClient.onIdChanged(idType, idKey);
        } else {
            Log.e("VMS_IDLG_SDK_Observer", "mIdentifierIdClient is null");
        }
    }
}
