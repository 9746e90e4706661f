/*
 * Performs an update check entirely in its constructor and keeps the outcome for the getters. It
 * sends a GET with the license's database and corporation as query parameters to the address in
 * the update.url system property, or to a built-in default. It parses the XML reply for major,
 * minor and sub version numbers and an optional platform download URL. When the offered version is
 * newer than Application's, it shows a SoftwareUpdateDialog. Failures are logged and leave both
 * flags false.
 */
package de.garvirel.pleasure.application.update;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.license.LicenseModel;
import de.garvirel.util.AppUtilities;

import java.io.IOException;
import java.text.MessageFormat;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class VersionChecker
{
  private Log log = LogFactory.getLog(getClass());

  private String downloadURL = null;
  
  /**
   * Set only when the user picks install in the dialog; read through performUpdate().
   */
  private boolean performUpdate = false;
  private boolean updateAvailable = false;

  public VersionChecker(LicenseModel license)
  {
    String url = System.getProperty("update.url", "https://updates.example/version.php");

    log.info("OS Version: " + System.getProperty("os.version"));
    log.info("reading version info from: " + url);

    HttpClient client = new HttpClient();
    // The 5000 ms socket timeout is set on both the client and the method, bounding how long a
    // silent server can block the constructor.
    client.getParams().setParameter("http.socket.timeout", new Integer(5000));

    NameValuePair databasePair = new NameValuePair("database", license.getDatabase());
    NameValuePair corporationPair = new NameValuePair("corporation", license.getCorporation());

    NameValuePair[] nameValuePairs = {databasePair, corporationPair};
    GetMethod method = new GetMethod(url);
    method.getParams().setParameter("http.socket.timeout", new Integer(5000));

    method.setQueryString(nameValuePairs);

    try
    {
      int statusCode = client.executeMethod(method);
      log.warn("statusCode: " + statusCode);

      if (statusCode == HttpStatus.SC_OK)
      {
        String body = method.getResponseBodyAsString();
        log.debug(body);
        Document xdoc = DocumentHelper.parseText(body);
        Element root = xdoc.getRootElement();
        Element urlElement = root.element("url"); // URL der Download-Adresse zur Version

        if (urlElement != null) // gibt es evtl. nicht
        {
          // Only two platforms are distinguished: Mac OS X reads the mac child, and everything
          // else reads the win child.
          if (AppUtilities.isMacOSX())
            downloadURL = urlElement.element("mac").getText();
          else
            downloadURL = urlElement.element("win").getText();
        }

        String versionInfo = getLatestVersionInfo(xdoc);

        log.info("latest version is " + versionInfo);
        log.info("downloadURL is " + downloadURL);

        // The version elements are parsed twice, once for the display string and once for the
        // comparison.
        updateAvailable = isNewAppAvailable(xdoc);

        if (updateAvailable)
          showInfoDialog(versionInfo);
      }
      else
      {
        log.error("error HTTP_STATUS: " + statusCode);
      }
    }
    catch (DocumentException exc)
    {
      log.fatal("unable to parse xml", exc);
    }
    catch (HttpException exc)
    {
      log.fatal("fatal protocol violation", exc);
    }
    catch (IOException exc)
    {
      log.fatal("fatal transport error", exc);
    }
    finally
    {
      method.releaseConnection();
    }
  }

  public boolean isUpdateAvailable()
  {
    return updateAvailable;
  }

  public boolean performUpdate()
  {
    return performUpdate;
  }

  public String getDownloadURL()
  {
    return downloadURL;
  }

  private String getLatestVersionInfo(Document xdoc)
  {
    Element root = xdoc.getRootElement();
    int majorVer = new Integer(root.element("major").getText()).intValue();
    int minorVer = new Integer(root.element("minor").getText()).intValue();
    int subVer = new Integer(root.element("sub").getText()).intValue();

    return majorVer + "." + minorVer + "." + subVer;
  }

  private boolean isNewAppAvailable(Document xdoc)
  {
    Element root = xdoc.getRootElement();
    int majorVer = new Integer(root.element("major").getText()).intValue();
    int minorVer = new Integer(root.element("minor").getText()).intValue();
    int subVer = new Integer(root.element("sub").getText()).intValue();

    boolean isNewAppAvailable = checkVersions(majorVer, minorVer, subVer);

    if (isNewAppAvailable)
    {
      log.info("new application version is available");
    }

    return isNewAppAvailable;
  }

  /**
   * Compares major, then minor, then sub, deciding at the first unequal part. With a running
   * version of 2.3.5, a reply of 2.4.0 or 3.0.0 gives true, while 2.3.5, 2.2.9 or 1.9.9 gives
   * false.
   */
  private boolean checkVersions(int majorVer, int minorVer, int subVer)
  {
    if (majorVer > Application.MAJOR_VERSION)
    {
      return true;
    }
    else if (majorVer == Application.MAJOR_VERSION)
    {
      if (minorVer > Application.MINOR_VERSION)
      {
        return true;
      }
      else if (minorVer == Application.MINOR_VERSION)
      {
        if (subVer > Application.SUB_VERSION)
        {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * The versioncheck.versioninfo resource is formatted with the running version as argument 0 and
   * the offered one as argument 1. show is modal, so the user's choice is already known when it
   * returns.
   */
  private void showInfoDialog(String versionString)
  {
    String info = MessageFormat.format(Application.getResources().getString("versioncheck.versioninfo"), Application.getVersionInfo(), versionString);
    SoftwareUpdateDialog dialog = new SoftwareUpdateDialog();
    dialog.setMessage(Application.getResources().getString("versioncheck.versionavailable"));
    dialog.setInfo(info);
    dialog.show();

    if (dialog.getSelectedOption() == SoftwareUpdateDialog.DOWNLOAD_NOW_OPTION)
    {
      performUpdate = true;
    }
  }
}
