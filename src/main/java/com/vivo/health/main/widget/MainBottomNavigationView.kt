/*
 * Builds and recolors the app's bottom navigation tabs on top of HealthBottomNavigationView.
 * setupNavigation must run first: it sets text colors and layout values, adds either font-symbol
 * tabs or tinted-drawable tabs depending on the symbol font version, and wires the listeners.
 * There are three or four tabs depending on whether a sports tab is added, which shifts the later
 * indices. After setup, the theme callbacks rebuild tab icons in place at computed indices. They
 * use the symbol path when isSymbolFontSupported() is true and the drawable path otherwise.
 */
package com.vivo.health.main.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.torviria.widget.navigation.VBottomNavigationView
import com.torviria.widget.vfontsymbol.FontSymbolHelper
import com.vivo.framework.utils.VivoHealthFavor
import com.vivo.health.main.R
import com.vivo.health.theme.HealthColorConfigPool
import com.vivo.health.theme.HealthThemeManager
import com.vivo.health.utils.AppUtils
import com.vivo.health.utils.ManifestUtils
import com.vivo.health.utils.ResourceUtils
import com.vivo.health.utils.log.LogUtils
import com.vivo.health.widget.HealthBottomNavigationView
import utils.DisplayUtils

class MainBottomNavigationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : HealthBottomNavigationView(context, attrs) {

    val TAG: String = "MainBottomNavigationView"
    /**
     * Glyph codes handed to FontSymbolHelper through createSymbolIcon; each tab has one selected
     * and one unselected code.
     */
    val healthSelectedSymbolCode = 0xE0054 //health 选中
    val healthUnSelectedSymbolCode = 0xE007E //health 未选中
    val sportSelectedSymbolCode = 0xE0105 //sport 选中
    val sportUnSelectedSymbolCode = 0xE0106 //sport 未选中
    val devicesSelectedSymbolCode = 0xE0055 //devices 选中
    val devicesUnSelectedSymbolCode = 0xE007F //devices 未选中
    val mineSelectedSymbolCode = 0xE004A //mine 选中
    val mineUnSelectedSymbolCode = 0xE0074 //mine 未选中

    /**
     * This is evaluated on every call, not cached; selectItem and updateNavIconColor both depend
     * on it.
     */
    private fun isSymbolFontSupported() = FontSymbolHelper.getInstance().isSymbolFontSupported()

    /**
     * 重写父类方法，按是否支持字体图标决定第三个参数
     */
    override fun selectItem(index: Int, ignoreReselect: Boolean, needCallBack: Boolean) {
        super.X(index, ignoreReselect, !isSymbolFontSupported(), needCallBack)
    }

    /**
     * 创建选中/默认状态的颜色列表
     */
    private fun createTabColorStateList(@ColorInt check: Int, @ColorInt normal: Int): ColorStateList {
        // ColorStateList uses the first state set that matches, and the empty set matches every
        // state. The selected entry must therefore come first, or the selected color would never
        // show.
        val colors = intArrayOf(
            check,
            normal
        )
        val states = arrayOf(
            intArrayOf(android.R.attr.state_selected),  // 选中状态
            intArrayOf() // 默认状态
        )

        return ColorStateList(states, colors)
    }

