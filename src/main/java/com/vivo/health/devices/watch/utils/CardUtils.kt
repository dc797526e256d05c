/*
 * Assigns card styles to the visible HealthListContent children of a container so that a run of
 * cards reads as one block. applyCardStyles treats them all as a single run, skipping cards tagged
 * "exclude", while applyGroupedCardStyles splits them into runs by their String tag. Both give 1
 * to a lone card, 2 to the first, 3 to the last and 4 to those in between.
 */
package com.vivo.health.devices.watch.utils

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.vivo.health.widget.HealthListContent

public  object CardUtils {

    fun collectVisible(list: ArrayList<HealthListContent>, v: HealthListContent) {
        if (v.visibility == View.VISIBLE) list.add(v)
    }

    fun applyCardStyles(parent: ViewGroup) {

        val child = parent

        val visibleList = ArrayList<HealthListContent>()

        for (i in 0 until child.childCount) {

            val v = child.getChildAt(i)

            if (v.visibility == View.VISIBLE && v is HealthListContent) {

                val tag = v.tag

                // A null tag compares unequal to "exclude", so untagged cards are styled.
                if (TextUtils.equals(tag?.toString(), "exclude")) {

                } else {
                    collectVisible(visibleList, v)
                }
            }
        }


        // With three visible cards the styles become 2, 4, 3; with two, 2 and 3; with none,
        // nothing changes.
        if (visibleList.size >= 2) {

            for ((index, item) in visibleList.withIndex()) {

                if (index == 0) {

                    item.setCardStyle(2)

                } else if (index == visibleList.size - 1) {

                    item.setCardStyle(3)

                } else {

                    item.setCardStyle(4)
                }
            }

        } else if (visibleList.size == 1) {

            visibleList[0].setCardStyle(1)
        }
    }

    fun applyGroupedCardStyles(parent: ViewGroup?) {

        // A hidden or null parent leaves every child's style untouched.
        if (parent == null || parent.visibility != View.VISIBLE) {
            return
        }

        val groupList = HashMap<String, ArrayList<View>>()


        val children = getChildren(parent)


        for (child in children) {
            if (child.visibility != View.VISIBLE || child !is HealthListContent) {
                continue
            }
            val view = child as HealthListContent?
            val group = if ((view!!.getTag() is String)) view.getTag() as String else ""

            if (groupList.containsKey(group)) {
                groupList[group]?.add(child)
            } else {
                val newList = ArrayList<View>()
                newList.add(child)
                groupList[group] = newList
            }
        }


        // Each group is styled on its own, so HashMap iteration order does not matter, and within
        // a group the children keep their layout order. Tags A, A, B give styles 2 and 3 to the A
        // cards and 1 to the B card.
        for (entry in groupList.entries) {
            val group = entry.key
            val items = entry.value

            if (items.size >= 2) {
                for (i in items.indices) {
                    val item = items[i] as HealthListContent?
                    if (i == 0) {
                        // 组内第一个
                        item!!.setCardStyle(2)
                    } else if (i == items.size - 1) {
                        // 组内最后一个
                        item!!.setCardStyle(3)
                    } else {
                        item!!.setCardStyle(4)
                    }
                }
            } else if (items.size == 1) {
                // 只有一个元素的组
                val item = items[0] as HealthListContent?
                item!!.setCardStyle(1)
            }
        }
    }

    private fun getChildren(parent: ViewGroup?): ArrayList<View> {
        val children = ArrayList<View>()
        if (parent != null) {

            for (i in 0..< parent.childCount) {
                val child = parent.getChildAt(i)

                children.add(child)
            }
        }
        return children
    }

}
