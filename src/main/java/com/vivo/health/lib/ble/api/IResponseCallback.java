package com.vivo.health.lib.ble.api;

import com.vivo.health.lib.ble.api.message.Response;

public interface IResponseCallback {
  void onResponse(Response msg);

  void onFailure(int errorCode);
}
