/*
 * Creates three text modules in a group with a unique name, two of them named "Dank". Each is
 * saved and registered with TextModuleService. The group is then read back through getListByGroup,
 * which must return all three names sorted, with the duplicate kept.
 */
package de.garvirel.pleasure.textmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.TextModuleModel;
import de.garvirel.pleasure.backend.persistence.DatabaseTestSupport;
import de.garvirel.pleasure.backend.service.TextModuleService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Textbausteine werden wie im TextModuleEditor gespeichert und beim Dienst angemeldet; die
 * Liste einer Gruppe (TextModuleSelectionView) enthält alle, nach Bezeichnung sortiert, auch zwei
 * gleichnamige.
 */
public class TextModulesTest {

	@Test
	public void savedModulesAreListedByGroupInNameOrder() {
		DatabaseTestSupport.start();
		TextModuleService service = ModelHelper.getServices().getTextModuleService();
		String group = "Briefe " + System.nanoTime();
		for (String name : new String[] { "Mahnung", "Dank", "Dank" }) {
			TextModuleModel module = service.create();
			module.setGroupName(group);
			module.setName(name);
			module.setSubject("Betreff " + name);
			module.setBody("<html>Text</html>");
			assertTrue(module.save());
			// Each module is both saved and added to the service before the group is listed.
			service.add(module);
		}
		List<String> names = new ArrayList<String>();
		for (TextModuleModel module : service.getListByGroup(group)) {
			names.add(module.getName());
		}
		// The modules were created starting with "Mahnung", so this order shows the list is sorted
		// and that the same-named "Dank" entries both survive.
		assertEquals(java.util.Arrays.asList("Dank", "Dank", "Mahnung"), names);
	}
}
