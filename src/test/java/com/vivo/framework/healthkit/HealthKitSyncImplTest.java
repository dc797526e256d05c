/*
 * Checks HealthKitSyncImpl against the health service over a bound IHealthManager. With no service
 * package installed the kit reports itself unavailable. With the package installed and a stub
 * bound in its place, each insertTemperature should send one HealthInsert whose first HealthRecord
 * carries the bean's create time, value and body part, and the callback should report onSuccess or
 * onError according to the response code. The stub answers 0 to its first request and -1
 * afterwards, so two inserts of the same bean should report success and then error, in that order.
 */
package com.vivo.framework.healthkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.RemoteException;

import com.evmerel.account.base.AccountServer;
import com.vivo.framework.bean.health.TemperatureBean;
import com.vivo.health.lib.router.physical.IHealthKitCallBack;
import com.vivo.healthservice.ipc.IHealthManager;
import com.vivo.healthservice.ipc.RemoteCallback;
import com.vivo.healthservice.kit.bean.data.HealthRecord;
import com.vivo.healthservice.kit.bean.dbOperation.HealthInsert;
import com.vivo.healthservice.kit.bean.dbOperation.ResponseData;
import com.vivo.healthservice.kit.ipc.HealthKitIPC;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HealthKitSyncImplTest {

    /**
     * A fresh application per test, so the first test sees no installed package and no bound
     * service.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void withoutTheHealthServiceTheKitIsNotAvailable() {
        HealthKitSyncImpl sync = new HealthKitSyncImpl();
        sync.init(app);
        // No package with the service's name is installed here, so the kit is unavailable.
        assertFalse(sync.isHealthKitAvailable());
    }

    /** The service answers 0 to the first insert and an error code to the next. */
    @Test
    public void aTemperatureGoesToTheServiceAsOneRecordAndItsAnswerIsReported() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = HealthKitIPC.SERVICE_PACKAGE;
        // Installing a package under the service's name is what the first test lacks and this one
        // needs for isHealthKitAvailable to be true.
        shadowOf(app.getPackageManager()).installPackage(info);
        List<HealthInsert> inserts = new ArrayList<>();
        IHealthManager.Stub service = new IHealthManager.Stub() {
            @Override
            public void sendRequest(Bundle request, RemoteCallback callback) throws RemoteException {
                // Keeps each request's "healthOperation" parcel so the record can be inspected
                // after the calls.
                inserts.add(request.getParcelable("healthOperation"));
                Bundle result = new Bundle();
                // After the first add the size is 1, so the first request gets code 0 and every
                // later one gets -1.
                result.putParcelable("healthResponse", new ResponseData(inserts.size() == 1 ? 0 : -1, "", null));
                // Answers at once through the callback, within the same call.
                callback.onComplete(result);
            }

            @Override
            public void callAction(String action, Bundle request, RemoteCallback callback) {
            }
        };
        // Robolectric hands the stub below to a bindService whose intent equals this one, so the
        // action and package must be those the kit binds with.
        Intent bind = new Intent(HealthKitIPC.SERVICE_ACTION).setPackage(HealthKitIPC.SERVICE_PACKAGE);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(HealthKitIPC.SERVICE_PACKAGE, "HealthService"), service);

        HealthKitSyncImpl sync = new HealthKitSyncImpl();
        sync.init(app);
        assertTrue(sync.isHealthKitAvailable());
        TemperatureBean bean = new TemperatureBean();
        // Epoch milliseconds, expected back unchanged as the record's start time.
        bean.setCreateTime(1_700_000_000_000L);
        bean.setValue(36.8f);
        bean.setBodyPart(7);
        List<String> results = new ArrayList<>();
        IHealthKitCallBack callBack = new IHealthKitCallBack() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            public void onError() {
                results.add("error");
            }
        };
        sync.insertTemperature(bean, callBack);
        sync.insertTemperature(bean, callBack);
        // The calls run on the kit's worker, which waits for the binding; the main looper
        // delivers it and the answers.
        AccountServer.await(() -> results.size() == 2);

        // Success then error shows the answers come back in the order the inserts were made.
        assertEquals(List.of("success", "error"), results);
        HealthRecord record = inserts.get(0).getHealthRecords().get(0);
        assertEquals(HealthKitSyncImpl.TYPE_TEMPERATURE, record.getDataTypeName());
        assertEquals(1_700_000_000_000L, record.getStartTime());
        // A delta of 0 requires the float to arrive exactly, with no rounding along the way.
        assertEquals(36.8f, record.getFieldValue(HealthKitSyncImpl.FIELD_TEMPERATURE).getFloatValue(), 0f);
        assertEquals(7, (int) record.getFieldValue(HealthKitSyncImpl.FIELD_BODY_PART).getIntValue());
    }
}
