/*
 * Declares an outer interface holding three empty nested marker interfaces: refresh, switch and
 * request.
 */
package com.vivo.railwaysdk.event.protocol;

public interface EventProtocol {

    // 外部刷新中铁凭证
    public interface RefreshProtocol
    {

    }


    // 中铁凭证禁用和启用
    public interface SwitchProtocol {

    }

    // 请求广播
    public interface RequestProtocol {

    }



}
