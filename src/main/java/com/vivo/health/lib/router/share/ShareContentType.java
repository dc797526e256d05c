package com.vivo.health.lib.router.share;

/**
 * What a share carries: a web page (url), an image or a file.
 */
public enum ShareContentType {
    WEBPAGE,
    IMAGE,
    FILE
}
