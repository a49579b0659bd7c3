/*
 * Describes a Databricks cluster and converts it into the SDK's ClusterSpec. Callers fill the
 * nested Builder, call build, then call createClusterSpec, which copies each non-null setting onto
 * the spec and hands nested parts to DatabricksAwsAttributes, DatabricksAutoscale and
 * DatabricksStorageInfo. Unset reference settings stay null, so they are left out of the spec and,
 * through the Jackson annotation, out of JSON output. The worker count is a primitive and is
 * always present.
 */
package org.talend.bigdata.launcher.databricks;

import com.databricks.sdk.service.compute.AutoScale;
import com.databricks.sdk.service.compute.ClusterSpec;
import com.databricks.sdk.service.compute.InitScriptInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class DatabricksCluster {
	/**
	 * Primitive, so a builder that never calls withNumWorkers yields 0 rather than null, and that
	 * 0 is still sent in the spec.
	 */
	private int numWorkers;
	private DatabricksAutoscale autoscale;
	private String sparkVersion;
	private Map<String, String> sparkConf;
	private DatabricksAwsAttributes awsAttributes;
	private String nodeTypeId;
	private String driverNodeTypeId;
	private List<String> sshPublicKeys;
	private Map<String, String> customTags;
	private DatabricksStorageInfo clusterLogConf;
	private List<DatabricksStorageInfo> initScripts;
	private Boolean enableElasticDisk;
	private String instancePoolId;
	private String singleUserName;
	private String policyId;

	/**
	 * Keeps the given map and list references as they are, so later changes to those collections
	 * show through in this object and in any spec built from it.
	 */
	public DatabricksCluster(int numWorkers, DatabricksAutoscale autoscale, String sparkVersion,
			Map<String, String> sparkConf, DatabricksAwsAttributes awsAttributes, String nodeTypeId,
			String driverNodeTypeId, List<String> sshPublicKeys, Map<String, String> customTags,
			DatabricksStorageInfo clusterLogConf, List<DatabricksStorageInfo> initScripts, Boolean enableElasticDisk,
			String instancePoolId, String singleUserName, String policyId) {
		super();
		this.numWorkers = numWorkers;
		this.autoscale = autoscale;
		this.sparkVersion = sparkVersion;
		this.sparkConf = sparkConf;
		this.awsAttributes = awsAttributes;
		this.nodeTypeId = nodeTypeId;
		this.driverNodeTypeId = driverNodeTypeId;
		this.sshPublicKeys = sshPublicKeys;
		this.customTags = customTags;
		this.clusterLogConf = clusterLogConf;
		this.initScripts = initScripts;
		this.enableElasticDisk = enableElasticDisk;
		this.instancePoolId = instancePoolId;
		this.singleUserName = singleUserName;
		this.policyId = policyId;
	}

	/**
	 * Each with-method replaces its field and returns this builder, except withInitScripts, which
	 * appends.
	 */
	public static class Builder {
		private String sparkVersion;
		private int numWorkers;
		private DatabricksAutoscale autoscale;
		private String driverNodeTypeId;
		private Map<String, String> sparkConf;
		private DatabricksAwsAttributes awsAttributes;
		private String nodeTypeId;
		private List<String> sshPublicKeys;
		private Map<String, String> customTags;
		private DatabricksStorageInfo clusterLogConf;
		private Boolean enableElasticDisk;
		private String instancePoolId;
		private List<DatabricksStorageInfo> initScripts;
		private String singleUserName;
		private String policyId;

		public Builder withNumWorkers(int numWorkers) {
			this.numWorkers = numWorkers;
			return this;
		}

		public Builder withAutoscale(DatabricksAutoscale autoscale) {
			this.autoscale = autoscale;
			return this;
		}

		public Builder withSingleUserName(String singleUserName) {
			this.singleUserName = singleUserName;
			return this;
		}

		public Builder withSparkVersion(String sparkVersion) {
			this.sparkVersion = sparkVersion;
			return this;
		}

		public Builder withSparkConf(Map<String, String> sparkConf) {
			this.sparkConf = sparkConf;
			return this;
		}

		public Builder withAwsAttributes(DatabricksAwsAttributes awsAttributes) {
			this.awsAttributes = awsAttributes;
			return this;
		}

		public Builder withNodeTypeId(String nodeTypeId) {
			this.nodeTypeId = nodeTypeId;
			return this;
		}

		public Builder withDriverNodeTyeId(String driverNodeTypeId) {
			this.driverNodeTypeId = driverNodeTypeId;
			return this;
		}

		public Builder withInstancePoolId(String instancePoolId) {
			this.instancePoolId = instancePoolId;
			return this;
		}

		public Builder withSshPublicKeys(List<String> sshPublicKeys) {
			this.sshPublicKeys = sshPublicKeys;
			return this;
		}

		public Builder withCustomTags(Map<String, String> customTags) {
			this.customTags = customTags;
			return this;
		}

		public Builder withClusterLogConf(DatabricksStorageInfo clusterLogConf) {
			this.clusterLogConf = clusterLogConf;
			return this;
		}

		/**
		 * Appends rather than replaces: a call with a list of one script followed by a call with a
		 * list of two leaves three scripts. Passing null makes addAll throw NullPointerException.
		 */
		public Builder withInitScripts(List<DatabricksStorageInfo> initScripts) {
			if (this.initScripts == null) {
				this.initScripts = new ArrayList<>();
			}
			this.initScripts.addAll(initScripts);
			return this;
		}

		/**
		 * Takes a primitive boolean that is boxed on assignment, so once this is called the field
		 * is never null and the value, even false, is sent in the spec.
		 */
		public Builder withEnableElasticDisk(boolean enableElasticDisk) {
			this.enableElasticDisk = enableElasticDisk;
			return this;
		}

		public Builder withPolicyId(String policyId) {
			this.policyId = policyId;
			return this;
		}

		/**
		 * The initScripts list is passed by reference, so a withInitScripts call after build also
		 * adds to the list of a cluster already built.
		 */
		public DatabricksCluster build() {
			return new DatabricksCluster(numWorkers, autoscale, sparkVersion, sparkConf, awsAttributes, nodeTypeId,
					driverNodeTypeId, sshPublicKeys, customTags, clusterLogConf, initScripts, enableElasticDisk,
					instancePoolId, singleUserName, policyId);
		}
	}
	
	/**
	 * Creates a new ClusterSpec on each call. Spark version, node type and worker count are set
	 * without checks, so nulls pass through to the SDK; every other setting is copied only when
	 * non-null.
	 */
	public ClusterSpec createClusterSpec() {
		ClusterSpec req = new ClusterSpec()
		    .setSparkVersion(sparkVersion)
		    .setNodeTypeId(nodeTypeId);
		req.setNumWorkers((long) numWorkers);

		// Worker bounds are already long in DatabricksAutoscale, so no conversion is needed, and
		// numWorkers stays set alongside them.
		if (autoscale != null) {
			req.setAutoscale(new AutoScale().setMaxWorkers(autoscale.getMaxWorkers())
					.setMinWorkers(autoscale.getMinWorkers()));			
		}
		if (sparkConf != null) {
			req.setSparkConf(sparkConf);			
		}
		if (awsAttributes != null) {
			// Delegates to toSdkAwsAttributes, which leaves out any AWS setting that is null.
			req.setAwsAttributes(awsAttributes.toSdkAwsAttributes());
		}
		if (driverNodeTypeId != null) {
			req.setDriverNodeTypeId(driverNodeTypeId);
		}
		if (sshPublicKeys != null) {
			req.setSshPublicKeys(sshPublicKeys);
		}
		if (customTags != null) {
			req.setCustomTags(customTags);
		}
		if (clusterLogConf != null) {
			req.setClusterLogConf(clusterLogConf.toClusterLogConf());
		}
		// A non-null but empty list is still sent, as an empty list of init scripts.
		if (initScripts != null) {
			// Converts each entry with toInitScriptInfo, keeping list order; Stream.toList returns
			// an unmodifiable list.
			List<InitScriptInfo> list = initScripts.stream().map(script -> {
				return script.toInitScriptInfo();
			}).toList();			
			req.setInitScripts(list);
		}
		if (enableElasticDisk != null) {
			req.setEnableElasticDisk(enableElasticDisk);
		}
		if (instancePoolId != null) {
			req.setInstancePoolId(instancePoolId);
		}
		if (singleUserName != null) {
			req.setSingleUserName(singleUserName);
		}
		if (policyId != null) {
			req.setPolicyId(policyId);
		}
		return req;
	}

}
