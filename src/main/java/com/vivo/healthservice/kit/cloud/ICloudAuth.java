package com.vivo.healthservice.kit.cloud;

/**
 * Marks a controller that asks the health service for cloud authorization.
 */
public interface ICloudAuth {
}
