/*
 * Declares PayKey, which adds nothing to BaseIDUtils and only inherits its members.
 */
package com.vivo.wallet.pay.util;

import com.vivo.wallet.common.utils.BaseIDUtils;

public class PayKey extends BaseIDUtils {
}
