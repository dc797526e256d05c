package com.norsabex.flightsdk.controller;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norsabex.flightsdk.business.api.IBindCallback;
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
import com.norsabex.flightsdk.controller.storage.KVStorageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The flight service's own state on the serving side: the stored flights, whether the user has
 * bound the flight service, whether it is enabled, and the test mode that keeps mock flights.
 * Everything is kept in memory and saved in the "norsabex" store (flights under "flightData").
 */
public class NorsabexController {
    private static final String TAG = "NorsabexController";
    private static final String STORE = "norsabex";
    private static final String KEY_FLIGHT_DATA = "flightData";
    private static final String KEY_BOUND = "bindState";
    private static final String KEY_ENABLED = "enabled";
    private static volatile NorsabexController instance;

    private final List<NorsabexFlightBean> flights = new CopyOnWriteArrayList<>();
    private boolean bound;
    private boolean enabled;
    private boolean testing;

    private NorsabexController(Context context) {
        if (context != null) {
            KVStorageManager.init(context);
        }
        KVStorageManager.KVStorage storage = KVStorageManager.getKVStorage(STORE);
        List<NorsabexFlightBean> saved = GsonTool.fromJson(storage.getString(KEY_FLIGHT_DATA),
                new TypeToken<ArrayList<NorsabexFlightBean>>() {}.getType());
        if (saved != null) {
            flights.addAll(saved);
        }
        bound = "1".equals(storage.getString(KEY_BOUND));
        enabled = !"0".equals(storage.getString(KEY_ENABLED));
    }

    /**
     * The one controller; the first call's context opens its storage (a null context leaves
     * storage off).
     */
    public static NorsabexController getInstance(Context context) {
        if (instance == null) {
            synchronized (NorsabexController.class) {
                if (instance == null) {
                    instance = new NorsabexController(context);
                }
            }
        }
        return instance;
    }

    /**
     * A copy of the stored flights.
     */
    public List<NorsabexFlightBean> queryAllDatas() {
        return new ArrayList<>(flights);
    }

    public NorsabexFlightBean getData(String cardId) {
        for (NorsabexFlightBean bean : flights) {
            if (TextUtils.equals(bean.getCardId(), cardId)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Replaces all flights; null keeps none.
     */
    public synchronized void updateAllDatas(List<NorsabexFlightBean> datas) {
        flights.clear();
        if (datas != null) {
            for (NorsabexFlightBean bean : datas) {
                if (bean != null) {
                    flights.add(bean);
                }
            }
        }
        save();
    }

    /**
     * Replaces the stored flight with the same card id; an unknown card is added.
     */
    public synchronized void updateData(NorsabexFlightBean bean) {
        if (bean == null) {
            return;
        }
        NorsabexFlightBean old = getData(bean.getCardId());
        if (old != null) {
            flights.set(flights.indexOf(old), bean);
        } else {
            flights.add(bean);
        }
        save();
    }

    /**
     * Removes the card, tells the clients to stop showing it ("cancelShow") and reports the
     * deletion with its source.
     */
    public synchronized void deleteSingle(String cardId, String source) {
        NorsabexFlightBean bean = getData(cardId);
        if (bean == null) {
            LogTool.d(TAG, "deleteSingle unknown card:" + cardId);
            return;
        }
        flights.remove(bean);
        save();
        sendToClients(new ProtocolBean("cancelShow", cardId));
        DefaultBusinessWrapper wrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
        if (wrapper != null) {
            DataReportBean report = new DataReportBean("delete_single", cardId, bean.getNotificationType());
            report.setScene(source);
            report.setApi("deleteSingle");
            wrapper.callbackDataReport(report);
        }
    }

    public synchronized void clear() {
        flights.clear();
        save();
    }

    public boolean isNorsabexBound() {
        return bound;
    }

    public boolean isNorsabexEnabled() {
        return enabled;
    }

    public void setNorsabexEnabled(boolean enabled) {
        this.enabled = enabled;
        KVStorageManager.getKVStorage(STORE).putString(KEY_ENABLED, enabled ? "1" : "0");
    }

    public boolean isNorsabexTest() {
        return testing;
    }

    public void setNorsabexTest(boolean testing) {
        this.testing = testing;
    }

    /**
     * Binds the user's flight service: saves the state, tells the clients ("bind" "1"), answers the
     * callback and pulls the flights.
     */
    public void bindNorsabexByCallback(IBindCallback callback, String source) {
        setBound(true);
        sendToClients(new ProtocolBean("bind", "1"));
        if (callback != null) {
            callback.callbackState(true, source);
        }
        DefaultBusinessWrapper wrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
        if (wrapper != null) {
            wrapper.syncNorsabexNetData(source);
        }
    }

    /**
     * Unbinds: saves the state, drops the flights, tells the clients ("unbind" "0") and answers
     * the callback.
     */
    public void unbindNorsabex(IBindCallback callback, String source) {
        setBound(false);
        clear();
        sendToClients(new ProtocolBean("unbind", "0"));
        if (callback != null) {
            callback.callbackState(false, source);
        }
    }

    private void setBound(boolean bound) {
        this.bound = bound;
        KVStorageManager.getKVStorage(STORE).putString(KEY_BOUND, bound ? "1" : "0");
    }

    private void save() {
        KVStorageManager.getKVStorage(STORE).putString(KEY_FLIGHT_DATA, GsonTool.toJson(new ArrayList<>(flights)));
    }

    private void sendToClients(ProtocolBean protocolBean) {
        INorsabexBaseService service = ServiceManager.getService(INorsabexServerService.class);
        if (service instanceof INorsabexServerService) {
            ((INorsabexServerService) service).callbackData(GsonTool.toJson(protocolBean));
        }
    }
}
