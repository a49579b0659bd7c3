package org.talend.bigdata.launcher.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.security.InvalidParameterException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class UtilsTest {

  private static final ObjectMapper MAPPER = new ObjectMapper();

  @Test
  void buildExceptionRebuildsClassMessageAndMatchingStackLines() throws Exception {
    JsonNode json = MAPPER.readTree("{\"errorClass\":\"java.lang.IllegalStateException\",\"message\":\"boom\","
        + "\"stack\":[\"at org.acme.Job.run(Job.java:12)\",\"at native code\",\"org.acme.Main.main(Main.scala:3)\"]}");

    Exception e = Utils.buildException(json);

    assertInstanceOf(IllegalStateException.class, e);
    assertEquals("boom", e.getMessage());
    assertArrayEquals(new StackTraceElement[] { new StackTraceElement("org.acme.Job", "run", "Job.java", 12),
        new StackTraceElement("org.acme.Main", "main", "Main.scala", 3) }, e.getStackTrace());

    assertThrows(InvalidParameterException.class,
        () -> Utils.buildException(MAPPER.readTree("{\"errorClass\":\"java.lang.Exception\",\"message\":\"m\"}")));
  }

  @Test
  void buildLogGivesOneLinePerEntry() throws Exception {
    assertEquals("first\nsecond\n", Utils.buildLog(MAPPER.readTree("[\"first\",\"second\"]")).toString());
  }

  @Test
  void pathHelpers() {
    assertEquals("/api", Utils.appendFirstSlash("api"));
    assertEquals("/api", Utils.appendFirstSlash("/api"));
    assertEquals("https://host/livy", Utils.removeStringAfter("https://host/livy/batches/3", "livy"));
    assertEquals("https://host/gateway/", Utils.removeAPIend("https://host/gateway/livy_for_spark3"));
    assertEquals("/", Utils.removeFirstSlash("/"));
    assertEquals("a//", Utils.removeFirstSlash("/a//"));
    assertEquals("a/", Utils.removeLastSlash("a//"));
    assertEquals("a/b", Utils.removeFirstAndLastSlash("/a/b/"));
  }

  @Test
  void toConfStringNestsTheTuningConfInPassthrough() {
    Map<String, String> conf = new LinkedHashMap<>();
    conf.put("a", "1");
    conf.put("b", "2");
    assertEquals("spark {context-settings {a = \"1\",b = \"2\",passthrough {c = \"3\",} } }",
        Utils.toConfString(conf, Map.of("c", "3")));
    assertEquals("spark {context-settings {passthrough {} } }", Utils.toConfString(null, null));
  }
}
