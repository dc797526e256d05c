package com.vivo.vipc.internal.consumer.nuwa;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.view.ViewParent;

import com.vivo.nuwaengine.resolve.ResolverOptions;
import com.vivo.vipc.internal.livedata.LiveDataMananger;
import com.vivo.vipc.internal.utils.LogUtils;

/**
 * Sends a click inside a LiveData card back to the producer of the card's data, as the
 * "___NUWA_VIEW_ON_CLICK" event with the clicked view's id and the card's JSON. The producer is found
 * from the NuwaTag on the card's parent.
 */
public class NuwaCardClickHandler implements ResolverOptions.OnCardContentChangeListener {
    private static final String TAG = "NuwaCardClickHandler";

    private final Context context;

    public NuwaCardClickHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onCardContentChange(View cardView, String viewId, String jsonContent) {
        ViewParent parent = cardView == null ? null : cardView.getParent();
        Object tag = parent instanceof View ? ((View) parent).getTag() : null;
        if (!(tag instanceof NuwaTag)) {
            LogUtils.d(TAG, "onCardContentChange: not a LiveData card, viewId=" + viewId);
            return;
        }
        NuwaTag nuwaTag = (NuwaTag) tag;
        ContentValues values = new ContentValues();
        values.put("viewId", viewId);
        values.put("nuwaJsonContent", jsonContent != null ? jsonContent : nuwaTag.getNuwaJsonContent());
        LiveDataMananger.getInstance().sendCommand(context, nuwaTag.getProducerPkgName(), nuwaTag.getModulePath(),
                nuwaTag.getNotificationId(), "___NUWA_VIEW_ON_CLICK", values);
    }
}
