/*
 * Carries a string together with a replaceable selected voice tone bean.
 */
package com.vivo.health.lib.router.sport

class WatchGlobalTimbreSelectEvent(val string:String, var timbreInfo: VoiceToneBean)
