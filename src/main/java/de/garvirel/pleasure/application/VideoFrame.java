/*
 * Declares an empty public class with no fields or methods.
 */
package de.garvirel.pleasure.application;

public class VideoFrame {

}
