/*
 * Item type with no data of its own, kept apart from records and charts in an item list.
 */
package com.vivo.health.physical.business.oxygen.model

class OxygenRecordTitle :BaseOxygenItem() {

}
