/*
 * Router service marker for file compression; declares no methods of its own.
 */
package com.vivo.health.lib.router.devices.logwatch;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ICompressFileService extends IProvider {

}
