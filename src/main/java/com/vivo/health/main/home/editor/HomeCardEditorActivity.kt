/*
 * Lets the user choose and order home cards, and saves the choice only after the user confirms.
 * The adapter is filled with every card from HomeCardEditor.instance and keeps both the current
 * selection and the selection it started with. On back, the two are compared. Any difference opens
 * a dialog: its save button writes the selected and unselected lists back to HomeCardEditor and
 * closes, and cancel closes without saving.
 */
package com.vivo.health.main.home.editor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vivo.framework.base.activity.BaseActivity
import com.vivo.framework.track.ITrackExposure
import com.vivo.framework.utils.LogUtils
import com.vivo.framework.utils.OldDialogManager
import com.vivo.framework.utils.ResourcesUtils
import com.vivo.health.main.R

class HomeCardEditorActivity : BaseActivity(), ITrackExposure{

    /**
     * Created in init and null until then; hasChanges and saveAndClose both guard against null.
     */
    private var adapter: HomeCardAdapter? = null

    companion object{

        @JvmStatic
        fun launch(context: Context?) {
            if(context == null){
                return
            }
            val intent = Intent(context, HomeCardEditorActivity::class.java)
            // Starting an activity from a context that is not an Activity, such as the application
            // context, needs a new task flag.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_home_card_editor
    }

    override fun init() {
        initTitleBar()
        initAdapter()
    }


    private fun initAdapter(){
        adapter = HomeCardAdapter(this, HomeCardEditor.instance.getAllCards()).apply {
            bindToRecyclerView(findViewById(R.id.cardListRV))
        }

        // The layout manager is set after the adapter is bound; the list scrolls vertically and is
        // not reversed.
        findViewById<RecyclerView>(R.id.cardListRV).let {
            it.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false)
        }
    }

    fun initTitleBar(){
        initImmersionbar(R.color.color_immersionBar_white)
    }


    private fun hasChanges(): Boolean{
        // If the adapter was never created, this counts as a change, so back shows the save dialog
        // instead of closing silently.
        return adapter?.let {
            !EditorUtils.isListTheSame(it.getSelectedCards(),it.getInitialSelectedCards())
        } ?: true
    }

    private fun handleBackPress(){
        if(hasChanges()){
            showSaveDialog()
        }else{
            finish()
        }
    }

    private fun saveAndClose(){
        adapter?.run {
            val activeSequences: List<HomeCard> = getSelectedCards()
            val inActiveSequences: List<HomeCard>? = getUnselectedCards()
            // Both lists are written in one call; when the adapter is null nothing is saved, but
            // the screen still closes.
            HomeCardEditor.instance.saveSequences(activeSequences,inActiveSequences)
            LogUtils.d("ZR_TAG","getActiveSequences size = ${getSelectedCards().size}")
            LogUtils.d("ZR_TAG","getInActiveSequences size = ${getUnselectedCards().size}")
        }
        finish()
    }

    private fun showSaveDialog(){
        OldDialogManager.getSimpleDialog(
            this, ResourcesUtils.getString(R.string.common_prompt),
            ResourcesUtils.getString(R.string.save_widget_warn),
            ResourcesUtils.getString(R.string.common_cancel),
            ResourcesUtils.getString(R.string.common_save),
            { // 主动操作
                    // Save button: store the edited selection and order, then close.
                    dialog -> 
                saveAndClose()
            },
            { // 被动操作
                    // Cancel button: discard the edits and close.
                    dialog -> 
                finish()
            }
        ).show()
    }


    override fun finish() {
        super.finish()
    }



    override fun pageId(): Int {
        return 303
    }

    override fun onTrackGetBase(trackPageType: Int): MutableMap<String, String>? {
        return null
    }

    override fun onTrackGetOthers(trackPageType: Int): MutableMap<String, String>? {
        return null
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed here by returning true, so the default handling never closes the screen
        // without the change check.
        if(event.keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
