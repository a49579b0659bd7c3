package org.talend.bigdata.launcher.databricks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.databricks.sdk.service.compute.AwsAttributes;
import com.databricks.sdk.service.compute.AwsAvailability;
import com.databricks.sdk.service.compute.ClusterSpec;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class DatabricksClusterTest {

	@Test
	void builderSettingsReachTheClusterSpec() {
		DatabricksAwsAttributes aws = new DatabricksAwsAttributes.Builder().withFirstOnDemand(1)
				.withAvailability(AwsAvailability.SPOT_WITH_FALLBACK).withZoneId("us-west-2a").build();
		ClusterSpec spec = new DatabricksCluster.Builder().withSparkVersion("13.3.x-scala2.12")
				.withNodeTypeId("i3.xlarge").withDriverNodeTyeId("i3.2xlarge").withAutoscale(new DatabricksAutoscale(2, 8))
				.withAwsAttributes(aws).withClusterLogConf(new DatabricksStorageInfo("dbfs:/cluster-logs"))
				.withInitScripts(List.of(new DatabricksStorageInfo("dbfs:/init/a.sh")))
				.withInitScripts(List.of(new DatabricksStorageInfo("dbfs:/init/b.sh")))
				.withCustomTags(Map.of("team", "data")).withSparkConf(Map.of("spark.speculation", "true"))
				.withEnableElasticDisk(true).withInstancePoolId("pool-1").withPolicyId("policy-1")
				.withSingleUserName("ana@example.com").build().createClusterSpec();

		assertEquals(2L, spec.getAutoscale().getMinWorkers());
		assertEquals(8L, spec.getAutoscale().getMaxWorkers());
		assertEquals(1L, spec.getAwsAttributes().getFirstOnDemand());
		assertEquals(AwsAvailability.SPOT_WITH_FALLBACK, spec.getAwsAttributes().getAvailability());
		assertEquals("us-west-2a", spec.getAwsAttributes().getZoneId());
		assertEquals("dbfs:/cluster-logs", spec.getClusterLogConf().getDbfs().getDestination());
		assertEquals("i3.2xlarge", spec.getDriverNodeTypeId());
		assertEquals(List.of("dbfs:/init/a.sh", "dbfs:/init/b.sh"),
				spec.getInitScripts().stream().map(script -> script.getDbfs().getDestination()).toList());
		assertEquals("data", spec.getCustomTags().get("team"));
		assertEquals("true", spec.getSparkConf().get("spark.speculation"));
		assertEquals(true, spec.getEnableElasticDisk());
		assertEquals("pool-1", spec.getInstancePoolId());
		assertEquals("policy-1", spec.getPolicyId());
		assertEquals("ana@example.com", spec.getSingleUserName());
	}

	@Test
	void unsetFieldsStayUnsetButNumWorkersIsAlwaysSent() {
		ClusterSpec spec = new DatabricksCluster.Builder().withSparkVersion("13.3.x-scala2.12").build()
				.createClusterSpec();

		assertEquals(0L, spec.getNumWorkers());
		assertNull(spec.getAutoscale());
		assertNull(spec.getAwsAttributes());
		assertNull(spec.getDriverNodeTypeId());
		assertNull(spec.getInitScripts());
		assertNull(spec.getEnableElasticDisk());

		AwsAttributes empty = new DatabricksAwsAttributes.Builder().withZoneId("auto").build().toSdkAwsAttributes();
		assertEquals("auto", empty.getZoneId());
		assertNull(empty.getFirstOnDemand());
		assertNull(empty.getEbsVolumeCount());
	}
}
