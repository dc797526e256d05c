/*
 * Loads a scene description from an asset path or a file, parses its text into a tree of
 * NodeConfig entries held by a Scene, and draws that scene each frame with a MatrixManager. init
 * must run on the GL thread before resize and drawFrame, because it creates the scene and matrices
 * they use; the host views call them in that order. Other threads hand work to the GL thread
 * through postTask, and drawFrame drains that queue under the same lock before drawing.
 * serializeNodes writes the same "%key:value" text that parseNodes reads, and the notify methods
 * send it out as message 3004.
 */
package com.vivo.fastrenderengine.glrender;

import com.vivo.fastrenderengine.utils.FileUtils;
import com.vivo.fastrenderengine.utils.GLUtils;
import com.vivo.fastrenderengine.utils.LogUtils;
import com.vivo.fastrenderengine.utils.MsgUtils;
import com.vivo.fastrenderengine.utils.PathWrap;
import com.vivo.fastrenderengine.utils.RenderUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GLRender {

    public Scene scene;             // 渲染场景
    /**
     * Created in init; resize sets its view and projection, and drawFrame passes it to scene.draw.
     */
    public MatrixManager matrixManager;
    public String scenePath;        // assets目录下的路径
    public PathWrap sceneFile;      // 文件路径
    /**
     * Holds one of the SCALE_MODE_ constants; resize reads it only when the platform type is 0.
     */
    public int scaleMode;
    public Object context;
    /**
     * Guarded by synchronizing on this: postTask fills it and drawFrame empties it.
     */
    public ArrayList<Runnable> pendingTasks = new ArrayList<>();     // gl渲染任务队列 保证在gl渲染线程中执行任务

    // 构造函数 path: assets下的路径
    public GLRender(Object context, String path, int scaleMode) {
        // Only stores the arguments; nothing is read until init, which prefers scenePath over
        // sceneFile.
        this.context = context;
        scenePath = path;
        this.scaleMode = scaleMode;
    }

    /**
     * Leaves scenePath null, so init falls through to reading sceneFile.
     */
    public GLRender(Object context, PathWrap path, int scaleMode) {
        this.context = context;
        sceneFile = path;
        this.scaleMode = scaleMode;
    }

    /**
     * Replaces the live scene's nodes with those parsed from the asset at args[0], and records the
     * path so a later init reloads the same asset; it does nothing before init has created the
     * scene.
     */
    private void loadSceneFromAssets(Object[] args) {
        if (scene != null) {
            scenePath = (String) args[0];
            String fileStr = FileUtils.readStrFromAssets(new PathWrap(context, 1, scenePath));
            // Old nodes are dropped before the new ones are added, so the scene holds only this
            // asset's tree.
            scene.clearNodes();
            scene.addNodes(parseNodes(fileStr));
        }
    }

    /**
     * The nodes come from file, which also becomes sceneFile so that init reloads it.
     */
    private void loadSceneFromFile(PathWrap file, Object[] args) {
        if (scene != null) {
            sceneFile = file;
            // Cleared because init checks scenePath first, and a leftover asset path would
            // otherwise win over the new file.
            scenePath = null;
            String fileStr = FileUtils.read(file);
            scene.clearNodes();
            scene.addNodes(parseNodes(fileStr));
        }
    }

    /**
     * Sends the current tree as text under message 3004; it is skipped until init has built the
     * scene.
     */
    private void notifyScene(Object[] args) {
        if (scene != null) {
            MsgUtils.sendMsg(3004, serializeNodes(scene));
        }
    }

    /**
     * Walks the tree depth first: each child writes one block from "%tag:start" to "%tag:end",
     * followed at once by the blocks of its own children, so every parent precedes its descendants
     * as parseNodes needs; the node passed in writes no block of its own. Example: a root child
     * with id 5 gives "%type:RenderNode&5&-1".
     */
    public final String serializeNodes(SceneNode node) {
        String str = "";
        for (SceneNode child : node.children) {
            NodeConfig nodeConfig = child.getConfig();
            // Puts newlines only between blocks of this call; a nested call's first block follows
            // "%tag:end" directly, which parseNodes still separates because it splits on "%".
            str += str.equals("") ? "" : "\n";
            str += "%tag:start";
            // -1 stands for no parent; parseNodes finds no map entry for it and makes the node a
            // root.
            str += "\n%type:" + ("RenderNode&" + child.id + "&" + (child.parent == null ? -1 : child.parent.id));
            str += "\n%name:" + nodeConfig.name;
            str += "\n%position:" + nodeConfig.x + "&" + nodeConfig.y + "&" + nodeConfig.z;
            str += "\n%rotation:" + nodeConfig.rotation;
            str += "\n%scale:" + nodeConfig.scaleX + "&" + nodeConfig.scaleY;
            str += "\n%width:" + nodeConfig.width;
            str += "\n%height:" + nodeConfig.height;
            // The shader source starts on the line after the key; parseNodes trims the value,
            // which drops that leading newline.
            str += "\n%vert:\n" + nodeConfig.vertexShader;
            str += "\n%frag:\n" + nodeConfig.fragmentShader;
            for (NodeConfig.MaterialProperty mp : nodeConfig.materialProperties) {
                if ("float".equals(mp.type)) {
                    str += "\n%uniform:" + mp.name + "&" + mp.type + "&" + (float) mp.value;
                } else if ("vec3".equals(mp.type)) {
                    // vec3 values are written as three comma-separated floats, the form parseNodes
                    // splits back into a float[3].
                    str += "\n%uniform:" + mp.name + "&" + mp.type + "&" + ((float[]) mp.value)[0] + "," + ((float[]) mp.value)[1] + "," + ((float[]) mp.value)[2];
                } else if ("sampler2D".equals(mp.type)) {
                    // Textures are written as their path, which parseNodes wraps in a PathWrap
                    // again.
                    str += "\n%uniform:" + mp.name + "&" + mp.type + "&" + ((PathWrap) mp.value).getPath();
                }
            }
            str += "\n%tag:end";
            str += serializeNodes(child);
        }
        return str;
    }

    /**
     * Sends the same 3004 message as notifyScene.
     */
    private void notifySceneCopy(Object[] args) {
        if (scene != null) {
            MsgUtils.sendMsg(3004, serializeNodes(scene));
        }
    }

    /**
     * Runs on the GL thread: it first runs and clears every queued task while holding the lock, so
     * a postTask from another thread during the drain waits and its task runs next frame; then it
     * clears the color buffer and draws. scene must already exist, so init has to come first.
     */
    public void drawFrame() {
        synchronized (this) {
            if (!pendingTasks.isEmpty()) {
                for (Runnable runnable : pendingTasks) {
                    runnable.run();
                }
                pendingTasks.clear();
            }
        }
        GLUtils.glClear(16384);  // GL_COLOR_BUFFER_BIT
        scene.draw(matrixManager);
    }

    /**
     * Builds fresh matrices and a fresh scene each time the surface is created, so after a lost
     * context the scene is reloaded from its source. A non-empty asset path is used before
     * sceneFile; with neither, the scene starts empty.
     */
    public void init() {
        LogUtils.d("GLRender", "onInit");
        GLUtils.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        matrixManager = new MatrixManager();
        scene = new Scene();
        if (scenePath != null && !scenePath.isEmpty()) {
            String scene_str = FileUtils.readStrFromAssets(new PathWrap(context, 1, scenePath));
            scene.addNodes(parseNodes(scene_str));
        } else if (sceneFile != null) {
            String scene_str = FileUtils.read(sceneFile);
            scene.addNodes(parseNodes(scene_str));
        }
    }

    private static final int SCALE_MODE_FIT_WIDTH = 0;
    private static final int SCALE_MODE_FIT_HEIGHT = 1;
    private static final int SCALE_MODE_ORIGINAL = 2;

    /**
     * Puts the camera at z=10 looking at the origin, and fits a projection over a 1080 x 2400
     * design area to the surface size.
     */
    public void resize(int width, int height) {
        float scaleWidth, scaleHeight;
        // On platform type 0 the view box is stretched to the surface's aspect ratio and the
        // viewport is left as it is; on other platforms the box stays fixed and the viewport is
        // letterboxed instead.
        if (RenderUtils.getPlatformType() == 0) {

            switch (scaleMode) {
                case SCALE_MODE_FIT_WIDTH:
                    // 宽度固定，高度按屏幕比例调整
                    scaleWidth = 1.0f;
                    // Example: a 1080 x 1920 surface gives (1920/2400)/(1080/1080) = 0.8, so the
                    // visible y range shrinks from ±1200 to ±960 while x stays ±540.
                    scaleHeight = (height / 2400.0f) / (width / 1080.0f);
                    break;
                case SCALE_MODE_FIT_HEIGHT:
                    // 高度固定，宽度按屏幕比例调整
                    scaleWidth = (width / 1080.0f) / (height / 2400.0f);
                    scaleHeight = 1.0f;
                    break;
                case SCALE_MODE_ORIGINAL:
                    // 宽高分别按实际尺寸调整
                    scaleWidth = width / 1080.0f;
                    scaleHeight = height / 2400.0f;
                    break;
                default:
                    scaleWidth = 1.0f;
                    scaleHeight = 1.0f;
                    break;
            }


            matrixManager.setLookAt(0, 0, 10, 0, 0, 0, 0, 1, 0);
            // 1080 / 2 and 2400 / 2 are integer divisions done before the float multiply; both
            // sizes are even, so nothing is lost.
            matrixManager.setProjection(-1080 / 2 * scaleWidth, 1080 / 2 * scaleWidth, -2400 / 2 * scaleHeight, 2400 / 2 * scaleHeight, 1, 1000);
            LogUtils.d("GLRender", "onResize: width = " + width + ", height = " + height + ", widthScale = " + scaleWidth + ", heightScale = " + scaleHeight);
        } else {
            matrixManager.setLookAt(0, 0, 10, 0, 0, 0, 0, 1, 0);
            matrixManager.setProjection(-1080 / 2, 1080 / 2, -2400 / 2, 2400 / 2, 1, 1000);

            /**
             * 保证画面按比例缩放
             * */
            scaleWidth = width / 1080.0f;
            scaleHeight = height / 2400.0f;
            float scale;
            if (scaleWidth < scaleHeight) {
                scale = scaleWidth;
            } else {
                scale = scaleHeight;
            }
            // Centres the scaled area. Example: 1080 x 1920 gives scale min(1, 0.8) = 0.8, which
            // is an 864 x 1920 viewport at offset (108, 0).
            float offsetX = (width - 1080 * scale) / 2;
            float offsetY = (height - 2400 * scale) / 2;

            GLUtils.glViewport((int) offsetX, (int) offsetY, (int) (1080 * scale), (int) (2400 * scale));
        }

    }

    // 解析当前传进来的配置文件
    public final ArrayList<NodeConfig> parseNodes(String file) {
        // Splits the text on "%" and each piece at its first ":" into key and value; pieces
        // without ":" are skipped and unknown keys are ignored. "type" starts a new current node,
        // which the later keys fill in. A node joins the children of an already-read node whose id
        // equals its parent id; otherwise it becomes a root in the returned list, so parents must
        // come before children. Any exception, such as a key before the first type or a field with
        // too few parts, stops parsing and is logged; the nodes read so far are still returned.
        ArrayList<NodeConfig> result = new ArrayList<>();
        NodeConfig node = null;
        String param = "";
        String value = "";
        // Collects uniforms across keys until "%tag:end" hands them to the current node; uniforms
        // after the last end tag are never attached.
        ArrayList<NodeConfig.MaterialProperty> materialPropertyList = new ArrayList<>();
        // Maps node id to its config; a repeated id replaces the entry, so later children attach
        // to the newer node.
        HashMap<Integer, NodeConfig> map = new HashMap<>();
        try {
            // 以下操作 遍历每个结点 进行树形节点不同类型管理
            String[] dataLines = file.split("%");
            for (int i = 0; i < dataLines.length; i++) {
                String[] paramVal = dataLines[i].split(":", 2);
                if (paramVal.length == 2) {
                    param = paramVal[0].trim();
                    value = paramVal[1].trim();
                    switch (param) {
                        case "type":
                            String[] typeParts = value.split("&");
                            String nodeType = typeParts[0], nameStr = typeParts[1], parentNameStr = typeParts[2];
                            int name = Integer.parseInt(nameStr), parentName = Integer.parseInt(parentNameStr);
                            node = new NodeConfig();
                            if ("RenderNode".equals(nodeType)) {
                                // 1 marks a RenderNode and 0 any other type.
                                node.type = 1;
                            } else {
                                node.type = 0;
                            }
                            // 更新当前节点
                            map.put(name, node);
                            // 查找它的父节点并包含它
                            NodeConfig parentNode = map.get(parentName);
                            // 若存在父节点 将该节点添加进去
                            if (parentNode != null) {
                                parentNode.children.add(node);
                            } else {
                                // 不存在父节点
                                result.add(node);
                            }
                            break;
                        case "name":
                            node.name = value;
                            break;
                        case "position":
                            String[] positionParts = value.split("&");
                            node.x = Float.parseFloat(positionParts[0]);
                            node.y = Float.parseFloat(positionParts[1]);
                            node.z = Float.parseFloat(positionParts[2]);
                            break;
                        case "rotation":
                            node.rotation = Float.parseFloat(value);
                            break;
                        case "scale":
                            String[] scaleParts = value.split("&");
                            node.scaleX = Float.parseFloat(scaleParts[0]);
                            node.scaleY = Float.parseFloat(scaleParts[1]);
                            break;
                        case "width":
                            node.width = Float.parseFloat(value);
                            break;
                        case "height":
                            node.height = Float.parseFloat(value);
                            break;
                        case "vert":
                            node.vertexShader = value;
                            break;
                        case "frag":
                            node.fragmentShader = value;
                            break;
                        case "uniform":
                            String[] uniformParts = value.split("&");
                            String key = uniformParts[0], type = uniformParts[1], val = uniformParts[2];
                            if ("sampler2D".equals(type)) {
                                // Texture values become paths built with the same context and the
                                // same 1 argument that this class uses for asset reads.
                                materialPropertyList.add(new NodeConfig.MaterialProperty(key, type, new PathWrap(context, 1, val)));
                            } else if ("float".equals(type)) {
                                materialPropertyList.add(new NodeConfig.MaterialProperty(key, type, Float.parseFloat(val)));
                            } else if ("vec3".equals(type)) {
                                String[] floatValues = val.split(",");
                                float[] vec = {Float.parseFloat(floatValues[0]), Float.parseFloat(floatValues[1]), Float.parseFloat(floatValues[2])};
                                materialPropertyList.add(new NodeConfig.MaterialProperty(key, type, vec));
                            } else if ("vec4".equals(type)) {
                                String[] floatValues = val.split(",");
                                float[] vec = {Float.parseFloat(floatValues[0]), Float.parseFloat(floatValues[1]), Float.parseFloat(floatValues[2]), Float.parseFloat(floatValues[3])};
                                materialPropertyList.add(new NodeConfig.MaterialProperty(key, type, vec));
                            } else if ("floatv".equals(type) || "vec2v".equals(type) || "vec3v".equals(type) || "vec4v".equals(type)) {
                                String[] floatValues = val.split(",");
                                float[] vec = new float[floatValues.length];
                                for (int k = 0; k < vec.length; k++) {
                                    vec[k] = Float.parseFloat(floatValues[k]);
                                }
                                materialPropertyList.add(new NodeConfig.MaterialProperty(key, type, vec));
                            }
                            break;
                        case "tag":
                            if ("end".equals(value)) {
                                // Copies the collected uniforms into the current node and resets
                                // the list for the next block.
                                NodeConfig.MaterialProperty[] materials = new NodeConfig.MaterialProperty[materialPropertyList.size()];
                                materialPropertyList.toArray(materials);
                                node.materialProperties = materials;
                                materialPropertyList.clear();
                            }
                            break;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e("GLRender", "error: " + e);
        }
        return result;
    }

    /**
     * Queues work for the GL thread from any thread; it runs at the start of the next drawFrame,
     * which the views call only after a draw request.
     */
    public void postTask(Runnable runnable) {
        synchronized (this) {
            pendingTasks.add(runnable);
        }
    }


}
