/*
 * Renders card views for notifications and live data, and manages their lifetime. Each card is
 * resolved by AppletViewResolver from a layout path, filled with JSON content and cached in
 * AppletManager under a long id. createView and createLiveDataView create cards.
 * handleNotification updates a known card, and removeNotification, dismissNotification, start and
 * stop release cards; every release step acts on both registries together. stop sets both fields
 * to null, and every other method uses them without a null check, so stop must be the last call on
 * an instance.
 */
package com.vivo.vipc.internal.consumer.nuwa;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.health.R;
import com.vivo.nuwaengine.resolve.AppletManager;
import com.vivo.nuwaengine.resolve.AppletViewResolver;
import com.vivo.nuwaengine.resolve.ResolvedCard;
import com.vivo.nuwaengine.resolve.ResolverOptions;
import com.vivo.vipc.common.database.entity.NotificationTableEntity;
import com.vivo.vipc.common.database.entity.RegisterTableEntity;
import com.vivo.vipc.consumer.api.NuwaView;
import com.vivo.vipc.internal.consumer.NuwaApi;
import com.vivo.vipc.internal.utils.LogUtils;
import com.vivo.vipc.livedata.LiveData;

public class NuwaApiImpl implements NuwaApi {

    /**
     * View-tag key under which each card view carries its NotificationTableEntity, or null for
     * live-data cards; removeNotification clears it and handleNotification replaces it.
     */
    public static int tagKey = R.id.ALT;
    private Context context;
    private AppletManager appletManager;
    private AppletViewResolver viewResolver;

    /**
     * The options go to the object returned by AppletViewResolver.getInstance(), so each
     * construction applies this storage path, click interception and NuwaCardClickHandler to it
     * again.
     */
    public NuwaApiImpl(Context context) {
        this.context = context;
        appletManager = AppletManager.getInstance();
        viewResolver = AppletViewResolver.getInstance();
        ResolverOptions resolverOptions = new ResolverOptions.Builder(context)
                .setAppletStoragePath("/data/bbkcore")
                .setInterceptClickEvent(true)
                .setOnCardContentChangeListener(new NuwaCardClickHandler(context))
                .build();

        viewResolver.setResolveOptions(resolverOptions);
    }

    /**
     * Shared by both create methods: resolve the card for id and layout, cache it, tag its view,
     * put it into viewGroup and apply the JSON content. The result is null if resolution fails; it
     * is also null if the card has no view, and in that case the card stays cached but no content
     * is applied.
     */
    private View bindCardView(Context context, ViewGroup viewGroup, long id, String nuwaLayoutPath, String nuwaJsonContent, Object tag) {
        ResolvedCard resolvedCard = viewResolver.getResolvedCard(id, nuwaLayoutPath, context, viewGroup);
        // On failure the resolver entry for this id is released and nothing is cached in
        // AppletManager, so there is nothing to clean up for this id.
        if (resolvedCard == null) {
            viewResolver.releaseResolvedCard(id);
            LogUtils.d("NuwaApi", "createAndBindCard: error null card");
            return null;
        }

        // cache card
        appletManager.setResolvedCard(id, resolvedCard);

        View cardView = resolvedCard.getResolvedView();
        if (cardView != null) {
            cardView.setTag(tagKey, tag);
            // add to viewGroup if needed
            if (viewGroup != null) {
                // The container ends up holding only this card: if it showed card 7 and card 9 is
                // bound into it, card 7's view is removed first.
                if (viewGroup.getChildCount() != 0) {
                    LogUtils.d("NuwaApi", "createAndBindCard: remove all child views");
                    viewGroup.removeAllViews();
                }

                LogUtils.d("NuwaApi", "createAndBindCard: add child view");
                viewGroup.addView(cardView);
            }

            // update with notification content
            LogUtils.d("NuwaApi", "createAndBindCard: card view generated");
            // Content is applied after the view is placed in the container, when one was given.
            resolvedCard.getAppletUpdateHelper().applyUpdateForCard(nuwaJsonContent);
        }

        return cardView;
    }

    @Override
    public View createView(@NonNull Context context, @Nullable ViewGroup viewGroup, @NonNull RegisterTableEntity registerTableEntity, @NonNull NotificationTableEntity notificationTableEntity) {
        String msg = null;
        if (context == null) {
            msg = "createAndBindCard: context is null";
        } else if (registerTableEntity == null) {
            msg = "createAndBindCard: registerTableEntity is null";
        } else if (notificationTableEntity == null) {
            msg = "createAndBindCard: notificationTableEntity is null";
        }

        if (msg != null) {
            LogUtils.d("NuwaApi", msg);
            return null;
        }

        LogUtils.d("NuwaApi", "createAndBindCard: registerTableEntity: registerTableEntity=" + registerTableEntity);
        LogUtils.d("NuwaApi", "createAndBindCard: registerTableEntity: notificationTableEntity=" + notificationTableEntity);

        return bindCardView(context, viewGroup, notificationTableEntity.mId, registerTableEntity.mNuwaLayoutPath, notificationTableEntity.mNuwaJsonContent, notificationTableEntity);
    }

