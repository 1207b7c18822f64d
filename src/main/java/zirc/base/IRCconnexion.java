/*
 * Holds the state of one IRC server connection: settings read from the option dialog, the socket
 * and its streams, and the channel and private windows opened on it. The configured constructor
 * registers the instance in the static serverArray. connect opens a status window and starts a
 * ConnectThread; disconnect stops that thread, unregisters the connection and destroys its
 * windows. Commands go out through sendCommand, which writes to mainSockOut and sends nothing
 * while that writer is unset. The focused chat window is a static shared by all connections.
 */
package zirc.base;

import java.io.BufferedReader;
import java.io.File;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

import zirc.gui.AbstractChatFrame;
import zirc.gui.ChatFrame;
import zirc.gui.ListDialog;
import zirc.gui.MainFrame;
import zirc.gui.OptionDialog;
import zirc.gui.PrivateFrame;
import zirc.gui.StatusFrame;
import zirc.gui.smiliesWindow.SmiliesCollection;
import zirc.threads.ConnectThread;
import zirc.threads.PseudoThread;
import zirc.threads.ThreadProcessor;

public class IRCconnexion
{

   /**
    * réference sur la fenetre active
    */
   private static AbstractChatFrame FrameWithFocus;


   private String actionMSG;


   private boolean away;


   private String awayMSG;


   /**
    * Written by setBanString and read by sendBanCommand two seconds after its WHOIS; starts empty.
    */
   String banString = "";


   /** Liste des canaux
      */
   ListDialog chanList;


   /**
    * Tableau des chatframes ouvertes
    */
   private ArrayList chatFramesArray = new ArrayList();


   private ConnectThread ct;


   private static int identPort = 113;


   /**
    * Lets the anonymous Runnable in sendBanCommand reach this connection, since this inside that
    * Runnable means the Runnable itself.
    */
   IRCconnexion ircConnexion = this;


   private Locale language;


   private MainFrame mainFrm;


   private Socket mainSock;


   private BufferedReader mainSockIn;


   private PrintWriter mainSockOut;


   private String mainSockPort;


   private String mainSockServer;


   private OptionDialog optionDLG;


   private String partMSG;


   /**
    * Tableau des fenetres de messages privés ouvertes
    */
   private ArrayList privateFrameArray = new ArrayList();


   private String quitMSG;


   /**
    * Each instance built by the configured constructor joins this list, and disconnect removes it;
    * the no-argument constructor never adds itself.
    */
   static ArrayList serverArray = new ArrayList();


   private SmiliesCollection smilies;


   private StatusFrame statusFrm;


   private ThreadProcessor tLanceur = new ThreadProcessor();


   private String user_email;


   private String user_hote;


   private String user_nickName;


   private String user_nomUser;


   private String user_operatingSys;


   private String user_realName;


   private String user_serverName;



   /** Constructor
         */
   public IRCconnexion( final MainFrame _fenetre, final OptionDialog _optionDLG, final SmiliesCollection _smilies,
                        final Locale _language )
   {
      optionDLG = _optionDLG;
      mainSockPort = optionDLG.getUser_port();
      mainSockServer = optionDLG.getUser_server();
      mainFrm = _fenetre;

      user_email = optionDLG.getUser_email();
      user_nickName = optionDLG.getUser_nick();
      // Both user_nomUser and user_hote take the local host name, which is null if the lookup
      // fails.
      user_nomUser = getLocalHostName();
      user_operatingSys = System.getProperty( "os.version" );

      user_realName = optionDLG.getUser_name();
      user_hote = getLocalHostName();
      user_serverName = optionDLG.getUser_server();

      smilies = _smilies;

      quitMSG = optionDLG.getUserQuitMSG();
      partMSG = optionDLG.getUserPartMSG();
      awayMSG = optionDLG.getUserAwayMSG();
      actionMSG = optionDLG.getActionMSG();

      language = _language;
      chanList = new ListDialog( mainFrm, this, language );

      serverArray.add( this );
   }


   /** Constructeur sans configuration
         */
   public IRCconnexion()
   {
   }


   /**
    * Methode qui retourne vers une fenetre de chan specifique
    */
   public ChatFrame GetFenetreDuChan( final String _chan )
   {
      // Channel names match ignoring case; the first match wins, and null means no window is open
      // for that channel.
      for ( int i = 0; i < chatFramesArray.size(); i++ )
         if ( ( (ChatFrame) chatFramesArray.get( i ) ).getChan().equalsIgnoreCase( _chan ) )
            return (ChatFrame) chatFramesArray.get( i );

      return null;
   }


