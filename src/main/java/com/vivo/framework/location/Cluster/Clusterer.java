/*
 * Base type for clustering algorithms over Cluster.Clusterable items; it declares no members.
 */
package com.vivo.framework.location.Cluster;

public abstract class Clusterer<T extends Cluster.Clusterable> {
}
