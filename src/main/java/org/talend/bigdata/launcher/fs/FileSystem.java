/*
 * Defines the operations the launcher needs on a remote store, plus an overwrite flag that
 * copyFromLocal implementations consult.
 */
package org.talend.bigdata.launcher.fs;

import java.io.IOException;
import java.io.InputStream;

public abstract class FileSystem {

  /**
   * Starts true; Utils.sendFiles changes it temporarily and restores the saved value.
   */
  protected boolean overwrite = true;

  public abstract boolean exists(String file);

  public abstract InputStream open(String file);

  public abstract void delete(String folder);

  public abstract void mkdir(String folder);

  public abstract void copyFromLocal(String localFilePath, String targetFolder) throws IOException;

  public abstract String getFileSystemPrefix();

  public void setOverwrite(boolean overwrite) {
    this.overwrite = overwrite;
  }

  public boolean getOverwrite() {
    return overwrite;
  }

}
