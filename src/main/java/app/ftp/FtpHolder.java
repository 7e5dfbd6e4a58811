/*
 * Mutable holder for one FTPClient reference, null until assigned.
 */
package app.ftp;

import org.apache.commons.net.ftp.FTPClient;

public class FtpHolder {
    public FTPClient client = null;
}
