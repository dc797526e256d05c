package com.vivo.framework.location.Cluster;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds a set of points that are grouped into a cluster.
 *
 * <p>A cluster is a set of entities that have been grouped using a {@link Clusterer}.
 *
 */
public class Cluster<T extends Cluster.Clusterable>
                     implements Serializable {

    /** Serializable UID. */
    private static final long serialVersionUID = -3442297081515880464L;

    /** The points within this cluster. */
    private final List<T> points;

    /**
     * Build an empty cluster.
     */
    public Cluster() {
        // The list starts empty and grows only through addPoint; nothing here removes points.
        points = new ArrayList<T>();
    }

    /**
     * Add a point to this cluster.
     * @param point point to add
     */
    public void addPoint(T point) {
        points.add(point);
    }

    /**
     * Marker interface with no methods; a type becomes clusterable just by declaring it.
     */
    public static interface Clusterable {

    }

    /**
     * Get the points in the cluster.
     * @return the points in the cluster
     */
    public List<T> getPoints() {
        // Returns the field itself, so changes made through this list change the cluster.
        return points;
    }
}
