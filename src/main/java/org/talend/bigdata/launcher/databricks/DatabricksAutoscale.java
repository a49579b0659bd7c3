/*
 * Holds a minimum and maximum worker count, widened from int to long, which DatabricksCluster
 * copies into the SDK autoscale range.
 */
package org.talend.bigdata.launcher.databricks;

public class DatabricksAutoscale {
	private long minWorkers;
	private long maxWorkers;

	public DatabricksAutoscale(int min, int max) {
		this.minWorkers = min;
		this.maxWorkers = max;
	}

	public long getMinWorkers() {
		return minWorkers;
	}

	public long getMaxWorkers() {
		return maxWorkers;
	}
}
