/*
 * Runs one IRC connection on its own thread. run tries the connection's ports in order.
 * connectSocket opens the socket, registers the connection with one ident listener shared by every
 * ConnectThread, and sends the registration commands. Each line read is then dispatched by
 * parserRepServ, which tests it against commands and numeric replies in a fixed order, builds at
 * most one message object and calls its reagit then affiche. stopConnexion sends QUIT and clears
 * loop, which ends the read loop; run then unregisters from the ident listener and closes the
 * socket.
 */
package zirc.threads;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import zirc.base.IRCconnexion;
import zirc.base.MessageRecuSplite;
import zirc.base.PlaySound;
import zirc.dcc2.DCC;
import zirc.dcc2.DCCin;
import zirc.gui.ChatFrame;
import zirc.gui.OptionDialog;
import zirc.msg.AbstractMessage;
import zirc.msg.MSGJoin;
import zirc.msg.MSGPart;
import zirc.msg.MSGServer;
import zirc.msg.MSGcodeNonGere;
import zirc.msg.MSGinfoPlus;
import zirc.msg.MSGkick;
import zirc.msg.MSGmode;
import zirc.msg.MSGnick;
import zirc.msg.MSGnotice;
import zirc.msg.MSGnoticeAuth;
import zirc.msg.MSGping;
import zirc.msg.MSGpingpong;
import zirc.msg.MSGprivMsg;
import zirc.msg.MSGquit;
import zirc.msg.MSGtime;
import zirc.msg.MSGtopic;
import zirc.msg.MSGversion;
import zirc.msg.MSGwhois;

public class ConnectThread extends Thread {

    private IRCconnexion chatIRC;
    /**
     * Static, so it is shared by all connections in the process: the first 001 welcome sends
     * USERHOST and increments it, and later connections skip that request.
     */
    private static int cpt;
    /**
     * The single ident listener shared by all connections; it is created lazily in connectSocket
     * under the class lock and is not replaced here.
     */
    private static IdentListenerThread il;
    private Locale language;
    private String lastOne;
    private boolean loop;
    private ResourceBundle messages;
    private int replyCode;
    /**
     * Split of the line being parsed; it is set at the start of parserRepServ and reset to null at
     * its end.
     */
    ArrayList servRep;
    /**
     * Each entry is a list whose element 0 is a channel name and whose later elements are name
     * strings from 353 replies not yet flushed by a 366.
     */
    private ArrayList userLists = new ArrayList();

    public ConnectThread(IRCconnexion _chatIRC, Locale _language) {

        loop = true;
        lastOne = "";
        chatIRC = _chatIRC;
        language = _language;
        setLanguage();
    }

    /**
     * Opens the TCP socket to the connection's server on the given port and wraps it in a reader
     * and a writer before anything is sent, since sendCommand goes through the connection. Socket
     * errors propagate to run, which then tries the next port or gives up.
     */
    private void connectSocket(int port) throws UnknownHostException, ConnectException, IOException, NoRouteToHostException {

        chatIRC.setMainSock(new Socket(chatIRC.GetMainSockServer(), port));
        chatIRC.setMainSockIn(new BufferedReader(new InputStreamReader(chatIRC.getMainSock().getInputStream())));
        chatIRC.setMainSockOut(new PrintWriter(chatIRC.getMainSock().getOutputStream()));

        // The class lock keeps two connections starting at once from each creating a listener,
        // which would bind the ident port twice.
        synchronized (ConnectThread.class) {

            if (il == null) {

                il = new IdentListenerThread(language);
                il.start();
            }

            // The connection is added before the registration commands go out, so an ident query
            // made while the server handles NICK and USER can be matched to this connection by its
            // remote address.
            il.addConnection(chatIRC);
        }
        // Registration is sent as PASS, then NICK, then USER; the USER line carries the real name
        // after ' : '.
        chatIRC.sendCommand("PASS none");
        chatIRC.sendCommand("NICK " + chatIRC.GetUser_nickName());
        chatIRC.sendCommand("USER " + chatIRC.getUser_nomUser() + " " + chatIRC.GetUser_hote() + " " + chatIRC.GetUser_serverName() + " : " + chatIRC.getUser_realName());
    }

