/*
 * Administration area for the catalog classification tree, with create, duplicate, delete and info
 * actions in a toolbar above an AdminTreeView. A selection listener enables info, delete and
 * duplicate whenever items are selected. Double-click editing, deletion and duplication each run
 * on a new thread; create runs on the calling thread. After each change, expandChangedBranch
 * reselects the affected node, or its parent if the node is gone.
 */
package de.garvirel.pleasure.administration.component.top;

import de.garvirel.pleasure.administration.TopAdministrationComponent;
import de.garvirel.pleasure.backend.logic.CatalogItemDeleteHelper;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.catalog.AdminTreeView;
import de.garvirel.pleasure.catalog.CatalogTreeModel;
import de.garvirel.pleasure.catalog.CatalogTreeSelectionListener;
import de.garvirel.pleasure.editor.global.CatalogItemEditor;
import de.garvirel.pleasure.gui.dialog.CatalogItemUsageDialog;
import de.garvirel.ui.swing.WJToolBar;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

/*
 * Administrationsbereich für die Klassifizierungen.
 */

public class CatalogTopComponent implements TopAdministrationComponent {  

	// Instanzvariablen ==================================================================

	private AdminTreeView	treeView				= new AdminTreeView();

	// Aktionen für Bedienelemente
	private JPanel					contentPanel		= new JPanel();
	private Action					deleteAction		= new DeleteAction();
	private Action					duplicateAction	= new DuplicateAction();
	private Action					infoAction			= new InfoAction();
	private Action					createAction		= new CreateAction();
	/**
	 * Owner frame handed to the catalog item editor for its create and edit dialogs.
	 */
	private JFrame					parent;

	// Konstruktoren	===================================================================


	public CatalogTopComponent(JFrame parent) {
		this.parent = parent;
		treeView.addSelectionListener( new SelectionListener());
		treeView.addMouseListener( new MouseAdapter()  {
			public void mouseClicked (MouseEvent e)  {
			  e.consume();
			  // Only double clicks open the editor; single clicks reach the selection listener
			  // through the tree.
			  if (e.getClickCount() == 2)  {
          final CatalogItemModel itemModel = treeView.getSelectedItem();
          if (itemModel != null) {
            // The branch is reselected after CatalogItemEditor.edit returns, on the same new
            // thread.
            Thread thread = new Thread() {
              public void run() {
                CatalogItemEditor.edit(parent, itemModel);
                expandChangedBranch(itemModel);
              }
            };
            thread.start();
          }
			  }
			}
		});

		// Toolbar aufbauen
		Action[] actions = { createAction, duplicateAction, deleteAction };

		WJToolBar toolbar = new WJToolBar();
		toolbar.add( actions );
		toolbar.addSeparator();
		toolbar.add( infoAction );
		// Info and delete start disabled; duplicate is not disabled here and stays enabled until
		// the first selection event.
		infoAction.setEnabled( false );
		deleteAction.setEnabled( false );

		treeView.getView().setBorder( null ); 
		contentPanel.setLayout( new BorderLayout( ));
		contentPanel.add( toolbar.getView(), BorderLayout.NORTH );
		contentPanel.add( treeView.getView(), BorderLayout.CENTER );
		contentPanel.setBorder( BorderFactory.createEmptyBorder(10,10,10,10));
	}


	/**
	 * Picks the item itself if the tree still has a node for it, otherwise its parent. Example: a
	 * deleted item has no node, so its parent is selected. If the chosen item has descendants, the
	 * item for the first ID is selected first, and then the chosen item, so the chosen item ends
	 * up selected.
	 */
	private void expandChangedBranch(CatalogItemModel itemModel) {
	  if (itemModel != null) {
      CatalogItemModel selectedModel;
      if (CatalogTreeModel.sharedInstance().getNode(itemModel) != null) {
        selectedModel = itemModel;
      } else {
        selectedModel = itemModel.getParent();
      }
      if (selectedModel != null) {
        Collection<Long> ids = CatalogTreeModel.sharedInstance().getChildrenIDsRecursive(selectedModel);
        if (ids != null && !ids.isEmpty()) {
          // Only the first ID in the collection's iteration order is used.
          Long id = ids.iterator().next();
          if (id != null) {
            CatalogItemModel childModel = CatalogTreeModel.sharedInstance().getItemByID(id);
            treeView.setSelectedItem(childModel);
          }
        }
        treeView.setSelectedItem(selectedModel);
      }
    }
	}

	public Icon getIcon() {
	  return WJResources.getLoader().getIcon("images/adm/catalog.png");
	}


	// - AdminView ------------------------------------------------------------------------------------------------------

	public String		getTitle( ) {
		return "Klassifizierungen";
	}

	public JComponent		getView( ) {
		return contentPanel;
	}

	public boolean requestClose( ) {
		return true;
	}

	public void init( ) {
	}


	// - Listener -------------------------------------------------------------------------------------------------------

	private class SelectionListener implements CatalogTreeSelectionListener {

		public void catalogItemsSelected( Set<CatalogItemModel> items) {
			// An empty selection disables all three actions; any selection of one or more items
			// enables them.
			boolean enable = !items.isEmpty();
			infoAction.setEnabled		( enable );
			deleteAction.setEnabled		( enable );
			duplicateAction.setEnabled	( enable );
		}
	} // SelectionListener


	// - Aktionen -------------------------------------------------------------------------------------------------------

	private class InfoAction extends AbstractAction {

		public InfoAction( ) {
      putValue( Action.SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar/info.png") );
		}

		public void actionPerformed(ActionEvent event) {
			CatalogItemModel item = treeView.getSelectedItem();
			if (item!= null) {
				CatalogItemUsageDialog dlg = new CatalogItemUsageDialog( item );
				dlg.show();
			}
		}
	}

	private class CreateAction extends AbstractAction {

		public CreateAction( ) {
		  putValue( Action.SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar2/add.png") );
		}

		public void actionPerformed(ActionEvent event) {
			// The selection may be null and is passed on as is; a null result from create is
			// ignored by expandChangedBranch.
			CatalogItemModel item = treeView.getSelectedItem();
			CatalogItemModel newModel = CatalogItemEditor.create( parent, item );
      expandChangedBranch(newModel);
		}
	}

	private class DeleteAction extends AbstractAction {

		public DeleteAction( ) {
      putValue( Action.SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar2/trash.png") );
		}

		public void actionPerformed(ActionEvent event) {
			final CatalogItemModel item = treeView.getSelectedItem();
			if ( item != null) {
        Thread thread = new Thread() {
          public void run() {
            // The helper is constructed only for its effect and no reference is kept; afterwards
            // the item usually has no node, so its parent is reselected.
            new CatalogItemDeleteHelper(item);
            expandChangedBranch(item);
          }
        };
        thread.start();
      }


		}
	}

	private class DuplicateAction extends AbstractAction {

		public DuplicateAction( ) {
      putValue( Action.SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar2/duplicate.png") );
		}

		public void actionPerformed(ActionEvent event) {
			final CatalogItemModel item = treeView.getSelectedItem();
			if ( item != null) {
        Thread thread = new Thread() {
          public void run() {
            // The tree model is refreshed after the deep copy and before reselecting, so new nodes
            // exist when the branch is selected.
            item.replicateDeep();
            CatalogTreeModel.sharedInstance().refresh();
            expandChangedBranch(item);
          }
        };
        thread.start();
      }
		}
	}
}
