/*
 * Imports a tab-separated index file into the catalog as a two-level tree under a new root item
 * named "NACE". doImport saves the root, then passes each UTF-8 line, in order, to processLine,
 * which saves one item per kept line. A key without a dot becomes a child of the root and the
 * parent for the following dotted keys. This reliance on order is why root and lastParent are
 * fields shared between the two methods.
 */
package de.garvirel.pleasure.plugin.impl.bsbb;

import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.backend.model.global.impl.CatalogItemModelImpl;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.pleasure.plugin.Plugin;
import de.garvirel.pleasure.plugin.PluginContext;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;

public class NACEIMporter implements Plugin
{
  private CatalogItemModel root = null;
  /**
   * Holds the most recent undotted item; dotted keys read before any undotted key get whatever
   * this holds, which is null on the first import.
   */
  private CatalogItemModel lastParent = null;
  
  public void initialize(PluginContext context)
  {
    context.registerImportAction(new AbstractAction("NACE-Index importieren") {
      public void actionPerformed(ActionEvent actionEvent)
      {
        File file = FileChooserFactory.showFileOpenDialog();
        if(file != null)
        {
          doImport(file);
        }
      }
    });
  }
  
  private void doImport(File file)
  {
    // The root is saved before the file is read, so a read failure leaves the root and every item
    // saved so far in place.
    root = new CatalogItemModelImpl();
    root.setName("NACE");
    root.save();
    
    try
    {
      BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
      String line;
      while((line = in.readLine()) != null)
      {
        processLine(line);
      }
      in.close();
    }
    catch(IOException e)
    {
      // I/O errors go only to standard error, and the completion message below prints either way.
      e.printStackTrace();
    }
    
    System.out.println("NACEIMporter DONE");
  }

  private void processLine(String line)
  {
    String key = null;
    String name = null;
    // With a single field, name stays null and the item is named "key null", for example "A null".
    StringTokenizer tokenizer = new StringTokenizer(line, "\t");
    if(tokenizer.hasMoreTokens())
    {
      key = tokenizer.nextToken();
    }
    if(tokenizer.hasMoreTokens())
    {
      name = tokenizer.nextToken();
    }
    
    // blank lines carry no key and are skipped
    if(key != null && !key.contains(".0"))
    {
      CatalogItemModel newModel = new CatalogItemModelImpl();
      newModel.setName(key + " " + name);
      // Dotted keys of any depth go directly under the last undotted key, so "01.1" and "01.11"
      // become siblings.
      if(key.contains("."))
      {
        newModel.setParent(lastParent);
      }
      else
      {
        newModel.setParent(root);
        lastParent = newModel;
      }
      newModel.save();
    }
  }
}
