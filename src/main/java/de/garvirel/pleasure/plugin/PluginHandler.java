/*
 * Lazily builds and caches the PluginContext from StandardPlugin plus every plugin class listed by
 * the plugin service. It drops the cache whenever the service reports a model change, so the next
 * getContext call rebuilds it.
 */
package de.garvirel.pleasure.plugin;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.PluginModel;
import de.garvirel.pleasure.backend.service.PluginService;
import de.garvirel.pleasure.plugin.impl.StandardPlugin;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PluginHandler {

  private Log log = LogFactory.getLog(getClass());
  private PluginContext context;
  private PluginService service;

  public PluginHandler() {
    service = ModelHelper.getServices().getPluginService();
    service.getAll();
    service.addModelChangeListener(new ModelChangeListener() {
      public void modelChanged(ModelChangeEvent e) {
        // Only clears the cache; the rebuild waits for the next getContext call.
        context = null;
      }
    });
  }

  /**
   * Method getContext builds and returns the plugin context.
   *
   * @return PluginContext
   */
  public synchronized PluginContext getContext() {
    if (context == null) {
      buildContext();
    }
    return context;
  }

  private void buildContext() {
    log.info("building PluginContext");
    // Filled as a local and published to the field only at the end, so the cached context is never
    // partly initialized.
    PluginContext context = new PluginContext();

    new StandardPlugin().initialize(context);

    for (PluginModel m : service.getAll()) {
      String className = m.getClassName();
      log.info("found className: " + className);
      try {
        Class cls = Class.forName(className);
        // Needs a public no-argument constructor; a missing class or failed instantiation is
        // logged and that entry skipped, while other exceptions, including any from initialize,
        // propagate out of getContext.
        Object object = cls.newInstance();
        if (object instanceof Plugin) {
          log.info("initializing: " + object);
          Plugin plugin = (Plugin) object;
          plugin.initialize(context);
        } else {
          log.error("not instance of Plugin: " + object);
        }
      } catch (ClassNotFoundException e) {
        log.error("", e);
      } catch (InstantiationException e) {
        e.printStackTrace();
        log.error("", e);
      } catch (IllegalAccessException e) {
        e.printStackTrace();
        log.error("", e);
      }
    }
    this.context = context;
  }
}
