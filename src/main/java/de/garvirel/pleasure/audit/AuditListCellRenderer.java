/*
 * Draws each audit entry as two rows in the trail list. The main row shows the stored info text
 * with an icon chosen from the entry's action keyword. The sub row shows when and by whom the
 * entry was written and, when a customer ID is set, the customer. Customer names come from the
 * shared customer cache, with the raw ID as fallback.
 */
package de.garvirel.pleasure.audit;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.backend.model.global.AuditModel;
import de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer;
import de.garvirel.util.WJResources;

import java.text.SimpleDateFormat;

import javax.swing.Icon;

class AuditListCellRenderer extends TwoRowListCellRenderer {
	/**
	 * Date and time use separate formatters so the sub row can read as date um time Uhr; each
	 * renderer has its own instances.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	
	@Override protected String getMainLabelText(Object o) {
		AuditModel model = (AuditModel) o;
		return model.getInfo();
	}

	@Override protected Icon getMainIcon(Object o) {
		AuditModel model = (AuditModel) o;
		// The keywords match those Audit writes; a null or unknown action falls through to the
		// same about icon used for info.
		if ("create".equals(model.getAction())) {
			return WJResources.getLoader().getIcon("images/dialog/add_24.png");
		}
		if ("delete".equals(model.getAction())) {
			return WJResources.getLoader().getIcon("images/dialog/delete_24.png");
		}
		if ("modify".equals(model.getAction())) {
			return WJResources.getLoader().getIcon("images/dialog/applications_24.png");
		}
		if ("do".equals(model.getAction())) {
			return WJResources.getLoader().getIcon("images/dialog/announcement_24.png");
		}
		if ("error".equals(model.getAction())) {
			return WJResources.getLoader().getIcon("images/dialog/console_24.png");
		}
		if ("info".equals(model.getAction())) {
			return WJResources.getLoader().getIcon("images/dialog/about_24.png");
		}
		return WJResources.getLoader().getIcon("images/dialog/about_24.png");
	}

	@Override protected String getSubLabelText(Object o) {
		AuditModel model = (AuditModel) o;
		StringBuilder sb = new StringBuilder();
		
		// Builds text of the form dd.MM.yyyy um HH:mm:ss Uhr von creator, followed by a bullet and
		// the customer part only when a customer ID is present.
		sb.append(this.dateFormat.format(model.getCreated()));
		sb.append(" um ");
		sb.append(this.timeFormat.format(model.getCreated()));
		sb.append(" Uhr von ");
		sb.append(model.getCreator());

		if (model.getCustomerID() != null) {
			sb.append(" • ");
			
			// When the cache has no entry for the ID, the row shows Kunde followed by the ID, so
			// the entry still identifies its customer.
			MiniCustomerModel mc = ModelHelper.getCustomerCache().get(model.getCustomerID());
			if (mc == null) {
				sb.append("Kunde ").append(model.getCustomerID());
			} else {
				sb.append(mc.getName());
			}
		}
		
		return sb.toString();
	}
}
