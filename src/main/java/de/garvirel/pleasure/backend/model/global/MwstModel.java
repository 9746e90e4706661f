/*
 * Describes one corporation's named rate with a numeric value, a declaration text and a linked
 * account. The declaration text has no setter here. calculateFromNetto and calculateFromBrutto
 * each take one amount and return a double.
 */
package de.garvirel.pleasure.backend.model.global;

import de.garvirel.pleasure.backend.model.DefaultModel;

public interface MwstModel extends DefaultModel, CorporationSubdivided {

	public abstract String getName();

	public abstract String getDeclarationText();

	public abstract AccountModel getAccount();

	public abstract double getValue();

	public abstract void setName(String name);

	public abstract void setValue(double value);

	public abstract void setAccount(AccountModel account);

	public abstract double calculateFromNetto(double netto);

	public abstract double calculateFromBrutto(double brutto);
}
