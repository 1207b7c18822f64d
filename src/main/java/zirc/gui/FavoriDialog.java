/*
 * Manages favourite IRC servers and, for each one, favourite channel commands, keeping the
 * dialog's lists, the XmlFav store and the main frame's favourites menu in step. jbInit lays out
 * three columns: known servers from OptionDialog, which can be dragged onto the favourite-server
 * list, the favourites themselves, and a channel list with a text field and add button. Selecting
 * a favourite sets curServer and fills the channel list. The add and Delete handlers then update
 * the store, the list models, the Server and the menu together. Each menu item joins its channel
 * on an open connection to that server's address, or opens a new connection that first runs the
 * saved command.
 */
package zirc.gui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import zirc.base.IRCconnexion;
import zirc.base.Server;
import zirc.xml.XmlFav;

/**
 * <p>Titre : JZIRC classe mfavoritedialog</p>
 * <p>Description : classe de boite de dialogue utilis pour la gestion des favoris </p>
 */

public class FavoriDialog extends JDialog {
  private JPanel jPanel1 = new JPanel();
  private BorderLayout borderLayout1;
  private JPanel jPanel2;
  private JPanel jPanel3;
  private GridLayout gridLayout2;
  private JScrollPane jScrollPane1 = new JScrollPane();
  private JScrollPane jScrollPane2;
  private JScrollPane jScrollPane3;
  /**
   * Favourite servers, backed by lmServ; its selection listener drives curServer and the channel
   * list.
   */
  private JList jList_FavServer;
  private JList jList_Chan;
  /**
   * Holds Server objects loaded from the store, or plain strings added by a drop; selection
   * matching uses toString, so both kinds work.
   */
  private DefaultListModel lmServ;
  private DefaultListModel lmChan;
  private JPanel jPanel4;
  private JTextField jTextField_Chan;
  private JButton jButton_Ajout;
  private BorderLayout borderLayout2;
  private BorderLayout borderLayout3;
  private BorderLayout borderLayout4;
  /**
   * Known servers taken from OptionDialog; favourites are matched against these by their toString
   * text.
   */
  private Server[] serverList;
  private JList serverJList;
  /**
   * Server selected in the favourites list, or null when none is selected; the add button is
   * enabled only while this is set.
   */
  private Server curServer;
  private ArrayList favChanList;
  /**
   * Undecorated window owned by the dialog that shows the hover help text for the two lists.
   */
  private Window helpWindow;
  private JTextArea jTextArea_Help;
  private CardLayout cardLayout1;
  private MainFrame mainFrm;
  private XmlFav xml;
  private Locale language;
  private ResourceBundle messages;
  /**
   * The main frame's favourites menu; this dialog adds and removes its channel items and copies
   * its text as the title.
   */
  private JMenu menuFav;


