/*
 * Unchecked launcher failure, carrying a message and optionally the causing throwable.
 */
package org.talend.bigdata.launcher.utils;

public class BigDataLauncherException extends RuntimeException {

  public BigDataLauncherException(String message) {
    super(message);
  }

  public BigDataLauncherException(String message, Throwable t) {
    super(message, t);
  }

}
