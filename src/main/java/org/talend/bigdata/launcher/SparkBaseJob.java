package org.talend.bigdata.launcher;

/**
 * Base of every Spark job that a BaseBuilder subclass turns its collected settings into.
 */
public abstract class SparkBaseJob {

}
