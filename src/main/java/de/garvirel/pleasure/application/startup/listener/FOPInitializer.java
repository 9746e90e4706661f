/*
 * At application start, configures the shared FOPTransformer from the fonts directory held in
 * UserSettings. When that directory holds a config.xml, its text has every "file:Fonts/" prefix
 * removed and is passed to configure as UTF-8 bytes. Otherwise createSimpleFOPConfig generates a
 * config that points the PDF and PostScript renderers at the same directory.
 */
package de.garvirel.pleasure.application.startup.listener;

import de.garvirel.pleasure.application.AppStartedListener;
import de.garvirel.pleasure.application.UserSettings;
import de.garvirel.util.XMLUtilities;
import de.garvirel.util.fop.FOPTransformer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class FOPInitializer implements AppStartedListener
{
  public void applicationStarted()
  {
    File directory = UserSettings.getInstance().getFontsDirectory();
    File configFile = new File(directory, "config.xml");
    if (configFile.exists())
    {
      final InputStream is;

      // there is a FOP config file in the fonts directory
      // we will use that, but strip every "file:Fonts/" prefix from it first

      try
      {
        // The whole file is loaded as one string so the prefix can be removed by plain text
        // substitution rather than by parsing the XML.
        String file = IOUtils.toString(new FileInputStream(configFile));
        // A reference such as file:Fonts/Arial.ttf becomes Arial.ttf, and every occurrence is
        // replaced, not just the first.
        file = StringUtils.replace(file, "file:Fonts/", "");
        is = new ByteArrayInputStream(file.getBytes("UTF-8"));
        FOPTransformer.getInstance().configure(is);
      }
      catch (IOException e)
      {
        // A read failure is only printed: configure is not called and there is no fallback to the
        // generated config.
        e.printStackTrace();
      }
    }
    else
    {
      // create a simple FOP config yourself
      // that will render all fonts
      // in the fonts directory

      InputStream is = createSimpleFOPConfig();
      FOPTransformer.getInstance().configure(is);
    }
  }

  /**
   * Builds the config with dom4j: relative base paths, 72 for both resolutions, and a fonts
   * directory entry with recursive set to true for each of the PDF and PostScript renderers, so
   * fonts in subfolders are found too.
   */
  private InputStream createSimpleFOPConfig()
  {
    File directory = UserSettings.getInstance().getFontsDirectory();
    Document xml = DocumentHelper.createDocument();

    Element root = xml.addElement("fop");
    root.addAttribute("version", "1.0");
    root.addElement("base").setText("./");
    root.addElement("font-base").setText("./");

    root.addElement("source-resolution").setText("72");
    root.addElement("target-resolution").setText("72");

    Element renderers = root.addElement("renderers");

    Element pdfRenderer = renderers.addElement("renderer");
    pdfRenderer.addAttribute("mime", "application/pdf");
    Element pdfFonts = pdfRenderer.addElement("fonts");
    Element pdfFontsDirectory = pdfFonts.addElement("directory");
    // The absolute path is written so font lookup does not depend on the relative base entries
    // above.
    pdfFontsDirectory.setText(directory.getAbsolutePath());
    pdfFontsDirectory.addAttribute("recursive", "true");

    Element psRenderer = renderers.addElement("renderer");
    psRenderer.addAttribute("mime", "application/postscript");
    Element psFonts = psRenderer.addElement("fonts");
    Element psFontsDirectory = psFonts.addElement("directory");
    psFontsDirectory.setText(directory.getAbsolutePath());
    psFontsDirectory.addAttribute("recursive", "true");

    String xmlString = XMLUtilities.asPrettyXML(xml);
    System.out.println(xmlString);

    try
    {
      // UTF-8 is supported by every Java platform, so the catch and the null return below are not
      // expected to be reached.
      return new ByteArrayInputStream(xmlString.getBytes("UTF-8"));
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
    }

    return null;
  }
}
