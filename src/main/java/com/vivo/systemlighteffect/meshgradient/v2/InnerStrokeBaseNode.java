package com.vivo.systemlighteffect.meshgradient.v2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.vivo.fastrenderengine.canvasrender.CanvasMesh;
import com.vivo.fastrenderengine.canvasrender.CanvasRender;

/**
 * A layer of the inner stroke: a band mesh along the shape's outline, drawn with its paint and
 * clipped to the shape so it stays inside. Mode 1 (circle) and 2 (rectangle) clip to the shape's
 * path; other modes draw unclipped.
 */
public class InnerStrokeBaseNode extends CanvasRender.MeshNode {

    public Path shape;
    public int shapeMode;
    public float flowOffset;

    public InnerStrokeBaseNode(Paint paint) {
        super(paint);
    }

    public String getName() {
        return "InnerStrokeBaseNode";
    }

    /** Takes the mesh's geometry; a mesh without vertices leaves the current one. */
    public void setMesh(CanvasMesh mesh) {
        if (mesh == null || mesh.getVertices() == null) {
            return;
        }
        setVertices(mesh.getVertices());
        setTexCoords(mesh.getTexCoords());
        setIndices(mesh.getIndices());
    }

    public void setSize(int width, int height) {
        setSize((float) width, (float) height);
        setMeshWidth(1f);
        setMeshHeight(1f);
    }

    public void setShape(Path shape, int mode) {
        this.shape = shape;
        this.shapeMode = mode;
    }

    /** Position of the flow along the outline (0..1); the base layer does not flow. */
    public void setOffset(float offset) {
        this.flowOffset = offset;
    }

    @Override
    public String getTraceName() {
        return getName();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (shape != null && (shapeMode == 1 || shapeMode == 2)) {
            canvas.clipPath(shape);
        }
        super.onDraw(canvas);
    }
}