   /**
    * Methode qui retourne vers une fenetre de prive specifique
    */
   public PrivateFrame GetFenetreDuPrive( final String _user )
   {
      // Same lookup over the private windows, keyed by the correspondent's nick.
      for ( int i = 0; i < privateFrameArray.size(); i++ )
         if ( ( (PrivateFrame) privateFrameArray.get( i ) ).getCorrespondant().equalsIgnoreCase( _user ) )
            return (PrivateFrame) privateFrameArray.get( i );

      return null;
   }


   public MainFrame GetMainFrm()
   {
      return mainFrm;
   }


   public PrintWriter GetMainSockOut()
   {
      return mainSockOut;
   }


   public String GetMainSockPort()
   {
      return mainSockPort;
   }


   public String GetMainSockServer()
   {
      return mainSockServer;
   }


   public StatusFrame GetStatusFrm()
   {
      return statusFrm;
   }


   public String GetUser_hote()
   {
      return user_hote;
   }


   public String GetUser_nickName()
   {
      return user_nickName;
   }


   public String GetUser_operatingSys()
   {
      return user_operatingSys;
   }


   public String GetUser_serverName()
   {
      return user_serverName;
   }


   /**
    * Ajoute une ligne de la liste des canaux ; "END" affiche la liste
    */
   public void addChanToList( String line )
   {

      // Example: ':srv 322 me #java 42 :topic' skips three tokens and gives chan "#java" and users
      // "42". A line with fewer tokens leaves chan or users empty, because the exception is
      // swallowed.
      String chan = "";
      String users = "";

      StringTokenizer st = new StringTokenizer( line, " " );

      // Read outside the try, so an empty line throws NoSuchElementException to the caller.
      st.nextElement();

      try
      {
         st.nextElement();
         st.nextElement();
         chan = st.nextElement().toString();
         users = st.nextElement().toString();
      }
      catch ( NoSuchElementException _ex )
      {
      }

      // Names of three characters or fewer, including the empty default, are not listed.
      if ( chan.length() > 3 )
         chanList.addChan( chan + "     " + users + "  users" );

      // For "END" the try stops after the first token and chan stays empty, so only the marker is
      // added before the dialog opens near the main window.
      if ( line.equals( "END" ) )
      {
         chanList.addChan( "END" );
         chanList.setLocation( (int) mainFrm.getBounds().getX() + 40, (int) mainFrm.getBounds().getY() + 40 );
         // The modal list is shown on the Swing thread, so this reading thread goes on.
         javax.swing.SwingUtilities.invokeLater( new Runnable()
         {
            public void run()
            {
               chanList.setVisible( true );
            }
         } );
      }
   }


   /**
    * Méthode qui ajoute un thread au lanceur de thread
    */
   public void ajouteTache( final PseudoThread _tr )
   {
      tLanceur.addThread( _tr );
   }


   /**
    * Méthode qui initialise une connexion IRC sur le serveur et les ports configurés
    */
   public void connect( final Object source )
   {

      // The default configuration is reloaded only when the request comes from the main window.
      if ( source instanceof MainFrame )
         optionDLG.reloadDefConf();

      // statusFrm is set before ConnectThread is started, so GetStatusFrm returns it from then on.
      statusFrm = createStatusFrame();

      // ct is set only here, so disconnect needs connect to have run first.
      ct = new ConnectThread( this, mainFrm.getLanguage() );
      ct.start();

   }


   public ChatFrame createChatFrame( final String chanName )
   {

      ChatFrame frm = new ChatFrame( this, chanName );

      frm.setTitle( chanName );
      mainFrm.getMdiPanel().add( frm );
      frm.setVisible( true );
      // Registered so that GetFenetreDuChan, setAway and disconnect can reach this window.
      chatFramesArray.add( frm );

      return frm;
   }


   public PrivateFrame createPrivateFrame( final String user )
   {

      PrivateFrame frm = new PrivateFrame( this, user, false, null );

      frm.setTitle( user );
      mainFrm.getMdiPanel().add( frm );
      frm.setVisible( true );
      // Registered so that GetFenetreDuPrive and disconnect can reach this window.
      privateFrameArray.add( frm );

      return frm;
   }


   private StatusFrame createStatusFrame()
   {

      StatusFrame frm = new StatusFrame( this );

      frm.setTitle( "Status " + mainSockServer + " ( " + mainSockPort + " )" );

      mainFrm.getMdiPanel().add( frm );
      frm.setVisible( true );

      return frm;
   }


   /**
    * Provoque la déconnexion
    */
   public void disconnect()
   {
      // Stops the thread and unregisters first. The loops then always destroy element 0, so they
      // end only if each frame's destroy removes it from its list, for instance through removeChan
      // or removePrivate.
      ct.stopConnexion();
      serverArray.remove( this );

      // on tente de détruire les fenetres,canaux,prives
      while ( chatFramesArray.size() > 0 )
         ( (ChatFrame) chatFramesArray.get( 0 ) ).destroy();

      while ( privateFrameArray.size() > 0 )
         ( (PrivateFrame) privateFrameArray.get( 0 ) ).destroy();

   }


