package com.vivo.health.devices.watch.dial.newDial.element.view;

import android.content.Context;
import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.caverock.androidsvg.RenderOptions;
import com.caverock.androidsvg.SVG;
import com.vivo.health.devices.watch.dial.newDial.element.model.VHBaseDialElement;
import com.vivo.health.utils.log.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;

/**
 * Shows one dial element drawn from its SVG file, recoloured per SVG class, at the scale of the
 * view it is shown in.
 */
public class VHElementBaseView extends ImageView {

    private static final String TAG = "VHElementBaseView";

    private VHBaseDialElement element;
    private float elementScale = 1f;

    public VHElementBaseView(Context context) {
        super(context);
    }

    public VHElementBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VHElementBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VHElementBaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Binds the element and the scale from the size it was designed for to this view's size.
     */
    public void b(VHBaseDialElement element, float scale) {
        this.element = element;
        this.elementScale = scale > 0 ? scale : 1f;
        setScaleType(ScaleType.FIT_CENTER);
    }

    public VHBaseDialElement getElement() {
        return element;
    }

    public float getElementScale() {
        return elementScale;
    }

    /**
     * Draws the SVG at resPath; each entry of svgClassColors fills the SVG class of its key with
     * its colour. A missing or broken file clears the view.
     */
    public void d(String resPath, Map<String, String> svgClassColors) {
        File file = resPath == null ? null : new File(resPath);
        if (file == null || !file.isFile()) {
            LogUtils.w(TAG, "d: no svg at " + resPath);
            setImageDrawable(null);
            return;
        }
        try (InputStream input = new FileInputStream(file)) {
            SVG svg = SVG.getFromInputStream(input);
            RenderOptions options = new RenderOptions();
            if (svgClassColors != null && !svgClassColors.isEmpty()) {
                StringBuilder css = new StringBuilder();
                for (Map.Entry<String, String> entry : svgClassColors.entrySet()) {
                    css.append('.').append(entry.getKey()).append("{fill:").append(entry.getValue()).append("}");
                }
                options.css(css.toString());
            }
            Picture picture = svg.renderToPicture(options);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            setImageDrawable(new PictureDrawable(picture));
        } catch (Exception e) {
            LogUtils.e(TAG, "d: " + resPath + ", " + e.getMessage());
            setImageDrawable(null);
        }
    }
}
