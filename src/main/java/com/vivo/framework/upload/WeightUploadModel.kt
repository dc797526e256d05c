package com.vivo.framework.upload

import com.vivo.framework.bean.health.WeightBean

/**
 * Body of the request that saves weight records on the server.
 */
data class WeightUploadModel(val weightList: List<WeightBean>)
