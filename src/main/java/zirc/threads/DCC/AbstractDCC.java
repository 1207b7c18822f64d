/*
 * Base thread for DCC sessions. It stores the window, the server connection, the peer address and
 * port, and socket and stream fields that subclasses fill. Its run, closeDCCchat and
 * getOutPutStream are empty defaults that subclasses override.
 */
package zirc.threads.DCC;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.PrintWriter;
import java.net.Socket;

import zirc.base.IRCconnexion;
import zirc.base.Utils;
import zirc.gui.MainFrame;

/**
 * Classe de base des threads de DCC.
 *
 */

public class AbstractDCC extends Thread{

    protected BufferedReader bufIn;
    protected DataInputStream dataIn;
    protected DataOutputStream dataOut;
    protected IRCconnexion ircChan;
    protected MainFrame frm;
    protected Socket s;
    protected String ip;
    protected int port;

    public AbstractDCC(MainFrame _frm, IRCconnexion _ircChan, String _ip, int _port) {
        frm = _frm;
        ircChan = _ircChan;
        port = _port;
        // An empty address leaves ip null. Otherwise the text must be a decimal number or
        // Long.parseLong throws from the constructor, and the slash is removed from the converted
        // address's text.
        if(_ip.length()>0){
            long t = Long.parseLong(_ip);
            ip = Utils.toInetAddress(t).toString().replaceAll("/", "");
        }
    }

    public void run() {}


    // à redéfinir dans les sous-classes
    public void closeDCCchat(){}

    // à redéfinir dans les sous-classes
    public PrintWriter getOutPutStream() {
        return null;
    }


}
