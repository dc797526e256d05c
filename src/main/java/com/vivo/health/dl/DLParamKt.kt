package com.vivo.health.dl
