/*
 * Connects the railway client to the system UI surfaces by turning each railway bean into
 * per-surface view models and by sending delete requests over the client connection. The view
 * generator asks each surface's builder from the shared provider whether the bean qualifies, and
 * adds a fresh view under that surface's key when it does. Deletion serializes one protocol
 * request per card id and sends it through the client connection.
 */
package com.vivo.railwaysdk.business.systemui;

import android.content.Context;

import com.vivo.railwaysdk.business.api.IChinaRailwayDevAbility;
import com.vivo.railwaysdk.business.api.IModuleCallback;
import com.vivo.railwaysdk.business.data.ProtocolBean;
import com.vivo.railwaysdk.business.factory.ClientBusinessWrapper;
import com.vivo.railwaysdk.business.ui.ChinaRailwayUiView;
import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.railwaysdk.common.GsonTool;
import com.vivo.railwaysdk.common.LogTool;

import java.util.HashMap;
import java.util.Map;

public class SystemuiBusinessWrapper extends ClientBusinessWrapper {

    public SystemuiBusinessWrapper(
            BusinessType businessType,
            IModuleCallback moduleCallback,
            Context context,
            IChinaRailwayDevAbility railwayDevAbility) {
        super(businessType, moduleCallback, context, railwayDevAbility);
    }

    @Override
    public void initViewGenerator(Context context) {
        // Returns an empty map when no builder accepts the bean; a null bean fails as soon as the
        // first builder reads its notification type.
        viewGenerator = chinaRailwayBean -> {
            Map<String, ChinaRailwayUiView> chinaRailwayUiViewMap = new HashMap<>();

            boolean shouldDisplayInStatusBarCapsule = SysUIViewBuilderProvider.getInstance()
                    .getStatusBarCapsuleBuilder()
                    .shouldDisplay(chinaRailwayBean);
            if (shouldDisplayInStatusBarCapsule) {
                // Each surface gets its own view instance, so each view records its own start time
                // and changes to one view leave the others untouched.
                SysUIRailwayUiView statusBarRailwayView = new SysUIRailwayUiView(chinaRailwayBean);
                chinaRailwayUiViewMap.put("BAR", statusBarRailwayView);
            }

            boolean shouldDisplayInNotificationRow = SysUIViewBuilderProvider
                    .getInstance().getNotificationRowBuilder().shouldDisplay(chinaRailwayBean);
            if (shouldDisplayInNotificationRow) {
                SysUIRailwayUiView notificationRailwayView = new SysUIRailwayUiView(chinaRailwayBean);
                chinaRailwayUiViewMap.put("PANEL", notificationRailwayView);
            }

            boolean shouldDisplayInKeyguard = SysUIViewBuilderProvider.getInstance()
                    .getKeyguardViewBuilder().shouldDisplay(chinaRailwayBean);
            if (shouldDisplayInKeyguard) {
                SysUIRailwayUiView railwayUiView = new SysUIRailwayUiView(chinaRailwayBean);
                chinaRailwayUiViewMap.put("LOCKSCREEN", railwayUiView);
            }

            // The OS2 lockscreen entry uses the same keyguard builder check as the LOCKSCREEN
            // entry, so the two keys are added together.
            boolean shouldDisplayInOs2Keyguard = SysUIViewBuilderProvider.getInstance()
                    .getKeyguardViewBuilder().shouldDisplay(chinaRailwayBean);
            if (shouldDisplayInOs2Keyguard) {
                SysUIRailwayUiView railwayUiView = new SysUIRailwayUiView(chinaRailwayBean);
                chinaRailwayUiViewMap.put("OS2LOCKSCREEN", railwayUiView);
            }
            return chinaRailwayUiViewMap;
        };
    }


    @Override
    public void deleteData(String... cardIds) {
        // A null array means nothing to delete; an empty array simply skips the loop.
        if (cardIds == null) {
            return;
        }

        LogTool.d("SystemuiBusinessWrapper", "start deleteData cardIds length == " + cardIds.length);
        for (String cardId : cardIds) {
            LogTool.d("SystemuiBusinessWrapper", "deleteData:" + businessType + ", id:" + cardId);
            // Failures are caught per id and reported with code 5, so one failing id does not stop
            // the requests for the remaining ids.
            try {
                ProtocolBean customProtocolBean = new ProtocolBean("deleteNotification_12306", cardId);
                clientConnect.sendRequest(GsonTool.toJson(customProtocolBean));
            } catch (Exception e) {
                callbackException(5, e);
            }
        }
    }
}
