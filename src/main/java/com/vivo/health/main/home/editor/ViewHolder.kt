/*
 * Caches findViewById results by id, so each child view of the item is looked up once per holder.
 */
package com.vivo.health.main.home.editor

import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {

    private val views : SparseArray<View> = SparseArray()

    fun findView(resId : Int): View {
        var view : View? = views[resId]
        if (view == null){
            view = itemView.findViewById(resId)
            views.put(resId,view)
        }
        // Throws if the id is not in itemView, because the null lookup result is forced here.
        return view!!
    }


}
