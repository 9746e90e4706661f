/*
 * Prints one console line pairing the caller's label with the heap the JVM has currently reserved
 * (totalMemory, not the part in use) and the most it may grow to (maxMemory).
 */
package de.garvirel.pleasure.application;

import de.garvirel.util.AppUtilities;

public class HeapTool {
  public static void printMem(String info) {
    long heapTotalSize = Runtime.getRuntime().totalMemory();
    long heapMaxSize = Runtime.getRuntime().maxMemory();
    StringBuffer sb = new StringBuffer();
    sb.append(info);
    sb.append(" - ");
    sb.append("aktueller Speicherbedarf: ");
    sb.append(AppUtilities.getFileSizeString(heapTotalSize));
    sb.append(" von ");
    sb.append(AppUtilities.getFileSizeString(heapMaxSize));
    System.out.println(sb.toString());
  }
}
