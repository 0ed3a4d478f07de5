// Stands in for the engine's org.aldetec.util.ClusterUtils: recognises the cluster components by type.
package org.aldetec.util;

/**
 * Recognises the components that move records between the workers of a cluster.
 */
public final class ClusterUtils {

	public static final String CLUSTER_PARTITION = "CLUSTER_PARTITION"; //$NON-NLS-1$
	public static final String CLUSTER_REPARTITION = "CLUSTER_REPARTITION"; //$NON-NLS-1$
	public static final String CLUSTER_GATHER = "CLUSTER_GATHER"; //$NON-NLS-1$

	private ClusterUtils() {
	}

	public static boolean isClusterPartition(String componentType) {
		return CLUSTER_PARTITION.equals(componentType);
	}

	public static boolean isClusterRepartition(String componentType) {
		return CLUSTER_REPARTITION.equals(componentType);
	}

	public static boolean isClusterGather(String componentType) {
		return CLUSTER_GATHER.equals(componentType);
	}
}
