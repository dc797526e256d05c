package com.vivo.pay.base.eid.viewmodel;

import com.vivo.pay.base.eid.helper.IDCloudDecoder;

/**
 * Adds no members to IDCloudDecoder.InitCallBack.
 */
class EidInstallViewModel$1 implements IDCloudDecoder.InitCallBack {
}
