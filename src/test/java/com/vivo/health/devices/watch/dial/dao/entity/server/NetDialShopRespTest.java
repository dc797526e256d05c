package com.vivo.health.devices.watch.dial.dao.entity.server;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

public class NetDialShopRespTest {

    /** A store group keeps the category id the server gave it. */
    @Test
    public void theGroupKeepsItsCategoryId() {
        NetDialShopResp resp = new Gson().fromJson("{\"name\":\"New\",\"categoryId\":\"7\",\"items\":[]}", NetDialShopResp.class);

        assertEquals("7", resp.toDialInfoStoreGroup().netId);
    }
}