  public FavoriDialog(MainFrame _owner)
  {
    super(_owner);
    jPanel2 = new JPanel();
    jPanel3 = new JPanel();
    gridLayout2 = new GridLayout();
    jScrollPane2 = new JScrollPane();
    jScrollPane3 = new JScrollPane();
    jList_FavServer = new JList();
    lmServ = new DefaultListModel();
    jList_Chan = new JList();
    lmChan = new DefaultListModel();
    borderLayout1 = new BorderLayout();
    jPanel4 = new JPanel();
    jTextField_Chan = new JTextField();
    jButton_Ajout = new JButton();
    borderLayout2 = new BorderLayout();
    borderLayout3 = new BorderLayout();
    borderLayout4 = new BorderLayout();
    helpWindow = new Window(this);
    jTextArea_Help = new JTextArea();
    cardLayout1 = new CardLayout();
    mainFrm=_owner;

    // The bundle follows the main frame's current language; setLanguage can later replace it.
    messages = ResourceBundle.getBundle("FavDialog", mainFrm.getLanguage());
    this.menuFav=mainFrm.getMenuFav();
    setTitle(menuFav.getText());
    setLocationRelativeTo(mainFrm);

    try {

      xml = new XmlFav();

    }
    catch(NullPointerException ex)
    {}

    try {
      // Any failure while building the GUI is only printed, so the dialog is still created,
      // possibly half built.
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  /**
   *bouton d'ajout des favoris de salons a un serveur
   *
   * @param e ActionEvent
   */
  void jButton_Ajout_actionPerformed(ActionEvent e) {
    try {
      //si la chaine saisie est valide on l'ajoute sinon on ne fait rien
      String chan=jTextField_Chan.getText().substring(jTextField_Chan.getText().indexOf("#")).trim();
      lmChan.addElement(jTextField_Chan.getText());
      //on ajoute a notre liste de chaine favorites
      favChanList.add(jTextField_Chan.getText());
      String cmd=jTextField_Chan.getText();
      jTextField_Chan.setText("");
      JMenuItem tmp =new JMenuItem(chan);
      // The tooltip "server #chan" is what the Delete handlers later parse to find which server an
      // item belongs to.
      tmp.setToolTipText(curServer.toString()+' '+chan);
      tmp.addActionListener(new ActionListener() {
      // Copies curServer when the item is created, so the item keeps its own server even after the
      // selection changes or is cleared.
      Server serv=curServer;
      public void actionPerformed(ActionEvent e)
      {
          ArrayList al= IRCconnexion.getServerArray();
          boolean found=false;
          IRCconnexion con;
          for (int i = 0; i < al.size(); i++) {
            con=(IRCconnexion) al.get(i);
            // Any open connection whose main socket address equals the server's address is reused.
            if (serv.getAdress().equals(con.GetMainSockServer()))
            {
              //on l'envoi a la console
              con.sendCommand("JOIN " + chan);
              found=true;
              break;
            }
          }
          if (!found)
          {
            con=new IRCconnexion(mainFrm,
                                 mainFrm.getOptionDlg(),
                                 mainFrm.getSmiliesCollection(),
                                 mainFrm.getLanguage());
            // For a new connection, the on-connect queue is rebuilt from the saved command. Parts
            // before the first one starting with '#' are queued as they are, and that '#' part is
            // queued as "JOIN ..." and ends the loop. For "NICK bob;#java;#x", the queue is "NICK
            // bob", then "JOIN #java".
            mainFrm.getOptionDlg().clearOnConnectCommand();
            StringTokenizer str=new StringTokenizer(cmd,";");
            String cmds="";
            while (str.hasMoreElements())
            {
              String s=str.nextElement().toString();
              // StringTokenizer never returns empty tokens, so charAt(0) has a character. A part
              // with a leading space such as " #java" does not count as a channel and is sent as
              // it is.
              if (s.charAt(0)=='#')
              {
                cmds="JOIN "+s;
                mainFrm.getOptionDlg().addOnConnectCommand(cmds);
                break;
              }
              else
              {
                cmds=s;
                mainFrm.getOptionDlg().addOnConnectCommand(cmds);                
              }
            }

          con.setMainSockServer((serv.getAdress()));
          con.setMainSockPort(serv.getPort());
          // The listener itself is passed to connect.
          con.connect(this);
        }          

      }
    });
      //on l'ajoute au fichier xml  
      xml.addChan(curServer.toString(),cmd);
      //Ajout au menu des favories
      menuFav.add(tmp);
    }
    catch(StringIndexOutOfBoundsException ex)
    {}
  }
  
/**
 * gestion des touches sur la liste de salon favorites
 * @param e KeyEvent
 */
  void jList_Chan_keyPressed(KeyEvent e) {
    // With nothing selected, getSelectedValue returns null, and the NullPointerException below
    // ends the handler before anything is removed.
    if (e.getKeyCode()==KeyEvent.VK_DELETE){
      try
      {
          String chan=jList_Chan.getSelectedValue().toString();
          // The store, the list model, the Server and then the menu are updated in that order, all
          // keyed by the full command text.
          xml.removeChan(curServer.toString(),jList_Chan.getSelectedValue().toString());
          lmChan.remove(jList_Chan.getSelectedIndex());
          curServer.removeFavChan(chan);
          //Suppression du menu
          chan=chan.substring(chan.indexOf("#")).trim();
          Component[] comp=menuFav.getMenuComponents();
          for (int i=0;i<comp.length;i++)
         {
           if (comp[i] instanceof JMenuItem)
             if (((JMenuItem)comp[i]).getText().equals(chan))
             {
               String serv=((JMenuItem)comp[i]).getToolTipText();
               // The server is recovered from the tooltip by cutting before the space that
               // precedes '#'. For example, "irc.x 6667 #java" gives "irc.x 6667" when the server
               // text is that. Only the first item that matches both channel and server is
               // removed.
               serv=serv.substring(0,serv.indexOf("#")-1).trim();
               if (curServer.toString().equals(serv))
               {
                 menuFav.remove(((JMenuItem)comp[i]));
                 break;
               }
             }

         }
        
      }
      catch(ArrayIndexOutOfBoundsException ex)
      {
          //impossible car on supprime les favories uniquement
      }
      catch(NullPointerException ex)
      {
          // aucun salon choisi
      }
    }
  }
/**
 * gestion de l'apparition de l'aide de la liste favoris_chan 
 * @param e MouseEvent
 */

  void jList_Chan_mouseEntered(MouseEvent e) {
    jTextArea_Help.setText(messages.getString("helpchan"));
    helpWindow.setSize(new Dimension(jList_Chan.getWidth(),200));
    helpWindow.setLocationRelativeTo(jList_Chan);
    helpWindow.setLocation((int)helpWindow.getLocation().getX(),(int)helpWindow.getLocation().getY()+helpWindow.getHeight()/2+jList_Chan.getHeight()/2);
    helpWindow.setVisible(true);
  }
/**
 * gestion de la disparition de l'aide de la liste favoris_chan 
 * @param e MouseEvent
 */
  void jList_Chan_mouseExited(MouseEvent e) {
    helpWindow.setVisible(false);
  }
/**
 * gestion des touches sur la liste de serveurs favories
 * @param e KeyEvent
 */
  void jList_FavServer_keyPressed(KeyEvent e) {
    //on efface un favori suite a une touche SUPPR
    if (e.getKeyCode()==KeyEvent.VK_DELETE){
      try
      {
          // The channel list and name are read before any removal, because the list removal below
          // fires the selection listener.
          ArrayList chans=curServer.getFavChanList();
          // kept: removing the list entry clears the selection and curServer
          String serv=curServer.toString();
          xml.removeServer(curServer.toString());
          // Removing the selected entry also empties the channel list through lmChan.clear, so no
          // channel of the deleted server stays shown.
          lmServ.remove(jList_FavServer.getSelectedIndex());
          lmChan.clear();
          String chan;
          //Suppression du menu
          Component[] comp=menuFav.getMenuComponents();
         for (int h=0;h<chans.size();h++)
         {
            chan=chans.get(h).toString();
            chan=chan.substring(chan.indexOf("#")).trim();
            for (int i=0;i<comp.length;i++)
            {
              // An item is removed only when its tooltip is exactly "server #chan" for this
              // server, so the same channel saved for another server stays.
              if (comp[i] instanceof JMenuItem && ((JMenuItem)comp[i]).getText().equals(chan) && (serv+' '+chan).equals(((JMenuItem)comp[i]).getToolTipText()))
                menuFav.remove(((JMenuItem)comp[i]));
            }
         }
        }
      catch(NullPointerException ex)
      {
        // Reached when nothing is selected and curServer is null.
        ex.printStackTrace();
      }
      catch(ArrayIndexOutOfBoundsException ex)
      {
          //impossible car on supprime les favories uniquement
      }
    }
  }
/**
 * gestion de l'apparition de l'aide de la liste favoris_serveur 
 * @param e MouseEvent
 */
  void jList_FavServer_mouseEntered(MouseEvent e) {
    jTextArea_Help.setText(messages.getString("helpfav"));
    helpWindow.setSize(new Dimension(jList_FavServer.getWidth(),200));
    helpWindow.setLocationRelativeTo(jList_FavServer);
    // setLocationRelativeTo centres the window on the list; adding half of each height moves its
    // top edge to the list's bottom. For example, with a list 150 high centred at y=300, the
    // 200-high window first sits at y=200, then moves to 200+100+75=375, the list's bottom.
    helpWindow.setLocation((int)helpWindow.getLocation().getX(),(int)helpWindow.getLocation().getY()+helpWindow.getHeight()/2+jList_FavServer.getHeight()/2);
    helpWindow.setVisible(true);
  }
/**
 * gestion de la disparition de l'aide de la liste favoris_serveur 
 * @param e MouseEvent
 */
  void jList_FavServer_mouseExited(MouseEvent e) {
    helpWindow.setVisible(false);
  }
/**
 * creation de l'GUI
 * @throws Exception
 */
  private void jbInit() throws Exception {
    this.setSize(new Dimension(450, 300));
    setModal(true);
    setResizable(true);
    setTitle(menuFav.getText());
    // The three panels added below fill one grid row, in this order: known servers, favourites,
    // channels.
    getContentPane().setLayout(gridLayout2);
    serverList=OptionDialog.getServerList();
    serverJList=new JList(OptionDialog.getServerListModel());
    serverJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);    
    jList_FavServer.setModel(lmServ);
    jList_FavServer.addMouseListener(new MouseAdapter() {

      public void mouseEntered(MouseEvent e) {
        jList_FavServer_mouseEntered(e);
      }

      public void mouseExited(MouseEvent e) {
        jList_FavServer_mouseExited(e);
      }
    });
    jList_Chan.setToolTipText("");
    jList_Chan.setModel(lmChan);
    jList_Chan.addMouseListener(new MouseAdapter() {


      public void mouseEntered(MouseEvent e) {
        jList_Chan_mouseEntered(e);
      }

      public void mouseExited(MouseEvent e) {
        jList_Chan_mouseExited(e);
      }
    });
    // Stays disabled until a favourite server is selected, because the add handler needs
    // curServer.
    jButton_Ajout.setEnabled(false);
    jTextArea_Help.setBackground(new Color(255, 255, 157));
    jTextArea_Help.setForeground(Color.black);
    jTextArea_Help.setEditable(false);
    jTextArea_Help.setText("jTextArea1");
    jTextArea_Help.setLineWrap(true);
    jTextArea_Help.setWrapStyleWord(true);
    helpWindow.setLayout(cardLayout1);
    helpWindow.setFocusable(false);
    jScrollPane1.getViewport().add(serverJList, null);
    jPanel1.setLayout(borderLayout4);
    jScrollPane1.setBorder(BorderFactory.createLineBorder(Color.gray));
    jScrollPane2.setBorder(BorderFactory.createLineBorder(Color.gray));
    jScrollPane3.setBorder(BorderFactory.createLineBorder(Color.gray));
    jPanel2.setBorder(null);
    jPanel2.setLayout(borderLayout3);
    jPanel3.setLayout(borderLayout1);
    gridLayout2.setColumns(3);
    jList_FavServer.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jList_FavServer.addListSelectionListener(new ListSelectionListener() {

      public void valueChanged(ListSelectionEvent e) {
        try
        {
          //si l'utilisateur a selectionn un serveur dans la liste favori gestion des salons favories
          if (!e.getValueIsAdjusting())
          {
            for (int i=0;i<serverList.length;i++)
            {
              // If the selection is cleared, getSelectedValue is null and toString throws. The
              // catch then resets curServer and favChanList and disables the button.
              if (jList_FavServer.getSelectedValue().toString().equals(serverList[i].toString()))
              {
                lmChan.clear();
                //on recupere la liste de salons en basant sur le serveur
                curServer=serverList[i];
                favChanList=curServer.getFavChanList();
                //on remplis la liste avec les salons du serveur
                for (int j=0;j<favChanList.size();j++)
                  lmChan.addElement(favChanList.get(j));
                //on active le bouton a l'ajout du favori
                jButton_Ajout.setEnabled(true);
                break;
              }
            }
          }
        }
        catch(NullPointerException ex)
        {
          curServer=null;
          favChanList=null;
          //si aucun serveur actif on desactive le bouton
          jButton_Ajout.setEnabled(false);
        }

      }
    });
    jList_FavServer.addKeyListener(new KeyAdapter() {

      public void keyPressed(KeyEvent e) {
        jList_FavServer_keyPressed(e);
      }
    });
    // Dragging from the known-server list exports the selected server's text, which the drop
    // target below receives as a string.
    serverJList.setDragEnabled(true);
    jList_Chan.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jList_Chan.addKeyListener(new KeyAdapter() {

      public void keyPressed(KeyEvent e) {
        jList_Chan_keyPressed(e);
      }
    });
    jButton_Ajout.setText("Ajouter");
    jButton_Ajout.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        jButton_Ajout_actionPerformed(e);
      }
    });
    jPanel4.setLayout(borderLayout2);
    this.getContentPane().add(jPanel1, null);
    jPanel1.add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(serverJList, null);
    getContentPane().add(jPanel2, null);
    jPanel2.add(jScrollPane2, BorderLayout.CENTER);
    jScrollPane2.getViewport().add(jList_FavServer, null);
    getContentPane().add(jPanel3, null);
    jPanel3.add(jScrollPane3, BorderLayout.CENTER);
    jPanel3.add(jPanel4, BorderLayout.NORTH);
    jPanel4.add(jTextField_Chan, BorderLayout.CENTER);
    jPanel4.add(jButton_Ajout, BorderLayout.EAST);
    jScrollPane3.getViewport().add(jList_Chan, null);
    helpWindow.add(jTextArea_Help, "jTextArea_Help");
    
    serverJList.setDragEnabled(true);
    // DnD!
    DropTarget dt  = new DropTarget();
    dt.setComponent(jList_FavServer);
    dt.addDropTargetListener(new DropTargetListener(){
      public void dragEnter(DropTargetDragEvent dtde) {}
      public void dragExit(DropTargetEvent dte) {}
      public void dragOver(DropTargetDragEvent dtde) {}
      public void drop(DropTargetDropEvent dtde) {
        // The drop is always accepted as a copy; the favourites list gets the dragged text, not a
        // Server object.
        dtde.acceptDrop(DnDConstants.ACTION_COPY);
        Transferable t=dtde.getTransferable();
        Object o=null;
        try {
          o = t.getTransferData(DataFlavor.stringFlavor);
          lmServ.addElement(o);
          // The new favourite is saved at once; it starts with no channels until some are added.
          xml.addFavServer(o.toString());
        } catch (IOException ex) {
        } catch (UnsupportedFlavorException ex) {
        }
        // If reading the data throws, o stays null and the drop is reported as failed. The list
        // and store are left unchanged, because both updates come after the read.
        dtde.dropComplete(o != null);
      }
      public void dropActionChanged(DropTargetDragEvent dtde) {}
    });
    //Ajout des serveurs existants et de leurs favories
    ArrayList servAr=xml.getFavServers();
    for (int h=0;h<servAr.size();h++)
    {
      boolean found=false;
      ArrayList tmp=(ArrayList)servAr.get(h);
      String serv=tmp.get(0).toString();
      for (int i=0;i<serverList.length;i++)
      {
        //verification de l'existance du serveur
        if (serv.equals(serverList[i].toString())) {
          found=true;
          curServer=serverList[i];
          lmServ.addElement(curServer);

          for (int j=1;j<tmp.size();j++) {
                String chan=tmp.get(j).toString().substring(tmp.get(j).toString().indexOf("#")).trim();
                final String cmd=tmp.get(j).toString();
                // The Server object gets each saved command, so selecting it later fills the
                // channel list.
                curServer.addFavChan(cmd);
            JMenuItem mnItem =new JMenuItem(chan);
            mnItem.setToolTipText(curServer.toString()+' '+chan);
            menuFav.add(mnItem);
            mnItem.addActionListener(new ActionListener() {
              // Captured per item because curServer keeps changing in this loop and is set to null
              // afterwards; the join logic below mirrors the add handler.
              Server serv=curServer;
              public void actionPerformed(ActionEvent e)
              {
                  ArrayList al= IRCconnexion.getServerArray();
                  boolean found=false;
                  IRCconnexion con;
                  for (int i = 0; i < al.size(); i++) {
                    con=(IRCconnexion) al.get(i);
                    if (this.serv.getAdress().equals(con.GetMainSockServer()))
                    {
                      //on l'envoi a la console
                      con.sendCommand("JOIN " + chan);
                      found=true;
                      break;
                    }
                  }
                  if (!found)
                  {
                    con=new IRCconnexion(mainFrm,
                                         mainFrm.getOptionDlg(),
                                         mainFrm.getSmiliesCollection(),
                                         mainFrm.getLanguage());
                    mainFrm.getOptionDlg().clearOnConnectCommand();
                    StringTokenizer str=new StringTokenizer(cmd,";");
                    String cmds="";
                    while (str.hasMoreElements())
                    {
                    String s=str.nextElement().toString();
                    // The first part starting with '#' becomes the join and stops the loop, so
                    // later parts are never sent.
                    if (s.charAt(0)=='#')
                    {
                      cmds="JOIN "+s;
                      mainFrm.getOptionDlg().addOnConnectCommand(cmds);
                      break;
                    }
                    else
                    {
                      cmds=s;
                      mainFrm.getOptionDlg().addOnConnectCommand(cmds);                
                    }
                  }
                  con.setMainSockServer((serv.getAdress()));
                  con.setMainSockPort(serv.getPort());
                  con.connect(this);
                 }          
              }
            });
          }
        }
      }
    }
    // aucun serveur choisi tant que l'utilisateur n'en selectionne pas un
    curServer=null;


  }
  /**
   * gére la langue du menu favoris
   * @param lang Locale
   */
  public void setLanguage(Locale lang)
  {
    language = lang;
    // Only the button label and title are refreshed; the help texts are read from the new bundle
    // the next time the mouse enters a list.
    messages = ResourceBundle.getBundle("FavDialog", lang);
    jButton_Ajout.setText(messages.getString("btajout"));
    // The title copies the menu's text, so it follows whatever language the main frame already
    // gave that menu.
    setTitle(menuFav.getText());
  }
}
