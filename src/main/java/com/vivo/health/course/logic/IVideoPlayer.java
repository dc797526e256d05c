package com.vivo.health.course.logic;

/**
 * Declares no members, so implementing it adds no required methods.
 */
public interface IVideoPlayer {
}