    /**
     * Handles a 353 names reply. It finds the pending list for the channel in element 4 of the
     * split, matching case-insensitively with the last match winning, or creates one, then appends
     * the names text. Several 353 lines for one channel pile up until the 366.
     */
    private void gere353(ArrayList _split, String _line) {

        String chan = _split.get(4).toString();
        int ind = -1;

        for (int i = 0; i < userLists.size(); i++) {

            if ((((ArrayList) userLists.get(i)).get(0)).toString().equalsIgnoreCase(chan)) {

                ind = i;
            }
        }

        ArrayList arr;

        if (ind == -1) {

            arr = new ArrayList();
            arr.add(chan);
            userLists.add(arr);

        } else {

            arr = (ArrayList) userLists.get(ind);
        }

        // The names text is everything after the first ':' found from index 5, which skips the
        // prefix colon at index 0; for example ':srv 353 me = #a :x @y' gives 'x @y'.
        arr.add(_line.substring(_line.indexOf(":", 5) + 1));
    }

    /**
     * Handles 366, the end of names, with the channel in element 3. A pending list is joined and
     * handed to the channel's open frame, and the list is dropped whether or not a frame was
     * found.
     */
    private void gere366(ArrayList _split, String _line) {

        String chan = _split.get(3).toString();
        int ind = -1;

        for (int i = 0; i < userLists.size(); i++) {

            if ((((ArrayList) userLists.get(i)).get(0)).toString().equalsIgnoreCase(chan)) {

                ind = i;
            }
        }

        if (ind != -1) {

            ArrayList arr = (ArrayList) userLists.get(ind);
            ChatFrame frm = chatIRC.GetFenetreDuChan(chan);

            if (frm != null) {

                StringBuffer ret = new StringBuffer("");

                // Each stored chunk gets a leading space, so the chunks 'a b' and 'c' become ' a b
                // c'.
                for (int i = 1; i < arr.size(); i++) {

                    ret.append(' ' + arr.get(i).toString());
                }

                frm.addUserListInChan(new String(ret));
            }
            userLists.remove(arr);
        }
    }

    /**
     * Parses the second space-separated token as the reply code; ':srv 001 me :Welcome' gives 1. A
     * non-numeric token, as in 'PING :x' or ':n!u@h PRIVMSG ...', leaves -1.
     */
    private int getReplyCode(String _line) {

        int code = -1;
        StringTokenizer tokens = new StringTokenizer(_line, " ");
        tokens.nextElement();

        try {

            code = Integer.parseInt(tokens.nextElement().toString());

        } catch (NumberFormatException e) {
        }

        return code;
    }

