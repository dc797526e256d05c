package com.vivo.health.devices.watch.utils
