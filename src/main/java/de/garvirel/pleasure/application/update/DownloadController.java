/*
 * Downloads one file in a background thread that starts from the constructor, then opens it. run
 * first asks for the size with a HEAD request and sizes a progress monitor to it. It then streams
 * the GET body into a per-second folder under java.io.tmpdir, updating the monitor as it goes. The
 * client and method fields are shared between run and the monitor's cancel action, which either
 * exits the JVM or aborts the request. After the file is opened, exitOnFinish decides between
 * exiting and closing the monitor. unzip is a separate helper that extracts an archive beside
 * itself.
 */
package de.garvirel.pleasure.application.update;

import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.license.LicenseModel;
import de.garvirel.ui.swing.WJProgressMonitor;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.WJResources;

import java.awt.event.ActionEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadController extends Thread
{
  private Log log = LogFactory.getLog(getClass());

  private LicenseModel license;

  private String url;
  /**
   * Set from the constructor's exitOnCancel argument; when true, both the cancel button and normal
   * completion call System.exit(0).
   */
  private boolean exitOnFinish = false;

  /**
   * Shared with the cancel action; both stay null until run creates them, which is why the action
   * checks method first.
   */
  private HttpClient client;
  private HttpGet method;

  private WJProgressMonitor progressMonitor;

  public DownloadController(String url, LicenseModel license, boolean exitOnCancel)
  {
    super ("DownloadController");
    this.url = url;
    this.license = license;
    this.exitOnFinish = exitOnCancel;
    // The thread starts from the constructor, so all fields must be assigned before this call; run
    // begins at once.
    start();
  }

  public void run()
  {
    log.info("default url: " + url);

    String fileName = getFileName(url);
    log.info("filename: " + fileName);

    // Zero means the HEAD request failed or gave no usable Content-Length; the download is then
    // abandoned before any progress window appears.
    int size = getFileSize(url);

    // something went wrong
    if (size == 0)
    {
      DialogFactory.showCautionDialog("Download-Fehler", "Probleme beim Herunterladen der aktuellen Version.");
      return;
    }

    Icon icon = WJResources.getLoader().getIcon("images/AppIcon-small.png");

    progressMonitor = new WJProgressMonitor("Download", icon);
    progressMonitor.setButtonAction(new AbstractAction("Abbrechen")
    {
      public void actionPerformed(ActionEvent e)
      {
        // Cancel either ends the whole JVM, or aborts the running GET and shuts down its
        // connection manager before closing the monitor.
        if (exitOnFinish)
          System.exit(0);
        else
          if (method != null)
          {
            method.abort();
            client.getConnectionManager().shutdown();
            progressMonitor.close();
          }
       }
    });

    progressMonitor.setLocation(50, 50);
    // The maximum is the byte count from the HEAD request, so setStatus(read) below reports
    // progress in bytes.
    progressMonitor.setMaxValue(size);

    progressMonitor.setStatus("Herunterladen: " + fileName);
    progressMonitor.show();

    // download into: java tmp folder/timestamp/
    // then open the downloaded file

    log.info("using url: " + url);

    client = new DefaultHttpClient();
    method = new HttpGet(url);

    // A folder per start second keeps repeated downloads of the same file name from overwriting
    // each other.
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    String tmp = System.getProperty("java.io.tmpdir");

    StringBuilder downloadPath = new StringBuilder();
    downloadPath.append(tmp);
    // Avoids a doubled separator when java.io.tmpdir already ends with one.
    if (!tmp.endsWith(File.separator))
      downloadPath.append(File.separator);

    downloadPath.append(dateFormat.format(new Date()));
    downloadPath.append(File.separator);

    downloadPath.append(fileName);

    log.warn("downloadPath: " + downloadPath.toString());

    File file = new File(downloadPath.toString());
    if (!file.getParentFile().exists())
      file.getParentFile().mkdirs();

    try
    {
      // execute the method
      HttpResponse response = client.execute(method);

      log.warn("statusCode: " + response.getStatusLine());

      HttpEntity entity = response.getEntity();

      if (entity != null)
      {
        InputStream in = entity.getContent();
        byte[] b = new byte[4096];

        int steps = 0;
        int read = 0;
        OutputStream out;
        
        // Simple read/write loop.
        
        out = new FileOutputStream(file);

        for (int len; (len = in.read(b)) != -1;)
        {
          out.write(b, 0, len);
          
          // Progress is pushed only every 100 chunks. Because read is added after the check, with
          // full 4096-byte reads the first update comes on chunk 101 and shows 409600 bytes;
          // read() may return fewer bytes, so the count is summed rather than derived from steps.
          if (steps == 100)
          {
            steps = 0;
            progressMonitor.setStatus(read);
          }

          read += len;
          steps++;
        }

        in.close();
        out.close();

        log.info("total bytes read: " + read);
        log.info("closed streams");
      }
      else
      {
        DialogFactory.showCautionDialog("Download-Fehler", "Probleme beim herunterladen der aktuellen Version.");
      }
    }
    catch (Exception exc)
    {
      // On failure the monitor stays open showing the exception message, and the method returns
      // without opening a file or exiting; the finally block still shuts the client down.
      progressMonitor.setStatusIndeterminate(false);
      progressMonitor.setStatus(exc.getMessage());

      log.fatal("error", exc);
      return;
    }

    finally
    {
      client.getConnectionManager().shutdown();
    }

    log.warn("opening " + file.getAbsolutePath());

    if (AppUtilities.isMacOSX())
    {
      AppUtilities.execNativeOpenFile(file);
    }
    else
    {
      try
      {
        Runtime.getRuntime().exec(new String[] { file.getAbsolutePath() });
      }
      catch (IOException exc)
      {
        log.error("", exc);
      }
    }

    if (exitOnFinish)
      System.exit(0);
    else
      progressMonitor.close();
  }

  /**
   * Returns the last non-empty segment between slashes, e.g. a/b/setup.exe gives setup.exe; a
   * query string stays part of the name, and a URL made only of slashes gives null.
   */
  private String getFileName(String url)
  {
    StringTokenizer tokenizer = new StringTokenizer(url, "/");
    String fileName = null;
    while (tokenizer.hasMoreTokens())
    {
      fileName = tokenizer.nextToken();
    }

    return fileName;
  }

  /**
   * Uses its own client, separate from the shared field, and always shuts it down; a
   * Content-Length too large for an int fails to parse and also yields 0.
   */
  private int getFileSize(String url)
  {
    HttpClient client = new DefaultHttpClient();
    HttpHead method = new HttpHead(url);

    try
    {
      HttpResponse response = client.execute(method);

      Header contentLengthHeader = response.getFirstHeader("Content-Length");
      if (contentLengthHeader == null)
        return 0;

      String contentLength = contentLengthHeader.getValue();
      return Integer.parseInt(contentLength);
    }
    catch (Exception exc)
    {
      log.fatal("fatal transport error", exc);

      return 0;
    }

    finally
    {
      client.getConnectionManager().shutdown();
    }
  }

  /**
   * Extracts every entry into the folder that holds the zip and returns the file of the first
   * accepted entry, or null when none is accepted; an error is printed and ends extraction,
   * returning whatever was found so far.
   */
  public File unzip(File file)
  {

    final int BUFFER = 2048;
    File mainFile = null;

    try
    {
      BufferedOutputStream dest = null;
      FileInputStream fis;
      fis = new FileInputStream(file);
      ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
      ZipEntry entry;
      while ((entry = zis.getNextEntry()) != null)
      {
        System.out.println("Extracting: " + entry);
        int count;
        byte data[] = new byte[BUFFER];

        // target of the entry next to the zip file
        File out = new File(file.getParent(), entry.getName());
        // skip entries that would end up outside the folder of the zip file
        if (!out.getCanonicalPath().startsWith(file.getAbsoluteFile().getParentFile().getCanonicalPath() + File.separator))
        {
          continue;
        }
        if (mainFile == null)
        {
          mainFile = out;
        }

        if (entry.isDirectory())
        {
          out.mkdirs();
          continue;
        }
        else
        {
          // write the current file to disk
          FileOutputStream fos = new FileOutputStream(out);
          dest = new BufferedOutputStream(fos, BUFFER);

          // read and write until last byte is encountered
          while ((count = zis.read(data, 0, BUFFER)) != -1)
          {
            dest.write(data, 0, count);
          }
          dest.flush();
          dest.close();
        }
      }
      zis.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    return mainFile;
  }
}
