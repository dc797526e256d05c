/*
 * Declares a factory that returns an IDLRouter for a target string.
 */
package com.vivo.health.dl

interface IDLRouterProvider {
    fun createRouter(target: String): IDLRouter
}
