package org.talend.bigdata.launcher.fs;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ProcessBuilder.Redirect;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.talend.bigdata.launcher.utils.Utils;

/**
 * Runs against the store's stand-in in stubs/adls, started on a free port; the pom points the trust store at the
 * certificate that it writes beside its root.
 */
class AzureDataLakeStorageTest {

  private static Process standIn;
  private static String account;
  private static AzureDataLakeStorage fs;

  @TempDir
  Path local;

  @BeforeAll
  static void startStandIn() throws Exception {
    int port;
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    Path root = Files.createTempDirectory(Files.createDirectories(Path.of("target", "adls")), "store");
    standIn = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
        "stubs/adls/AdlsStandIn.java", String.valueOf(port), root.toString()).redirectError(Redirect.INHERIT).start();
    BufferedReader out = new BufferedReader(new InputStreamReader(standIn.getInputStream(), StandardCharsets.UTF_8));
    String line;
    while ((line = out.readLine()) != null && !line.startsWith("ready")) {
    }
    assertNotNull(line, "the stand-in did not start");
    account = "localhost:" + port;
    fs = new AzureDataLakeStorage(account, "app-id", "https://" + account + "/oauth2/token", "app-key");
  }

  @AfterAll
  static void stopStandIn() {
    standIn.destroy();
  }

  private String localFile(String name, String content) throws Exception {
    return Files.writeString(local.resolve(name), content).toString();
  }

  private static String read(String file) throws Exception {
    try (InputStream in = fs.open(file)) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  /** Counts this JVM's open descriptors on the file; Linux only. */
  private static long openHandles(String file) throws Exception {
    try (Stream<Path> fds = Files.list(Path.of("/proc/self/fd"))) {
      return fds.filter(fd -> {
        try {
          return Files.readSymbolicLink(fd).equals(Path.of(file));
        } catch (IOException e) {
          return false;
        }
      }).count();
    }
  }

  @Test
  void mkdirExistsAndDelete() {
    fs.mkdir("/fs/tree/a/b");
    assertTrue(fs.exists("/fs/tree/a/b"));
    assertFalse(fs.exists("/fs/absent"));

    fs.delete("/fs/tree");
    assertFalse(fs.exists("/fs/tree/a/b"));
    assertFalse(fs.exists("/fs/tree"));
    assertEquals("adl://" + account, fs.getFileSystemPrefix());
  }

  @Test
  void copyFromLocalReplacesOnlyWithOverwrite() throws Exception {
    fs.copyFromLocal(localFile("conf.txt", "old"), "/fs/copy");
    fs.setOverwrite(false);
    String kept = localFile("conf.txt", "new");
    fs.copyFromLocal(kept, "/fs/copy");
    assertEquals("old", read("/fs/copy/conf.txt"));
    assertEquals(0, openHandles(kept));
    assertThrows(IOException.class, () -> fs.copyFromLocal(local.resolve("absent.txt").toString(), "/fs/copy"));

    fs.setOverwrite(true);
    fs.copyFromLocal(local.resolve("conf.txt").toString(), "/fs/copy");
    assertEquals("new", read("/fs/copy/conf.txt"));
  }

  @Test
  void openReadsBackAFileLargerThanOneWriteBuffer() throws Exception {
    byte[] bytes = new byte[5 * 1024 * 1024 + 17];
    new Random(7).nextBytes(bytes);
    fs.copyFromLocal(Files.write(local.resolve("big.bin"), bytes).toString(), "/fs/big");
    try (InputStream in = fs.open("/fs/big/big.bin")) {
      assertArrayEquals(bytes, in.readAllBytes());
    }
  }

  @Nested
  class Staging {

    @Test
    void sendFilesUploadsTheJobJarAndLibJars() throws Exception {
      fs.copyFromLocal(localFile("old.status", "done"), "/stage/one/status");
      String job = localFile("job.jar", "job");
      String libJars = localFile("a.jar", "a") + "," + job + "," + localFile("b.jar", "b");

      String uris = Utils.sendFiles("stage/one", "/stage/one/status", fs, job, libJars);

      String prefix = "adl://" + account + "/stage/one/libjars/";
      assertEquals(prefix + "a.jar," + prefix + "b.jar", uris);
      assertFalse(fs.exists("/stage/one/status"));
      assertEquals("job", read("/stage/one/jar/job.jar"));
      assertEquals("b", read("/stage/one/libjars/b.jar"));
      assertFalse(fs.exists("/stage/one/libjars/job.jar"));
    }

    @Test
    void withOverwriteOffOnlyTheJobJarAndRoutinesAreReplaced() throws Exception {
      String job = localFile("job.jar", "job v1");
      String libJars = localFile("lib.jar", "lib v1") + "," + localFile("routines.jar", "routines v1");
      Utils.sendFiles("stage/two", null, fs, job, libJars);

      fs.setOverwrite(false);
      localFile("job.jar", "job v2");
      localFile("lib.jar", "lib v2");
      localFile("routines.jar", "routines v2");
      Utils.sendFiles("stage/two", null, fs, job, libJars);

      assertEquals("job v2", read("/stage/two/jar/job.jar"));
      assertEquals("lib v1", read("/stage/two/libjars/lib.jar"));
      assertEquals("routines v2", read("/stage/two/libjars/routines.jar"));
      assertFalse(fs.getOverwrite());

      assertThrows(IOException.class, () -> Utils.sendFiles("stage/two", null, fs, local.resolve("gone.jar").toString(),
          libJars));
      assertFalse(fs.getOverwrite());
      fs.setOverwrite(true);
    }

    @Test
    void withoutLibJarsOnlyTheJobJarIsUploaded() throws Exception {
      String job = localFile("solo.jar", "solo");

      assertNull(Utils.sendFiles("stage/three", null, fs, job, null));

      String uri = Utils.getJobJarUri("stage/three", job, fs);
      assertEquals("adl://" + account + "/stage/three/jar/solo.jar", uri);
      assertEquals("solo", read(uri.substring(("adl://" + account).length())));
    }
  }
}
