/*
 * Parses a vector XML resource into a tree of groups and paths, then draws that tree scaled to the
 * drawable's bounds. create runs inflateVector once. inflateVector walks the XML with a stack of
 * open groups. Each group's transform is built from its attributes, and each path is parsed from
 * its path data and, when named, put in a map so findPath can return it. draw maps the viewport
 * onto the bounds, and drawGroup then recurses through the tree. It applies each group's matrix
 * and fills and strokes each path with two shared Paint objects whose alpha also includes the
 * drawable's alpha.
 */
package com.dorrelix.trainsdk.business.vector;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Xml;

import androidx.core.graphics.PathParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A vector drawable read from a {@code <vector>} resource whose paths stay reachable by their
 * android:name, so their colours can be changed before the drawable is drawn.
 */
public class VectorDrawableCompat extends Drawable {

    /**
     * One {@code <path>}: its outline in viewport units and how it is filled and stroked.
     */
    public static class VFullPath {
        /**
         * Key in the paths map; a path with no android:name is still drawn but cannot be found by
         * findPath.
         */
        public String name;
        public Path path;
        /**
         * A colour with alpha 0 means drawGroup skips the fill entirely, so TRANSPARENT turns
         * filling off.
         */
        public int fillColor = Color.TRANSPARENT;
        /**
         * Multiplies the fill colour's own alpha at draw time; 1f leaves it unchanged.
         */
        public float fillAlpha = 1f;
        public int strokeColor = Color.TRANSPARENT;
        /**
         * In viewport units, scaled with the canvas; 0 or less means no stroke is drawn.
         */
        public float strokeWidth;
        public float strokeAlpha = 1f;

        /**
         * Only stores the colour; nothing is invalidated here, so the change shows on the next
         * draw of this drawable.
         */
        public void setFillColor(int color) {
            fillColor = color;
        }

        public int getFillColor() {
            return fillColor;
        }
    }

    /**
     * One {@code <group>}: a transform applied to its children.
     */
    static class VGroup {
        /**
         * Maps child coordinates into the parent's; stays identity for the root.
         */
        final Matrix matrix = new Matrix();
        /**
         * Holds VGroup and VFullPath objects in document order, which is also draw order;
         * drawGroup casts any non-VGroup child to VFullPath.
         */
        final List<Object> children = new ArrayList<>();
    }

    /**
     * Receives the top-level groups and paths; its matrix is never changed, so it adds no
     * transform.
     */
    private final VGroup root = new VGroup();
    /**
     * A later path with a name already used replaces the earlier one here, though both stay in the
     * tree and are drawn.
     */
    private final Map<String, VFullPath> paths = new HashMap<>();
    /**
     * Shared by every path; colour, alpha and stroke width are set again before each drawPath, so
     * no path's values carry over.
     */
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float viewportWidth;
    private float viewportHeight;
    private int width;
    private int height;
    /**
     * Drawable-wide alpha, 0 to 255, folded into every path's alpha by scaled.
     */
    private int alpha = 255;

    private VectorDrawableCompat() {
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Reads the vector resource; returns null when it cannot be read as a vector.
     */
    public static VectorDrawableCompat create(Resources res, int resId, Resources.Theme theme) {
        // The parser is closed whatever happens; any exception, such as bad path data, gives null
        // rather than a half-built drawable.
        try (XmlResourceParser parser = res.getXml(resId)) {
            VectorDrawableCompat drawable = new VectorDrawableCompat();
            drawable.inflateVector(res, parser, Xml.asAttributeSet(parser), theme);
            return drawable;
        } catch (Exception e) {
            return null;
        }
    }

    private void inflateVector(Resources res, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme)
            throws Exception {
        // The last entry is the group that new children join; root sits at the bottom and is never
        // popped.
        List<VGroup> stack = new ArrayList<>();
        stack.add(root);
        int type;
        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
            if (type == XmlPullParser.START_TAG) {
                VGroup parent = stack.get(stack.size() - 1);
                switch (parser.getName()) {
                    case "vector":
                        // getDimension gives pixels, truncated to int; a missing width or height
                        // gives 0.
                        width = (int) dimension(res, theme, attrs, android.R.attr.width);
                        height = (int) dimension(res, theme, attrs, android.R.attr.height);
                        // Without a viewport the pixel size is used, e.g. width 24dp at density 3
                        // gives 72, so the viewport width is 72.
                        viewportWidth = number(res, theme, attrs, android.R.attr.viewportWidth, width);
                        viewportHeight = number(res, theme, attrs, android.R.attr.viewportHeight, height);
                        break;
                    case "group":
                        VGroup group = new VGroup();
                        float pivotX = number(res, theme, attrs, android.R.attr.pivotX, 0f);
                        float pivotY = number(res, theme, attrs, android.R.attr.pivotY, 0f);
                        // Moves the pivot to the origin, scales and rotates there, then moves back
                        // and translates. For pivot (12,12) and rotation 90, the point (12,12)
                        // stays put while the rest turns around it.
                        group.matrix.postTranslate(-pivotX, -pivotY);
                        group.matrix.postScale(number(res, theme, attrs, android.R.attr.scaleX, 1f),
                                number(res, theme, attrs, android.R.attr.scaleY, 1f));
                        group.matrix.postRotate(number(res, theme, attrs, android.R.attr.rotation, 0f));
                        group.matrix.postTranslate(pivotX + number(res, theme, attrs, android.R.attr.translateX, 0f),
                                pivotY + number(res, theme, attrs, android.R.attr.translateY, 0f));
                        parent.children.add(group);
                        stack.add(group);
                        break;
                    case "path":
                        VFullPath path = new VFullPath();
                        path.name = text(res, theme, attrs, android.R.attr.name);
                        String data = text(res, theme, attrs, android.R.attr.pathData);
                        // A missing pathData gives an empty Path, which draws nothing.
                        path.path = data == null ? new Path() : PathParser.createPathFromPathData(data);
                        // A missing fillColor reads as TRANSPARENT, so the path gets no fill.
                        path.fillColor = color(res, theme, attrs, android.R.attr.fillColor);
                        path.fillAlpha = number(res, theme, attrs, android.R.attr.fillAlpha, 1f);
                        path.strokeColor = color(res, theme, attrs, android.R.attr.strokeColor);
                        path.strokeWidth = number(res, theme, attrs, android.R.attr.strokeWidth, 0f);
                        path.strokeAlpha = number(res, theme, attrs, android.R.attr.strokeAlpha, 1f);
                        parent.children.add(path);
                        if (path.name != null) {
                            paths.put(path.name, path);
                        }
                        break;
                    default:
                        break;
                }
            } else if (type == XmlPullParser.END_TAG && "group".equals(parser.getName()) && stack.size() > 1) {
                stack.remove(stack.size() - 1);
            }
        }
    }

