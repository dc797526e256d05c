package com.vivo.health.devices.watch.dial.acgDial.adapter
