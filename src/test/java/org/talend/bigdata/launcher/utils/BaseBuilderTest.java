package org.talend.bigdata.launcher.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;
import org.talend.bigdata.launcher.SparkBaseJob;

class BaseBuilderTest {

  static class Job extends SparkBaseJob {
    final String livyEndpoint;
    final String remoteFolder;
    final String driverMemory;
    final Integer executorCore;
    final Integer socketTimeout;

    Job(JobBuilder b) {
      livyEndpoint = b.livyEndpoint;
      remoteFolder = b.remoteFolder;
      driverMemory = b.driverMemory;
      executorCore = b.executorCore;
      socketTimeout = b.socketTimeout;
    }
  }

  static class JobBuilder extends BaseBuilder<Job> {
    @Override
    public Job build() {
      return new Job(this);
    }
  }

  @Test
  void settingsAreNormalisedIntoTheJob() {
    Job job = new JobBuilder().withLivyEndpoint("https://host:8443/gateway/livy/").withRemoteFolder("/user/jobs/")
        .withDriverMemory("2g").withDriverMemory(null).withExecutorCore("4").withSocketTimeout("30000").build();

    assertEquals("https://host:8443/gateway", job.livyEndpoint);
    assertEquals("user/jobs", job.remoteFolder);
    assertEquals("2g", job.driverMemory);
    assertEquals(4, job.executorCore);
    assertEquals(30000, job.socketTimeout);
    assertEquals("https://host:8443", new JobBuilder().withLivyEndpoint("https://host:8443/livy_for_spark3").build().livyEndpoint);
  }

  @Test
  void nonNumericCoreThrows() {
    assertThrows(NumberFormatException.class, () -> new JobBuilder().withDriverCore("four"));
  }
}
