package com.vivo.fastrenderengine.canvasrender;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.List;

/**
 * The node tree an effect draws: each node has a position, a size, a rotation and children, and
 * draws itself with its paint onto the canvas the effect gets. Listeners run before and after a
 * node draws, and when its size changes.
 */
public final class CanvasRender {

    private CanvasRender() {
    }

    public interface OnPreDrawListener {
        void onPreDraw(Canvas canvas);
    }

    /** Runs once a node's transform is applied, before its content is drawn. */
    public interface OnPostDrawListener {
        void a(Canvas canvas);
    }

    /** Sizes in whole pixels. */
    public interface OnSizeChangedListener {
        void onSizeChanged(int width, int height, int oldWidth, int oldHeight);
    }

    /**
     * Runtime shaders draw only on hardware canvases; on a software canvas (a bitmap, a software
     * layer) a node painted with one is left out instead of failing the whole draw.
     */
    public static boolean canDraw(Canvas canvas, Paint paint) {
        return paint == null || canvas.isHardwareAccelerated()
                || !(paint.getShader() instanceof android.graphics.RuntimeShader);
    }

    /** A group node: draws nothing itself, only its children, moved to its position. */
    public static class CanvasNode implements com.vivo.systemlighteffect.base.node.IEffectNode {
        public final List<CanvasNode> children = new ArrayList<>();
        public CanvasNode parent;
        public Paint paint;
        public float x;
        public float y;
        public float width;
        public float height;
        public float rotation;
        public float offsetX;
        public float offsetY;
        public boolean visible = true;
        /** Whether the node keeps its own size; otherwise it takes the effect's size. */
        public boolean fixedSize = true;
        public OnPreDrawListener preDrawListener;
        public OnPostDrawListener postDrawListener;
        public OnSizeChangedListener sizeChangedListener;
        public String traceName;

        public CanvasNode() {
        }

        public CanvasNode(Paint paint) {
            this.paint = paint;
        }

        public Paint getPaint() {
            return paint;
        }

        public void setPaint(Paint paint) {
            this.paint = paint;
        }

        public void setPosition(float x, float y) {
            this.x = x;
            this.y = y;
        }

        /** Same as {@link #setPosition(float, float)}. */
        public void k(float x, float y) {
            setPosition(x, y);
        }

        public void setSize(float width, float height) {
            float oldWidth = this.width;
            float oldHeight = this.height;
            this.width = width;
            this.height = height;
            if ((oldWidth != width || oldHeight != height) && sizeChangedListener != null) {
                sizeChangedListener.onSizeChanged(Math.round(width), Math.round(height),
                        Math.round(oldWidth), Math.round(oldHeight));
            }
        }

        /** Same as {@link #setSize(float, float)}. */
        public void m(float width, float height) {
            setSize(width, height);
        }

        public void setFixedSize(boolean fixed) {
            this.fixedSize = fixed;
        }

