/*
 * Inner stroke node drawn with its own HighLightShader on the node's paint; setters forward
 * position, offset, alpha and length to that shader, and a four-value config supplies RGB plus
 * alpha.
 */
package com.vivo.systemlighteffect.meshgradient.v2;

import android.content.Context;
import android.graphics.Paint;

public class HighlightInnerNode extends InnerStrokeBaseNode {
    // 流动光Shader
    public final HighLightShader shader;
    public HighlightInnerNode(Context context, float[] config) {
        super(new Paint());
        // The shader must exist before applyColor, which writes to it; the paint gets the shader
        // only afterwards.
        shader = new HighLightShader(context);
        applyColor(config);
        getPaint().setShader(shader);
    }

    public void setPosition(float pos) {
        shader.setPosition(pos);
    }

    @Override
    public String getName() {
        return "HighlightInnerNode";
    }

    @Override
    public void setOffset(float offset) {
        shader.setOffset(offset);
    }

    public void setAlpha(float alpha) {
        shader.setAlpha(alpha);
    }

    public void applyColor(float[] config) {
        // Config needs four entries, three color components then alpha at index 3; null or shorter
        // config leaves both uniforms unset.
        if (config == null || config.length < 4) {
            return;
        }
        shader.setAlpha(config[3]);
        shader.setColor(config);
    }

    public void setLength(float length) {
        // Length is scaled to 80% before reaching the shader, e.g. 100 becomes 80.
        shader.setLength(length * 0.8f);
    }
}
