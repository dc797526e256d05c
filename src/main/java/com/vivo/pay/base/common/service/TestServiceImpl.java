/*
 * Registers a test service with ARouter at a fixed path; its init ignores the context and does
 * nothing.
 */
package com.vivo.pay.base.common.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Test提供的测试服务
 *
 */
@Route(path = "/com/vivo/pay/base/common/test",name = "测试服务")
public class TestServiceImpl implements TestService {
    @Override
    public void init(Context context) {

    }

}
