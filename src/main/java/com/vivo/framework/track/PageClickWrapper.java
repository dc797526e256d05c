/*
 * Reports clicks on registered views through accessibility events. trackView tags the view with
 * its store and identify ids, stores a ViewWrapperInfo under the key "storeId_identifyId", and
 * installs one shared AccessibilityDelegate. When a view sends a click or long-click event, the
 * delegate reads the tags back and looks up the entry. It then calls TrackerUtil.onTraceEvent with
 * the id moduleId|pageId|storeId|10 or 11 and the provider's values. Call setClickInfoProvider
 * first; until then pageId is null and the id contains the text "null".
 */
package com.vivo.framework.track;

import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.vivo.health.framework.R;

import java.util.HashMap;
import java.util.Map;

public final class PageClickWrapper {
    private static final int VIEW_STORE_ID_KEY = R.id.track_view_store_id;
    private static final int VIEW_IDENTIFY_ID_KEY = R.id.track_View_identify_id;

    /**
     * ALL is 3, not a bit mask of the other two, so the delegate tests it by equality.
     */
    public @interface ClickType {
        int ONLY_CLICKED = 0;
        int ONLY_LONG_CLICKED = 1;
        int ALL = 3; // clicked or long clicked
    }

    /**
     * Both methods return null, so events carry no values unless a subclass overrides them.
     */
    public static class EventClickInfoGetter implements IEventClickInfoProvider {

        @Override
        public Map<String, String> getClickBaseInfo(int storeId, int identify) {
            return null;
        }

        @Override
        public Map<String, String> getClickOtherInfo(int storeId, int identify) {
            return null;
        }
    }

    public interface IEventClickInfoProvider {

        Map<String, String> getClickBaseInfo(int storeId, int identify);

        Map<String, String> getClickOtherInfo(int storeId, int identify);
    }

    private IEventClickInfoProvider clickInfoProvider;

    /**
     * Registering the same store and identify pair again replaces the earlier entry.
     */
    private Map<String, ViewWrapperInfo> viewWrappers;

    private String pageId;

    public PageClickWrapper() {
        viewWrappers = new HashMap<>();
    }

    public void setClickInfoProvider(int pageId, IEventClickInfoProvider clickInfo) {
        this.pageId = String.valueOf(pageId);
        clickInfoProvider = clickInfo;
    }

    public void release() {
        clickInfoProvider = null;
        clearViewWrappers();
    }

    class ViewWrapperInfo {
        final View view;
        @ClickType
        final int clickType;
        final int storeId;
        final int identifyId;

        /**
         * The tags let the shared delegate recover the ids from the host view alone.
         */
        ViewWrapperInfo(View v, @ClickType int click, int storeId, int identifyId) {
            this.view = v;
            this.clickType = click;

            this.storeId = storeId;
            this.identifyId = identifyId;

            view.setTag(VIEW_STORE_ID_KEY, storeId);
            view.setTag(VIEW_IDENTIFY_ID_KEY, identifyId);
        }
    }

    private void reportClick(int storeId, int identify, @ClickType int type) {

        Map<String, String> clickInfo = null;
        Map<String, String> otherInfo = null;
        if (clickInfoProvider != null) {
            clickInfo = clickInfoProvider.getClickBaseInfo(storeId, identify);
            otherInfo = clickInfoProvider.getClickOtherInfo(storeId, identify);
        }

        String eventId = buildEventId(storeId, type);
        TrackerUtil.onTraceEvent(eventId, clickInfo, otherInfo);
    }

    private View.AccessibilityDelegate accessibilityDelegate = new View.AccessibilityDelegate() {

        @Override
        public void sendAccessibilityEvent(View host, int eventType) {
            super.sendAccessibilityEvent(host, eventType);

            Object tagValue = host.getTag(VIEW_STORE_ID_KEY);
            Object identifyValue = host.getTag(VIEW_IDENTIFY_ID_KEY);

            int storeId = -1;
            int identifyId = -1;
            // Both tags must be Integers; otherwise the ids stay -1 and the event is ignored, as
            // it is for negative ids.
            if (tagValue instanceof Integer && identifyValue instanceof Integer) {
                storeId = (int) tagValue;
                identifyId = (int) identifyValue;
            }

            if (storeId < 0 || identifyId < 0) {
                return;
            }

            /* ViewWrapper */
            ViewWrapperInfo viewInfo = viewWrappers.get(buildViewKey(storeId, identifyId));
            if (viewInfo == null) {
                // The entry is gone after clearViewWrappers or release, so the delegate detaches
                // itself and the view is no longer checked.
                host.setAccessibilityDelegate(null);
                return;
            }

            // For ALL, a click event takes this branch and a long-click event takes the next; for
            // example, ALL with TYPE_VIEW_LONG_CLICKED reports type 1 and code "11".
            if ((viewInfo.clickType == ClickType.ONLY_CLICKED || viewInfo.clickType == ClickType.ALL)
                    && eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                reportClick(viewInfo.storeId, viewInfo.identifyId, 0);
            } else if ((viewInfo.clickType == ClickType.ONLY_LONG_CLICKED || viewInfo.clickType == ClickType.ALL)
                    && eventType == AccessibilityEvent.TYPE_VIEW_LONG_CLICKED) {
                reportClick(viewInfo.storeId, viewInfo.identifyId, 1);
            }
        }
    };

    public void clearViewWrappers() {
        // view 全部清空
        viewWrappers.clear();
    }

    public void trackView(View v, int storeId) {
        trackView(v, storeId, storeId);
    }

    public void trackView(View v, int storeId, int identifyId) {
        trackView(v, storeId, identifyId, ClickType.ONLY_CLICKED);
    }

    /**
     * Replaces any accessibility delegate the view already had.
     */
    public void trackView(View v, int storeId, int identifyId, @ClickType int clickType) {
        if (v == null) return;

        ViewWrapperInfo wrapper = new ViewWrapperInfo(v, clickType, storeId, identifyId);
        viewWrappers.put(buildViewKey(storeId, identifyId), wrapper);
        v.setAccessibilityDelegate(accessibilityDelegate);
    }

    private String buildViewKey(int storeId, int identityId) {
        return storeId + "_" + identityId;
    }

    /**
     * For example, module id M, page 5, store 12 and a plain click give "M|5|12|10"; a type
     * without a code gives a null event id.
     */
    private String buildEventId(int storeId, @ClickType int type) {
        /*midid|pageid|storeid|eventid*/
        String eventId = clickTypeCode(type);
        if (TextUtils.isEmpty(eventId)) {
            return null;
        }

        int itemId = storeId;
        return TrackerUtil.getModuleId() + "|" + pageId + "|" + itemId + "|" + eventId;
    }

    private String clickTypeCode(@ClickType int type) {

        if (type == ClickType.ONLY_LONG_CLICKED) {
            return "11";
        }

        if (type == ClickType.ONLY_CLICKED) {
            return "10";
        }

        return "";
    }
}
