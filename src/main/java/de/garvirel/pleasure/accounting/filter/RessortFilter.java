/*
 * Accepts an accounting entry when its receipt's ressort equals the one given at construction; a
 * null ressort accepts every entry.
 */
package de.garvirel.pleasure.accounting.filter;

import de.garvirel.collection.Filter;
import de.garvirel.pleasure.backend.model.global.AccEntryModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;

public class RessortFilter implements Filter<AccEntryModel> {
	private RessortModel ressortModel = null;
	
	public RessortFilter(RessortModel model) {
    this.ressortModel = model;	  
	}
	
  public boolean isValid(AccEntryModel entry) {
    // filter for "Ressort"
    if (ressortModel == null) {
      return true;
    }

    // If getRessort returns null while a filter ressort is set, this throws NullPointerException.
    return entry.getReceipt().getRessort().equals(ressortModel);    
  }
}
