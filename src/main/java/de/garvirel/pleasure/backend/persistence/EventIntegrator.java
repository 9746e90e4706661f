/*
 * Registers Hibernate listeners that run model callbacks after rows are written. The
 * Configuration-based integrate fetches the EventListenerRegistry and appends one post-update and
 * one post-insert listener after any already present. Each listener ignores entities that are not
 * SimpleModel and logs the entity class and id at debug level. It then starts a new thread that
 * calls afterUpdate or afterInsert. The flushing session therefore does not wait for the callback,
 * and an exception thrown inside the callback never reaches it. The metadata-based integrate and
 * disintegrate are empty, so registration happens only through the Configuration path.
 */
package de.garvirel.pleasure.backend.persistence;

import de.garvirel.pleasure.backend.model.SimpleModel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.hibernate.event.service.spi.EventListenerRegistry;
import org.hibernate.event.spi.EventType;
import org.hibernate.event.spi.PostInsertEvent;
import org.hibernate.event.spi.PostInsertEventListener;
import org.hibernate.event.spi.PostUpdateEvent;
import org.hibernate.event.spi.PostUpdateEventListener;
import org.hibernate.integrator.spi.Integrator;
import org.hibernate.metamodel.source.MetadataImplementor;
import org.hibernate.service.spi.SessionFactoryServiceRegistry;

public class EventIntegrator implements Integrator {

  private Log log = LogFactory.getLog(getClass());

  /**
   * Prints marker lines to standard output each time an instance is constructed.
   */
  public EventIntegrator() {
    System.out.println("");
    System.out.println("EventIntegrator");
    System.out.println("");
  }

  @Override
  public void integrate(Configuration configuration,
      SessionFactoryImplementor sessionFactory,
      SessionFactoryServiceRegistry serviceRegistry) {
    EventListenerRegistry eventListenerRegistry = serviceRegistry.getService(EventListenerRegistry.class);
    eventListenerRegistry.appendListeners(EventType.POST_UPDATE, new PostUpdateEventListener[] {
      new PostUpdateEventListener() {
        @Override
        public void onPostUpdate(PostUpdateEvent event) {
          if (event.getEntity() instanceof SimpleModel) {
            final SimpleModel model = (SimpleModel) event.getEntity();
            log.debug("post-update for " + model.getClass() + " id: "
                + model.getID());
            // afterUpdate runs on its own thread
            new Thread() {
              // Because this runs on a separate thread, it may execute after the event's
              // transaction or session has ended, and callbacks for different entities follow no
              // fixed order.
              public void run() {
                model.afterUpdate();
              }
            }.start();
          }
        }
      }
    });
    eventListenerRegistry.appendListeners(EventType.POST_INSERT, new PostInsertEventListener[] {
      new PostInsertEventListener() {
        @Override
        public void onPostInsert(PostInsertEvent event) {
          if (event.getEntity() instanceof SimpleModel) {
            final SimpleModel model = (SimpleModel) event.getEntity();
            log.debug("post-insert for " + model.getClass() + " id: "
                + model.getID());
            // afterInsert runs on its own thread
            new Thread() {
              public void run() {
                model.afterInsert();
              }
            }.start();
          }
        }
      }
    });
  }

  /**
   * Empty, so Hibernate starting through this metadata path gets no listeners from this class.
   */
  @Override
  public void integrate(MetadataImplementor metadataImplementor,
      SessionFactoryImplementor sessionFactoryImplementor,
      SessionFactoryServiceRegistry sessionFactoryServiceRegistry) {
  }

  /**
   * Does nothing, so listeners added in integrate are never removed here.
   */
  @Override
  public void disintegrate(SessionFactoryImplementor sessionFactoryImplementor,
      SessionFactoryServiceRegistry sessionFactoryServiceRegistry) {
  }
}
