/*
 * Empty interface whose only content is inheriting NoProguard.
 */
package com.vivo.framework.module;

import com.vivo.framework.utils.NoProguard;

public interface IModuleConfig extends NoProguard {
}
