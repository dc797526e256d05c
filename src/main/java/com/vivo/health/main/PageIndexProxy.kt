/*
 * Holds one eagerly created instance and declares no members.
 */
package com.vivo.health.main

class PageIndexProxy private  constructor() {

    companion object {
        val instance = PageIndexProxy()
    }


}
