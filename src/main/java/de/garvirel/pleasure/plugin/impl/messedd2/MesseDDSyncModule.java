/*
 * Registers an import action named "Messedaten synchronisieren" whose handler starts a new thread
 * that constructs a MesseDDSyncWorker, which performs the whole synchronisation in its
 * constructor.
 */
package de.garvirel.pleasure.plugin.impl.messedd2;

import de.garvirel.pleasure.plugin.Plugin;
import de.garvirel.pleasure.plugin.PluginContext;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class MesseDDSyncModule implements Plugin
{
    /**
     * @see de.garvirel.pleasure.plugin.Plugin#initialize(de.garvirel.pleasure.plugin.PluginContext)
     */
    @Override
    public void initialize(PluginContext context)
    {
        context.registerImportAction(new AbstractAction("Messedaten synchronisieren")
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The separate thread keeps the work off the event dispatch thread, which lets
                // OptionsDialog.show block until the dialog closes.
                Thread t = new Thread() {
                    @Override
                    public void run()
                    {
                        new MesseDDSyncWorker();
                    }
                };
                t.start();
            }
            
        });
    }
}
