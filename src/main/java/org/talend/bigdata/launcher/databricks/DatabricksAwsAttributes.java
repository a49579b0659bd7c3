/*
 * Carries optional AWS settings for a Databricks cluster and turns them into the SDK's
 * AwsAttributes. Values arrive through the nested Builder, sit in nullable fields, and are copied
 * across by toSdkAwsAttributes, which DatabricksCluster.createClusterSpec calls when the cluster
 * has AWS attributes. Numeric settings are kept as Integer so that null can mean "not set", and
 * are widened to long only during conversion.
 */
package org.talend.bigdata.launcher.databricks;

import com.databricks.sdk.service.compute.AwsAttributes;
import com.databricks.sdk.service.compute.AwsAvailability;
import com.databricks.sdk.service.compute.EbsVolumeType;

public class DatabricksAwsAttributes {

	/**
	 * Any field may be null, and null means the setting is left out of the SDK object rather than
	 * sent with a default.
	 */
	private Integer firstOnDemand;
	private AwsAvailability availability;
	private String zoneId;
	private String instanceProfileArn;
	private Integer spotBidPricePercent;
	private EbsVolumeType ebsVolumeType;
	private Integer ebsVolumeCount;
	private Integer ebsVolumeSize;

	/**
	 * Stores each argument unchanged, nulls included; no range or consistency checks are made
	 * here.
	 */
	public DatabricksAwsAttributes(Integer firstOnDemand, AwsAvailability availability, String zoneId,
			String instanceProfileArn, Integer spotBidPricePercent, EbsVolumeType ebsVolumeType,
			Integer ebsVolumeCount, Integer ebsVolumeSize) {
		super();
		this.firstOnDemand = firstOnDemand;
		this.availability = availability;
		this.zoneId = zoneId;
		this.instanceProfileArn = instanceProfileArn;
		this.spotBidPricePercent = spotBidPricePercent;
		this.ebsVolumeType = ebsVolumeType;
		this.ebsVolumeCount = ebsVolumeCount;
		this.ebsVolumeSize = ebsVolumeSize;
	}
	
	/**
	 * Builds a fresh AwsAttributes on every call and sets only the non-null fields, so an instance
	 * with no settings yields an empty SDK object.
	 */
	public AwsAttributes toSdkAwsAttributes() {
		AwsAttributes attributes = new AwsAttributes();
		// Each check must run before its cast, because (long) on a null Integer unboxes it and
		// throws NullPointerException; for example, firstOnDemand 1 becomes 1L, while null leaves
		// the SDK field unset.
		if(firstOnDemand != null) {
			attributes.setFirstOnDemand((long) firstOnDemand);
		}
		if(availability != null) {
			attributes.setAvailability(availability);
		}
		if(zoneId != null) {
			attributes.setZoneId(zoneId);
		}
		if(instanceProfileArn != null) {
			attributes.setInstanceProfileArn(instanceProfileArn);
		}
		if(spotBidPricePercent != null) {
			attributes.setSpotBidPricePercent((long) spotBidPricePercent);
		}
		if(ebsVolumeType != null) {
			attributes.setEbsVolumeType(ebsVolumeType);
		}
		if(ebsVolumeCount != null) {
			attributes.setEbsVolumeCount((long) ebsVolumeCount);
		}
		if(ebsVolumeSize != null) {
			attributes.setEbsVolumeSize((long) ebsVolumeSize);
		}
		return attributes;
	}

	/**
	 * Collects settings one at a time; each with-method overwrites any earlier value and returns
	 * the same builder for chaining, and a setting that is never given stays null.
	 */
	public static class Builder {
		
		private Integer firstOnDemand;
		private AwsAvailability availability;
		private String zoneId;
		private String instanceProfileArn;
		private Integer spotBidPricePercent;
		private EbsVolumeType ebsVolumeType;
		private Integer ebsVolumeCount;
		private Integer ebsVolumeSize;
				

		public Builder withFirstOnDemand(Integer firstOnDemand) {
			this.firstOnDemand = firstOnDemand;
			return this;
		}

		public Builder withAvailability(AwsAvailability availability) {
			this.availability = availability;
			return this;
		}

		public Builder withZoneId(String zoneId) {
			this.zoneId = zoneId;
			return this;
		}

		public Builder withInstanceProfileArn(String instanceProfileArn) {
			this.instanceProfileArn = instanceProfileArn;
			return this;
		}

		public Builder withSpotBidPricePercent(Integer spotBidPricePercent) {
			this.spotBidPricePercent = spotBidPricePercent;
			return this;
		}

		public Builder withEbsVolumeType(EbsVolumeType ebsVolumeType) {
			this.ebsVolumeType = ebsVolumeType;
			return this;
		}

		public Builder withEbsVolumeCount(Integer ebsVolumeCount) {
			this.ebsVolumeCount = ebsVolumeCount;
			return this;
		}

		public Builder withEbsVolumeSize(Integer ebsVolumeSize) {
			this.ebsVolumeSize = ebsVolumeSize;
			return this;
		}
		
		/**
		 * Later with-calls do not alter an instance already built, since every value passed here
		 * is an Integer, String or enum.
		 */
		public DatabricksAwsAttributes build() {
			return new DatabricksAwsAttributes(firstOnDemand, availability, zoneId, instanceProfileArn, spotBidPricePercent, ebsVolumeType, ebsVolumeCount, ebsVolumeSize);
		}		
		
	}

	/**
	 * The getters return the stored values as given, so callers must expect null for unset
	 * settings.
	 */
	public Integer getFirstOnDemand() {
		return firstOnDemand;
	}

	public AwsAvailability getAvailability() {
		return availability;
	}
	
	public String getZoneId() {
		return zoneId;
	}

	public String getInstanceProfileArn() {
		return instanceProfileArn;
	}

	public Integer getSpotBidPricePercent() {
		return spotBidPricePercent;
	}

	public EbsVolumeType getEbsVolumeType() {
		return ebsVolumeType;
	}

	public Integer getEbsVolumeCount() {
		return ebsVolumeCount;
	}

	public Integer getEbsVolumeSize() {
		return ebsVolumeSize;
	}


}
