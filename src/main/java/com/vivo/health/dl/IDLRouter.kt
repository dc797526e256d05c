package com.vivo.health.dl

/**
 * What an IDLRouterProvider creates for a target; a reserved extension point with no members yet,
 * like LoadingViewProvider.
 */
interface IDLRouter
