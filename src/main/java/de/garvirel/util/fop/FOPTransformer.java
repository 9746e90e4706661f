/*
 * Turns XML plus an XSLT stylesheet into PostScript, PDF or raw XSL-FO files. Callers share one
 * instance obtained through getInstance. configure must run before any PDF or PostScript call,
 * because it builds the FopFactory those calls use from an Avalon configuration stream, resolving
 * relative paths against the user's fonts directory. The public create methods only wrap their
 * String or stream inputs in StreamSource objects and hand off either to create, which pipes the
 * XSLT output as SAX events into FOP, or to generateDebugFO, which writes the XSLT output itself.
 * Failures surface as the unchecked FOPTransformationException.
 */
package de.garvirel.util.fop;

import de.garvirel.pleasure.application.PleasureURIResolver;
import de.garvirel.pleasure.application.UserSettings;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.URI;
import java.util.Date;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.URIResolver;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;
import org.apache.avalon.framework.configuration.DefaultConfigurationBuilder;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.fop.apps.FOPException;
import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;
import org.apache.fop.apps.FopFactoryBuilder;
import org.apache.fop.apps.MimeConstants;
import org.xml.sax.SAXException;

public class FOPTransformer {
    private Log log = LogFactory.getLog(getClass());
    /**
     * The same resolver serves the TransformerFactory and every Transformer, so stylesheet imports
     * and lookups at run time go through the same logic.
     */
    private URIResolver uriResolver = new PleasureURIResolver();
    private FopFactory fopFactory;
    /**
     * Created on the first getInstance call; every later call returns the same object, so a
     * factory configured once is used by all callers.
     */
    private static FOPTransformer instance;

    public static FOPTransformer getInstance() {
        if (instance == null) {
            instance = new FOPTransformer();
        }
        return instance;
    }

    private FOPTransformer() {
    }

    /**
     * A failure while reading or applying the configuration is only printed, and fopFactory keeps
     * its previous value, which is null if configure never succeeded. The stream is not closed
     * here.
     */
    public void configure(InputStream file) {
        File directory = UserSettings.getInstance().getFontsDirectory();
        try {
            DefaultConfigurationBuilder cfgBuilder = new DefaultConfigurationBuilder();
            Configuration cfg = cfgBuilder.build(file);
            // The fonts directory becomes the base URI, so relative locations inside the
            // configuration are resolved against it.
            URI baseURI = directory.toURI();
            log.info("baseURI " + baseURI);
            FopFactoryBuilder builder = new FopFactoryBuilder(baseURI);
            // With strict validation off, FOP accepts FO content that breaks the specification
            // instead of failing on it.
            builder.setStrictFOValidation(false);
            builder.setConfiguration(cfg);
            fopFactory = builder.build();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ConfigurationException e) {
            e.printStackTrace();
        }
    }

    /**
     * The XML always arrives as a String, while the stylesheet may be a String or a stream; the
     * overloads differ only in how the sources are wrapped and in the target format.
     */
    public void createPostscript(File file, String inputXML, String inputXSL) throws FOPTransformationException {
        create(MimeConstants.MIME_POSTSCRIPT, file,
               new StreamSource(new StringReader(inputXML)), new StreamSource(new StringReader(inputXSL)));
    }

    public void createPostscript(File file, String inputXML, InputStream inputXSL) throws FOPTransformationException {
        create(MimeConstants.MIME_POSTSCRIPT, file,
               new StreamSource(new StringReader(inputXML)), new StreamSource(inputXSL));
    }


    public void createPDF(File file, String inputXML, String inputXSL) throws FOPTransformationException {
        create(MimeConstants.MIME_PDF, file,
               new StreamSource(new StringReader(inputXML)), new StreamSource(new StringReader(inputXSL)));
    }

    public void createPDF(File file, String inputXML, InputStream inputXSL) throws FOPTransformationException {
        create(MimeConstants.MIME_PDF, file,
               new StreamSource(new StringReader(inputXML)), new StreamSource(inputXSL));
    }

