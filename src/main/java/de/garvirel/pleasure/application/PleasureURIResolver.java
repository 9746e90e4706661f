/*
 * Resolves hrefs that an XSLT transformation asks for into Sources. Three prefixes name
 * stylesheets held by the style service, by procedure ID, by code or by numeric ID; these return
 * the stored XSL text or throw TransformerException when nothing is found. Any other href is tried
 * as a resource of the loader, then as a local file with font paths redirected to the user's fonts
 * directory, then as a URL. When all three fail, null is returned.
 */
package de.garvirel.pleasure.application;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.StyleModel;
import de.garvirel.pleasure.backend.model.misc.StyleType;
import de.garvirel.util.WJResources;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PleasureURIResolver implements URIResolver {
    Log log = LogFactory.getLog(getClass());

    public Source resolve(String href, String base) throws TransformerException {
        log.debug("resolving " + href);
        if (href.startsWith("procedurestyle/ID/")) {
            // 18 is the length of "procedurestyle/ID/", so "procedurestyle/ID/42" yields the id
            // "42".
            String id = href.substring(18);
            log.debug("searching for procedurestyle: " + id);
            StyleModel style = ModelHelper.getServices().getStyleService().getStyle(
                    StyleType.PROCEDURE, id);
            if (style != null) {
                return new StreamSource(new StringReader(style.getXsl()));
            }
            log.fatal("procedurestyle: " + id + " not found");
            throw new TransformerException("unable to find procedurestyle: " + id);
        } else if (href.startsWith("style/")) {
            // 6 is the length of "style/", so "style/invoice" yields the code "invoice".
            String code = href.substring(6);
            log.debug("searching for style: " + code);
            StyleModel style = ModelHelper.getServices().getStyleService().getStyle(code);
            if (style != null) {
                return new StreamSource(new StringReader(style.getXsl()));
            }

            log.fatal("style: " + code + " not found");
            throw new TransformerException("unable to find style: " + code);
        } else if (href.startsWith("contactstyle/ID/")) {
            // 16 is the length of "contactstyle/ID/". A non-numeric id makes new Long throw
            // NumberFormatException, which is not a TransformerException.
            String id = href.substring(16);
            log.debug("searching for contactstyle: " + id);
            StyleModel style = ModelHelper.getServices().getStyleService().getByID(new Long(id));
            if (style != null) {
                return new StreamSource(new StringReader(style.getXsl()));
            }
            log.fatal("contactstyle: " + id + " not found");
            throw new TransformerException("unable to find contactstyle: " + id);
        } else {
            // replaceAll treats its first argument as a regular expression, so each dot matches
            // any character. Example: "../required/xsl/a.xsl" becomes "xsl/a.xsl" after both
            // calls.
            String streamPath = href.replaceAll("../required/", "");
            streamPath = streamPath.replaceAll("required/", "");

            if (streamPath.startsWith("file:")) {
                // "file:" has 5 characters, so "file:/tmp/a.xsl" becomes "/tmp/a.xsl".
                streamPath = streamPath.substring(5);
            }

            InputStream stream = WJResources.getLoader().getStream(streamPath);

            if (stream != null) {
                return new StreamSource(stream);
            } else {
                // Reached only when the resource lookup returned null; for example, "Fonts/a.ttf"
                // becomes the fonts directory's absolute path plus a.ttf.
                if (streamPath.startsWith("Fonts/")) {
                    streamPath = streamPath.substring(6); // drop "Fonts/", resolve in the fonts directory
                    File directory = UserSettings.getInstance().getFontsDirectory();
                    streamPath = directory.getAbsolutePath() + File.separator + streamPath;
                    log.info("rewriting streampath to : " + streamPath);
                }

                try {
                    FileInputStream file = new FileInputStream(streamPath);
                    return new StreamSource(file);
                } catch (FileNotFoundException e) {
                    try {
                        // The URL is built from the original href, not the rewritten path.
                        // Returning null tells the transformer that this resolver found nothing,
                        // so the transformer applies its own default resolution.
                        URL url = new URL(href);
                        return new StreamSource(url.openStream());
                    } catch (Exception exc) {
                        log.warn("unable to locate uri: " + href);
                        return null;
                    }
                }
            }

        }

    }
}