    /**
     * Dispatches one server line. PRIVMSG, server PING, NICK, JOIN, MODE, PART, QUIT, KICK and
     * NOTICE are tested in that order, and DejaTraite stops the later tests. Only when none of
     * them matches is the numeric code used. QUIT, KICK and NOTICE are matched case-sensitively;
     * the others ignore case.
     */
    private void parserRepServ(String _line) {

        AbstractMessage msg = null;
        servRep = MessageRecuSplite.parse(_line);
        boolean DejaTraite = false;

        // The finally sets DejaTraite, so a PRIVMSG never reaches the later tests, even when no
        // message object was built.
        if (((String) servRep.get(1)).equalsIgnoreCase("PRIVMSG")) {

            try {

                // A CTCP request is element 3 being ':' followed by \001 and the keyword, and
                // substring(2) drops those two characters. A DCC request goes to DCCin and leaves
                // msg null.
                if (servRep.get(3).toString().substring(2).equalsIgnoreCase("DCC") && servRep.get(3).toString().charAt(1) == '\001') {

                    new DCCin(chatIRC.GetMainFrm(), chatIRC, _line);

                } else {

                    // The sender nick is the prefix between the leading ':' and '!'. A prefix
                    // without '!' makes substring throw StringIndexOutOfBoundsException, which
                    // lands in the fallback below.
                    String dest = servRep.get(0).toString().substring(1, servRep.get(0).toString().indexOf("!"));

                    if (servRep.get(3).toString().substring(2).trim().equalsIgnoreCase("VERSION")) {

                        if (servRep.get(3).toString().charAt(1) == '\001') {

                            try {

                                // Probing element 4 tells a VERSION reply carrying text, shown
                                // with the true flag, from a bare request. The bare request
                                // reaches the IndexOutOfBoundsException path, which answers with
                                // the main frame title.
                                servRep.get(4);
                                msg = new MSGversion(chatIRC, chatIRC.GetStatusFrm(), _line, true);

                            } catch (IndexOutOfBoundsException ex) {

                                chatIRC.sendCommand("PRIVMSG " + dest + " :\001VERSION " + chatIRC.GetMainFrm().getTitle() + '\001');
                                msg = new MSGversion(chatIRC, chatIRC.GetStatusFrm(), _line, false);
                            }
                        }

                    } else if (servRep.get(3).toString().substring(2).trim().equalsIgnoreCase("TIME")) {

                        if (servRep.get(3).toString().charAt(1) == '\001') {

                            try {

                                servRep.get(4);
                                msg = new MSGtime(chatIRC, chatIRC.GetStatusFrm(), _line, true);

                            } catch (IndexOutOfBoundsException ex) {

                                // A bare TIME request is answered with the local date and the
                                // user.timezone property.
                                chatIRC.sendCommand("PRIVMSG " + dest + " :\001TIME " + new Date(System.currentTimeMillis()).toString() + ' ' + System.getProperty("user.timezone") + '\001');
                                msg = new MSGtime(chatIRC, chatIRC.GetStatusFrm(), _line, false);
                            }
                        }

                    } else if (servRep.get(3).toString().substring(2).trim().equalsIgnoreCase("PING")) {

                        if (servRep.get(3).toString().charAt(1) == '\001') {

                            // The answer is a NOTICE, so two clients never answer each other.
                            try {

                                chatIRC.sendCommand("NOTICE " + dest + " :\001PING " + servRep.get(4).toString().trim() + '\001');

                            } catch (IndexOutOfBoundsException ex) {

                                chatIRC.sendCommand("NOTICE " + dest + " :\001PING\001");
                            }
                            msg = new MSGping(chatIRC, chatIRC.GetStatusFrm(), _line, false);
                        }

                    }
                    else {

                        // The auto-away reply and the private-message sound apply only when the
                        // target does not start with '#', that is, to messages sent to this user
                        // rather than to a channel.
                        if (chatIRC.isAway() && !servRep.get(2).toString().startsWith("#")) {

                            chatIRC.sendCommand("PRIVMSG " + dest + " :" + "away: " + chatIRC.getAwayMSG());
                        }

                        if (!servRep.get(2).toString().startsWith("#") && OptionDialog.isSoundprivmsg()) {

                            PlaySound.playPrivmsgClip();
                        }

                        msg = new MSGprivMsg(chatIRC, servRep.get(0), servRep.get(2), _line);
                    }
                }

                DejaTraite = true;

            } catch (StringIndexOutOfBoundsException ex) {

                // Reached for short tokens, such as a one-character element 3 where substring(2)
                // fails, or a sender without '!'; the line is then shown as an ordinary private
                // message.
                msg = new MSGprivMsg(chatIRC, servRep.get(0), servRep.get(2), _line);
                DejaTraite = true;

            } finally {

                DejaTraite = true;
            }
        }

        // Server keepalive: the first element is PING itself, as in 'PING :srv'.
        if (!DejaTraite && servRep.get(0).toString().equalsIgnoreCase("PING")) {

            msg = new MSGpingpong(chatIRC, chatIRC.GetStatusFrm(), _line);
            DejaTraite = true;
        }

        if (!DejaTraite && ((String) servRep.get(1)).equalsIgnoreCase("NICK")) {

            msg = new MSGnick(chatIRC, servRep.get(0).toString(), servRep.get(2).toString());
            DejaTraite = true;
        }

        if (!DejaTraite && ((String) servRep.get(1)).equalsIgnoreCase("JOIN")) {

            msg = new MSGJoin(chatIRC, servRep.get(0).toString(), servRep.get(2).toString(), _line);
            DejaTraite = true;
        }

        if (!DejaTraite && ((String) servRep.get(1)).equalsIgnoreCase("MODE")) {

            try {

                // Element 4 is optional; without it the MODE message is built with null.
                msg = new MSGmode(chatIRC, servRep.get(0), servRep.get(1), servRep.get(2), servRep.get(3), servRep.get(4));
                DejaTraite = true;

            } catch (IndexOutOfBoundsException ex) {

                msg = new MSGmode(chatIRC, servRep.get(0), servRep.get(1), servRep.get(2), servRep.get(3), null);
                DejaTraite = true;

            } finally {

                DejaTraite = true;
            }
        }

        if (!DejaTraite && ((String) servRep.get(1)).equalsIgnoreCase("PART")) {

            msg = new MSGPart(chatIRC, servRep.get(0).toString(), servRep.get(2).toString(), _line);
            DejaTraite = true;
        }

        if (!DejaTraite && servRep.get(1).equals("QUIT")) {

            msg = new MSGquit(chatIRC, servRep.get(0).toString(), _line);
            DejaTraite = true;
        }

        if (!DejaTraite && servRep.get(1).equals("KICK")) {

            // The reason is the text from the first ' :' on, without the space but keeping the
            // ':'; '... KICK #c bob :bye' gives ':bye'. Without ' :', indexOf is -1 and the whole
            // line is passed.
            msg = new MSGkick(chatIRC, servRep.get(0), servRep.get(1), servRep.get(2), servRep.get(3), _line.substring(_line.indexOf(" :") + 1));
            DejaTraite = true;
        }

        if (!DejaTraite && servRep.get(1).equals("NOTICE")) {

            // AUTH notices go to MSGnoticeAuth. Other notices are checked for CTCP replies with
            // the same two-character prefix test as PRIVMSG. A keyword match without the \001
            // marker leaves msg null, so nothing is displayed for it.
            if (servRep.get(2).equals("AUTH")) {

                msg = new MSGnoticeAuth(chatIRC, chatIRC.GetStatusFrm(), _line);

            } else {

                try {

                    if (servRep.get(3).toString().substring(2).trim().equalsIgnoreCase("VERSION")) {

                        if (servRep.get(3).toString().charAt(1) == '\001') {

                            msg = new MSGversion(chatIRC, chatIRC.GetStatusFrm(), _line, true);
                        }

                    } else if (servRep.get(3).toString().substring(2).trim().equalsIgnoreCase("TIME")) {

                        if (servRep.get(3).toString().charAt(1) == '\001') {

                            msg = new MSGtime(chatIRC, chatIRC.GetStatusFrm(), _line, true);
                        }

                    } else if (servRep.get(3).toString().substring(2).trim().equalsIgnoreCase("PING")) {

                        if (servRep.get(3).toString().charAt(1) == '\001') {

                            msg = new MSGping(chatIRC, chatIRC.GetStatusFrm(), _line, true);
                        }

                    } else {

                        msg = new MSGnotice(chatIRC, chatIRC.GetStatusFrm(), _line);
                    }

                } catch (StringIndexOutOfBoundsException ex) {

                    msg = new MSGnotice(chatIRC, chatIRC.GetStatusFrm(), _line);
                    DejaTraite = true;
                }
            }
            DejaTraite = true;
        }

        if (!DejaTraite) {

            // Only lines that no command test claimed get here; from now on the numeric code
            // decides the handling.
            replyCode = getReplyCode(_line);

            // 001 is the welcome: each non-blank on-connect command from the options is sent as
            // typed.
            if (replyCode == 1) {

                for (int i = 0; i < OptionDialog.getOnConnectCommand().size(); i++) {

                    if (!OptionDialog.getOnConnectCommand().get(i).toString().trim().equals("")) {

                        chatIRC.sendCommand(OptionDialog.getOnConnectCommand().get(i).toString());
                    }
                }

                if (cpt == 0) {

                    // USERHOST on the own nick asks the server for this client's host, which the
                    // 302 branch turns into the DCC address.
                    chatIRC.sendCommand("USERHOST " + chatIRC.GetUser_nickName());
                    cpt++;
                }
            }

            if (!DejaTraite && replyCode == 302 && _line.indexOf("=") > -1) {


                // In ':srv 302 me :nick=+user@host' the nick lies between the first ':' found from
                // index 3 and '=', and the host is everything after '@'. Only a reply for the own
                // nick is used.
                String nick = _line.substring(_line.indexOf(":", 3) + 1, _line.indexOf("="));
                String ip = _line.substring(_line.indexOf("@") + 1).trim();

                try {

                    if (nick.equals(chatIRC.GetUser_nickName())) {

                        InetAddress ipAddr = InetAddress.getByName(ip);

                        long compacted = 0;
                        byte[] bytes = ipAddr.getAddress();

                        for (int i = 0; i < bytes.length; i++) {

                            if (bytes[i] < 0) {

                                compacted += ((256 + bytes[i]) * Math.pow(256, 4 - i - 1));

                            } else {

                                compacted += (bytes[i] * Math.pow(256, 4 - i - 1));
                            }
                        }

                        DCC.setLongLocalIp(compacted);
                        DejaTraite = true;
                    }

                } catch (UnknownHostException ex) {

                    ex.printStackTrace();

                } catch (IOException ex) {

                    ex.printStackTrace();
                }
            }

            // 311 is a WHOIS user line: the sixth space-separated token becomes the host in the
            // ban mask '*!*@host'. DejaTraite stays false, so the line is also shown through
            // MSGcodeNonGere below.
            if (!DejaTraite && replyCode == 311) {

                StringTokenizer tokens = new StringTokenizer(_line, " ");
                tokens.nextElement();
                tokens.nextElement();
                tokens.nextElement();
                String name = tokens.nextElement().toString();
                String nick = tokens.nextElement().toString();
                String mask = tokens.nextElement().toString();
                tokens.nextElement();
                String realname = _line.substring(_line.lastIndexOf(":") + 1).trim();

                chatIRC.setBanString("*!*@" + mask);
            }

            if (!DejaTraite && replyCode == 317) {

                msg = new MSGwhois(chatIRC, chatIRC.GetStatusFrm(), _line);
                DejaTraite = true;
            }

            if (!DejaTraite && replyCode == 353) {

                gere353(servRep, _line);
                DejaTraite = true;
            }

            if (!DejaTraite && replyCode == 366) {

                gere366(servRep, _line);
                DejaTraite = true;
            }

            // 321 is swallowed, each 322 line is added to the connection's channel list, and 323
            // passes the END marker.
            if (replyCode == 321) {

                DejaTraite = true;
            }

            if (replyCode == 322) {

                DejaTraite = true;
                chatIRC.addChanToList(_line);
            }

            if (replyCode == 323) {

                DejaTraite = true;
                chatIRC.addChanToList("END");
            }

            // 332 is the channel topic. The topic words from index 4 on are joined with a trailing
            // space, without the leading ':', and sent to the matching open frame.
            if (replyCode == 332) {

                String chan = servRep.get(3).toString().replaceAll(":", "");
                String msg1 = "";

                for (int i = 0; i < chatIRC.getOpenChanArray().size(); i++) {

                    if (((ChatFrame) chatIRC.getOpenChanArray().get(i)).getName().equals(chan)) {

                        for (int j = 4; j < servRep.size(); j++) {

                            msg1 = msg1 + servRep.get(j).toString() + ' ';
                        }

                        msg = new MSGtopic(chatIRC, ((ChatFrame) chatIRC.getOpenChanArray().get(i)), msg1.substring(1));
                    }
                }

                DejaTraite = true;
            }

            // 482 is shown through MSGtopic with the same join as 332 but prefixed with '**'. Only
            // frames whose name equals element 3 with ':' removed receive it.
            if (replyCode == 482) {

                String chan = servRep.get(3).toString().replaceAll(":", "");
                String msg1 = "";

                for (int i = 0; i < chatIRC.getOpenChanArray().size(); i++) {

                    if (((ChatFrame) chatIRC.getOpenChanArray().get(i)).getName().equals(chan)) {

                        for (int j = 4; j < servRep.size(); j++) {

                            msg1 = msg1 + servRep.get(j).toString() + ' ';
                        }

                        msg = new MSGtopic(chatIRC, ((ChatFrame) chatIRC.getOpenChanArray().get(i)), "**" + msg1.substring(1));
                    }
                }

                DejaTraite = true;
            }

            // Any other positive code is shown as an unhandled numeric; a line with code -1 is
            // shown as a raw server message.
            if (!DejaTraite && replyCode > 0) {

                msg = new MSGcodeNonGere(chatIRC, chatIRC.GetStatusFrm(), _line, replyCode);
                DejaTraite = true;
            }

            if (!DejaTraite) {

                msg = new MSGServer(chatIRC, chatIRC.GetStatusFrm(), _line);
            }
        }

        // reagit runs before affiche, so the effect is applied before the line is displayed. Lines
        // consumed by helpers, such as 353, 366 and 322, leave msg null.
        if (msg != null) {

            msg.reagit();
            msg.affiche();
        }

        servRep = null;
    }

