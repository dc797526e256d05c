package com.vivo.framework.bean.health;

/**
 * A strength training action the user keeps on the watch: its position id, its name, and isDelete 1
 * once the user removed it.
 */
public class TrainActionBean {

    private int id;
    private String actionName;
    private int isDelete;

    public TrainActionBean() {
    }

    public TrainActionBean(long id, String actionName, int isDelete) {
        this.id = (int) id;
        this.actionName = actionName;
        this.isDelete = isDelete;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    @Override
    public String toString() {
        return "TrainActionBean{" + "id=" + id
                + ", actionName=" + actionName
                + ", isDelete=" + isDelete + "}";
    }
}
