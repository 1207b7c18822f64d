package zirc.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import zirc.base.CTCPping;
import zirc.base.ChanUser;
import zirc.base.IRCconnexion;
import zirc.base.myStyleSheet;
import zirc.dcc2.DCC;
import zirc.msg.MSGaction;
import zirc.msg.MSGprivMsg;
import zirc.threads.AddUserListInChanThread;
import zirc.threads.DCC.DCCoutgoingChat;

public class ChatFrame extends AbstractChatFrame {
    private DefaultListModel lm = new DefaultListModel();
    private String Chanel;
    private JList userList = new JList();

    private IRCconnexion IRCchat;
    private final ImageIcon chatIMG = new ImageIcon("fichiers/images/chatIcon.png");
    private myStyleSheet css;
    private JSplitPane splitPane = new javax.swing.JSplitPane();
    private JScrollPane scrollPane = new JScrollPane();
    private ChanUser user;
    private String nick;

    private JPopupMenu jPopupMenu_Main = new JPopupMenu();
    private JMenu jMenu_CTCP = new JMenu();
    private JMenu jMenu_CTRL = new JMenu();
    private JMenu jMenu_DCC = new JMenu();
    private JMenu jMenu_INFO = new JMenu();
    private JMenuItem jMenuItem_Fermer = new JMenuItem();
    private JMenuItem jMenuItem_Action = new JMenuItem();
    private JMenuItem jMenuItem_PrivMsg = new JMenuItem();
    private JMenuItem jMenuItem_Audio = new JMenuItem();
    private JMenuItem jMenuItem_OP = new JMenuItem();
    private JMenuItem jMenuItem_DEOP = new JMenuItem();
    private JMenuItem jMenuItem_VOICE = new JMenuItem();
    private JMenuItem jMenuItem_DEVOICE = new JMenuItem();
    private JMenuItem jMenuItem_HALFOP = new JMenuItem();
    private JMenuItem jMenuItem_DEHALFOP = new JMenuItem();
    private JMenuItem jMenuItem_KICK = new JMenuItem();
    private JMenuItem jMenuItem_PING = new JMenuItem();
    private JMenuItem jMenuItem_VERSION = new JMenuItem();
    private JMenuItem jMenuItem_TIME = new JMenuItem();
    private JMenuItem jMenuItem_SEND = new JMenuItem();
    private JMenuItem jMenuItem_CHAT = new JMenuItem();
    private JMenuItem jMenuItem_WHO = new JMenuItem();
    private JMenuItem jMenuItem_WHOIS = new JMenuItem();
    private JMenuItem jMenuItem_WHOWAS = new JMenuItem();

    private JMenuItem jMenuItem_BANUSERHOST = new JMenuItem();

    private boolean departAnnonce;

