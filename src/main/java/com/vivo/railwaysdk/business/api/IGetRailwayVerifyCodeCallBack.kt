/*
 * Callback for a railway verify code request, with one success path and one failure path.
 */
package com.vivo.railwaysdk.business.api

interface IGetRailwayVerifyCodeCallBack {
  fun onSuccess(
    code: String?,
    content: String?
  )

  fun onFailure(
    dataJson: String?,
    dataCode: String?
  )
}
