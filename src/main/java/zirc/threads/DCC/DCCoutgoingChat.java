package zirc.threads.DCC;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.UnknownHostException;
import java.util.ResourceBundle;

import zirc.base.IRCconnexion;
import zirc.dcc2.DCC;
import zirc.gui.MainFrame;
import zirc.gui.PrivateFrame;
import zirc.msg.MSGdccChat;

public class DCCoutgoingChat extends AbstractDCC{

    private ResourceBundle messages;
    private PrintWriter out;
    private PrivateFrame dccChat;
    private MainFrame frm;
    private volatile boolean run = true;
    private String sender;
    private ServerSocket servSocket;



    public DCCoutgoingChat(MainFrame _frm, IRCconnexion _ircChan, String _sender, int _port){
        // No address is given. This side listens on port instead of connecting.
        super(_frm, _ircChan, "", _port);
        messages = ResourceBundle.getBundle("InfosDialog", _frm.getLanguage());
        frm = _frm;
        sender = _sender;
        try{
            // The port listens before the offer is sent, so a partner that connects at once is not
            // refused. On failure run binds again and shows the error.
            servSocket = new ServerSocket(port);
        }
        catch(IOException ex){}
        // The thread starts from the constructor, so every field must be set before this call.
        start();
    }



    public void closeDCCchat(){
        try {
            // run is cleared first so the accept loop stops once the sockets are closed.
            run = false;
            DCC.removeDCCport(port);
            // Each stream or socket is closed only if it was created. An IOException skips the
            // rest and the closing message. The socket goes first: it ends the reading thread's
            // readLine, which holds the reader that close() waits for.
            if(s != null){
                s.close();
            }
            if(bufIn != null){
                bufIn.close();
            }
            if(out != null){
                out.close();
            }
            if(servSocket != null){
                servSocket.close();
            }
            MSGdccChat msg = new MSGdccChat(dccChat, messages.getString("confermee"));
            msg.affiche();
        }
        catch(IOException ex){
            ex.printStackTrace();
        }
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
                // The constructor bound the port. On failure closeDCCchat clears run, so the accept
                // loop below is skipped.
                if(servSocket == null) servSocket = new ServerSocket(port);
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
            // When the peer disconnects (readLine returns null), another connection is accepted on
            // the same port while run holds.
            while(run){
                // accept() blocks. Closing servSocket from closeDCCchat makes it throw
                // IOException, which ends the loop.
                s = servSocket.accept();
                MSGdccChat msg = new MSGdccChat(dccChat, messages.getString("connecte"));
                msg.affiche();
                bufIn  = new BufferedReader(new InputStreamReader(s.getInputStream()));
                out    = new PrintWriter(s.getOutputStream());
                // This local s hides the socket field s inside the read loop.
                String s;
                while((s = bufIn.readLine()) != null ){
                    // Each received line is prefixed with the peer's nick.
                    msg = new MSGdccChat(dccChat, sender + ": " + s);
                    msg.affiche();
                }
                // le partenaire est parti : sa socket est fermee avant d'en accepter une autre
                this.s.close();
            }

        }
        catch (IOException ex){
            // deja fait si la fermeture vient de closeDCCchat
            if(run) closeDCCchat();
        }

        try {
            finalize();
        }
        catch (Throwable ex1) { }
    }
}