    public ChatFrame(IRCconnexion _IRCchat, String _chan) {
        super(_IRCchat);
        css = new myStyleSheet(OptionDialog.getFontString());

        this.setFrameIcon(chatIMG);
        IRCchat = _IRCchat;
        Chanel = _chan;
        this.setName(Chanel);

        jMenuItem_Fermer.setText("fermer");
        jMenuItem_Fermer.setFont(css.getFont("", Font.PLAIN, 15));
        jMenuItem_Fermer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { jPopupMenu_Main.setVisible(false); }
        });

        jMenuItem_Action.setText("action");
        jMenuItem_Action.setFont(css.getFont("", Font.PLAIN, 15));
        jMenuItem_Action.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuItem_Action_actionPerformed(e);
            }
        });

        jMenuItem_PrivMsg.setText("privmsg");
        jMenuItem_PrivMsg.setFont(css.getFont("", Font.PLAIN, 15));
        jMenuItem_PrivMsg.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                PrivateFrame frm = IRCchat.GetFenetreDuPrive(nick);
                if (frm == null){
                    frm = IRCchat.createPrivateFrame(nick);
                }
            }
        });

        jMenuItem_Audio.setEnabled(false);
        jMenuItem_Audio.setText("audio");
        jMenuItem_Audio.setFont(css.getFont("", Font.PLAIN, 15));
        jMenuItem_Audio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                PrivateFrame frm = IRCchat.GetFenetreDuPrive(nick);
                if (frm == null){
                    IRCchat.sendCommand("PRIVMSG " + nick + "");
                }
            }
        });

        jMenu_CTRL.setText("controle");
        jMenu_CTRL.setFont(css.getFont("", Font.PLAIN, 15));

        jMenu_CTCP.setText("ctcp");
        jMenu_CTCP.setFont(css.getFont("", Font.PLAIN, 15));

        jMenu_DCC.setText("dcc");
        jMenu_DCC.setFont(css.getFont("", Font.PLAIN, 15));

        jMenu_INFO.setText("info");
        jMenu_INFO.setFont(css.getFont("", Font.PLAIN, 15));

        jMenuItem_OP.setText("op");
        jMenuItem_OP.setFont(css.getFont("", Font.PLAIN, 15));
        jMenuItem_OP.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                IRCchat.sendCommand("MODE " + getChan() + " " + "+o " + nick);
            }
        });

        jMenuItem_DEOP.setText("deop");
        jMenuItem_DEOP.setFont(css.getFont("", Font.PLAIN, 15));
        jMenuItem_DEOP.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                IRCchat.sendCommand("MODE " + getChan() + " " + "-o " + nick);
            }
        });

        jMenuItem_VOICE.setText("voice");
        jMenuItem_VOICE.setFont(css.getFont("", Font.PLAIN, 15));
        jMenuItem_VOICE.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                IRCchat.sendCommand("MODE " + getChan() + " " + "+v " + nick);
            }
        });

        jMenuItem_DEVOICE.setText("devoice");
        jMenuItem_DEVOICE.setFont(css.getFont("", Font.PLAIN, 15));
        jMenuItem_DEVOICE.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                IRCchat.sendCommand("MODE " + getChan() + " " + "-v " + nick);
            }
        });

        jMenuItem_HALFOP.setText("halfop");
        jMenuItem_HALFOP.setFont(css.getFont("", Font.PLAIN, 15));
        jMenuItem_HALFOP.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                IRCchat.sendCommand("MODE " + getChan() + " " + "+h " + nick);
            }
        });

        jMenuItem_DEHALFOP.setText("dehalfop");
        jMenuItem_DEHALFOP.setFont(css.getFont("", Font.PLAIN, 15));
        jMenuItem_DEHALFOP.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                IRCchat.sendCommand("MODE " + getChan() + " " + "-h " + nick);
            }
        });

        jMenuItem_KICK.setText("kick");
        jMenuItem_KICK.setFont(css.getFont("", Font.PLAIN, 15));
        jMenuItem_KICK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String kickMSG = JOptionPane.showInputDialog(IRCchat.GetMainFrm(),"message:", "Message",JOptionPane.QUESTION_MESSAGE);
                if (kickMSG != null){
                    kickMSG=kickMSG.replace(' ','_');
                    IRCchat.sendCommand("KICK " + getChan() + " " + nick + " " + kickMSG)                                   ;
                }
            }
        });

        jMenuItem_PING.setText("ping");
        jMenuItem_PING.setFont(css.getFont("", Font.PLAIN, 15));
        jMenuItem_PING.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                long ref = System.currentTimeMillis()/1000;
                CTCPping.addPing(ref, System.currentTimeMillis()) ;
                IRCchat.sendCommand("PRIVMSG " + nick + " :\u0001PING " + ref + '\u0001');
            }
        });

        jMenuItem_TIME.setText("time");
        jMenuItem_TIME.setFont(css.getFont("", Font.PLAIN, 15));
        jMenuItem_TIME.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                IRCchat.sendCommand("PRIVMSG " + nick + " :\u0001TIME\u0001");
            }
        });

        jMenuItem_VERSION.setText("version");
        jMenuItem_VERSION.setFont(css.getFont("", Font.PLAIN, 15));
        jMenuItem_VERSION.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                IRCchat.sendCommand("PRIVMSG " + nick + " :\u0001VERSION\u0001");
            }
        });

        jMenuItem_SEND.setText("send");
        jMenuItem_SEND.setFont(css.getFont("", Font.PLAIN, 15));
        jMenuItem_SEND.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JFileChooser jf = new JFileChooser();
                int res = jf.showOpenDialog(IRCchat.GetMainFrm());
                if (res==JFileChooser.APPROVE_OPTION){
                    String file = jf.getSelectedFile().getAbsolutePath();
                    DCCtransfer out = new DCCtransfer("", DCC.getDCCservPort(), file,-1L, IRCchat.GetMainFrm(), IRCchat, nick, 0L, true);
                    DCC.addDCCoutFile(out);
                }
            }
        });

        jMenuItem_CHAT.setText("chat");
        jMenuItem_CHAT.setFont(css.getFont("", Font.PLAIN, 15));
        jMenuItem_CHAT.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int port = DCC.getDCCservPort();
                new DCCoutgoingChat(IRCchat.GetMainFrm(),IRCchat,nick,port);
                IRCchat.sendCommand("PRIVMSG " + nick + " :\u0001DCC CHAT chat " + DCC.getLongLocalIp()+' '+ port + '\u0001');
            }
        });

        jMenuItem_WHO.setText("who");
        jMenuItem_WHO.setFont(css.getFont("", Font.PLAIN, 15));
        jMenuItem_WHO.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                IRCchat.sendCommand("WHO "+nick);
            }
        });

        jMenuItem_WHOIS.setText("whois");
        jMenuItem_WHOIS.setFont(css.getFont("", Font.PLAIN, 15));
        jMenuItem_WHOIS.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                IRCchat.sendCommand("WHOIS "+nick);
            }
        });


        jMenuItem_WHOWAS.setText("whowas");
        jMenuItem_WHOWAS.setFont(css.getFont("", Font.PLAIN, 15));
        jMenuItem_WHOWAS.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                IRCchat.sendCommand("WHOWAS "+nick);
            }
        });

        jMenuItem_BANUSERHOST.setText("ban");
        jMenuItem_BANUSERHOST.setFont(css.getFont("", Font.PLAIN, 15));
        jMenuItem_BANUSERHOST.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                IRCchat.sendBanCommand(getChan(), nick);
            }
        });

        jPopupMenu_Main.add(jMenuItem_Fermer);
        jPopupMenu_Main.add(jMenuItem_Action);
        jPopupMenu_Main.add(jMenuItem_PrivMsg);
        jPopupMenu_Main.add(jMenuItem_Audio);
        jPopupMenu_Main.add(jMenu_CTRL);
        jPopupMenu_Main.add(jMenu_CTCP);
        jPopupMenu_Main.add(jMenu_DCC);
        jPopupMenu_Main.add(jMenu_INFO);

        jMenu_CTRL.add(jMenuItem_OP);
        jMenu_CTRL.add(jMenuItem_DEOP);
        jMenu_CTRL.add(jMenuItem_HALFOP);
        jMenu_CTRL.add(jMenuItem_DEHALFOP);
        jMenu_CTRL.add(jMenuItem_VOICE);
        jMenu_CTRL.add(jMenuItem_DEVOICE);
        jMenu_CTRL.add(jMenuItem_KICK);
        jMenu_CTRL.add(jMenuItem_BANUSERHOST);

        jMenu_CTCP.add(jMenuItem_PING);
        jMenu_CTCP.add(jMenuItem_TIME);
        jMenu_CTCP.add(jMenuItem_VERSION);

        jMenu_DCC.add(jMenuItem_SEND);
        jMenu_DCC.add(jMenuItem_CHAT);

        jMenu_INFO.add(jMenuItem_WHO);
        jMenu_INFO.add(jMenuItem_WHOIS);
        jMenu_INFO.add(jMenuItem_WHOWAS);


        jPanel3.remove(jScrollPane1);
        jPanel3.add(splitPane);

        splitPane.setLeftComponent(jScrollPane1);
        splitPane.setRightComponent(scrollPane);

        jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        // make the split invisible in interface
        splitPane.setBorder(null);
        scrollPane.getViewport().add(userList);
        scrollPane.setBorder(null);
        splitPane.setDividerLocation(((getWidth()*4) /5));
        splitPane.setDividerSize(4);

        userList.setModel(lm);
        userList.setBorder(BorderFactory.createLineBorder(Color.gray));
        userList.setFont(css.getFont("", Font.PLAIN, 15));
        userList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                userList_valueChanged(e);
            }
        });

        splitPane.addComponentListener(new SplitPaneResizeListener(this));
        userList.addMouseListener(new UserListMouseListener(this));
    }

    public void addNewUserInChan (ChanUser user){}

    public void addNewUserInChan(String user){}

    public void addUserListInChan (String users){
        IRCchat.ajouteTache(new AddUserListInChanThread(this, users));
    }

    public void destroy() {
        // si nous ne venons pas de quitter le salon, nous envoyons le message de deconnexion
        if (!departAnnonce)
            IRCchat.sendCommand("PART " + this.getTitle() + " :" + IRCchat.getPartMSG());
        IRCchat.removeChan(this);
        try {
            this.setClosed(true);
        } catch (PropertyVetoException e) {System.out.println("propertyVeto...");}

        for (int i=0; i<lm.size(); i++)
            ((ChanUser) lm.get(i)).destroy();

        lm.clear();
    }

    public void destroyForKick(){
        IRCchat.removeChan(this);
        try { this.setClosed(true);
        } catch (PropertyVetoException e) {System.out.println("propertyVeto...");}
    }

    public String getChan(){ return Chanel; }

    public IRCconnexion getIRCconnexion(){ return IRCchat; }

    public DefaultListModel getListModel(){ return lm; }

    public JList getUserList(){ return userList; }

    void jMenuItem_Action_actionPerformed(ActionEvent e) {
        String cmd = "PRIVMSG " + this.getChan() + " :\u0001ACTION " + IRCchat.getActionMSG() + ' ' + ((ChanUser) userList.getSelectedValue()).getNameSansRank() + '\u0001';
        IRCchat.sendCommand(cmd);

        MSGaction msg = new MSGaction(IRCchat, this, cmd, IRCchat.GetUser_nickName());
        msg.affiche();
    }

    void jTextField1_actionPerformed(ActionEvent e) {
        this.sendText("");
    }

    public void removeUserFromChan (String user){}

    public void sendText(String _txt){
        String txt;

        if (_txt.length() > 0)
            txt = _txt;
        else
            txt = jTextField1.getText();

        if (txt.length() > 0){

            // si c'est une commande
            if (txt.charAt(0) == '/'){

                StringTokenizer str = new StringTokenizer (txt," ");

                String msg = "";

                try{
                    String cmd = (String)str.nextElement();

                    if (txt.length() > 3 && (txt.substring(0, 3)).equalsIgnoreCase("/me")){

                        while (str.hasMoreElements()){
                            msg = msg + str.nextElement() + ' ';
                        }

                        cmd = "PRIVMSG " + this.getChan() + " :\u0001ACTION " + msg.trim() + '\u0001';
                        IRCchat.sendCommand(cmd);
                        MSGaction mmsg = new MSGaction(IRCchat, this, cmd, IRCchat.GetUser_nickName());
                        mmsg.affiche();

                    }else{
                        // recuperation de la destination
                        String destination = str.nextElement().toString();

                        // fabriquer la chaine a envoyer
                        while (str.hasMoreElements()){ msg = msg + str.nextElement() + ' ';}

                        msg = msg.trim();

                        // si c'est un MSG
                        if (txt.length() > 3 && (txt.substring(0, 4)).equalsIgnoreCase("/msg")){

                            cmd = "PRIVMSG " + destination + " :" + msg;
                            IRCchat.sendCommand(cmd);

                        }else
                        if (txt.length() > 4 && (txt.substring(0, 5)).equalsIgnoreCase("/ctcp")){
                            cmd = "PRIVMSG " + destination + " :\u0001" + msg + '\u0001';
                            IRCchat.sendCommand(cmd);

                        }else{
                            IRCchat.sendCommand(txt.substring(1));
                        }
                    }

                }catch (NoSuchElementException ex){

                    // si c'est un away
                    if (txt.length() > 4 && (txt.substring(0, 5)).equalsIgnoreCase("/away")){

                        if (!IRCchat.isAway()){

                            // debut de l'away : changer le nick
                            IRCchat.sendCommand("NICK " + IRCchat.GetUser_nickName() + "|away|");
                            IRCchat.setUser_NickName(IRCchat.GetUser_nickName() + "|away|");
                            IRCchat.sendCommand("AWAY :" + IRCchat.getAwayMSG());
                            IRCchat.setAway(true);

                        }else{

                            // fin de l'away : reset le nick
                            IRCchat.sendCommand("NICK " + IRCchat.GetUser_nickName().substring(0, IRCchat.GetUser_nickName().length() - 6));
                            IRCchat.sendCommand("AWAY");
                            IRCchat.setAway(false);
                        }

                    }else{
                        IRCchat.sendCommand(txt.substring(1).trim());
                    }
                }
                // si ce n'est pas une commande
            }else{
                String send = "PRIVMSG " + Chanel + " :" + txt;
                IRCchat.sendCommand(send);
                MSGprivMsg msg = new MSGprivMsg(IRCchat, ':' + IRCchat.GetUser_nickName() + '!', Chanel, send);
                msg.reagit();
                msg.affiche();
            }
        }
        jTextField1.setText("");
    }

    public void setDepartAnnonce (boolean _flag){ departAnnonce = _flag; }

    public void setListModel(DefaultListModel _lm){ userList.setModel(_lm); }

    void splitPane_componentResized(ComponentEvent e) {
        // maintenir le split a la meme position : 4/5
        splitPane.setDividerLocation(((getWidth()*4) /5));
    }

    void this_internalFrameActivated(InternalFrameEvent e) {
        super.this_internalFrameActivated(e);
        splitPane.setDividerLocation(((getWidth()*4) /5));
        userList.repaint();
    }

    void this_internalFrameClosed(InternalFrameEvent e) {
        super.this_internalFrameClosed(e);
        this.destroy();
    }

    public void userList_mouseClicked(MouseEvent e){
        try{
            userList.setSelectedIndex(userList.locationToIndex(e.getPoint()));
            user = (ChanUser)userList.getSelectedValue();
            nick = user.getNameSansRank();
            // shown only once a user is under the pointer
            jPopupMenu_Main.show(this, jTextPane1.getWidth()+ e.getX() + 10, e.getY() - scrollPane.getVerticalScrollBar().getValue() + 30);
        }catch (NullPointerException ex){}
    }

    private void userList_valueChanged(ListSelectionEvent e) {
    }

}