    public void run() {


        // p indexes the connection's port list. The loop also stops once every port has been
        // tried, leaving the connection unopened.
        int p = 0;
        int nbOfPorts = chatIRC.getServerPortList().length;
        boolean portOK = false;

        // A refused connection moves on to the next port. An unknown host or no route stops all
        // tries. Any other error also moves on to the next port.
        do {

            try {

                new MSGinfoPlus(chatIRC, chatIRC.GetStatusFrm(), messages.getString("tcon1") + ' ' + chatIRC.getServerPortList()[p] + "..."
).affiche();

                connectSocket(chatIRC.getServerPortList()[p]);
                portOK = true;

            } catch (NoRouteToHostException ex) {

                new MSGinfoPlus(chatIRC, chatIRC.GetStatusFrm(), messages.getString("hoteinc")).affiche();
                ex.printStackTrace();
                loop = false;

            } catch (UnknownHostException ex) {

                new MSGinfoPlus(chatIRC, chatIRC.GetStatusFrm(), messages.getString("hoteinc")).affiche();
                ex.printStackTrace();
                loop = false;

            } catch (ConnectException ex1) {

                new MSGinfoPlus(chatIRC, chatIRC.GetStatusFrm(), messages.getString("tcon1") + ' ' + chatIRC.getServerPortList()[p] + ' ' + messages.getString("tcon2")).affiche();

                p++;
                portOK = false;

            } catch (IOException ex) {

                ex.printStackTrace();
                p++;

            } catch (Exception ex) {

                ex.printStackTrace();
                p++;
            }

        } while (p < nbOfPorts && portOK == false && loop == true);


        try {

            String s;

            // loop is checked before each read, so after stopConnexion the thread exits once the
            // pending readLine returns.
            while (loop && (s = chatIRC.getMainSockIn().readLine()) != null) {

                parserRepServ(s);
            }

        } catch (SocketException ex) {

            ex.printStackTrace();
            System.out.println("!!!!!!CATCHEE!!!!!!");
            new MSGinfoPlus(chatIRC, chatIRC.GetStatusFrm(), messages.getString("confermee")).affiche();

        } catch (IOException ex) {

            ex.printStackTrace();
            System.out.println("!!!!!!CATCHEE!!!!!!");

        }
        catch (NullPointerException ex) {

            ex.printStackTrace();
            System.out.println("!!!!!!CATCHEE!!!!!!");
            new MSGinfoPlus(chatIRC, chatIRC.GetStatusFrm(), messages.getString("conimp")).affiche();
        }

        // Also when the server closed first: the connection leaves the ident listener and its
        // socket is closed.
        if (il != null) {
            il.removeConnection(chatIRC);
        }

        try {

            chatIRC.getMainSock().close();
            finalize();

        } catch (Throwable ex) {
        }
    }

    private void setLanguage() {

        messages = ResourceBundle.getBundle("InfosDialog", language);
    }

    /**
     * Unregisters from the ident listener, sends QUIT with the configured message and clears loop.
     * The read loop in run stops at its next check, and run then closes the socket.
     */
    public void stopConnexion() {

        if (il != null) {
            il.removeConnection(chatIRC);
        }

        chatIRC.sendCommand("QUIT :" + chatIRC.getQuitMSG());
        loop = false;
    }
}