    fun setupNavigation(
        itemSelectedListener: VBottomNavigationView.OnItemSelectedListener,
        itemClickListener: VBottomNavigationView.OnItemClickListener,
    ) {
        // A click on the bar itself is only logged.
        setOnClickListener {
            LogUtils.d(TAG, "mBottomMagicIndicator click")
        }
        // The theme main color is read once here, so later theme changes reach the tab icons only
        // through the recolor paths (onVisibilityChanged and j).
        var themeMainColor = HealthThemeManager.getThemeMainColor()
        setItemTextColor(
            createTabColorStateList(
                themeMainColor,
                context.getColor(R.color.color_home_icon)
            )
        )
        setItemIconSize(DisplayUtils.dp2px(27.0f))
        // Tab style is chosen here by font version, while the recolor paths choose by
        // isSymbolFontSupported(). The two must agree for the rebuilt tabs to match the ones added
        // here.
        if (FontSymbolHelper.getFontVersion() >= 0x10006) {
            addSymbolTabs(themeMainColor)
        } else {
            addImageTabs(themeMainColor)
        }
        m(
            0,
            DisplayUtils.dp2px(11f).toFloat(),
            DisplayUtils.dp2px(11f).toFloat()
        )
        setLabelTopMargin(0)
        setIconTopMargin(DisplayUtils.dp2px(11.5f))
        setLineVisibility(true)
        setItemSelectedListener(itemSelectedListener)
        V(0, itemClickListener)
        V(1, itemClickListener)
        if (VivoHealthFavor.isVivoHealthFlavor()) {
            V(2, itemClickListener)
        }
        V(3, itemClickListener)
    }

    /**
     * Adds the tabs in order: health, optional sports, device, mine. Each passes the unselected
     * drawable twice and a selected drawable tinted with the theme color; that drawable may be
     * null if the resource cannot be loaded.
     */
    private fun addImageTabs(themeMainColor: Int) {
        s(
            ResourceUtils.getString(R.string.health),
            R.drawable.icon_home_health_un_selected,
            R.drawable.icon_home_health_un_selected,
            createTintedIcon(R.drawable.icon_home_health_selected_anim, themeMainColor)
        )
        // The sports tab exists in the vivo health flavor, or when com.vivo.stepcount is installed
        // and declares non-empty fit-sdk-build metadata. Without it, device and mine move down one
        // index.
        if (VivoHealthFavor.isVivoHealthFlavor() || (AppUtils.isInstall("com.vivo.stepcount") && ManifestUtils.getMetaData(
                "com.vivo.stepcount",
                "fit-sdk-build"
            ).isNotEmpty())
        ) {
            s(
                ResourceUtils.getString(R.string.sports),
                R.drawable.icon_home_sport_un_selected,
                R.drawable.icon_home_sport_un_selected,
                createTintedIcon(R.drawable.icon_home_sport_selected_anim, themeMainColor)
            )
        }
        s(
            ResourceUtils.getString(R.string.main_device),
            R.drawable.icon_home_device_un_selected,
            R.drawable.icon_home_device_un_selected,
            createTintedIcon(R.drawable.icon_home_device_selected_anim, themeMainColor)
        )
        s(
            ResourceUtils.getString(R.string.main_mine),
            R.drawable.icon_home_mine_un_selected, R.drawable.icon_home_mine_un_selected,
            createTintedIcon(R.drawable.icon_home_mine_selected_anim, themeMainColor)
        )
    }

    /**
     * Uses the same tab order and sports condition as addImageTabs. Each tab gets a theme-colored
     * selected glyph and an unselected glyph in R.color.nav_icon_un_select, the label string is
     * passed twice, and both resource ids are 0.
     */
    private fun addSymbolTabs(themeMainColor: Int) {
        u(
            ResourceUtils.getString(R.string.health),
            ResourceUtils.getString(R.string.health),
            0,
            0,
            createSymbolIcon(healthSelectedSymbolCode,themeMainColor),
            createSymbolIcon(healthUnSelectedSymbolCode, ResourceUtils.getColor(R.color.nav_icon_un_select))
        )
        if (VivoHealthFavor.isVivoHealthFlavor() || (AppUtils.isInstall("com.vivo.stepcount") && ManifestUtils.getMetaData(
                "com.vivo.stepcount",
                "fit-sdk-build"
            ).isNotEmpty())
        ) {
            u(
                ResourceUtils.getString(R.string.sports),
                ResourceUtils.getString(R.string.sports),
                0,
                0,
                createSymbolIcon(sportSelectedSymbolCode,themeMainColor),
                createSymbolIcon(sportUnSelectedSymbolCode, ResourceUtils.getColor(R.color.nav_icon_un_select))
            )
        }
        u(
            ResourceUtils.getString(R.string.main_device),
            ResourceUtils.getString(R.string.main_device),
            0,
            0,
            createSymbolIcon(devicesSelectedSymbolCode,themeMainColor),
            createSymbolIcon(devicesUnSelectedSymbolCode, ResourceUtils.getColor(R.color.nav_icon_un_select))
        )
        u(
            ResourceUtils.getString(R.string.main_mine),
            ResourceUtils.getString(R.string.main_mine),
            0,
            0,
            createSymbolIcon(mineSelectedSymbolCode,themeMainColor),
            createSymbolIcon(mineUnSelectedSymbolCode, ResourceUtils.getColor(R.color.nav_icon_un_select))
        )
    }

