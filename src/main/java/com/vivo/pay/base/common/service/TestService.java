package com.vivo.pay.base.common.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The test service of the wallet, reached through ARouter at "/com/vivo/pay/base/common/test".
 */
public interface TestService extends IProvider {
}
