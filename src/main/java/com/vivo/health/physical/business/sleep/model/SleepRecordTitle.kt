/*
 * Sleep list item type with no state beyond BaseSleepItem.
 */
package com.vivo.health.physical.business.sleep.model

class SleepRecordTitle : BaseSleepItem()
