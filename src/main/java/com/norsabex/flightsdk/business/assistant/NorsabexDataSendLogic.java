/*
 * Serializes flights to JSON, seals the JSON with NorsabexWrapper.encrypt, wraps the sealed text
 * in a ProtocolBean and passes that to the registered INorsabexServerService. Only a single flight
 * that was actually handed over triggers an analytics report through the assistant wrapper; list
 * sends report nothing.
 */
package com.norsabex.flightsdk.business.assistant;

import com.norsabex.flightsdk.business.api.INorsabexBaseService;
import com.norsabex.flightsdk.business.data.DataReportBean;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.data.ProtocolBean;
import com.norsabex.flightsdk.business.factory.BusinessWrapperFactory;
import com.norsabex.flightsdk.business.factory.DefaultBusinessWrapper;
import com.norsabex.flightsdk.business.impl.ServiceManager;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.common.GsonTool;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.connect.INorsabexServerService;
import com.norsabex.flightsdk.connect.NorsabexWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends flights from the flight service to its clients: one flight as "showOrUpdate", a list as
 * "allData", the flight JSON sealed by NorsabexWrapper. Without a registered server service
 * nothing is sent.
 */
public class NorsabexDataSendLogic {
    private static final String TAG = "NorsabexDataSendLogic";

    public void sendFlightData(NorsabexFlightBean bean) {
        if (bean == null) {
            LogTool.w(TAG, "sendFlightData bean is null");
            return;
        }
        // report runs only when send returned true, so a missing service or a failed seal also
        // skips the "notification_create" event.
        if (send("showOrUpdate", GsonTool.toJson(bean))) {
            report(bean);
        }
    }

    public void sendFlightDatas(List<NorsabexFlightBean> beans) {
        // Null and empty lists send nothing, so clients never get an empty "allData" message from
        // here.
        if (beans == null || beans.isEmpty()) {
            LogTool.d(TAG, "sendFlightDatas no data");
            return;
        }
        send("allData", GsonTool.toJson(new ArrayList<>(beans)));
    }

    private boolean send(String action, String json) {
        INorsabexBaseService service = ServiceManager.getService(INorsabexServerService.class);
        // The instanceof check also covers a null lookup, since null is not an instance of any
        // type.
        if (!(service instanceof INorsabexServerService)) {
            LogTool.d(TAG, action + " no server service");
            return false;
        }
        // The whole flight JSON is sealed before wrapping; only the sealed text becomes the
        // ProtocolBean's param, while the action stays readable.
        String sealed = NorsabexWrapper.encrypt(json);
        if (sealed == null) {
            LogTool.w(TAG, action + " data not sealed");
            return false;
        }
        ((INorsabexServerService) service).callbackData(GsonTool.toJson(new ProtocolBean(action, sealed)));
        return true;
    }

    private void report(NorsabexFlightBean bean) {
        DefaultBusinessWrapper wrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
        // Null until the ASSISTANT wrapper has been created through BusinessWrapperFactory; in
        // that case the event is dropped without a log.
        if (wrapper != null) {
            DataReportBean reportBean = new DataReportBean("notification_create", bean.getCardId(), bean.getNotificationType());
            wrapper.callbackDataReport(reportBean);
        }
    }
}