    private static TypedArray attribute(Resources res, Resources.Theme theme, AttributeSet attrs, int attr) {
        int[] attrArray = new int[]{attr};
        // With a theme, theme attribute references in the XML can resolve; without one, only the
        // plain resource values are read.
        return theme == null ? res.obtainAttributes(attrs, attrArray) : theme.obtainStyledAttributes(attrs, attrArray, 0, 0);
    }

    private static float dimension(Resources res, Resources.Theme theme, AttributeSet attrs, int attr) {
        TypedArray a = attribute(res, theme, attrs, attr);
        try {
            return a.getDimension(0, 0f);
        } finally {
            // Each helper obtains and recycles its own one-attribute TypedArray, so every
            // attribute read costs one obtain and recycle.
            a.recycle();
        }
    }

    private static float number(Resources res, Resources.Theme theme, AttributeSet attrs, int attr, float def) {
        TypedArray a = attribute(res, theme, attrs, attr);
        try {
            // Returns def when the attribute is absent.
            return a.getFloat(0, def);
        } finally {
            a.recycle();
        }
    }

    private static int color(Resources res, Resources.Theme theme, AttributeSet attrs, int attr) {
        TypedArray a = attribute(res, theme, attrs, attr);
        try {
            return a.getColor(0, Color.TRANSPARENT);
        } finally {
            a.recycle();
        }
    }

    private static String text(Resources res, Resources.Theme theme, AttributeSet attrs, int attr) {
        TypedArray a = attribute(res, theme, attrs, attr);
        try {
            // Returns null when the attribute is absent, which the path code treats as no name or
            // no data.
            return a.getString(0);
        } finally {
            a.recycle();
        }
    }

    /**
     * The path of that android:name, or null.
     */
    public VFullPath findPath(String name) {
        // The returned object is the one draw uses, so changes to its fields show on the next
        // draw; returns null for unknown or unnamed paths.
        return paths.get(name);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Skipping a zero viewport avoids dividing by zero in the scale below.
        if (bounds.isEmpty() || viewportWidth <= 0 || viewportHeight <= 0) {
            return;
        }
        // save and restoreToCount keep these transforms from leaking into the caller's canvas.
        int save = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        // E.g. 96x96 bounds over a 24x24 viewport scale by 4, so viewport coordinates land in
        // bounds pixels.
        canvas.scale(bounds.width() / viewportWidth, bounds.height() / viewportHeight);
        drawGroup(canvas, root);
        canvas.restoreToCount(save);
    }

    private void drawGroup(Canvas canvas, VGroup group) {
        int save = canvas.save();
        // concat composes with the parent's transform, so nested groups stack their matrices.
        canvas.concat(group.matrix);
        for (Object child : group.children) {
            if (child instanceof VGroup) {
                drawGroup(canvas, (VGroup) child);
            } else {
                VFullPath path = (VFullPath) child;
                if (Color.alpha(path.fillColor) != 0) {
                    fillPaint.setColor(path.fillColor);
                    fillPaint.setAlpha(scaled(Color.alpha(path.fillColor), path.fillAlpha));
                    canvas.drawPath(path.path, fillPaint);
                }
                // A stroke needs both a positive width and a colour with non-zero alpha.
                if (path.strokeWidth > 0 && Color.alpha(path.strokeColor) != 0) {
                    strokePaint.setColor(path.strokeColor);
                    strokePaint.setAlpha(scaled(Color.alpha(path.strokeColor), path.strokeAlpha));
                    strokePaint.setStrokeWidth(path.strokeWidth);
                    canvas.drawPath(path.path, strokePaint);
                }
            }
        }
        canvas.restoreToCount(save);
    }

    private int scaled(int colorAlpha, float pathAlpha) {
        // E.g. colour alpha 255, path alpha 0.5 and drawable alpha 128 give round(255 × 0.5 × 128
        // / 255) = 64.
        return Math.round(colorAlpha * pathAlpha * alpha / 255f);
    }

    @Override
    public int getIntrinsicWidth() {
        // 0 when the vector had no width attribute.
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        // invalidateSelf asks the drawable's callback to redraw with the new alpha.
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Both paints get the filter, so it applies to fills and strokes alike.
        fillPaint.setColorFilter(colorFilter);
        strokePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever the paths contain.
        return PixelFormat.TRANSLUCENT;
    }
}
