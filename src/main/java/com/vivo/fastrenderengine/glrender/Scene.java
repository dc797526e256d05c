package com.vivo.fastrenderengine.glrender;

import android.opengl.Matrix;

import java.util.ArrayList;

/** The root of the GL scene: holds the top nodes and draws them with the scene matrices. */
public class Scene extends SceneNode {

    public void addNodes(ArrayList<NodeConfig> configs) {
        for (NodeConfig config : configs) {
            addConfig(config);
        }
    }

    public void clearNodes() {
        for (SceneNode child : children) {
            child.parent = null;
        }
        children.clear();
    }

    public void draw(MatrixManager matrices) {
        float[] identity = new float[16];
        Matrix.setIdentityM(identity, 0);
        for (SceneNode child : children) {
            child.draw(matrices, identity);
        }
    }
}
