/*
 * Mutable request status for sleep detail and record data, both starting at NotRequestStatus.
 */
package com.vivo.health.physical.business.sleep.model

import com.vivo.health.physical.model.DataRequestStatus
import com.vivo.health.physical.model.NotRequestStatus

class SleepRequestStatusModel(var detailDataStatus: DataRequestStatus = NotRequestStatus,
                              var recordDataStatus: DataRequestStatus = NotRequestStatus)
