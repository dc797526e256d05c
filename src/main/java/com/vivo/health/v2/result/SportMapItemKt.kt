package com.vivo.health.v2.result
