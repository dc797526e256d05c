/*
 * Shows a bottom sheet where the user picks a family member to request data from or share data
 * with. The user can scan a code, search an account, use a third "genius" entry, or tap an
 * existing member in a horizontal list. The constructor inflates the layout into the view fields,
 * then refreshView applies the role, list contents, labels and button layout; refreshView is
 * public and can be called again to update the sheet. Button taps pass a fast-click guard and a
 * cloud sync switch check before the companion helpers navigate with ARouter and record a tracking
 * event whose second argument names the entry used. The role and connectedCareList properties are
 * shared state that every navigation reads at tap time.
 */
package com.vivo.health.care.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.torviria.widget.sheet.VBottomSheetDialog
import com.vivo.framework.permission.PermissionsHelper
import com.vivo.framework.utils.ImageLoaderUtil
import com.vivo.framework.utils.NightModeSettings
import com.vivo.framework.utils.Utils
import com.vivo.health.care.R
import com.vivo.health.care.utils.HealthCareMMKVUtils
import com.vivo.health.care.utils.HealthCareTracker
import com.vivo.health.care.xtc.XTCUtils
import com.vivo.health.utils.AppUtils
import com.vivo.health.utils.ClickUtils
import com.vivo.health.utils.ResourceUtils
import com.vivo.health.utils.SystemUtils
import com.vivo.health.utils.log.LogUtils
import com.vivo.health.widget.HealthImageView
import com.vivo.health.widget.bean.care.CareShareToBean
import com.vivo.health.widget.bean.care.CareSharerBean
import com.vivo.health.widget.bean.care.CareState
import com.vivo.health.widget.bean.care.CareStateBean
import com.vivo.health.widget.bean.care.transformCareSharerToCareState
import com.vivo.health.widget.db.WidgetDbOpenHelper
import com.vivo.widget_loader.utils.DisplayUtils

/**
 * @Description : 家人请求底部面板
 */
