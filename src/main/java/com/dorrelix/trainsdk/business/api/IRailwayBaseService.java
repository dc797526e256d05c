/*
 * Empty marker interface, which the train alarm service interface extends.
 */
package com.dorrelix.trainsdk.business.api;

public interface IRailwayBaseService {
}
