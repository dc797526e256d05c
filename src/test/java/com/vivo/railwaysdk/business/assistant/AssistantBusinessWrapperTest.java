/*
 * Tests that the assistant wrapper turns one ticket into its "assistant_nor_dev" card set. It
 * expects four views in that set, the first one showing the train number. The wrapper comes from
 * BusinessWrapperFactory and is given a device ability reporting ROM 14.
 */
package com.vivo.railwaysdk.business.assistant;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.data.ChinaRailwayBeanUtil;
import com.vivo.railwaysdk.business.factory.BusinessWrapperFactory;
import com.vivo.railwaysdk.business.factory.DefaultBusinessWrapper;
import com.vivo.railwaysdk.business.ui.ChinaRailwayUiView;
import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.railwaysdk.common.ResTool;
import com.vivo.railwaysdk.init.ChinaRailwaySdkTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AssistantBusinessWrapperTest {

    @Test
    public void aTicketBecomesTheAssistantsCardsWithItsTrainNumber() {
        Application app = RuntimeEnvironment.getApplication();
        // The factory keeps wrappers in a static registry; clearing it makes sure a fresh
        // assistant wrapper is created with this test's ability.
        BusinessWrapperFactory.wrappers.clear();
        // Below ROM 15 the assistant builds no widget cards, which need the assistant's own package.
        DefaultBusinessWrapper wrapper = BusinessWrapperFactory.createBusinessWrapperByBusinessType(
                BusinessType.ASSISTANT, null, app, new ChinaRailwaySdkTest.Ability() {
                    @Override
                    public float getRomVersion() {
                        return 14f;
                    }
                });
        ChinaRailwayBean ticket = new ChinaRailwayBean();
        ticket.recognizeId = "t1";
        ticket.statusCode = "Train_01_00";
        ticket.trainNo = "G1234";
        ticket.depStation = "Nanjing";
        ticket.arrStation = "Beijing";
        // Departure 30 hours from now (30 × 3,600,000 ms) and arrival four hours after it, so the
        // ticket lies in the future.
        ticket.depTime = System.currentTimeMillis() + 30 * 3_600_000L;
        ticket.arrTime = ticket.depTime + 4 * 3_600_000L;
        // An empty jump link and an empty button list are set so that view building has non-null
        // values to read.
        ticket.jumpLink = new ChinaRailwayBeanUtil.JumpBean();
        ticket.buttons = new ArrayList<>();

        Map<String, ChinaRailwayUiView> views = wrapper.generateViews(ticket);

        List<View> normal = views.get("assistant_nor_dev").getViews();
        // Main, main shared, secondary and secondary shared.
        assertEquals(4, normal.size());
        // The id is looked up by name through ResTool, so the first view must contain a TextView
        // with that resource name.
        TextView trainNumber = normal.get(0).findViewById(ResTool.getId(app, "tv_train_number"));
        assertEquals("G1234", trainNumber.getText().toString());
    }
}
