/*
 * Contract for a builder that decides whether a train bean may appear at its location and renders
 * it there; island rendering is optional.
 */
package com.dorrelix.trainsdk.business.systemui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;

//系统界面视图构建接口
public interface SysUIViewBuilder {

  boolean allowDisplayOnLocation(CrgecentTrainBean bean);

  View makeView(CrgecentTrainBean bean, Context context, View cachedView, ViewGroup parent);

  // 默认不提供岛视图
  default View makeIslandView(CrgecentTrainBean bean, Context context, View cachedView,
      ViewGroup parent) {
    return null;
  }

}
