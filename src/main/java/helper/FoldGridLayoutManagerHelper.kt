package helper

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

/**
 * Lays a list out in one column on a folded screen and in two columns on an unfolded one, and
 * switches the column count when the fold state changes.
 */
class FoldGridLayoutManagerHelper(private val context: Context) {

    private var layoutManager: GridLayoutManager? = null

    /** Gives the list a grid layout manager with the column count of the fold state. */
    fun attachLayoutManager(recyclerView: RecyclerView, isFold: Boolean) {
        val manager = GridLayoutManager(context, spanCountOf(isFold), RecyclerView.VERTICAL, false)
        layoutManager = manager
        recyclerView.layoutManager = manager
    }

    /** Changes the column count for a new fold state; the list lays itself out again. */
    fun updateFoldState(isFold: Boolean) {
        val manager = layoutManager ?: return
        val spanCount = spanCountOf(isFold)
        if (manager.spanCount != spanCount) {
            manager.spanCount = spanCount
        }
    }

    private fun spanCountOf(isFold: Boolean): Int = if (isFold) FOLD_SPAN_COUNT else EXPAND_SPAN_COUNT

    companion object {
        const val FOLD_SPAN_COUNT = 1
        const val EXPAND_SPAN_COUNT = 2
    }
}
