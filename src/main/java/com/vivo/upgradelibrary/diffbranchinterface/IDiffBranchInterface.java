package com.vivo.upgradelibrary.diffbranchinterface;

import android.content.Context;

/**
 * 差异分支接口类
 */
public interface IDiffBranchInterface {
    /**
     * 是否通过安全校验
     *
     * @return true:通过，false：不通过
     */
    boolean checkSecurityClass(Context context, boolean isPatch);
}
