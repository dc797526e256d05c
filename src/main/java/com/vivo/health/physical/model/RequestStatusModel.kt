package com.vivo.health.physical.model

/**
 * 请求状态model
 */
class RequestStatusModel(var dayDataStatus: DataRequestStatus =  NotRequestStatus,
                         var weekDataStatus: DataRequestStatus = NotRequestStatus,
                         var monthDataStatus:  DataRequestStatus = NotRequestStatus,
                         var recordDataStatus:  DataRequestStatus = NotRequestStatus)
