package com.vivo.pay.base.common.ui;

import android.location.LocationListener;

/**
 * 位置监听接口
 *
 */

public interface SimpleLocationListener extends LocationListener {

}
