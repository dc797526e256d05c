/*
 * Lets the user pick one of four skin colours from a radio group and shows a remote preview image
 * for the choice. On start, init reads the saved skin suffix into currentSkin, installs the radio
 * listener, checks the matching button, loads the matching preview and sizes the preview area.
 * Each later check change goes through onSkinChecked, which reloads the preview, applies the skin
 * through SkinManager and records a tracking event. Glide reports each load back through
 * imageLoadListener, which swaps the progress bar and status text for the image or an error state.
 * The spoken descriptions on the four colour views are reset and then rewritten for the selected
 * one on each change.
 */
package com.vivo.health.main.activity;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.vivo.framework.base.activity.BaseBlurActivity;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.FoldScreenUtils;
import com.vivo.framework.utils.ImageLoaderUtil;
import com.vivo.frameworksupport.common.DimensionUtil;
import com.vivo.health.main.R;
import com.vivo.health.main.R2;
import com.vivo.health.main.skin.SkinManager;
import com.vivo.health.widget.HealthBaseTitle;
import com.vivo.health.widget.HealthProgressBar;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 换肤皮肤选择界面
 */
@Route(path = "/main/skin/peeler")
public class SkinPeelerActivity extends BaseBlurActivity {
    /**
     * Radio group whose check changes drive onSkinChecked; it holds the four colour buttons bound
     * below.
     */
    @BindView(R2.id.radio_group)
    RadioGroup mRadioGroup;
    @BindView(R2.id.radio_blue)
    RadioButton mRadioBlue;
    @BindView(R2.id.radio_black)
    RadioButton mRadioBlack;
    @BindView(R2.id.radio_red)
    RadioButton mRadioRed;
    @BindView(R2.id.radio_yellow)
    RadioButton mRadioYellow;
    /**
     * Views that carry the spoken description for each colour; updateContentDescriptions and the
     * selection branches rewrite their contentDescription.
     */
    @BindView(R2.id.view_blue)
    View mViewBlue;
    @BindView(R2.id.view_black)
    View mViewBlack;
    @BindView(R2.id.view_red)
    View mViewRed;
    @BindView(R2.id.view_yellow)
    View mViewYellow;
    /**
     * Progress bar, error icon and status text form the load-state set that showLoading and
     * imageLoadListener toggle.
     */
    @BindView(R2.id.hpb_load)
    HealthProgressBar hpb_load;
    @BindView(R2.id.iv_error)
    ImageView iv_error;
    @BindView(R2.id.tv_loading_status)
    TextView tv_loading_status;
    /**
     * Target ImageView for every preview load; pre_layout is its container, and
     * adjustPreviewLayout changes the container's top margin and this image's size on foldable
     * devices.
     */
    @BindView(R2.id.iv_pre)
    ImageView mViewPre;
    @BindView(R2.id.pre_layout)
    RelativeLayout mPreLayout;

    /**
     * Skin suffix saved by SkinManager, read once in initView and used only to choose the initial
     * check and preview; it is not updated when the user picks another colour.
     */
    public String currentSkin;
    /**
     * Last colour picked in onSkinChecked, sent as the colour of the tracking event; it is blue
     * until a pick happens.
     */
    public String selectedColor = "blue";

    // 资源URL常量
    public final String BLACK_URL = "https://skins.example/35d52e90-664a-11ed-9364-09f15260b063.webp";
    public final String BLUE_URL = "https://skins.example/35d9c270-664a-11ed-8d66-15665d7ab79b.webp";
    public final String YELLOW_URL = "https://skins.example/35db2200-664a-11ed-aa39-cb991fd7a378.webp";
    public final String RED_URL = "https://skins.example/35d136f0-664a-11ed-9d2d-bd2eaa1e5da7.webp";

    /**
     * Shared by every preview load. Both callbacks return false, so Glide still delivers the image
     * or error to the ImageView target itself, and this listener only updates the status views.
     */
    public final RequestListener<Drawable> imageLoadListener = new RequestListener<Drawable>() {
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
            // On failure the status text stays visible, as showLoading left it, but its loading
            // message is replaced by the error message and the error icon appears.
            iv_error.setVisibility(View.VISIBLE);
            hpb_load.setVisibility(View.GONE);
            tv_loading_status.setText(R.string.food_search_loading_error);
            return false;
        }

