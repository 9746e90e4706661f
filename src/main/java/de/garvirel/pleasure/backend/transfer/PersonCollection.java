package de.garvirel.pleasure.backend.transfer;

import de.garvirel.pleasure.backend.model.misc.MiniPersonModel;

import java.util.HashSet;

/**
 * a collection of persons
 */
public class PersonCollection extends HashSet<MiniPersonModel> {
		
}
