/*
 * Adapts the launcher's file-system operations to one Azure Data Lake Store account, using an
 * OAuth2 client-credentials token provider. The provider and the store client are built once in
 * the constructor and reused by every call. Most operations catch IOException, print its message
 * to standard error and fall back to false, null or no action. copyFromLocal instead rethrows
 * every failure except an already existing remote file, and the overwrite flag inherited from
 * FileSystem decides whether an upload replaces that file.
 */
package org.talend.bigdata.launcher.fs;

import com.microsoft.azure.datalake.store.ADLException;
import com.microsoft.azure.datalake.store.ADLStoreClient;
import com.microsoft.azure.datalake.store.IfExists;
import com.microsoft.azure.datalake.store.oauth2.AccessTokenProvider;
import com.microsoft.azure.datalake.store.oauth2.ClientCredsTokenProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AzureDataLakeStorage extends FileSystem {

  private final String account;
  private final String appId;
  private final String authTokenEndpoint;
  private final String appKey;
  private final AccessTokenProvider provider;
  private final ADLStoreClient client;

  public AzureDataLakeStorage(String account, String appId, String authTokenEndpoint, String appKey) {
    this.account = account;
    this.appId = appId;
    this.authTokenEndpoint = authTokenEndpoint;
    this.appKey = appKey;
    this.provider = new ClientCredsTokenProvider(this.authTokenEndpoint, this.appId, this.appKey);
    this.client = ADLStoreClient.createClient(account, provider);
  }

  @Override
  public boolean exists(String file) {
    try {
      // A failed check prints the error and reports false, the same answer as for a missing path.
      return client.checkExists(file);
    } catch (IOException e) {
      System.err.println(e.getMessage());
      return false;
    }
  }

  @Override
  public InputStream open(String file) {
    try {
      // Returns null when the stream cannot be opened, so callers must check before reading.
      return client.getReadStream(file);
    } catch (IOException e) {
      System.err.println(e.getMessage());
      return null;
    }
  }

  @Override
  public void delete(String folder) {
    try {
      // Removes the path with everything beneath it; errors are printed, not thrown.
      client.deleteRecursive(folder);
    } catch (IOException e) {
      System.err.println(e.getMessage());
    }

  }

  @Override
  public void mkdir(String folder) {
    try {
      client.createDirectory(folder);
    } catch (IOException e) {
      System.err.println(e.getMessage());
    }
  }

  /**
   * Uploads the file as targetFolder/name, creating the folder first; the overwrite flag decides
   * whether an existing remote file is replaced or kept. Any other failure is thrown.
   */
  @Override
  public void copyFromLocal(String localFilePath, String targetFolder) throws IOException {
    InputStream is = null;
    OutputStream os = null;
    // FAIL makes the service reject an existing remote file; the flag switches to OVERWRITE.
    IfExists overWriteMode = IfExists.FAIL;
    if (overwrite) {
      overWriteMode = IfExists.OVERWRITE;
    }

    try {
      client.createDirectory(targetFolder);
      File localFile = new File(localFilePath);
      is = new FileInputStream(localFile);
      // The remote name keeps only the local base name, e.g. /tmp/job.jar copied into app/jar
      // becomes app/jar/job.jar.
      os = client.createFile(targetFolder + "/" + localFile.getName(), overWriteMode);
      byte[] buffer = new byte[1024];
      int length;
      // Copies 1024-byte chunks until read returns -1 at end of file.
      while ((length = is.read(buffer)) > 0) {
        os.write(buffer, 0, length);
      }
      is.close();
      os.close();

    } catch (IOException e) {
      System.err.println(e.getMessage());
      if (!(e instanceof ADLException adl && "FileAlreadyExistsException".equals(adl.remoteExceptionName))) {
        throw e;
      }
    } finally {
      // Closes whatever was opened when an exception skipped the closes above.
      if (is != null) {
        is.close();
      }
      if (os != null) {
        os.close();
      }
    }

  }

  @Override
  public String getFileSystemPrefix() {
    return "adl://" + account;
  }

}
