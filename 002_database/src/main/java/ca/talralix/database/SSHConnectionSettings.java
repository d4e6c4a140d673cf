/*
 * Holds settings for reaching a database over an SSH tunnel: the superclass is always given the
 * host "localhost", while the connect machine, tunnel machine, tunnel port and a GUI frame are
 * kept here.
 */
package ca.talralix.database;

import java.awt.Frame;

public class SSHConnectionSettings extends ConnectionSettings
{
    private String CONNECT_MACHINE = "";
    private String TUNNEL_MACHINE = "";
    private int TUNNEL_PORT = 0;

    private Frame APP_FRAME = null;

    public SSHConnectionSettings( String connect_machine, String tunnel_machine,
                                  int tunnel_port, int port, String dbname, String dbuser, String dbpassword, Frame appframe)
    {
        // The superclass's target is localhost on the given port, while the remote hosts and
        // tunnel port stay in this class.
        super("localhost", port, dbname, dbuser, dbpassword);
        CONNECT_MACHINE=connect_machine;
        TUNNEL_MACHINE=tunnel_machine;
        TUNNEL_PORT = tunnel_port;
        APP_FRAME = appframe;
    }

    public Frame getApplicationFrame(){
        return APP_FRAME;
    }

    public int getTunnelPort(){
        return TUNNEL_PORT;
    }

    public String getConnectMachine()
    {
        return CONNECT_MACHINE;
    }

    public String getTunnelMachine()
    {
        return TUNNEL_MACHINE;
    }

    /**
     * This sets the same field that getConnectMachine reads, despite the different name.
     */
    public void setConnectionMachine( String connect_machine )
    {
        this.CONNECT_MACHINE = connect_machine;
    }

    public void setTunnelMachine( String tunnel_machine )
    {
        this.TUNNEL_MACHINE = tunnel_machine;
    }
}
