/*
 * Declares VivoSimpleExoPlayer as a class with no body, parameters or members.
 */
package com.vivo.health.course.player

class VivoSimpleExoPlayer
