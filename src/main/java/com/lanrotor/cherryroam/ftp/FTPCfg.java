/*
 * Holds FTP connection settings: the address from the constructor, with defaults of port 21, a
 * 1024-byte read buffer and user "anonymous".
 */
package com.lanrotor.cherryroam.ftp;

/*
  ftp配置文件

 */
public class FTPCfg {
    public String address;
    public int port = 21;
    public int bufferSize = 1024;
    public String user  = "anonymous";
    public String pass ="";

    public FTPCfg(String ftpUrl) {
        this.address = ftpUrl;
    }
}
