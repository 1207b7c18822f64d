/*
 * Client side of a DCC chat. The constructor starts the thread, whose run opens a chat window,
 * connects to the peer's address and port, then shows each received line until the peer closes or
 * closeDCCchat closes the socket. getOutPutStream hands out the writer used for sending, and it is
 * null until the connection succeeds.
 */
package zirc.threads.DCC;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ResourceBundle;

import zirc.base.IRCconnexion;
import zirc.gui.MainFrame;
import zirc.gui.PrivateFrame;
import zirc.msg.MSGdccChat;

public class DCCincomingChat extends AbstractDCC{

    private ResourceBundle messages;
    private PrintWriter out;
    private PrivateFrame dccChat;
    private MainFrame frm;
    private boolean run = true;
    private String sender;

    public DCCincomingChat(MainFrame _frm, IRCconnexion _ircChan, String _sender, String _ip, int _port){
        super(_frm, _ircChan, _ip, _port);
        messages = ResourceBundle.getBundle("InfosDialog", _frm.getLanguage());
        frm = _frm;
        sender = _sender;
        // start() comes last because run reads messages, frm and sender, which must already be
        // set.
        start();
    }



    /**
     * Only the socket is closed; closing it from another thread makes a blocked readLine in run
     * throw, which ends the read loop.
     */
    public void closeDCCchat(){
        try {
            if(s != null){
                s.close();
            }
        }
        catch(IOException ex){
            ex.printStackTrace();
        }
    }



    public Socket getDCCsocket(){
        return s;
    }



    public PrintWriter getOutPutStream() {
        return out;
    }



    public void run(){
        if(run){
            try{
                // le chat de dcc
                dccChat = new PrivateFrame(ircChan, sender, true, this);
                dccChat.setTitle("DCCchat " + sender);
                frm.getMdiPanel().add(dccChat);
                dccChat.setVisible(true);
                MSGdccChat msg = new MSGdccChat(dccChat, messages.getString("con"));
                msg.affiche();
                s = new Socket(ip, port);
                bufIn  = new BufferedReader(new InputStreamReader(s.getInputStream()));
                out    = new PrintWriter(s.getOutputStream());
            }
            catch(ConnectException ex){
                closeDCCchat();
                MSGdccChat msg = new MSGdccChat(dccChat, messages.getString("conimp"));
                msg.affiche();
            }
            catch(UnknownHostException ex){
                closeDCCchat();
                MSGdccChat msg = new MSGdccChat(dccChat, messages.getString("hoteinc"));
                msg.affiche();
            }
            catch(IOException ex){
                closeDCCchat();
                MSGdccChat msg = new MSGdccChat(dccChat, messages.getString("hoteinc"));
                msg.affiche();
            }

        }

        try{
            // This local String hides the socket field s inside the loop; closeDCCchat still
            // closes the field.
            String s;
            while((run)&&((s = bufIn.readLine()) != null )){
                MSGdccChat msg = new MSGdccChat(dccChat, s);
                msg.affiche();
            }
            // readLine returned null because the peer closed its end.
            closeDCCchat();
        }
        catch (IOException ex){
            closeDCCchat();
        }
        catch(NullPointerException ex){
            closeDCCchat();
        }

        try {
            finalize();
        }
        catch (Throwable ex1) { }
    }
}