class FamilyRequestPanelSheetDialog(
    context: Context,
    role: Int,
    mConnectedCareList: ArrayList<CareStateBean>,
    mMemberList: ArrayList<CareStateBean>?,
    isFromCareWidget: Boolean,
    private val onXtcBtnClick: () -> Unit = {}
) : VBottomSheetDialog(context), View.OnClickListener {

    // Helpers take the dialog explicitly so they can read its private role, connectedCareList and
    // onXtcBtnClick. Each one tracks with the share type when role equals the share panel role,
    // and with the request type otherwise.
    companion object {
        /**
         * Opens the account search screen with the current role and the connected list passed as
         * an object, then tracks with code "2".
         */
        private fun openSearchAccount(dialog: FamilyRequestPanelSheetDialog) {
            ARouter.getInstance()
                .build("/care/activity/SearchAccountActivity")
                .withInt("KEY_ROLE", dialog.role)
                .withObject("KEY_CARE_STATE_LIST", dialog.connectedCareList)
                .navigation()
            if (dialog.role == CareState.sharePanelRole()) {
                HealthCareTracker.trackRequestPanelClick(
                    CareState.shareType().toString(),
                    "2"
                )
            } else {
                HealthCareTracker.trackRequestPanelClick(
                    CareState.requestType().toString(),
                    "2"
                )
            }
        }

        /**
         * Works like openSearchAccount, but opens the QR scan screen and tracks with code "1".
         */
        private fun openScanQrcode(dialog: FamilyRequestPanelSheetDialog) {
            ARouter.getInstance()
                .build("/care/activity/ScanQrcodeActivity")
                .withInt("KEY_ROLE", dialog.role)
                .withObject("KEY_CARE_STATE_LIST", dialog.connectedCareList)
                .navigation()
            if (dialog.role == CareState.sharePanelRole()) {
                HealthCareTracker.trackRequestPanelClick(
                    CareState.shareType().toString(),
                    "1"
                )
            } else {
                HealthCareTracker.trackRequestPanelClick(
                    CareState.requestType().toString(),
                    "1"
                )
            }
        }

        /**
         * Invokes onXtcBtnClick only when XTCUtils reports the app as both installed and
         * supported; otherwise a toast names the first check that failed. The tracking below runs
         * in all three cases, so a failed attempt is still counted with code "4".
         */
        private fun handleXtcClick(dialog: FamilyRequestPanelSheetDialog) {
            if (!XTCUtils.isXtcInstalled()) {
                Toast.makeText(
                    dialog.context,
                    R.string.exception_xtc_not_install,
                    Toast.LENGTH_SHORT
                ).show()
            }else if (!XTCUtils.isXtcSupported()) {
                Toast.makeText(
                    dialog.context,
                    R.string.exception_xtc_not_support,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                dialog.onXtcBtnClick()
            }
            if (dialog.role == CareState.sharePanelRole()) {
                HealthCareTracker.trackRequestPanelClick(
                    CareState.shareType().toString(),
                    "4"
                )
            } else {
                HealthCareTracker.trackRequestPanelClick(
                    CareState.requestType().toString(),
                    "4"
                )
            }
        }
    }

    // View references start null and are filled by inflateView. They are declared above the init
    // block so their null initialisers run before it; moved below init, they would be reset to
    // null after inflation.
    private var familyLayout: LinearLayout? = null
    private var scanTextView: TextView? = null
    private var accountTextView: TextView? = null
    private var geniusRequestButton: LinearLayout? = null
    private var scanRequestButton: LinearLayout? = null
    private var geniusTextView: TextView? = null
    private var accountRequestButton: LinearLayout? = null
    private var selectPanel: ConstraintLayout? = null
    private var scanImageView: HealthImageView? = null
    private var accountImageView: HealthImageView? = null
    private var geniusImageView: ImageView? = null
    private var familyGroupRecyclerView: RecyclerView? = null

    // Read by the navigation helpers. refreshView replaces it, and when opened from the widget it
    // clears and refills this list in place, which also changes the caller's list object.
    private var connectedCareList: ArrayList<CareStateBean> = mConnectedCareList
    // Starts at 0 and is set from the constructor role twice during init: first inside
    // refreshView, then again after it.
    private var role: Int = 0

    // Declared before adapter because property initialisers run in order, and the adapter needs
    // this listener at construction.
    private val onItemClickListener: FamilyRecyclerViewAdapter.OnItemClickListener =
        object : FamilyRecyclerViewAdapter.OnItemClickListener {
            override fun onItemClick(itemData: CareStateBean) {
                // Writes the dialog role into the bean itself. The bean is the same object held in
                // the adapter's list, so the change persists for later taps and travels in the
                // serialized extra.
                itemData.role = this@FamilyRequestPanelSheetDialog.role
                // Only the request and share roles refresh avatar fields from the database and
                // track code "3". Any other role routes the bean as it stands, with no tracking
                // event.
                if (itemData.role == CareState.requestPanelRole()) {
                    val careShareBean: CareShareToBean? =
                        WidgetDbOpenHelper.getCareShareToBeanByOpenId(itemData.openId)
                    // A missing database row leaves the bean's own avatar fields untouched, and
                    // those fields then decide whether the avatar step below is shown.
                    if (careShareBean != null) {
                        itemData.virtualAvatar = careShareBean.virtualAvatar
                        itemData.avatarId = careShareBean.avatarId
                        itemData.backColor = careShareBean.backColor
                    }
                    HealthCareTracker.trackRequestPanelClick(
                        CareState.requestType().toString(),
                        "3"
                    )
                } else if (itemData.role == CareState.sharePanelRole()) {
                    val careSharerBean: CareSharerBean? =
                        WidgetDbOpenHelper.getCareSharerBeanByOpenId(itemData.openId)
                    if (careSharerBean != null) {
                        itemData.virtualAvatar = careSharerBean.virtualAvatar
                        itemData.avatarId = careSharerBean.avatarId
                        itemData.backColor = careSharerBean.backColor
                    }
                    HealthCareTracker.trackRequestPanelClick(
                        CareState.shareType().toString(),
                        "3"
                    )
                }
                // Remark first, then avatar (only with the care widget installed), then share settings
                if (itemData.remark.isNullOrBlank()) {
                    // A null, empty or whitespace-only remark sends the user to set one first,
                    // whatever the avatar state.
                    ARouter.getInstance()
                        .build("/care/activity/CareSetRemarkActivity")
                        .withInt("KEY_ROLE", this@FamilyRequestPanelSheetDialog.role)
                        .withSerializable("KEY_CARE_STATE", itemData)
                        .navigation()
                } else if ((itemData.virtualAvatar.isNullOrEmpty()) &&
                    AppUtils.isInstall(
                        "com.vivo.widget.healthcare"
                    ) &&
                    HealthCareMMKVUtils.isAvatarSetEnabled()
                ) {
                    // Reached only when the remark is non-blank, virtualAvatar is null or empty,
                    // the widget package is installed and the MMKV flag is on. If any of these
                    // fails, the avatar step is skipped.
                    ARouter.getInstance()
                        .build("/care/activity/CareSetAvatarActivity")
                        .withInt("KEY_ROLE", this@FamilyRequestPanelSheetDialog.role)
                        .withInt("KEY_REQUEST_ROLE", CareState.requestType())
                        .withSerializable("KEY_CARE_STATE", itemData)
                        .navigation()
                } else {
                    // The last step depends on role: the request panel role goes to asking the
                    // other person to share, and every other role goes to choosing share types.
                    if (this@FamilyRequestPanelSheetDialog.role == CareState.requestPanelRole()) {
                        ARouter.getInstance()
                            .build("/care/activity/CareRequestOtherShareActivity")
                            .withInt("KEY_ROLE", this@FamilyRequestPanelSheetDialog.role)
                            .withInt("KEY_REQUEST_ROLE", CareState.requestType())
                            .withSerializable("KEY_CARE_STATE", itemData)
                            .navigation()
                    } else {
                        ARouter.getInstance()
                            .build("/care/activity/CareSetShareTypesActivity")
                            .withInt("KEY_ROLE", this@FamilyRequestPanelSheetDialog.role)
                            .withInt("KEY_REQUEST_ROLE", CareState.requestType())
                            .withSerializable("KEY_CARE_STATE", itemData)
                            .navigation()
                    }
                }
            }
        }
    // Created once per dialog, and refreshView reattaches this same adapter. Its data therefore
    // survives a refresh unless refreshData is called again.
    private val adapter: FamilyRecyclerViewAdapter = FamilyRecyclerViewAdapter(onItemClickListener)

    // The content view must be set before refreshView, because refreshView writes to the views
    // found during inflation. Inside this block, role means the constructor parameter, not the
    // property.
    init {
        setContentView(inflateView())
        // Here connectedCareList is the property, already initialised from mConnectedCareList.
        refreshView(role, connectedCareList, mMemberList, isFromCareWidget)
        configureBottomSheet()
        this.role = role
    }

    // Inflates without a parent, caches the views, and applies night or day icons and label
    // colours once. Because only init calls it, a theme change after construction is not
    // reflected.
    private fun inflateView(): View {
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.fragment_family_req_panel, null)

        familyLayout = view.findViewById(R.id.llFamilyLayout)
        scanTextView = view.findViewById(R.id.tvScan)
        accountTextView = view.findViewById(R.id.tvAccount)
        geniusRequestButton = view.findViewById(R.id.btnGeniusRequest)
        scanRequestButton = view.findViewById(R.id.btnScanRequest)
        geniusTextView = view.findViewById(R.id.tvGenius)
        accountRequestButton = view.findViewById(R.id.btnAccountRequest)
        selectPanel = view.findViewById(R.id.clSelectPanel)
        scanImageView = view.findViewById(R.id.ivScan)
        accountImageView = view.findViewById(R.id.ivAccount)
        geniusImageView = view.findViewById(R.id.ivGenius)
        familyGroupRecyclerView = view.findViewById(R.id.rvFamilyGroup)

        NightModeSettings.forbidNightMode(scanRequestButton, 0)
        NightModeSettings.forbidNightMode(accountRequestButton, 0)
        NightModeSettings.forbidNightMode(geniusRequestButton, 0)
        // Night mode picks the night drawables and a colour resource for the labels; day mode uses
        // the normal drawables and plain black text.
        if (NightModeSettings.isNightMode()) {
            scanImageView?.setSymbolIcon(
                ResourceUtils.getInteger(R.integer.symbol_scan_code),
                R.drawable.ic_scan_code_night
            )
            accountImageView?.setSymbolIcon(
                ResourceUtils.getInteger(R.integer.symbol_account_add),
                R.drawable.ic_account_add_night
            )
            geniusImageView?.setImageResource(R.drawable.ic_care_genius_night)
            scanTextView?.setTextColor(ResourceUtils.getColor(R.color.color_E6FFFFFF))
            accountTextView?.setTextColor(ResourceUtils.getColor(R.color.color_E6FFFFFF))
            geniusTextView?.setTextColor(ResourceUtils.getColor(R.color.color_E6FFFFFF))
        } else {
            scanImageView?.setSymbolIcon(
                ResourceUtils.getInteger(R.integer.symbol_scan_code), R.drawable.ic_scan_code
            )
            accountImageView?.setSymbolIcon(
                ResourceUtils.getInteger(R.integer.symbol_account_add),
                R.drawable.ic_account_add
            )
            geniusImageView?.setImageResource(R.drawable.ic_care_genius)
            geniusTextView?.setTextColor(Color.BLACK)
            scanTextView?.setTextColor(Color.BLACK)
            accountTextView?.setTextColor(Color.BLACK)
        }
        return view
    }

    // Runs on every refreshView, so each refresh installs a new horizontal LinearLayoutManager and
    // reattaches the shared adapter.
    private fun setupRecyclerView(context: Context) {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        familyGroupRecyclerView?.layoutManager = layoutManager
        familyGroupRecyclerView?.adapter = adapter
    }

    // Sets role and connectedCareList first, so later taps use the new values. Example:
    // refreshView(requestPanelRole, list, emptyList) hides the member row and sets the request
    // labels. On a vivo phone passing isTargetOS(14f), it also shows the genius button.
    fun refreshView(
        showTypeRole: Int,
        connectedCareList: ArrayList<CareStateBean>,
        memberList: ArrayList<CareStateBean>?,
        fromWidget: Boolean = false
    ) {
        role = showTypeRole
        this.connectedCareList = connectedCareList
        setupRecyclerView(context)
        // Null and empty both hide the member row without clearing the adapter, so entries from an
        // earlier refresh stay bound but are not visible.
        if (!memberList.isNullOrEmpty()) {
            familyLayout?.visibility = View.VISIBLE
            adapter.refreshData(memberList)
        } else {
            familyLayout?.visibility = View.GONE
        }
        // From the widget, the passed list is emptied and rebuilt from each stored sharer whose
        // state is connected or other-connected. For example, three sharers with states connected,
        // otherConnected and anything else yield two entries. A null or empty database result
        // leaves the list empty.
        if (fromWidget) {
            connectedCareList.clear()
            val careList: List<CareSharerBean>? = WidgetDbOpenHelper.getAllCareSharer()
            if (!careList.isNullOrEmpty()) {
                for (careBean in careList) {
                    if (careBean.state == CareState.connectedState() || careBean.state == CareState.otherConnectedState()) {
                        connectedCareList.add(transformCareSharerToCareState(careBean))
                    }
                }
            }
        }

        scanTextView?.text = ResourceUtils.getString(
            if (role == CareState.sharePanelRole()) R.string.scan_to_share else R.string.care_scan_req
        )
        accountTextView?.text = ResourceUtils.getString(
            if (role == CareState.sharePanelRole()) R.string.care_account_share else R.string.care_account_req
        )

        // Three-button layout, used only for the request panel role on a phone that passes both
        // SystemUtils.isVivoPhone and Utils.isTargetOS(14f). The genius button gets an 11dp start
        // margin, the scan button an 11dp end margin, and all three labels are set to 11sp.
        if ((role == CareState.requestPanelRole()) && SystemUtils.isVivoPhone() && Utils.isTargetOS(14f)) {
            geniusRequestButton?.let {
                it.visibility = View.VISIBLE
                setViewMargins(it, DisplayUtils.dp2px(11f), 0)
            }
            scanRequestButton?.let { setViewMargins(it, 0, DisplayUtils.dp2px(11f)) }
            scanTextView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            accountTextView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            geniusTextView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        } else {
            // Two-button layout: the genius button is removed, and scan gets a 24dp end margin
            // with 16sp labels. The genius label keeps its size because its button is hidden.
            geniusRequestButton?.visibility = View.GONE
            scanRequestButton?.let { setViewMargins(it, 0, DisplayUtils.dp2px(24f)) }
            scanTextView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            accountTextView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }

        // Setting the listeners again on each refresh replaces the earlier ones, so repeated calls
        // do not stack handlers.
        accountRequestButton?.setOnClickListener(this)
        scanRequestButton?.setOnClickListener(this)
        geniusRequestButton?.setOnClickListener(this)
    }

    // Dispatches by view id. A fast repeated tap is dropped before any check. Each action is not
    // run directly but handed as a callback to checkCloudSyncSwitch, with the dialog context and
    // argument 5.
    override fun onClick(v: View) {
        if (ClickUtils.isFastClick()) return

        when (v.id) {
            R.id.btnAccountRequest -> {
                PermissionsHelper.checkCloudSyncSwitch(
                    context,
                    5
                ) {
                    openSearchAccount(this)
                }
            }

            R.id.btnScanRequest -> {
                PermissionsHelper.checkCloudSyncSwitch(
                    context,
                    5
                ) {
                    openScanQrcode(this)
                }
            }

            R.id.btnGeniusRequest -> {
                PermissionsHelper.checkCloudSyncSwitch(
                    context,
                    5
                ) {
                    handleXtcClick(this)
                }
            }
        }
    }

    private fun configureBottomSheet() {
        // Passes -1 to the behavior's peek height and turns on animated dismissal.
        behavior.setPeekHeight(-1)
        dismissWithAnimation = true
    }

    // The view's layoutParams must be LinearLayout.LayoutParams, so the view must sit in a
    // LinearLayout; otherwise the cast throws. Reassigning the params makes the view pick up the
    // new margins, which are in pixels as produced by DisplayUtils.dp2px.
    fun setViewMargins(view: View, marginStart: Int, marginEnd: Int) {
        val params = view.layoutParams as LinearLayout.LayoutParams
        params.marginStart = marginStart
        params.marginEnd = marginEnd
        view.layoutParams = params
    }

    // Binds each CareStateBean to an avatar and a name, and forwards row taps to the listener
    // supplied by the dialog.
    class FamilyRecyclerViewAdapter(private val onItemClickListener: OnItemClickListener) :
        RecyclerView.Adapter<FamilyRecyclerViewAdapter.ViewHolder>() {
        /**
         * Holds its own copy of the items. Later changes to the caller's list are not shown until
         * the next refreshData.
         */
        private val memberList: MutableList<CareStateBean> = ArrayList()

        override fun getItemCount(): Int {
            return memberList.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val careStateBean: CareStateBean = memberList[position]
            // A non-empty remark is shown; otherwise the nickname is. A whitespace-only remark is
            // displayed as it is here, while the item tap treats it as blank and asks for a
            // remark.
            holder.remarkView.text =
                if (careStateBean.remark.isNullOrEmpty()) {
                    careStateBean.nickname
                } else {
                    careStateBean.remark
                }
            ImageLoaderUtil.getInstance().loadImage(
                holder.iconView.context,
                careStateBean.avatar,
                R.drawable.ic_user_avatar_default,
                holder.iconView
            )
            // The listener captures the bean bound at this position and is set again on every
            // bind, so a recycled holder reports its current item.
            holder.clickItemLayout.setOnClickListener {
                onItemClickListener.onItemClick(careStateBean)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_family_group,
                parent,
                false
            )
            return ViewHolder(view)
        }

        /**
         * Replaces all items and redraws the whole list with notifyDataSetChanged; the lint
         * warning for that call is suppressed.
         */
        @SuppressLint("NotifyDataSetChanged")
        fun refreshData(dataList: List<CareStateBean>) {
            memberList.clear()
            memberList.addAll(dataList)
            LogUtils.d("FamilyRequestPanelSheetDialog", "refreshData: $dataList")
            notifyDataSetChanged()
        }

        interface OnItemClickListener {
            fun onItemClick(itemData: CareStateBean)
        }

        /**
         * Looks up the icon, name and clickable row once per holder, so binding does not search
         * the view tree again.
         */
        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val iconView: ImageView = view.findViewById(com.vivo.health.care.R.id.ivFamilyIcon)
            val remarkView: TextView = view.findViewById(com.vivo.health.care.R.id.tvFamilyRemark)
            val clickItemLayout: LinearLayout =
                view.findViewById(com.vivo.health.care.R.id.llClickItem)
        }
    }
}