        @Override
        public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
            // On success all three status views are hidden; the next showLoading makes them
            // visible again.
            iv_error.setVisibility(View.GONE);
            hpb_load.setVisibility(View.GONE);
            tv_loading_status.setVisibility(View.GONE);
            return false;
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_skin_peeler;
    }

    @Override
    public void init() {
        super.init();
        initImmersionbar(R.color.color_immersionBar_white);
        // Must run before restoreCheckedState and loadPreviewImage, because both switch on
        // currentSkin, and a switch on a null String throws NullPointerException.
        initView();
        // Installed before restoreCheckedState, so a check change made there also runs
        // onSkinChecked, which calls changeSkin and sends a tracking event for the restored
        // colour.
        setupRadioListener();
        restoreCheckedState();
        loadPreviewImage();
        // Sizes the preview for the current fold state and orientation.
        adjustPreviewLayout();
    }

    public final void initView() {
        currentSkin = SkinManager.getInstance().getSavedSuffix();
    }

    @Override
    public void onConfigurationChanged(@NonNull @NotNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android calls this only when the activity handles the change itself instead of being
        // recreated, so init does not run again and the preview sizing has to be reapplied here
        // after a rotation or fold.
        adjustPreviewLayout();
    }

    @Override
    public boolean shieldDisplaySize() {
        return true;
    }

    @Override
    public void titleSetting(HealthBaseTitle title) {
        super.titleSetting(title);
        title.setTitle(R.string.skin_peeler_style);
        title.setNavigationIcon(3859);
        title.setNavigationContentDescription(R.string.back);
        // The back arrow only finishes the activity; nothing is reverted, since changeSkin was
        // already called on each pick.
        title.setNavigationOnClickListener(view -> onBackClick(view));
    }

    private void onBackClick(View view) {
        finish();
    }

    @SuppressLint("WrongConstant")
    public final void setupRadioListener() {
        // Every check change, whether from a tap or from setChecked in restoreCheckedState, goes
        // through onSkinChecked.
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> onSkinChecked(group, checkedId));
    }


    /**
     * Shows the loading state and resets all descriptions to unselected. For the matching button
     * it then starts the preview load, records selectedColor, applies the skin and marks that
     * colour's view as selected. For example, checking radio_red loads RED_URL, sets selectedColor
     * to red and calls changeSkin with red. An id matching none of the four leaves selectedColor
     * unchanged, and the tracking event still fires with the previous value.
     */
    private void onSkinChecked(RadioGroup group,int checkedId) {
        showLoading();
        // The reset must come before the branch below; otherwise the previously selected colour
        // would keep its selected description.
        updateContentDescriptions();

        if (checkedId == R.id.radio_blue) {
            ImageLoaderUtil.getInstance().loadImageWithListener(this, BLUE_URL, R.color.white, mViewPre,imageLoadListener);
            selectedColor = "blue";
            SkinManager.getInstance().changeSkin("blue");
            // The selected text drops the double-tap hint that updateContentDescriptions appends
            // for unselected colours.
            mViewBlue.setContentDescription(getString(R.string.mark_select) + ", " +
                    getString(R.string.blue) + getString(R.string.skin_peeler_style));

        } else if (checkedId  == R.id.radio_black) {
            ImageLoaderUtil.getInstance().loadImageWithListener(this, BLACK_URL, R.color.white, mViewPre,imageLoadListener);
            selectedColor = "black";
            SkinManager.getInstance().changeSkin("black");
            mViewBlack.setContentDescription(getString(R.string.mark_select) + ", " +
                    getString(R.string.black) + getString(R.string.skin_peeler_style));

        } else if (checkedId  == R.id.radio_red) {
            ImageLoaderUtil.getInstance().loadImageWithListener(this, RED_URL, R.color.white, mViewPre,imageLoadListener);
            selectedColor = "red";
            SkinManager.getInstance().changeSkin("red");
            mViewRed.setContentDescription(getString(R.string.mark_select) + ", "  +
                    getString(R.string.red) + getString(R.string.skin_peeler_style));

        } else if (checkedId  == R.id.radio_yellow) {
            ImageLoaderUtil.getInstance().loadImageWithListener(this, YELLOW_URL, R.color.white, mViewPre,imageLoadListener);
            selectedColor = "yellow";
            SkinManager.getInstance().changeSkin("yellow");
            mViewYellow.setContentDescription(getString(R.string.mark_select) + ", " +
                    getString(R.string.yello) + getString(R.string.skin_peeler_style));
        }

        // Sends one event per check change; the map holds the single key color.
        Map<String, String> map = new HashMap<>();
        map.put("color", selectedColor);
        TrackerUtil.onSingleEvent("A89|10239", map);

    }

    /**
     * Picks the preview URL for currentSkin. Any suffix other than the four colours, including an
     * empty one, falls back to the blue preview, matching restoreCheckedState, which checks blue
     * by default.
     */
    public final void loadPreviewImage() {
        showLoading();
        switch (currentSkin) {
            case "blue":
                ImageLoaderUtil.getInstance().loadImageWithListener(this, BLUE_URL, R.color.white, mViewPre,imageLoadListener);
                break;
            case "black":
                ImageLoaderUtil.getInstance().loadImageWithListener(this, BLACK_URL, R.color.white, mViewPre,imageLoadListener);
                break;
            case "red":
                ImageLoaderUtil.getInstance().loadImageWithListener(this, RED_URL, R.color.white, mViewPre,imageLoadListener);
                break;
            case "yellow":
                ImageLoaderUtil.getInstance().loadImageWithListener(this, YELLOW_URL, R.color.white, mViewPre,imageLoadListener);
                break;
            default:
                ImageLoaderUtil.getInstance().loadImageWithListener(this, BLUE_URL, R.color.white, mViewPre,imageLoadListener);
        }
    }

    /**
     * Gives every colour view the form unselected, colour plus style name, double-tap hint;
     * callers then overwrite the selected one.
     */
    public final void updateContentDescriptions() {
        mViewBlue.setContentDescription(getString(R.string.mark_unselect) + ", "
                + getString(R.string.blue) + getString(R.string.skin_peeler_style)
                + ", " + getString(R.string.mark_click_twice));
        mViewBlack.setContentDescription(getString(R.string.mark_unselect) + ", "
                + getString(R.string.black) + getString(R.string.skin_peeler_style)
                + ", " + getString(R.string.mark_click_twice));
        mViewRed.setContentDescription(getString(R.string.mark_unselect) + ", "
                + getString(R.string.red) + getString(R.string.skin_peeler_style)
                + ", " + getString(R.string.mark_click_twice));
        mViewYellow.setContentDescription(getString(R.string.mark_unselect) + ", "
                + getString(R.string.yello) + getString(R.string.skin_peeler_style)
                + ", " + getString(R.string.mark_click_twice));
    }

    /**
     * Resets all four descriptions, then checks the button for the saved skin and marks its view
     * as selected. As in loadPreviewImage, anything other than yellow, red or black ends up as
     * blue.
     */
    public final void restoreCheckedState() {
        updateContentDescriptions();
        switch (currentSkin) {
            case "yellow":
                mRadioYellow.setChecked(true);
                mViewYellow.setContentDescription(getString(R.string.mark_select) + ", " +
                        getString(R.string.yello) + getString(R.string.skin_peeler_style));
                break;
            case "red":
                mRadioRed.setChecked(true);
                mViewRed.setContentDescription(getString(R.string.mark_select) + ", " +
                        getString(R.string.red) + getString(R.string.skin_peeler_style));
                break;
            case "black":
                mRadioBlack.setChecked(true);
                mViewBlack.setContentDescription(getString(R.string.mark_select) + ", " +
                        getString(R.string.black) + getString(R.string.skin_peeler_style));
                break;
            default:
                mRadioBlue.setChecked(true);
                mViewBlue.setContentDescription(getString(R.string.mark_select) + ", " +
                        getString(R.string.blue) + getString(R.string.skin_peeler_style));
                break;
        }
    }

    /**
     * Only foldable devices are adjusted; others keep the sizes from the layout. Unfolded in
     * landscape, the container gets a 24dp top margin and the preview 163 by 363dp. Unfolded in
     * portrait, they get 34dp and 181 by 403dp. When folded, only the margin changes, to 48dp, and
     * the preview keeps its current size.
     */
    public final void adjustPreviewLayout() {
        if (!FoldScreenUtils.isFoldableDevice()) {
            return;
        }
        // The cast assumes pre_layout's parent gives it margin-capable layout params; otherwise it
        // throws ClassCastException.
        ViewGroup.MarginLayoutParams paramsPreLayout = (ViewGroup.MarginLayoutParams) mPreLayout.getLayoutParams();
        ViewGroup.LayoutParams paramsPre = mViewPre.getLayoutParams();
        if (!FoldScreenUtils.isFoldState(this)) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                paramsPreLayout.setMargins(0, DimensionUtil.dip2px(this, 24), 0, 0);
                paramsPre.height = DimensionUtil.dip2px(this, 363);
                paramsPre.width = DimensionUtil.dip2px(this, 163);
            } else {
                paramsPreLayout.setMargins(0, DimensionUtil.dip2px(this, 34), 0, 0);
                paramsPre.height = DimensionUtil.dip2px(this, 403);
                paramsPre.width = DimensionUtil.dip2px(this, 181);
            }
        } else {
            paramsPreLayout.setMargins(0, DimensionUtil.dip2px(this, 48), 0, 0);
        }
        // The params were changed in place; setting them back requests a new layout so the new
        // sizes take effect.
        mPreLayout.setLayoutParams(paramsPreLayout);
        mViewPre.setLayoutParams(paramsPre);
    }



    /**
     * Called before each preview load to put the status views into their loading state;
     * imageLoadListener later hides them or replaces them with the error state.
     */
    public final void showLoading() {
        hpb_load.setVisibility(View.VISIBLE);
        tv_loading_status.setText(R.string.onloading);
        tv_loading_status.setVisibility(View.VISIBLE);
        iv_error.setVisibility(View.GONE);
    }

}
