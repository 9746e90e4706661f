package de.garvirel.pleasure.license;

import java.util.StringTokenizer;

/**
 * The checksum is a plain sum of character codes plus the client count.
 */
public class LicenseValidator {

  public static boolean isValid(LicenseModel license) {
    return calculateCheckSum(license) == license.getChecksum();
  }

  /**
   * Example: code "ABCD-xy", host "ab", corporation "Co", 3 clients. This gives 'A'+'D' = 133 (xy
   * is shorter than 4 and skipped), plus 'a' = 97, plus 'o' = 111, plus 3, for 344. A null code,
   * host or corporation throws.
   */
  public static int calculateCheckSum(LicenseModel license) {
    int checksum = 0;

    StringTokenizer tokenizer = new StringTokenizer(license.getLicenseCode(),
        "-");

    while (tokenizer.hasMoreTokens()) {
      String token = tokenizer.nextToken();

      // Add first and last character of license-part
      if (token.length() >= 4) {
        int counter = 1;
        for (int c : token.toCharArray()) {
          if ((counter == 1) || (counter == token.length())) {
            checksum += c;
          }
          counter++;
        }
      }
    }

    // Add the 1st, 3rd and 5th character of host
    int counter = 1;
    for (int c : license.getHost().toCharArray()) {
      if ((counter == 1) || (counter == 3) || (counter == 5)) {
        checksum += c;
      }
      counter++;
    }

    // Add the 2nd, 4th and 6th character of corporation
    counter = 1;
    for (int c : license.getCorporation().toCharArray()) {
      if ((counter == 2) || (counter == 4) || (counter == 6)) {
        checksum += c;
      }
      counter++;
    }

    // Add clients
    checksum += license.getClientCount();

    return checksum;
  }
}
