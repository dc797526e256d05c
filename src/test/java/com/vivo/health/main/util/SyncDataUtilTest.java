/*
 * Checks that SyncDataUtil.getHealthInfoCollection, given a successful phone response with an
 * empty list, takes its readings from the overview instead. The single reading of value 62 becomes
 * the collection's only health info.
 */
package com.vivo.health.main.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.Gson;
import com.vivo.health.lib.router.syncdata.model.HealthInfoCollectionModel;
import com.vivo.health.main.api.model.MainOverviewDTO;
import com.vivo.health.main.model.BaseSyncDataResponseEntity;
import com.vivo.health.main.model.HealthInfoCollection;

import org.junit.Test;

import java.util.ArrayList;

public class SyncDataUtilTest {

    @Test
    public void healthReadingsComeFromTheOverviewWhenThePhoneHasNone() {
        // Gson fills MainOverviewDTO by matching the JSON field names.
        MainOverviewDTO overview = new Gson().fromJson(
                "{\"healthList\":[{\"type\":1,\"value\":62,\"time\":1000}]}", MainOverviewDTO.class);
        BaseSyncDataResponseEntity<HealthInfoCollectionModel> phone = new BaseSyncDataResponseEntity<>(
                BaseSyncDataResponseEntity.STATUS_SUCCESS, new HealthInfoCollectionModel(new ArrayList<>()));

        HealthInfoCollection collection = SyncDataUtil.getHealthInfoCollection(phone, overview);

        assertNotNull(collection);
        assertEquals(1, collection.getHealthInfos().size());
        assertEquals(62, collection.getHealthInfos().get(0).getValue());
    }
}
