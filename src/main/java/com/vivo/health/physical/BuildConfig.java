package com.vivo.health.physical;

public final class BuildConfig {}
