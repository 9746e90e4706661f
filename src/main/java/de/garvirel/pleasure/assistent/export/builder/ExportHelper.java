/*
 * Declares ExportHelper, a class with no fields or methods.
 */
package de.garvirel.pleasure.assistent.export.builder;

public class ExportHelper
{
}
