/*
 * Static helpers shared by the launchers. They trim slashes and service suffixes from endpoint and
 * folder strings, rebuild a remote error from its JSON description, join JSON log lines, render
 * Spark configuration text, and stage job files on a FileSystem. sendFiles uploads the job jar and
 * the lib jars under a remote folder, and getJobJarUri later gives the URI of the uploaded job jar
 * in the same layout. sendFiles changes the file system's overwrite flag per upload and puts the
 * saved value back after each copy.
 */
package org.talend.bigdata.launcher.utils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeType;
import org.talend.bigdata.launcher.fs.FileSystem;

public class Utils {

  /**
   * Service path suffixes that removeAPIend strips from URLs.
   */
  public enum SERVICE_PATHS {
    CM_API("cm-api"), LIVY("livy"), LIVY_SPARK3("livy_for_spark3"), OOZIE("oozie"), RESOURCE_MANAGER("resourcemanager"), WebHDFS(
        "webhdfs/v1");

    private String servicePath;

    SERVICE_PATHS(String servicePath) {
      this.servicePath = servicePath;
    }

    public String getServicePath() {
      return this.servicePath;
    }
  };

  public static String appendFirstSlash(String string) {
    if (!string.startsWith("/")) {
      return "/" + string;
    }
    return string;
  }

  public static String removeStringAfter(String first, String second) {
    int indexFound = first.indexOf(second);
    if (indexFound != -1) {
      int indexRemoval = indexFound + second.length();
      return first.substring(0, indexRemoval);
    }
    return first;
  }

  public static String removeAPIend(String string) {
    for (SERVICE_PATHS path : SERVICE_PATHS.values()) {
      if (string.endsWith(path.getServicePath())) {
        return string.substring(0, string.length() - path.getServicePath().length());
      }
    }
    return string;
  }

  public static String removeFirstSlash(String string) {
    String str = string;
    // Null, empty and a lone slash pass through unchanged because of the length check.
    if (str != null && str.length() > 1 && str.charAt(0) == '/') {
      str = str.substring(1);
    }
    return str;
  }

  public static String removeLastSlash(String string) {
    String str = string;
    int l = str == null ? 0 : str.length();
    // Only one trailing slash is removed, so a// becomes a/.
    if (str != null && l > 1 && str.charAt(l - 1) == '/') {
      str = str.substring(0, l - 1);
    }
    return str;
  }

  public static String removeFirstAndLastSlash(String string) {
    String str = removeFirstSlash(string);
    str = removeLastSlash(str);
    return str;
  }

  public static Exception buildException(JsonNode object) throws ClassNotFoundException, InstantiationException,
      IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException {
    String message = object.get("message") != null ? object.get("message").asText() : null;
    String errorClass = object.get("errorClass") != null ? object.get("errorClass").asText() : null;
    JsonNode stackJSONArray = object.get("stack");

    // The message may be absent and becomes null, but errorClass and an array stack are required.
    if ((stackJSONArray == null) || (errorClass == null) || (JsonNodeType.ARRAY != stackJSONArray.getNodeType())) {
      throw new InvalidParameterException("The JSON object must contain the \"stack\" and \"errorClass\" elements.");
    }

    List<StackTraceElement> stackList = new ArrayList<>();
    Pattern stackPattern = Pattern.compile("([\\w\\.$_]+)\\.([\\w$_]+)\\((.*java|.*scala)?:(\\d+)\\)");
    Iterator<JsonNode> stackIterator = stackJSONArray.iterator();

    while (stackIterator.hasNext()) {
      Matcher stackMatcher = stackPattern.matcher(stackIterator.next().asText());

      if (stackMatcher.find()) {
        stackList.add(new StackTraceElement(stackMatcher.group(1), stackMatcher.group(2), stackMatcher.group(3),
            Integer.parseInt(stackMatcher.group(4))));
      }
    }

    @SuppressWarnings("unchecked")
    Class<? extends Exception> exceptionClass = (Class<? extends Exception>) Class.forName(errorClass);
    // Get the public (String) constructor
    Constructor<? extends Exception> exceptionConstructor = exceptionClass.getConstructor(String.class);
    // Create a new instance with the custom exception class and the Exception message
    Exception e = exceptionConstructor.newInstance(message);
    StackTraceElement[] stackArray = new StackTraceElement[stackList.size()];

    e.setStackTrace(stackList.toArray(stackArray));

    return e;
  }