        public boolean isFixedSize() {
            return fixedSize;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float getWidth() {
            return width;
        }

        public float getHeight() {
            return height;
        }

        public void setRotation(float degrees) {
            this.rotation = degrees;
        }

        /** An extra shift on top of the position, such as an inset. */
        public void setOffset(float dx, float dy) {
            this.offsetX = dx;
            this.offsetY = dy;
        }

        public float getRotation() {
            return rotation;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public boolean isVisible() {
            return visible;
        }

        public void setAlpha(float alpha) {
            if (paint != null) {
                paint.setAlpha(Math.round(Math.max(0f, Math.min(1f, alpha)) * 255));
            }
        }

        public void addChild(CanvasNode child) {
            if (child != null && !children.contains(child)) {
                if (child.parent != null) {
                    child.parent.removeChild(child);
                }
                child.parent = this;
                children.add(child);
            }
        }

        public void addChild(int index, CanvasNode child) {
            if (child != null && !children.contains(child)) {
                if (child.parent != null) {
                    child.parent.removeChild(child);
                }
                child.parent = this;
                children.add(Math.max(0, Math.min(index, children.size())), child);
            }
        }

        /** Same as {@link #addChild(CanvasNode)}. */
        public void o(CanvasNode child) {
            addChild(child);
        }

        public void removeChild(CanvasNode child) {
            if (children.remove(child)) {
                child.parent = null;
            }
        }

        public List<CanvasNode> getChildren() {
            return children;
        }

        public void setOnPreDrawListener(OnPreDrawListener listener) {
            this.preDrawListener = listener;
        }

        public void setOnPostDrawListener(OnPostDrawListener listener) {
            this.postDrawListener = listener;
        }

        public void setOnSizeChangedListener(OnSizeChangedListener listener) {
            this.sizeChangedListener = listener;
        }

        public String getTraceName() {
            return traceName != null ? traceName : getClass().getSimpleName();
        }

        public void setTraceName(String name) {
            this.traceName = name;
        }

        /** Follows the effect's shape: the node takes its position and size. */
        @Override
        public void updateBounds(float left, float top, float width, float height) {
            setPosition(left, top);
            setSize(width, height);
        }

        /**
         * Draws this node and its children; a hidden node draws nothing. The pre-draw listener
         * runs in the parent's coordinates, the post-draw listener once the node's transform is
         * applied (both usually clip), then the content and the children are drawn.
         */
        public void draw(Canvas canvas) {
            if (!visible) {
                return;
            }
            int count = canvas.save();
            if (preDrawListener != null) {
                preDrawListener.onPreDraw(canvas);
            }
            canvas.translate(x + offsetX, y + offsetY);
            if (rotation != 0f) {
                canvas.rotate(rotation, width / 2f, height / 2f);
            }
            if (postDrawListener != null) {
                postDrawListener.a(canvas);
            }
            if (canDraw(canvas, paint)) {
                onDraw(canvas);
            }
            drawChildren(canvas);
            canvas.restoreToCount(count);
        }

        public void drawChildren(Canvas canvas) {
            for (CanvasNode child : new ArrayList<>(children)) {
                child.draw(canvas);
            }
        }

        /** Draws the node's own content, in its own coordinates (0,0 at its position). */
        public void onDraw(Canvas canvas) {
        }
    }

    /** Fills or strokes its rectangle. */
    public static class RectNode extends CanvasNode {
        public RectNode(Paint paint) {
            super(paint);
        }

        @Override
        public void onDraw(Canvas canvas) {
            if (paint != null) {
                canvas.drawRect(0, 0, width, height, paint);
            }
        }
    }

    /**
     * A rounded rectangle with separate x and y corner radii (at most half of the side). With G2
     * corners (the default) the corners are continuous-curvature cubics instead of quarter
     * ellipses.
     */
    public static class RoundRectNode extends CanvasNode {
        /** How far a G2 corner reaches along each edge, in corner radii. */
        public static final float G2_EXTENT = 1.528665f;

        public float radiusX;
        public float radiusY;
        public boolean g2Corner = true;
        public final Path shapePath = new Path();

        public RoundRectNode(Paint paint) {
            super(paint);
        }

        public void setCornerRadius(float radiusX, float radiusY) {
            this.radiusX = radiusX;
            this.radiusY = radiusY;
        }

        public void setCornerRadius(float radius) {
            setCornerRadius(radius, radius);
        }

        public void setG2Corner(boolean g2) {
            this.g2Corner = g2;
        }

        public boolean isG2Corner() {
            return g2Corner;
        }

        public float getRadiusX() {
            return Math.max(0f, Math.min(radiusX, width / 2f));
        }

        public float getRadiusY() {
            return Math.max(0f, Math.min(radiusY, height / 2f));
        }

        /** The outline in node coordinates. */
        public Path getShapePath() {
            shapePath.reset();
            float rx = getRadiusX();
            float ry = getRadiusY();
            if (!g2Corner || rx <= 0f || ry <= 0f) {
                shapePath.addRoundRect(0, 0, width, height, rx, ry, Path.Direction.CW);
                return shapePath;
            }
            float ex = Math.min(rx * G2_EXTENT, width / 2f);
            float ey = Math.min(ry * G2_EXTENT, height / 2f);
            float cx = ex * 0.26f;
            float cy = ey * 0.26f;
            shapePath.moveTo(ex, 0);
            shapePath.lineTo(width - ex, 0);
            shapePath.cubicTo(width - cx, 0, width, cy, width, ey);
            shapePath.lineTo(width, height - ey);
            shapePath.cubicTo(width, height - cy, width - cx, height, width - ex, height);
            shapePath.lineTo(ex, height);
            shapePath.cubicTo(cx, height, 0, height - cy, 0, height - ey);
            shapePath.lineTo(0, ey);
            shapePath.cubicTo(0, cy, cx, 0, ex, 0);
            shapePath.close();
            return shapePath;
        }

        @Override
        public void onDraw(Canvas canvas) {
            if (paint == null) {
                return;
            }
            if (g2Corner && getRadiusX() > 0f && getRadiusY() > 0f) {
                canvas.drawPath(getShapePath(), paint);
            } else {
                canvas.drawRoundRect(new RectF(0, 0, width, height), getRadiusX(), getRadiusY(), paint);
            }
        }
    }

    /** An oval filling its rectangle, or a circle of the set radius at its centre. */
    public static class CircleNode extends CanvasNode {
        public float radius = -1f;

        public CircleNode(Paint paint) {
            super(paint);
        }

        /** A negative radius goes back to the oval. */
        public void setRadius(float radius) {
            this.radius = radius;
        }

        @Override
        public void onDraw(Canvas canvas) {
            if (paint == null) {
                return;
            }
            if (radius >= 0f) {
                canvas.drawCircle(width / 2f, height / 2f, radius, paint);
            } else {
                canvas.drawOval(0, 0, width, height, paint);
            }
        }
    }

    /** Draws a path, in the node's coordinates. */
    public static class PathNode extends CanvasNode {
        public Path path = new Path();

        public PathNode(Paint paint) {
            super(paint);
        }

        public void setPath(Path path) {
            this.path = path == null ? new Path() : path;
        }

        public Path getPath() {
            return path;
        }

        @Override
        public void onDraw(Canvas canvas) {
            if (paint != null && path != null) {
                canvas.drawPath(path, paint);
            }
        }
    }

    /**
     * A triangle mesh: vertices (x,y pairs), texture coordinates (u,v pairs, handed to the paint's
     * shader as its local coordinates, scaled by the mesh size if one is set) and triangle
     * indices. Without indices the vertices are taken three at a time.
     */
    public static class MeshNode extends CanvasNode {
        public float[] vertices = new float[0];
        public float[] texCoords;
        public short[] indices;
        public float meshWidth;
        public float meshHeight;
        public float translateX;
        public float translateY;

        public MeshNode(Paint paint) {
            super(paint);
        }

        public void setVertices(float[] vertices) {
            this.vertices = vertices == null ? new float[0] : vertices;
        }

        public void setTexCoords(float[] texCoords) {
            this.texCoords = texCoords;
        }

        public void setIndices(short[] indices) {
            this.indices = indices;
        }

        public void setIndices(int[] indices) {
            if (indices == null) {
                this.indices = null;
                return;
            }
            short[] s = new short[indices.length];
            for (int i = 0; i < indices.length; i++) {
                s[i] = (short) indices[i];
            }
            this.indices = s;
        }

        public void setMeshWidth(float meshWidth) {
            this.meshWidth = meshWidth;
        }

        public void setMeshHeight(float meshHeight) {
            this.meshHeight = meshHeight;
        }

        public void setTranslate(float x, float y) {
            this.translateX = x;
            this.translateY = y;
        }

        public float[] getVertices() {
            return vertices;
        }

        public float[] getTexCoords() {
            return texCoords;
        }

        public short[] getIndices() {
            return indices;
        }

        /**
         * Texture coordinates as the paint's shader sees them: scaled by the mesh size when one is
         * set (for a bitmap, its pixel size), otherwise as given.
         */
        public float[] pixelTexCoords() {
            if (texCoords == null || meshWidth <= 0 || meshHeight <= 0) {
                return texCoords;
            }
            float w = meshWidth;
            float h = meshHeight;
            float[] out = new float[texCoords.length];
            for (int i = 0; i + 1 < texCoords.length; i += 2) {
                out[i] = texCoords[i] * w;
                out[i + 1] = texCoords[i + 1] * h;
            }
            return out;
        }

        @Override
        public void onDraw(Canvas canvas) {
            if (paint == null || vertices.length < 6) {
                return;
            }
            canvas.translate(translateX, translateY);
            float[] tex = pixelTexCoords();
            int vertexCount = vertices.length;
            if (tex != null && tex.length < vertexCount) {
                tex = null;
            }
            int indexCount = indices == null ? 0 : indices.length;
            canvas.drawVertices(Canvas.VertexMode.TRIANGLES, vertexCount, vertices, 0, tex, 0,
                    null, 0, indices, 0, indexCount, paint);
        }
    }

    /** A mesh whose paint draws a bitmap over the mesh. */
    public static class BitmapMeshNode extends MeshNode {
        public Bitmap bitmap;

        public BitmapMeshNode(Paint paint) {
            super(paint);
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            if (bitmap != null && paint != null) {
                paint.setShader(new android.graphics.BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                meshWidth = bitmap.getWidth();
                meshHeight = bitmap.getHeight();
            }
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        @Override
        public float[] pixelTexCoords() {
            return super.pixelTexCoords();
        }
    }

    /**
     * Draws its children blurred. The blur radius is the base radius times the radius scale. On a
     * hardware canvas the children are recorded into a RenderNode with a blur RenderEffect; on a
     * software canvas each child paint gets a blur mask filter for the draw.
     */
    public static class BlurNode extends CanvasNode {
        public float radiusScale;
        public float blurRadius;
        public float hdr = 1f;
        public float blurOffset;
        public float translateX;
        public float translateY;
        public float brightness = 1f;
        public boolean blurEnabled = true;
        public RenderNode renderNode;

        public BlurNode(float radiusScale, float blurRadius) {
            this.radiusScale = radiusScale;
            this.blurRadius = blurRadius;
        }

        /** Sets the base blur radius. */
        public void r(float radius) {
            this.blurRadius = radius;
        }

        public void setBlurRadius(float radius) {
            r(radius);
        }

        public void setRadius(float radius) {
            r(radius);
        }

        public void setBlurEnabled(boolean enabled) {
            this.blurEnabled = enabled;
        }

        /** Scales the brightness of the blurred picture (1 keeps it). */
        public void setBrightness(float brightness) {
            this.brightness = brightness;
        }

        /** Makes the node the only child. */
        public void setChild(CanvasNode child) {
            for (CanvasNode old : new ArrayList<>(children)) {
                removeChild(old);
            }
            addChild(child);
        }

        /** Shifts the blurred picture. */
        public void setTranslate(float dx, float dy) {
            this.translateX = dx;
            this.translateY = dy;
        }

        /** Sets the HDR brightness ratio the children are drawn with. */
        public void u(float hdr) {
            this.hdr = hdr;
        }

        /** Sets the vertical offset of the blurred picture. */
        public void v(float offset) {
            this.blurOffset = offset;
        }

        public float getEffectiveRadius() {
            return blurEnabled ? blurRadius * radiusScale : 0f;
        }

        /** Paint of the layer the children are drawn into: brightness as a colour scale. */
        public Paint layerPaint() {
            if (brightness == 1f) {
                return null;
            }
            Paint layer = new Paint();
            android.graphics.ColorMatrix matrix = new android.graphics.ColorMatrix();
            matrix.setScale(brightness, brightness, brightness, 1f);
            layer.setColorFilter(new android.graphics.ColorMatrixColorFilter(matrix));
            return layer;
        }

        @Override
        public void drawChildren(Canvas canvas) {
            float radius = getEffectiveRadius();
            if (canvas.isHardwareAccelerated() && radius > 0f && width > 0 && height > 0) {
                if (renderNode == null) {
                    renderNode = new RenderNode("BlurNode");
                }
                renderNode.setPosition(0, 0, (int) Math.ceil(width), (int) Math.ceil(height));
                renderNode.setRenderEffect(RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.DECAL));
                Canvas recording = renderNode.beginRecording();
                super.drawChildren(recording);
                renderNode.endRecording();
                canvas.translate(translateX, translateY + blurOffset);
                Paint hwLayer = layerPaint();
                if (hwLayer != null) {
                    canvas.saveLayer(null, hwLayer);
                }
                canvas.drawRenderNode(renderNode);
                if (hwLayer != null) {
                    canvas.restore();
                }
                return;
            }
            canvas.translate(translateX, translateY + blurOffset);
            Paint layer = layerPaint();
            if (layer != null) {
                canvas.saveLayer(null, layer);
            }
            for (CanvasNode child : new ArrayList<>(children)) {
                Paint childPaint = child.getPaint();
                android.graphics.MaskFilter old = childPaint == null ? null : childPaint.getMaskFilter();
                if (childPaint != null && radius > 0f) {
                    childPaint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
                }
                child.draw(canvas);
                if (childPaint != null && radius > 0f) {
                    childPaint.setMaskFilter(old);
                }
            }
            if (layer != null) {
                canvas.restore();
            }
        }
    }
}
