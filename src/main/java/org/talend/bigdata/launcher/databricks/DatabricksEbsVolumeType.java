/*
 * Names two EBS volume kinds: general-purpose SSD and throughput-optimized HDD.
 */
package org.talend.bigdata.launcher.databricks;

public enum DatabricksEbsVolumeType {
	GENERAL_PURPOSE_SSD, THROUGHPUT_OPTIMIZED_HDD
}