  public static StringBuilder buildLog(JsonNode array) {
    StringBuilder sb = new StringBuilder();
    // A null array gives an empty builder.
    if (array != null) {
      // Append each JSON log value as one line.
      Iterator<JsonNode> iter = array.iterator();
      while (iter.hasNext()) {
        sb.append(iter.next().asText() + "\n");
      }
    }
    return sb;
  }

  public static String toConfString(Map<String, String> conf, Map<String, String> tuningConf) {
    // With conf {a=1} and tuningConf {b=2} the result is spark {context-settings {a =
    // "1",passthrough {b = "2",} } }; values are placed between quotes as given, and every entry
    // keeps a trailing comma.
    StringBuilder sb = new StringBuilder("spark {context-settings {");

    if (conf != null) {
      for (Map.Entry<String, String> e : conf.entrySet()) {
        sb.append(e.getKey() + " = \"" + e.getValue() + "\",");
      }
    }

    sb.append("passthrough {");

    if (tuningConf != null) {
      for (Map.Entry<String, String> e : tuningConf.entrySet()) {
        sb.append(e.getKey() + " = \"" + e.getValue() + "\",");
      }
    }

    sb.append("} } }");

    return sb.toString();
  }

  public static String sendFiles(String remoteFolder, String statusFolder, FileSystem fs, String jarToExecute, String libJars)
      throws IOException, InvalidKeyException, URISyntaxException {
    // Uploads go to remoteFolder/jar and remoteFolder/libjars; a stale status folder is deleted
    // first.
    String remotejar = remoteFolder + "/jar";
    String remotelibjars = remoteFolder + "/libjars";

    // store current over write mode to reset it at the end of all copyFromLocal actions
    boolean overwrite = fs.getOverwrite();

    if (statusFolder != null && fs.exists(statusFolder)) {
      fs.delete(statusFolder);
    }

    if (!fs.exists(remoteFolder)) {
      fs.mkdir(remoteFolder);
    }

    if (!fs.exists(remotejar)) {
      fs.mkdir(remotejar);
    }

    if (!fs.exists(remotelibjars)) {
      fs.mkdir(remotelibjars);
    }

    // the job jar shall be overwritten
    fs.setOverwrite(true);
    try {
      fs.copyFromLocal(jarToExecute, remotejar);
    } finally {
      // restore over write mode
      fs.setOverwrite(overwrite);
    }

    StringBuilder libJarsSb = new StringBuilder();
    if (libJars == null) {
      // With no lib jars the method returns null, after the job jar has already been uploaded.
      return null;
    }
    // StringTokenizer skips empty tokens, so a.jar,,b.jar yields two jars, and spaces are not
    // trimmed.
    StringTokenizer tokenizer = new StringTokenizer(libJars, ",");

    boolean firstElement = true;
    while (tokenizer.hasMoreElements()) {
      String jar = (String) tokenizer.nextElement();

      // the job jar itself is skipped among the lib jars
      if (!jar.equals(jarToExecute)) {
        // routines jars shall be overwritten
        if (jar.contains("routines")) {
          fs.setOverwrite(true);
        }
        try {
          fs.copyFromLocal(jar, remotelibjars);
        } finally {
          // restore over write mode
          fs.setOverwrite(overwrite);
        }

        if (!firstElement) {
          libJarsSb.append(",");
        }
        firstElement = false;
        libJarsSb.append(fs.getFileSystemPrefix() + "/" + remoteFolder + "/libjars/" + new File(jar).getName());
      }
    }

    return libJarsSb.toString();
  }

  public static String getJobJarUri(String remoteFolder, String jar, FileSystem fs) {
    // Points to the same place sendFiles uploaded the job jar, provided both get the same
    // remoteFolder.
    return fs.getFileSystemPrefix() + "/" + remoteFolder + "/jar/" + new File(jar).getName();
  }

}
