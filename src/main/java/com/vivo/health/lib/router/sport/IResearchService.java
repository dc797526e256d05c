/*
 * Declares an ARouter provider contract with one boolean query for whether research is enabled.
 */
package com.vivo.health.lib.router.sport;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IResearchService extends IProvider {
    boolean isResearchEnabled();
}
