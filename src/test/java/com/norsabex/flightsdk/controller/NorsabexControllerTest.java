/*
 * Exercises the shared flight controller's store and the messages it sends to clients. setUp
 * registers a fake server service in ServiceManager. That service parses every outgoing message
 * back into a ProtocolBean and records it in sent. setUp then takes the controller instance and
 * clears it, so each test starts with no flights even though the instance is shared. Tests change
 * the store, or bind and unbind, and then check the stored flights and the recorded actions and
 * parameters in order.
 */
package com.norsabex.flightsdk.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norsabex.flightsdk.business.api.IBindCallback;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.data.ProtocolBean;
import com.norsabex.flightsdk.business.impl.ServiceManager;
import com.norsabex.flightsdk.common.GsonTool;
import com.norsabex.flightsdk.connect.INorsabexServerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NorsabexControllerTest {
    /**
     * Messages the controller sent, parsed back from their JSON and kept in sending order.
     */
    private final List<ProtocolBean> sent = new ArrayList<>();
    private NorsabexController controller;

    @Before
    public void setUp() {
        // The lambda takes the place of the server service and is registered before the controller
        // instance is obtained.
        ServiceManager.registerService(INorsabexServerService.class,
                (INorsabexServerService) data -> sent.add(GsonTool.fromJson(data, ProtocolBean.class)));
        controller = NorsabexController.getInstance(RuntimeEnvironment.getApplication());
        // The controller instance persists across tests, so flights left by an earlier test are
        // removed here.
        controller.clear();
    }

    /**
     * Builds a bean with only a card id and a flight number. The ids used contain no quotes, so
     * plain concatenation yields valid JSON.
     */
    private static NorsabexFlightBean flight(String cardId, String flightNo) {
        return GsonTool.fromJson("{\"cardId\":\"" + cardId + "\",\"flightNo\":\"" + flightNo + "\"}", NorsabexFlightBean.class);
    }

    @Test
    public void flightsAreStoredReplacedByCardAndDeletedWithNoticeToTheClients() {
        // The null entry is not stored: the count of three below is a and b from this list plus c.
        controller.updateAllDatas(Arrays.asList(flight("a", "CA1"), null, flight("b", "MU2")));
        // The same card id a replaces the stored flight rather than adding one, so CA1 becomes
        // CA9.
        controller.updateData(flight("a", "CA9"));
        controller.updateData(flight("c", "HU3"));

        assertEquals(3, controller.queryAllDatas().size());
        assertEquals("CA9", controller.getData("a").getFlightNo());

        // Deleting b sends one cancelShow message with the card id as its parameter. Deleting an
        // unknown id sends nothing, which is why sent holds a single entry.
        controller.deleteSingle("b", "manual");
        controller.deleteSingle("unknown", "manual");
        assertNull(controller.getData("b"));
        assertEquals(1, sent.size());
        assertEquals("cancelShow", sent.get(0).getAction());
        assertEquals("b", sent.get(0).getParam());
    }

    @Test
    public void bindingAndUnbindingTellTheCallerAndTheClients() {
        final List<Boolean> states = new ArrayList<>();
        IBindCallback callback = new IBindCallback() {
            @Override public void callbackState(boolean isBindSuccess, String errorCode) { states.add(isBindSuccess); }
            @Override public void callbackFailure(String msg) { }
        };
        // A stored flight lets the test show that unbinding empties the store.
        controller.updateData(flight("a", "CA1"));

        // Binding sends "bind" with "1" and the callback gets true; unbinding later sends "unbind"
        // with "0" and the callback gets false.
        controller.bindNorsabexByCallback(callback, "settings");
        assertTrue(controller.isNorsabexBound());
        controller.unbindNorsabex(callback, "settings");

        assertFalse(controller.isNorsabexBound());
        assertTrue(controller.queryAllDatas().isEmpty());
        assertEquals(Arrays.asList(true, false), states);
        assertEquals("bind", sent.get(0).getAction());
        assertEquals("1", sent.get(0).getParam());
        assertEquals("unbind", sent.get(1).getAction());
        assertEquals("0", sent.get(1).getParam());
    }
}