    private fun createSymbolIcon(code: Int, color: Int): Drawable {
        // The glyph is sized at 30sp in pixels with its color on layer 0. The cast below throws if
        // getSymbol returns null or a non-Drawable. The recolor paths catch that, but
        // addSymbolTabs, reached from setupNavigation, does not.
        val fontSymbolParams = FontSymbolHelper.FontSymbolParams()
            .setUnicode(code)
            .setSizePx(DisplayUtils.sp2px(context, 30f))
            .setWeight(400)
            .setSize(3)
            .setLayerColor(0, color)
            .setFileLookupOnly(true)
        return FontSymbolHelper.getInstance().getSymbol(context, fontSymbolParams) as Drawable
    }

    override fun onVisibilityChanged(changedView: View?, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Only non-flavor builds recolor when the bar becomes visible, using the current theme
        // main color; the flavor build recolors from j instead.
        if (visibility == View.VISIBLE && !VivoHealthFavor.isVivoHealthFlavor()) {
            updateNavIconColor(HealthThemeManager.getThemeMainColor())
        }
    }

    /**
     * The day and night dynamic-color hooks both apply the same navigation color config after the
     * parent's work.
     */
    override fun setMyDynamicColor() {
        super.setMyDynamicColor()
        HealthThemeManager.applyColorConfig(this, HealthColorConfigPool.getNavigationColorConfig())
    }

    override fun setMyDynamicColorNightMode() {
        super.setMyDynamicColorNightMode()
        HealthThemeManager.applyColorConfig(this, HealthColorConfigPool.getNavigationColorConfig())
    }

    override fun setViewDefaultColor() {
        super.setViewDefaultColor()
        // Resets the config's current color to its default before applying it, so the default
        // color is what gets applied.
        val api20ColorConfig = HealthColorConfigPool.getNavigationColorConfig()
        api20ColorConfig.setCurrentColor(api20ColorConfig.getDefaultColor())
        HealthThemeManager.applyColorConfig(this, api20ColorConfig)
    }

    /**
     * Picks the recolor path with the same check that selectItem uses.
     */
    private fun updateNavIconColor(@ColorInt color: Int) {
        if (isSymbolFontSupported()) {
            updateNavIconColorForSymbol(color)
        } else {
            updateNavIconColorLegacy(color)
        }
    }

    /**
     * Slots follow the tabs that were added, and slot 1 is replaced only in the vivo health flavor. An
     * exception is logged and not rethrown, so tabs after the failing one keep their old icons.
     */
    private fun updateNavIconColorLegacy(@ColorInt color: Int) {
        try {
            a0(
                0,
                ResourceUtils.getString(R.string.health),
                R.drawable.icon_home_health_un_selected, R.drawable.icon_home_health_un_selected,
                createTintedIcon(R.drawable.icon_home_health_selected_anim, color)
            )
            if (VivoHealthFavor.isVivoHealthFlavor()) {
                a0(
                    1,
                    ResourceUtils.getString(R.string.sports),
                    R.drawable.icon_home_sport_un_selected, R.drawable.icon_home_sport_un_selected,
                    createTintedIcon(R.drawable.icon_home_sport_selected_anim, color)
                )
            }
            val deviceIndex = if (VivoHealthFavor.isVivoHealthFlavor() || (AppUtils.isInstall("com.vivo.stepcount") && ManifestUtils.getMetaData("com.vivo.stepcount", "fit-sdk-build").isNotEmpty())) 2 else 1
            a0(
                deviceIndex,
                ResourceUtils.getString(R.string.main_device),
                R.drawable.icon_home_device_un_selected, R.drawable.icon_home_device_un_selected,
                createTintedIcon(R.drawable.icon_home_device_selected_anim, color)
            )
            a0(
                deviceIndex + 1,
                ResourceUtils.getString(R.string.main_mine),
                R.drawable.icon_home_mine_un_selected, R.drawable.icon_home_mine_un_selected,
                createTintedIcon(R.drawable.icon_home_mine_selected_anim, color)
            )
        }catch (e:Exception){
            LogUtils.e(TAG,"updateNavIconColor exception = ${e.message}")
        }
    }

