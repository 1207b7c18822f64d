/*
 * Answers ident queries for all IRC connections of the client from one server socket on the ident
 * port. ConnectThread creates one instance, adds each connection as it opens and removes it when
 * it ends. run accepts one client at a time, picks the registered connection whose server address
 * equals the client's, and answers every line read until the client closes. If binding the port
 * fails, loop is false and run ends without accepting.
 */
package zirc.threads;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import zirc.base.IRCconnexion;
import zirc.msg.MSGident;

public class IdentListenerThread extends Thread {

    private ArrayList ArrIRCconnexion;
    private Socket clientSock;
    private BufferedReader inStream;
    private Locale language;
    private String line;
    private boolean loop = true;
    private ResourceBundle messages;
    private PrintWriter outStream;
    private ServerSocket sockServ;

    public IdentListenerThread(Locale _language) throws IOException {

        ArrIRCconnexion = new ArrayList();
        language = _language;
        setLanguage();

        try {

            sockServ = new ServerSocket(IRCconnexion.getIdentPort());

        } catch (UnknownHostException ex) {

            ex.printStackTrace();

        } catch (IOException ex) {

            // When the port is already bound, only this console message is printed, sockServ
            // stays null and run ends at once.
            System.out.println("Ident tourne deja");
            loop = false;
        }
    }

    public void addConnection(IRCconnexion _ircChat) {

        ArrIRCconnexion.add(_ircChat);
    }

    /**
     * Compares the host address of the client socket accepted in run with each registered
     * connection's main socket peer. The first equal one is returned, or null when none matches.
     */
    public IRCconnexion getConnecConcernee(Socket _s) {

        boolean trouve = false;
        int i = 0;

        while (trouve == false && i < ArrIRCconnexion.size()) {

            if (clientSock.getInetAddress().getHostAddress().equals(((IRCconnexion) ArrIRCconnexion.get(i)).getMainSock().getInetAddress().getHostAddress())) {

                trouve = true;

            } else {

                i++;
            }
        }

        if (trouve) {

            return (IRCconnexion) ArrIRCconnexion.get(i);

        } else {

            return null;
        }
    }

    public void removeConnection(IRCconnexion _ircChat) {

        int ind = ArrIRCconnexion.indexOf(_ircChat);

        if (ind > -1) {
            ArrIRCconnexion.remove(ind);
        }
    }

    /**
     * Logs the query in the status window and answers in the query's own form: '6193, 23' becomes
     * '6193, 23 : USERID : <os> : <user>'.
     */
    private void repondre(IRCconnexion _chatIRC, String _line) {

        new MSGident(_chatIRC, _chatIRC.GetStatusFrm(), messages.getString("id2")).affiche();
        String rep = _line + " : " + "USERID" + " : " + _chatIRC.GetUser_operatingSys() + " : " + _chatIRC.getUser_nomUser();
        outStream.println(rep);
        outStream.flush();
    }

    public void run() {

        while (loop == true) {

            try {

                clientSock = sockServ.accept();
                inStream = new BufferedReader(new InputStreamReader(clientSock.getInputStream()));
                outStream = new PrintWriter(clientSock.getOutputStream());
                // With no matching connection, chatIRC is null and the next line throws
                // NullPointerException. The empty catch swallows it, and the finally closes the
                // client without an answer.
                IRCconnexion chatIRC = getConnecConcernee(clientSock);

                new MSGident(chatIRC, chatIRC.GetStatusFrm(), messages.getString("id1") + ' ' + clientSock.getInetAddress().getHostAddress()).affiche();

                while (loop == true && (line = inStream.readLine()) != null) {

                    repondre(chatIRC, line);
                }

            } catch (NullPointerException ex) {
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {

                try {
                    clientSock.close();
                } catch (Exception ex) {
                }
            }
        }

        try {

            finalize();

        } catch (Throwable ex) {
        }
    }

    private void setLanguage() {

        messages = ResourceBundle.getBundle("InfosDialog", language);
    }

    /**
     * Closing the server socket makes a blocked accept throw, so run leaves its loop. A null
     * sockServ, left by a failed bind, is ignored.
     */
    public void stopThread() {

        loop = false;

        try {

            sockServ.close();

        } catch (IOException ex) {
        } catch (NullPointerException ex) {
        }
    }
}
