/*
 * Shared base type for oxygen list items, extended by records, titles and chart models.
 */
package com.vivo.health.physical.business.oxygen.model

open class BaseOxygenItem
