package com.vivo.fastrenderengine.glrender;

import java.util.ArrayList;

/** The description of one scene node as the scene file gives it. */
public class NodeConfig {

    /** One uniform of the node's shader: its name, GLSL type and value. */
    public static class MaterialProperty {
        public final String name;
        public final String type;
        public final Object value;

        public MaterialProperty(String name, String type, Object value) {
            this.name = name;
            this.type = type;
            this.value = value;
        }
    }

    /** 1 for a render node (drawn), 0 for a plain group. */
    public int type;
    public String name = "";
    public float x;
    public float y;
    public float z;
    public float rotation;
    public float scaleX = 1f;
    public float scaleY = 1f;
    public float width;
    public float height;
    public String vertexShader = "";
    public String fragmentShader = "";
    public MaterialProperty[] materialProperties = new MaterialProperty[0];
    public final ArrayList<NodeConfig> children = new ArrayList<>();
}