   public String getActionMSG()
   {
      // Read from the dialog on each call, so option changes show at once; getAwayMSG instead
      // returns the value captured in the constructor.
      return optionDLG.getActionMSG();
   }


   public ArrayList getAllChatFrames()
   {
      // Returns the live list, not a copy; getOpenChanArray returns the same list.
      return chatFramesArray;
   }


   public ArrayList getAllPrivateFrames()
   {
      return privateFrameArray;
   }


   public String getAwayMSG()
   {
      return awayMSG;
   }


   public String getBanString()
   {
      return banString;
   }


   public static AbstractChatFrame getChatFrameWithFocus()
   {
      return FrameWithFocus;
   }


   public File getDccFolder()
   {
      return optionDLG.getDccFolder();
   }


   public static int getIdentPort()
   {
      return identPort;
   }


   /**
    * Permet de déterminer le nom de l'hote actuel
    */
   private String getLocalHostName()
   {
      String lName = null;

      try
      {
         lName = InetAddress.getLocalHost().getHostName();
      }
      catch ( UnknownHostException _ex )
      {
         _ex.printStackTrace();
      }

      // Returns null when the host name cannot be resolved; the exception is only printed.
      return lName;
   }


   /**
    * Methode de récupération d'une référence sur le DesktopPanel de la JFrame
    * principale
    */
   public JDesktopPane getMainDesktopPane()
   {
      return mainFrm.getMdiPanel();
   }


   /**
    * Methode de récupération d'un référence sur le Socket
    */
   public Socket getMainSock()
   {
      return mainSock;
   }


   /**
    * Methode de récupération de la référence sur le flux d'entrée
    */
   public BufferedReader getMainSockIn()
   {
      return mainSockIn;
   }


   /**
    * @return la liste des cannaux ouverts
    */
   public ArrayList getOpenChanArray()
   {
      return chatFramesArray;
   }


   public String getPartMSG()
   {
      return optionDLG.getUserPartMSG();
   }


   public String getQuitMSG()
   {
      return optionDLG.getUserQuitMSG();
   }


   public static ArrayList getServerArray()
   {
      return serverArray;
   }


   /**
    * Décode la liste de ports séparés par des virgules, les plages "min-max" étant développées
    */
   public int[] getServerPortList()
   {
      // For "6667,6668-6670", entries holding a '-' are taken as min-max ranges and
      // expanded, then dropped. The result is {6667, 6668, 6669, 6670}. Range ends may be given in
      // either order.
      int[] portList;
      ArrayList portArray = new ArrayList();
      // Concatenation turns a null port into the text "null", which later makes parseInt throw
      // NumberFormatException.
      StringTokenizer st = new StringTokenizer( GetMainSockPort() + "", "," );

      while ( st.hasMoreElements() )
      {
         portArray.add( st.nextElement() );
      }

      // The size is read on each pass, so ports appended here are visited too; they hold no '-'
      // and are not expanded again.
      for ( int i = 0; i < portArray.size(); i++ )
      {
         if ( portArray.get( i ).toString().indexOf( "-" ) > -1 )
         {
            String stringPorts = portArray.get( i ).toString();

            StringTokenizer plage = new StringTokenizer( stringPorts, "-" );

            // A range missing an end, such as "6668-", throws NoSuchElementException, and a
            // non-number throws NumberFormatException.
            int p1 = Integer.parseInt( plage.nextElement().toString() );
            int p2 = Integer.parseInt( plage.nextElement().toString() );

            int pmin;
            int pmax;
            pmin = Math.min( p1, p2 );
            pmax = Math.max( p1, p2 );

            for ( int j = pmin; j <= pmax; j++ )
            {

               portArray.add( j + "" );
            }

         }

      }

      for ( int i = 0; i < portArray.size(); i++ )
      {

         if ( portArray.get( i ).toString().indexOf( "-" ) > -1 )
         {
            portArray.remove( i );
            // Keeps the index on the element that moved into the removed slot, so ranges that
            // follow one another are all dropped.
            i--;
         }
      }

      portList = new int[portArray.size()];

      for ( int i = 0; i < portArray.size(); i++ )
      {
         portList[i] = Integer.parseInt( portArray.get( i ).toString() );

      }

      // Sorting puts the appended range ports in order. Duplicates stay, so "6667,6667-6668" gives
      // {6667, 6667, 6668}.
      Arrays.sort( portList );

      return portList;
   }


   /**
    * Methode de récupération d'une référence sur la collection de smilies
    */
   public SmiliesCollection getSmiliesCollection()
   {
      return smilies;
   }


   public ThreadProcessor getThreadProcessor()
   {
      return tLanceur;
   }


