package com.vivo.framework.dynamiclib

interface ILibLoader {
  /**
   * 获取该组件的版本信息
   * version 组件的版本号
   */
  fun getLibInfo(groupId: String, version: String): LibInfo?

  /**
   * 加载库
   * groupId 组ID
   * version 版本号
   * cb 进度回调
   */
  fun load(groupId: String, version: String, cb: ILoadProgressCallback)

  /**
   * 卸载库
   * groupId 组ID
   * @param version 版本号
   */
  fun unload(groupId: String, version: String)

  /**
   * 该组件是否已经被加载过
   * groupId 组ID
   * @param version 版本号
   */
  fun isLoaded(groupId: String, version: String): Boolean

  /**
   * 检查是否需要更新
   * groupId 组ID
   * @param version 版本号
   */
  fun needsUpdate(groupId: String, version: String): Boolean

  /**
   * 供外部设置全局的配置信息
   * libConfig 配置类
   */
  fun setConfig(libConfig: ILibConfig)
}