    /**
     * Writes the intermediate FO markup instead of a rendered document, and works without
     * configure because no FopFactory is involved.
     */
    public void createFO(File file, String inputXML, InputStream inputXSL) throws FOPTransformationException {
        generateDebugFO(file,
                        new StreamSource(new StringReader(inputXML)), new StreamSource(inputXSL));
    }

    public void createFO(File file, String inputXML, String inputXSL) throws FOPTransformationException {
        generateDebugFO(file,
                        new StreamSource(new StringReader(inputXML)), new StreamSource(new StringReader(inputXSL)));
    }

    /**
     * Runs the stylesheet once, with its result wired straight into FOP's SAX handler, so no FO
     * text is ever stored; the named file is overwritten with the rendered bytes of mimeType.
     */
    protected void create(String mimeType, File pdf, Source xml, Source xsl) throws FOPTransformationException {
        try {
            OutputStream outputStream = null;
            try {
                outputStream = new BufferedOutputStream(new FileOutputStream(pdf));
                FOUserAgent foUserAgent = fopFactory.newFOUserAgent();
                // The creation date and creator are handed to FOP through the user agent, for the
                // document information of the output.
                foUserAgent.setCreationDate(new Date());
                foUserAgent.setCreator("It's a Pleasure");
                // Setup XSLT
                TransformerFactory factory = TransformerFactory.newInstance();
                // The factory's resolver handles xsl:include and xsl:import while the stylesheet
                // is compiled; the transformer's resolver handles document() lookups during the
                // run.
                factory.setURIResolver(uriResolver);
                Transformer transformer = factory.newTransformer(xsl);
                transformer.setURIResolver(uriResolver);
                // Resulting SAX events
                Fop fop = fopFactory.newFop(mimeType, foUserAgent, outputStream);
                Result res = new SAXResult(fop.getDefaultHandler());
                // Start XSLT transformation and FOP processing
                transformer.transform(xml, res);
            } catch (TransformerConfigurationException exc) {
                // TransformerConfigurationException extends TransformerException, so its handler
                // has to come before the general one; each of the three handlers logs the error
                // and rethrows it wrapped.
                exc.printStackTrace();
                log.error("error transforming: " + exc);
                throw new FOPTransformationException(exc);
            } catch (FOPException exc) {
                exc.printStackTrace();
                log.error("error transforming: " + exc);
                throw new FOPTransformationException(exc);
            } catch (TransformerException exc) {
                exc.printStackTrace();
                log.error("error transforming: " + exc);
                throw new FOPTransformationException(exc);
            } finally {
                // The null check covers a file that could not be opened. Otherwise the stream is
                // flushed and closed even after a failure, which leaves a partial file behind, and
                // an IOException from close replaces any exception already in flight.
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
            }
        } catch (IOException exc) {
            // Catches I/O failures from opening, flushing or closing the file; a
            // FOPTransformationException thrown above is unchecked and passes through unchanged.
            log.error("error" + exc);
            throw new FOPTransformationException(exc);
        }
    }

    private void generateDebugFO(File outFile, Source xml, Source xsl) {
        try {
            // The stream is opened before the inner try, so the finally block can rely on it being
            // non-null; if opening fails, the outer catch handles the error.
            OutputStream outputStream = new FileOutputStream(outFile);
            System.out.println("writing FO to: " + outFile.getAbsolutePath());
            try {
                // Setup XSLT
                TransformerFactory factory = TransformerFactory.newInstance();
                factory.setURIResolver(uriResolver);
                Transformer transformer = factory.newTransformer(xsl);
                transformer.setURIResolver(uriResolver);
                // Resulting FO is written as a stream
                Result res = new StreamResult(outputStream);
                // Start XSLT transformation
                transformer.transform(xml, res);
            } catch (TransformerConfigurationException exc) {
                exc.printStackTrace();
                log.error("error transforming: " + exc);
                throw new FOPTransformationException(exc);
            } catch (TransformerException exc) {
                exc.printStackTrace();
                log.error("error transforming: " + exc);
                throw new FOPTransformationException(exc);
            } finally {
                outputStream.flush();
                outputStream.close();
            }
        } catch (IOException exc) {
            log.error("error" + exc);
            throw new FOPTransformationException(exc);
        }
    }

}
