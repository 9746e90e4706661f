package de.garvirel.pleasure.plugin.impl.staubli;

import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.service.label.impl.GermanyAddressLabelParser;

import org.apache.commons.lang.StringUtils;

/**
 * <p>Customer specific address label parser.</p>
 */
public class StaubliAddressLabelParser extends GermanyAddressLabelParser {

  /**
   * Builds the person block of an address label, one item per line, skipping blank values.
   */
  @Override
  protected String parsePerson(PersonModel person) {
    StringBuffer buf = new StringBuffer();
    // division
    if (person.getShowDivisionInLabel() &&
            StringUtils.isNotBlank(person.getDivision())) {
      buf.append(person.getDivision());
      buf.append("\n");
    }
    // title
    if (StringUtils.isNotBlank(person.getDefaultLabelTitle())) {
      // The default label title is followed by a space, not a newline, so it shares a line with
      // the title; with no title the line ends with a line break instead.
      buf.append(person.getDefaultLabelTitle());
      buf.append(StringUtils.isNotBlank(person.getTitle()) ? " " : "\n");
    }
    if (StringUtils.isNotBlank(person.getTitle())) {
      buf.append(person.getTitle());
      buf.append("\n");
    }
    // name
    if (StringUtils.isNotBlank(person.getLabelName())) {
      buf.append(person.getLabelName());
      buf.append("\n");
    }
    // name appendix
    if (StringUtils.isNotBlank(person.getNameAppendix())) {
      buf.append(person.getNameAppendix());
      buf.append("\n");
    }
    // position
    if (person.getShowPositionInLabel() &&
            StringUtils.isNotBlank(person.getPosition())) {
      buf.append(person.getPosition());
      buf.append("\n");
    }
    // return
    return buf.toString();
  }

}
