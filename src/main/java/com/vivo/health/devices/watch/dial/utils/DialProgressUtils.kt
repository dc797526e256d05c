/*
 * Sets a HealthButton's draw type, progress, text, icon and fill colour for dial download and
 * install states. applyCompletedStyle shows a full, enabled, icon-less button. updateProgressState
 * shows a 0–100 percentage whose text or icon depends on a status code and on whether the flavor
 * is enabled.
 */
package com.vivo.health.devices.watch.dial.utils

import com.vivo.framework.utils.ICUFormatUtils
import com.vivo.framework.utils.VivoHealthFavor
import com.vivo.health.devices.R
import com.vivo.health.utils.ResourceUtils
import com.vivo.health.widget.HealthButton

/**
 * 表盘列表项下载进度状态管理工具
 * 核心作用：封装表盘下载/安装进度按钮的UI统一处理逻辑
 */
object DialProgressUtils {

    /**
     * 统一更新按钮UI为「完成态」显示
     * @param button 表盘列表项的进度按钮控件（HealthButton）
     */
    fun applyCompletedStyle(button: HealthButton) {
        // 1. 切换为完成态绘制模式
        button.setDrawType(3)

        // 3. 按钮状态覆盖：启用按钮 + 清空图标 + 进度填满100%
        button.setEnabled(true)
        button.setIcon(null)
        button.setProgress(1f)
        // The fill colour is overridden only when the flavor is disabled; otherwise the button
        // keeps its current fill.
        if (!VivoHealthFavor.isFlavorEnabled()) {
            button.setFillColor(ResourceUtils.getColor(R.color.color_405C81FF))
        }
    }

    /**
     * 更新进度显示状态
     */
    fun updateProgressState(btnProgress: HealthButton, status: Int, progress: Int) {
        // 4. 切换为进度模式：确保控件进入进度显示状态
        btnProgress.setDrawType(4)
        // 5. 更新进度值：将0-100的整数转换为0-1的浮点数（如50→0.5f）
        btnProgress.setProgress((progress.toFloat() / 100f))
        // 6. 按新UI规范刷新操作显示
        if (VivoHealthFavor.isFlavorEnabled()) {
            // Status 1 shows only the percentage, 2 adds the install label, and 3 adds the
            // download label. Any other status shows the install-wait text with no percentage,
            // e.g. status 3 at 40 reads the download label followed by the formatted 40 percent.
            when (status) {
                1 -> btnProgress.setText( //安装
                    ResourceUtils.getString(R.string.unit_percent, ICUFormatUtils.getFormatNumber(progress))
                )
                2 -> btnProgress.setText( //安装
                    ResourceUtils.getString(R.string.device_watch_dial_shop_install) + " " + ResourceUtils.getString(R.string.unit_percent, ICUFormatUtils.getFormatNumber(progress))
                )
                3 -> btnProgress.setText( //下载
                    ResourceUtils.getString(R.string.device_watch_dial_shop_download) + " " + ResourceUtils.getString(R.string.unit_percent, ICUFormatUtils.getFormatNumber(progress))
                )
                else -> btnProgress.setText( //安装
                    ResourceUtils.getString(R.string.device_watch_dial_shop_install_wait)
                )
            }
        } else {
            // With the flavor disabled, the fill colour is always reset here.
            btnProgress.setFillColor(ResourceUtils.getColor(R.color.color_404060FF))
            // Any status other than 1, 2 or 3 leaves the current icon unchanged.
            when (status) {
                1 -> btnProgress.setIcon(R.drawable.icon_dial_install) //安装
                2 -> btnProgress.setIcon(R.drawable.icon_dial_install) //安装
                3 -> btnProgress.setIcon(R.drawable.icon_dial_download) //下载
            }
            // The percentage text is shown for every status.
            btnProgress.setText(
                ResourceUtils.getString(R.string.unit_percent, ICUFormatUtils.getFormatNumber(progress))
            )
        }
    }
}