    /**
     * Rebuilds each tab's two glyphs with the new selected color. deviceIndex follows the sports
     * condition. In the flavor, device is 2 and mine is 3. With the stepcount package present
     * outside the flavor, they are also 2 and 3, but slot 1 is left untouched. With neither,
     * device is 1 and mine is 2. Any exception is logged, and tabs after the failing one keep
     * their old glyphs.
     */
    private fun updateNavIconColorForSymbol(@ColorInt color: Int) {
        try {
            c0(
                0,
                ResourceUtils.getString(R.string.health),
                0,
                0,
                createSymbolIcon(healthSelectedSymbolCode,color),
                createSymbolIcon(healthUnSelectedSymbolCode, ResourceUtils.getColor(R.color.nav_icon_un_select))
            )
            if (VivoHealthFavor.isVivoHealthFlavor()) {
                c0(
                    1,
                    ResourceUtils.getString(R.string.sports),
                    0,
                    0,
                    createSymbolIcon(sportSelectedSymbolCode,color),
                    createSymbolIcon(sportUnSelectedSymbolCode, ResourceUtils.getColor(R.color.nav_icon_un_select))
                )
            }
            val deviceIndex = if (VivoHealthFavor.isVivoHealthFlavor() || (AppUtils.isInstall("com.vivo.stepcount") && ManifestUtils.getMetaData("com.vivo.stepcount", "fit-sdk-build").isNotEmpty())) 2 else 1
            c0(
                deviceIndex,
                ResourceUtils.getString(R.string.main_device),
                0,
                0,
                createSymbolIcon(devicesSelectedSymbolCode,color),
                createSymbolIcon(devicesUnSelectedSymbolCode, ResourceUtils.getColor(R.color.nav_icon_un_select))
            )
            c0(
                deviceIndex + 1,
                ResourceUtils.getString(R.string.main_mine),
                0,
                0,
                createSymbolIcon(mineSelectedSymbolCode,color),
                createSymbolIcon(mineUnSelectedSymbolCode, ResourceUtils.getColor(R.color.nav_icon_un_select))
            )
        }catch (e:Exception){
            LogUtils.e(TAG,"updateNavIconColorForSymbol exception = ${e.message}")
        }
    }

    /**
     * mutate() before tinting gives this drawable its own state, so the tint does not spread to
     * other drawables loaded from the same resource. Returns null when the resource yields no
     * drawable.
     */
    private fun createTintedIcon(drawableRes: Int, @ColorInt tintColor: Int): Drawable? {
        val drawable =
            ContextCompat.getDrawable(context, drawableRes) ?: return null
        val tintList = ColorStateList.valueOf(tintColor)
        val wrappedDrawable = DrawableCompat.wrap(drawable.mutate())
        DrawableCompat.setTintList(wrappedDrawable, tintList)
        return wrappedDrawable
    }

    /**
     * In the flavor build, the recolor uses the primaryColor passed in. post defers it to a later
     * pass of the view's message queue, after super.j has returned.
     */
    override fun j(mode: Int, primaryColor: Int, secondaryColor: Int) {
        super.j(mode, primaryColor, secondaryColor)
        if (VivoHealthFavor.isVivoHealthFlavor()) {
            post { updateNavIconColor(primaryColor) }
        }
    }
}