   public String getUser_nomUser()
   {
      return user_nomUser;
   }


   public String getUser_realName()
   {
      return user_realName;
   }


   public boolean isAutoDcc()
   {
      return optionDLG.isAutoDCC();
   }


   public boolean isAway()
   {
      return away;
   }


   public void removeChan( final ChatFrame frm )
   {
      chatFramesArray.remove( frm );
   }


   public void removePrivate( final PrivateFrame frm )
   {
      privateFrameArray.remove( frm );
   }


   /**
    * Envoie un WHOIS puis, 2 secondes plus tard, pose le ban avec le masque obtenu
    */
   public void sendBanCommand( final String chan, final String nick )
   {
      // The ban mask is expected to arrive through setBanString from the WHOIS reply. The
      // two-second wait gives that reply time; if it has not come, the previous banString, at
      // first empty, is used.
      sendCommand( "WHOIS " + nick );

      new Thread( new Runnable()
      {
         public void run()
         {
            try
            {
               // wait needs the monitor of the object it is called on, here the Runnable, hence
               // the synchronized block.
               synchronized ( this )
               {
                  wait( 2000 );
                  ircConnexion.sendCommand( "MODE " + chan + " +b " + ircConnexion.getBanString() );
               }
            }
            catch ( InterruptedException _ex )
            {
               _ex.printStackTrace();
            }
         }
      } ).start();
   }


   /**
    * Envoie une commande au serveur, sauf un PRIVMSG adressé à soi-même
    */
   public void sendCommand( final String command )
   {
      // Before the writer is set, println throws NullPointerException, which is swallowed, so the
      // command is silently lost.
      try
      {
         // The first token is the command; an empty command throws NoSuchElementException, which
         // is not caught.
         StringTokenizer st = new StringTokenizer( command, " " );
         String cmd = st.nextElement().toString();

         // A PRIVMSG is sent only when its target differs from the own nick, compared with case.
         // Example with nick "zed": "PRIVMSG zed :hi" is dropped and "PRIVMSG Zed :hi" is sent. A
         // PRIVMSG with no target throws NoSuchElementException.
         if ( cmd.equalsIgnoreCase( "privmsg" ) && !st.nextElement().toString().equals( user_nickName ) )

         {
            mainSockOut.println( command );
            mainSockOut.flush();
         }
         else
            if ( !cmd.equalsIgnoreCase( "privmsg" ) )
            {
               mainSockOut.println( command );
               mainSockOut.flush();
            }

      }
      catch ( NullPointerException _ex )
      {
      }

   }


   public void setAway( final boolean _away )
   {
      away = _away;

      // Announces the change to every open channel, using the away text captured in the
      // constructor.
      if ( away )
      {
         for ( int i = 0; i < chatFramesArray.size(); i++ )
         {
            sendCommand( "PRIVMSG " + ( (ChatFrame) chatFramesArray.get( i ) ).getChan() + " :" + awayMSG );

         }
      }
      else
      {
         for ( int i = 0; i < chatFramesArray.size(); i++ )
         {
            sendCommand( "PRIVMSG " + ( (ChatFrame) chatFramesArray.get( i ) ).getChan() + " :back from: " + awayMSG );

         }
      }

   }


   public void setBanString( final String _ban )
   {
      banString = _ban;
   }


   public static void setChatFrameWithFocus( final JInternalFrame frm )
   {
      // Any frame that is neither a channel window nor a private window clears the shared focus to
      // null.
      if ( frm instanceof ChatFrame )
         FrameWithFocus = (ChatFrame) frm;
      else
         if ( frm instanceof PrivateFrame )
            FrameWithFocus = (PrivateFrame) frm;
         else
            FrameWithFocus = null;
   }


   public void setLanguage( final Locale lang )
   {
      // Only the channel list dialog is updated; the language field keeps its constructor value.
      chanList.setLanguage( lang );
   }


   /**
    * Méthode qui positionne la référence sur le Socket
    */
   public void setMainSock( final Socket _s )
   {
      mainSock = _s;
   }


   /**
    * Définition de Bufferedreader
    */
   public void setMainSockIn( final BufferedReader _in )
   {
      mainSockIn = _in;
   }


   /**
    * Méthode qui positionne la référence du flux de sortie envoyé au serveur
    */
   public void setMainSockOut( final PrintWriter _pw )
   {
      mainSockOut = _pw;
   }


   public void setMainSockPort( final String port )
   {
      mainSockPort = port;
   }


   public void setMainSockServer( final String serverAdress )
   {
      mainSockServer = serverAdress;
   }


   public void setUser_NickName( final String nick )
   {
      user_nickName = nick;
   }


   public void set_userEmail( final String email )
   {
      user_email = email;
   }


   public void set_userRealName( final String name )
   {
      user_realName = name;
   }

}
