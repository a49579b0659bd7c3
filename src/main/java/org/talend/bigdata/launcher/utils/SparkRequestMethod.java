/*
 * Single-method interface letting a lambda supply a Spark job request of type T.
 */
package org.talend.bigdata.launcher.utils;

@FunctionalInterface
public interface SparkRequestMethod<T> {

  T getSparkJobRequest();

}
