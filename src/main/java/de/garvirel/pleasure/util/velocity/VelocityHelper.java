/*
 * Renders Velocity template text against a caller-supplied context through the static Velocity
 * singleton. The static block configures that singleton once, when the class loads, with engine
 * logging discarded and UTF-8 input and output. Failures in setup or rendering are logged and
 * shown in a caution dialog instead of being thrown.
 */
package de.garvirel.pleasure.util.velocity;

import de.garvirel.pleasure.gui.dialog.DialogFactory;

import java.io.StringWriter;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.runtime.RuntimeConstants;
import org.apache.velocity.runtime.log.NullLogSystem;

public class VelocityHelper {
	
	private static Log _log = LogFactory.getLog(VelocityHelper.class);
	
	static {
		// Init templateengine
		try {
			// These properties must be set before Velocity.init(), which reads them. NullLogSystem
			// drops the engine's own log output.
			Velocity.setProperty(RuntimeConstants.RUNTIME_LOG_LOGSYSTEM_CLASS, NullLogSystem.class.getName());
			Velocity.setProperty(RuntimeConstants.INPUT_ENCODING, "UTF-8");
			Velocity.setProperty(RuntimeConstants.OUTPUT_ENCODING, "UTF-8");
			Velocity.init();
		} catch (Exception exc) {
			exc.printStackTrace();
			_log.error("Fehler beim Laden der TemplateEngine");
			// The error is reported and swallowed, so the class still finishes loading.
			DialogFactory.showCautionDialog(
					"Fehler beim Laden der TemplateEngine", "");
		}
	}
	
	public String render(String text, VelocityContext context) {
		Date start = new Date();
		try {
			StringWriter target = new StringWriter();
			// The new context wraps the caller's context. Putting "util" into it leaves the
			// caller's context untouched, while lookups still fall through to the wrapped values.
			VelocityContext copy = new VelocityContext(context);
			// Templates can reach this helper as $util.
			copy.put("util", this);
			// "liveRendering" is the template name Velocity uses in its error messages.
			Velocity.evaluate(copy, target, "liveRendering", text);
			Date end = new Date();
			_log.debug("Rending took " +(end.getTime() - start.getTime()) + "ms");
			return target.toString();
		} catch (ParseErrorException exc) {
			// ParseErrorException means the template syntax is invalid. MethodInvocationException
			// means a method called from the template threw.
			_log.error("Fehler beim Rendern des Templates: ParseErrorException");
			DialogFactory.showCautionDialog(
					"Fehler beim Rendern des Templates", "ParseError: " + exc.getMessage());
		} catch (MethodInvocationException exc) {
			_log.error("Fehler beim Rendern des Templates: MethodInvocationException");
			DialogFactory.showCautionDialog(
					"Fehler beim Rendern des Templates", "MethodInvocationException: " + exc.getMessage());
		} catch (Exception exc) {
			exc.printStackTrace();
			_log.error("Fehler beim Rendern des Templates");
			DialogFactory.showCautionDialog(
					"Fehler beim Rendern des Templates", "");
		}
		// Reached only after a caught failure, so callers get null rather than an exception.
		return null;
	}
	
}
