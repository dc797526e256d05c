/*
 * Builds a node tree from NodeConfig descriptions and draws it depth-first. draw multiplies the
 * parent's matrix by the node's own translate-rotate-scale, draws the node itself if its config
 * type is 1, then passes that model matrix to its children. drawSelf lazily builds the GL program
 * and the vertex quad on first use, so it must run where a GL context is current. It then uploads
 * the MVP matrix and the material uniforms and draws four vertices as a triangle strip.
 */
package com.vivo.fastrenderengine.glrender;

import android.opengl.GLES30;
import android.opengl.Matrix;

import com.vivo.fastrenderengine.utils.GLUtils;
import com.vivo.fastrenderengine.utils.PathWrap;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

/**
 * A node of the GL scene. A render node draws a quad of its width and height with its config's
 * shaders, at its position, rotation and scale relative to its parent, then its children.
 */
public class SceneNode {

    /**
     * Shared by all nodes; the class lock keeps ids unique across threads.
     */
    private static int nextId;

    public final int id;
    public SceneNode parent;
    public final ArrayList<SceneNode> children = new ArrayList<>();
    public final NodeConfig config;
    /**
     * -1 means not built yet, 0 means the build failed and the node is skipped, and any other
     * value is the linked program.
     */
    public int program = -1;
    public FloatBuffer quad;

    public SceneNode() {
        this(new NodeConfig());
    }

    public SceneNode(NodeConfig config) {
        this.config = config;
        synchronized (SceneNode.class) {
            this.id = nextId++;
        }
    }

    public NodeConfig getConfig() {
        return config;
    }

    public void addChild(SceneNode child) {
        child.parent = this;
        children.add(child);
    }

    /** Builds the node tree of a config and its children under this node. */
    public SceneNode addConfig(NodeConfig nodeConfig) {
        SceneNode node = new SceneNode(nodeConfig);
        addChild(node);
        for (NodeConfig child : nodeConfig.children) {
            node.addConfig(child);
        }
        return node;
    }

    /** This node's transform relative to its parent. */
    public float[] localMatrix() {
        // A vertex is scaled first, then rotated about z in degrees, then translated. For example,
        // with scaleX 2, rotation 90 and x 10, the point (1,0) becomes (2,0), then (0,2), then
        // (10,2).
        float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        Matrix.translateM(m, 0, config.x, config.y, config.z);
        Matrix.rotateM(m, 0, config.rotation, 0, 0, 1);
        Matrix.scaleM(m, 0, config.scaleX, config.scaleY, 1);
        return m;
    }

    public void draw(MatrixManager matrices, float[] parentMatrix) {
        float[] model = new float[16];
        // The model matrix is the parent matrix times the local one, so children inherit this
        // node's transform.
        Matrix.multiplyMM(model, 0, parentMatrix, 0, localMatrix(), 0);
        if (config.type == 1) {
            drawSelf(matrices.getMvp(model));
        }
        for (SceneNode child : children) {
            child.draw(matrices, model);
        }
    }

    public void drawSelf(float[] mvp) {
        // The program is built only once: after a failure it stays 0 and is never retried.
        if (program < 0) {
            program = GLUtils.createProgram(config.vertexShader, config.fragmentShader);
        }
        if (program == 0) {
            return;
        }
        if (quad == null) {
            // The quad is centred on the origin and interleaves x, y, u and v per vertex. Width
            // 100 and height 50 give corners at ±50, ±25 with texture coordinates from 0 to 1.
            float w = config.width / 2f;
            float h = config.height / 2f;
            float[] data = {-w, -h, 0, 0, w, -h, 1, 0, -w, h, 0, 1, w, h, 1, 1};
            quad = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            quad.put(data).position(0);
        }
        GLES30.glUseProgram(program);
        GLES30.glUniformMatrix4fv(GLES30.glGetUniformLocation(program, "uMVPMatrix"), 1, false, mvp, 0);
        for (NodeConfig.MaterialProperty mp : config.materialProperties) {
            int location = GLES30.glGetUniformLocation(program, mp.name);
            // Skips uniforms the shader lacks and PathWrap values, which this method does not
            // bind.
            if (location < 0 || mp.value instanceof PathWrap) {
                continue;
            }
            if (mp.value instanceof Float) {
                GLES30.glUniform1f(location, (Float) mp.value);
            } else if (mp.value instanceof float[]) {
                float[] v = (float[]) mp.value;
                // For a vecN type exactly one vector is set; for vecNv the count is length / N, so
                // seven floats under vec3v upload two vec3s. Any other type uploads the array as
                // plain floats.
                switch (mp.type) {
                    case "vec2":
                        GLES30.glUniform2fv(location, 1, v, 0);
                        break;
                    case "vec3":
                        GLES30.glUniform3fv(location, 1, v, 0);
                        break;
                    case "vec4":
                        GLES30.glUniform4fv(location, 1, v, 0);
                        break;
                    case "vec2v":
                        GLES30.glUniform2fv(location, v.length / 2, v, 0);
                        break;
                    case "vec3v":
                        GLES30.glUniform3fv(location, v.length / 3, v, 0);
                        break;
                    case "vec4v":
                        GLES30.glUniform4fv(location, v.length / 4, v, 0);
                        break;
                    default:
                        GLES30.glUniform1fv(location, v.length, v, 0);
                        break;
                }
            }
        }
        int position = GLES30.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES30.glGetAttribLocation(program, "aTexCoord");
        // The buffer position sets the attribute's starting float: 0 for the position and 2 for
        // the texture coordinate. The 16-byte stride steps one vertex of four floats.
        quad.position(0);
        if (position >= 0) {
            GLES30.glEnableVertexAttribArray(position);
            GLES30.glVertexAttribPointer(position, 2, GLES30.GL_FLOAT, false, 16, quad);
        }
        quad.position(2);
        if (texCoord >= 0) {
            GLES30.glEnableVertexAttribArray(texCoord);
            GLES30.glVertexAttribPointer(texCoord, 2, GLES30.GL_FLOAT, false, 16, quad);
        }
        GLES30.glDrawArrays(GLES30.GL_TRIANGLE_STRIP, 0, 4);
    }
}
