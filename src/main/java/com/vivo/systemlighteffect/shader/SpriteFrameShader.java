/*
 * Picks frames out of a sprite sheet bitmap for a background and a foreground layer. setSpriteSize
 * and setTexture record the frame width and sheet width. setBgFrame and setFgFrame use these to
 * turn a frame number into a column and row sent to the shader, so both must be called before any
 * frame is set.
 */
package com.vivo.systemlighteffect.shader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.RuntimeShader;
import android.graphics.Shader;

import com.vivo.fastrenderengine.utils.FileUtils;
import com.vivo.systemlighteffect.R;

public class SpriteFrameShader extends RuntimeShader {
    public int spriteWidth = 0;
    public int spriteHeight = 0;
    public int sheetWidth = 0;

    public SpriteFrameShader(Context context) {
        super(FileUtils.readTextFileFromRawResource(context, R.raw.sprite_frame));
    }

    public void setSpriteSize(int width, int height) {
        spriteWidth = width;
        spriteHeight = height;
        setFloatUniform("uSpriteSize", spriteWidth, spriteHeight);
    }

    /**
     * Stores width as sheetWidth and binds the bitmap as uTex, clamped at its edges.
     */
    public void setTexture(Bitmap texture, int width, int height) {
        sheetWidth = width;
        BitmapShader bitmapShader = new BitmapShader(texture, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        setInputShader("uTex", bitmapShader);
    }

    public void setShowBg(int showBg) {
        setIntUniform("uShowBg", showBg);
    }

    public void setShowFg(int showFg) {
        setIntUniform("uShowFg", showFg);
    }

    /**
     * Frames run row by row. With a 512-wide sheet and 128-wide sprites there are 4 columns, so
     * frame 9 is column 1, row 2. A sprite width of 0, or one wider than the sheet, makes the
     * division or cols 0 and throws ArithmeticException.
     */
    public void setBgFrame(int frame) {
        int cols = sheetWidth / spriteWidth;
        int col = frame % cols;
        int row = (frame - col) / cols;

        setFloatUniform("uBgPos", col, row);
    }

    /**
     * Same mapping as setBgFrame, written to uFgPos.
     */
    public void setFgFrame(int frame) {
        int cols = sheetWidth / spriteWidth;
        int col = frame % cols;
        int row = (frame - col) / cols;

        setFloatUniform("uFgPos", col, row);
    }

    public void setFgAlpha(float alpha) {
        setFloatUniform("uFgAlpha", alpha);
    }

    public void setCanvasSize(float width, float height) {
        setFloatUniform("uCanvasSize", width, height);
    }
}
