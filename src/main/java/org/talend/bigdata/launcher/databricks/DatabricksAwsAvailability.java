/*
 * Names two AWS availability modes: spot, and spot with fallback.
 */
package org.talend.bigdata.launcher.databricks;

public enum DatabricksAwsAvailability {
	SPOT, SPOT_WITH_FALLBACK
}
