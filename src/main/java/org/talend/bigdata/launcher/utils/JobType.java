/*
 * Lists the supported job kinds, each with the lowercase name getType returns.
 */
package org.talend.bigdata.launcher.utils;

public enum JobType {
  
  HIVE("hive");
  
  private String mType;
  
  private JobType(String type) {
    this.mType = type;
  }
  
  public String getType() {
    return mType;
  }  

}
