package org.talend.bigdata.launcher.databricks;

import com.databricks.sdk.service.compute.ClusterLogConf;
import com.databricks.sdk.service.compute.DbfsStorageInfo;
import com.databricks.sdk.service.compute.InitScriptInfo;

/**
 * A DBFS destination, such as dbfs:/cluster-logs, given to a cluster as its log destination or as one of its init
 * scripts.
 */
public class DatabricksStorageInfo {
	private String destination;

	public DatabricksStorageInfo(String destination) {
		this.destination = destination;
	}

	public ClusterLogConf toClusterLogConf() {
		return new ClusterLogConf().setDbfs(new DbfsStorageInfo().setDestination(destination));
	}

	public InitScriptInfo toInitScriptInfo() {
		return new InitScriptInfo().setDbfs(new DbfsStorageInfo().setDestination(destination));
	}
}
