/*
 * Screen that shows one ingredient's detail in a RecyclerView. prepareLogic has ARouter inject
 * ingredientId from the "id" extra. init then shows the progress bar and requests the details by
 * that id. On success the adapter gets the bean, the bar is hidden and the list is made visible.
 */
package com.vivo.skin.ui.component.detail

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.vivo.framework.base.activity.BaseBlurActivity
import com.vivo.health.utils.log.LogUtils
import com.vivo.skin.R
import com.vivo.skin.controller.IngredientsDataController
import com.vivo.skin.controller.callback.ICallGetIngredientDetails
import com.vivo.skin.model.component.ComponentDetailBean
import com.vivo.skin.ui.component.detail.adapter.ComponentDetailAdapter

@Route(path = "/skin/components/detail")
class ComponentDetailActivity : BaseBlurActivity() {

    /**
     * Filled by the generated ARouter injector, and it stays 0 if no extra is passed.
     */
    @Autowired(name = "id")
    @JvmField
    var ingredientId: Int = 0
    private lateinit var progressBar: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: ComponentDetailAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_ingredient_detail
    }

    override fun init() {
        super.init()
        setupTitle()

        progressBar = this.findViewById(R.id.progress_bar)
        recyclerView = this.findViewById(R.id.recycler_view)

        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = ComponentDetailAdapter(this)
        recyclerView.adapter = adapter

        // Passing false shows the progress bar while the request is running.
        setLoading(false)
        // The id is read when init runs, so injection must already have happened for the right
        // ingredient to be requested.
        IngredientsDataController.getInstance().getIngredientDetails(ingredientId, object : ICallGetIngredientDetails {
            override fun onSuccess(componentDetailBean: ComponentDetailBean?) {
                adapter.updateDetail(componentDetailBean)
                // Passing true hides the progress bar once data is in the adapter.
                setLoading(true)
                recyclerView.visibility = View.VISIBLE
            }

            // Errors are only logged, so the progress bar stays shown and the list is not made
            // visible.
            override fun onError(i: Int) {
                LogUtils.d("IngredientDetailActivity", "callGetIngredientDetails error code = $i")
            }
        })
    }

    private fun setupTitle() {
        healthTitle.setTitle(R.string.ingredients_title)
    }

    // Hides the progress bar once loading has finished, shows it otherwise.
    private fun setLoading(loading: Boolean) {
        if (loading) {
            progressBar.visibility = View.GONE
        } else {
            progressBar.visibility = View.VISIBLE
        }
    }

    override fun prepareLogic() {
        super.prepareLogic()
        // Fills ingredientId from the intent extras through the generated injector.
        ARouter.getInstance().inject(this)
        LogUtils.d("IngredientDetailActivity", "prepareLogic mIngredientId = $ingredientId")
    }
}
