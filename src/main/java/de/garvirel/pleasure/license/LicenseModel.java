/*
 * Holds the connection and license data of one server entry: database location, credentials, SSL
 * flag, license code, client count and checksum. The password is kept in a plain and a crypted
 * form, and each getter derives its own form from the other through Decoder on first use and
 * caches it. Instances sort by corporation name, ignoring case.
 */
package de.garvirel.pleasure.license;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LicenseModel implements Comparable<LicenseModel> {
  private String corporation;
  private String host;
  private String port;
  private String database;
  private String user;

  private boolean ssl = false;

  private String cryptedPassword;
  private String password;

  private String licenseCode;
  private int clientCount;
  /**
   * Zero until set; LicenseValidator compares it with a value computed from the code, host,
   * corporation and client count.
   */
  private int checksum;

  private Log log = LogFactory.getLog(getClass());

  public boolean useSSL() {
    return ssl;
  }

  public void setUseSSL(boolean ssl) {
    this.ssl = ssl;
  }

  public void setHost(String host) {
    this.host = host;
  }

  public void setPort(String port) {
    this.port = port;
  }

  public void setCorporation(String corporation) {
    this.corporation = corporation;
  }

  public void setUser(String user) {
    this.user = user;
  }

  public void setPassword(String password) {
    this.password = password;
    // Clearing the crypted form makes getCryptedPassword derive it again from the new password.
    this.cryptedPassword = null;
  }

  public void setCryptedPassword(String cryptedPassword) {
    this.cryptedPassword = cryptedPassword;
  }

  public void setDatabase(String database) {
    this.database = database;
  }

  public String getHost() {
    return host;
  }

  public String getPort() {
    return port;
  }

  public String getCorporation() {
    return corporation;
  }

  public String getUser() {
    return user;
  }

  public String getCryptedPassword() {
    if ((cryptedPassword == null) && (password != null)) {
      log.info("crypting password");
      cryptedPassword = Decoder.getScrambled(password);
    }
    return cryptedPassword;
  }

  public String getPassword() {
    if ((password == null) && (cryptedPassword != null)) {
      log.info("decrypting password");
      password = Decoder.getPass(cryptedPassword);
      StringBuffer sb = new StringBuffer();
      // NUL characters are stripped from the derived password, so "ab" followed by two NULs
      // becomes "ab", and the cleaned value is what gets cached.
      for (char c : password.toCharArray()) {
        if (c != (char) 0) {
          sb.append(c);
        }
      }
      password = sb.toString();
    }

    return password;
  }

  public String getDatabase() {
    return database;
  }

  public void setLicenseCode(String licenseCode) {
    this.licenseCode = licenseCode;
  }

  public String getLicenseCode() {
    return licenseCode;
  }

  public void setChecksum(int checksum) {
    this.checksum = checksum;
  }

  public void setClientCount(int clientCount) {
    this.clientCount = clientCount;
  }

  public void setClientCount(String clientCount) {
    if (StringUtils.isNotBlank(clientCount)) {
      // Blank input keeps the previous count; text that is not an integer throws
      // NumberFormatException.
      this.clientCount = new Integer(clientCount);
    }
  }

  public int getClientCount() {
    return clientCount;
  }

  public int getChecksum() {
    return checksum;
  }

  public void setChecksum(String checksum) {
    if (StringUtils.isNotBlank(checksum)) {
      // As with the client count, a blank value keeps the previous checksum, which defaults to 0.
      this.checksum = new Integer(checksum);
    }
  }

  /**
   * Joins corporation, host and port as "corporation-host:port", for example "Corp-srv:5432"; a
   * null field appears as the text null.
   */
  public String getUniqueIdentifier() {
    StringBuffer sb = new StringBuffer();
    sb.append(this.corporation);
    sb.append("-");
    sb.append(this.host);
    sb.append(":");
    sb.append(this.port);
    return sb.toString();
  }

  @Override
  public String toString() {
    return corporation;
  }

  public boolean isDemoLicense() {
    return false;
  }

  @Override
  public int compareTo(LicenseModel o) {
    // Both corporations must be non-null.
    String c1 = corporation.toLowerCase();
    String c2 = o.getCorporation().toLowerCase();
    return c1.compareTo(c2);
  }
}
