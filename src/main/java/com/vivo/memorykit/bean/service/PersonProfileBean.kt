/*
 * Wraps a list of PersonBean records, which starts empty when no argument is given.
 */
package com.vivo.memorykit.bean.service

data class PersonProfileBean(
    var personBeanList: ArrayList<PersonBean> = arrayListOf()
)
