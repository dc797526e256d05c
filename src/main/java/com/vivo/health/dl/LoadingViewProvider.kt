package com.vivo.health.dl

//预留的扩展接口，目前没有成员
interface LoadingViewProvider