    /**
     * The live-data id is the card id, and its string data is the card content. The view carries a
     * null tagKey tag; a NuwaTag is built from the live data instead. The returned NuwaView may
     * wrap a null view when binding fails, and a null return means context or liveData was
     * missing.
     */
    @Override
    public NuwaView createLiveDataView(@NonNull Context context, @Nullable ViewGroup viewGroup, LiveData liveData) {
        String msg = null;
        if (context == null) {
            msg = "createAndBindCard: context is null";
        } else if (liveData == null) {
            msg = "createAndBindCard: liveData is null";
        }

        if (msg != null) {
            LogUtils.d("NuwaApi", msg);
            return null;
        }

        String config = liveData.getDataAsString();
        if (config == null) {
            // A live-data object without string data is an error for the caller, not a logged null
            // return like the checks above.
            throw new NullPointerException("createAndBindCard livedata = null!!!");
        }
        if (!(config instanceof String)) {
            throw new RuntimeException("error content of LiveData,must be json string.");
        }
        View nuwaView = bindCardView(context, viewGroup, liveData.getId(), liveData.getNuwaLayoutPath(), config, null);

        NuwaTag nuwaTag = new NuwaTag(liveData.getPackageName(), liveData.getSchema(), liveData.getCmd(), config);
        // The container, not the card view, gets the NuwaTag, through the plain setTag slot rather
        // than tagKey, and only when a view was actually produced.
        if (nuwaView != null && viewGroup != null) {
            viewGroup.setTag(nuwaTag);
        }
        return new NuwaView(nuwaView, nuwaTag);
    }

    /**
     * Begins from an empty state by releasing every cached card in both registries.
     */
    @Override
    public void start() {
        LogUtils.d("NuwaApi", "releaseAllCards");
        viewResolver.releaseAllCards();
        appletManager.releaseAllCards();
    }

    /**
     * Releases one card by id, from both registries. An unknown id is logged and ignored.
     */
    @Override
    public void removeNotification(long notificationId) {
        LogUtils.d("NuwaApi", "removeCard: enter id=" + notificationId);

        ResolvedCard resolvedCard = appletManager.getResolvedCard(notificationId);
        if (resolvedCard == null) {
            LogUtils.d("NuwaApi", "removeCard: fallback to fetch resolvedCard");
            resolvedCard = viewResolver.getResolvedCard(notificationId);
        }

        if (resolvedCard == null) {
            LogUtils.d("NuwaApi", "removeCard: resolvedCard is null");
            return;
        }

        View cardView = resolvedCard.getResolvedView();
        if (cardView != null) {
            // The tag is cleared before release so the view no longer points at the removed
            // notification.
            cardView.setTag(tagKey, null);
        }

        viewResolver.releaseResolvedCard(notificationId);
        appletManager.releaseResolvedCard(notificationId);
    }

    /**
     * Updates only a card that already exists; an id with no resolved card is logged and nothing
     * is created. The view is re-tagged with the new entity so its tag matches the content just
     * applied.
     */
    @Override
    public void handleNotification(@NonNull NotificationTableEntity notificationTableEntity) {
        LogUtils.d("NuwaApi", "updateCardContent: enter " + notificationTableEntity);
        if (notificationTableEntity == null) {
            LogUtils.d("NuwaApi", "updateCardContent: notificationTableEntity is null");
            return;
        }

        ResolvedCard resolvedCard = appletManager.getResolvedCard(notificationTableEntity.mId);
        if (resolvedCard == null) {
            LogUtils.d("NuwaApi", "updateCardContent: fallback to fetch resolvedCard");
            resolvedCard = viewResolver.getResolvedCard(notificationTableEntity.mId);
        }

        if (resolvedCard == null) {
            LogUtils.d("NuwaApi", "updateCardContent: resolvedCard is null, just return");
            return;
        }

        View cardView = resolvedCard.getResolvedView();
        if (cardView != null) {
            cardView.setTag(tagKey, notificationTableEntity);
        }

        resolvedCard.getAppletUpdateHelper().applyUpdateForCard(notificationTableEntity.mNuwaJsonContent);
    }

    /**
     * Releases all cards and drops both references; the null checks make a second stop call do
     * nothing.
     */
    @Override
    public void stop() {
        if (viewResolver != null) {
            viewResolver.releaseAllCards();
            viewResolver = null;
        }

        if (appletManager != null) {
            appletManager.releaseAllCards();
            appletManager = null;
        }
    }

    /**
     * Keeps only the card with currentShowId and releases every other card, in both registries.
     */
    @Override
    public void dismissNotification(long currentShowId) {
        LogUtils.d("NuwaApi", "releaseOtherCardsExcept: enter id=" + currentShowId);

        viewResolver.releaseOtherCardsExcept(currentShowId);
        appletManager.releaseOtherCardsExcept(currentShowId);
    }
}
