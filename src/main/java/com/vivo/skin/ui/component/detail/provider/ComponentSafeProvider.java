/*
 * Draws the safety section: the raw risk code goes to a SafetyView, and a numeric rank taken from
 * it selects one of three safety descriptions. A risk string that is not a plain integer is cut
 * after its leftmost non-digit and parsed again, repeating until it parses or can no longer be
 * shortened.
 */
package com.vivo.skin.ui.component.detail.provider;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.framework.widgets.rv.base.holder.BaseViewHolder;
import com.vivo.framework.widgets.rv.base.model.IndexPath;
import com.vivo.framework.widgets.rv.base.provider.BaseItemProvider;
import com.vivo.health.utils.log.LogUtils;
import com.vivo.skin.R;
import com.vivo.skin.model.component.ComponentDetailBean;
import com.vivo.skin.view.ingredient_table.SafetyView;

import java.util.Objects;

public class ComponentSafeProvider extends BaseItemProvider<ComponentDetailBean> {
    private static final String TAG = "ComponentSafeProvider";
    public ComponentDetailBean detailBean;

    public ComponentSafeProvider(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_component_safe;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, IndexPath indexPath) {
        if (detailBean == null) {
            return;
        }
        String risk = detailBean.getSafetyRiskStr();
        // The Objects.equals check repeats part of TextUtils.isEmpty. Either way, a missing risk
        // hides the safety view and puts the not-entered string in the title.
        if (TextUtils.isEmpty(risk) || Objects.equals(risk, "")) {
            baseViewHolder.setVisible(R.id.safety_risk, false);
            baseViewHolder.setTextRes(R.id.tv_safe_title, R.string.not_entered);
        } else {
            SafetyView safetyView = baseViewHolder.getView(R.id.safety_risk);
            safetyView.setSafetyCode(risk);
            bindSafetyRank(baseViewHolder, risk);
        }
    }
    // 截取字符串中第一个非数字字符之后的部分; 没有非数字字符时返回原字符串
    public final String substringAfterFirstNonDigit(@NonNull String s) {
        // Example "ab5": index 2 is a digit; index 1 'b' sets firstNbr to 2; index 0 'a' sets it
        // to 1. The result is "b5", not "5".
        int i = s.length() - 1;
        int firstNbr = 0;
        // 字符串尾数开始遍历
        while (i >= 0) {
            // 如果该字符 不是数字类型的字符, 记录其后一个下标; 遍历结束时即为最靠前的非数字字符的后一个下标
            if(s.charAt(i) < '0'||s.charAt(i) > '9'){
                firstNbr = i + 1;
            }
            i--;
        }

        // With no non-digit, firstNbr stays 0 and the whole string comes back; an empty string
        // returns empty.
        return s.substring(firstNbr);

    }

    public void setDetailBean(ComponentDetailBean detailBean) {
        super.setData(detailBean);
        this.detailBean = detailBean;
    }

    /**
     * Each retry works on a strictly shorter string, so the recursion ends. Example "ab5": parsing
     * fails and gives "b5", which fails and gives "5", which parses to rank 5 (mid_safe).
     */
    public final void bindSafetyRank(BaseViewHolder vh, String risk) {
        int rank = 0;
        try {
            rank = Integer.parseInt(risk);
        } catch (NumberFormatException e) {
            String stripped = substringAfterFirstNonDigit(risk);
            // 无法再截取时停止递归
            if (stripped.equals(risk)) {
                LogUtils.e(TAG, "safety rank transform error");
                return;
            }
            try {
                bindSafetyRank(vh, stripped);
            } catch (Exception ee) {
                LogUtils.e(TAG, "safety rank transform error");
                return;
            }
            return;
        }
        // Bands: any rank up to 3, including 0 or a negative such as "-1", is safe; 4 to 6 is
        // mid_safe; 7 and above is no_safe.
        if (rank <= 3) {
            vh.setTextRes(R.id.tv_safety_description, R.string.safe);
        } else if (rank <= 6) {
            vh.setTextRes(R.id.tv_safety_description, R.string.mid_safe);
        } else {
            vh.setTextRes(R.id.tv_safety_description, R.string.no_safe);
        }
    }

}
