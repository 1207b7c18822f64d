package zirc.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.tree.DefaultMutableTreeNode;

import zirc.base.IRCconnexion;
import zirc.base.OptionTree;
import zirc.base.Server;
import zirc.base.myFileFilter;
import zirc.base.myStyleSheet;
import zirc.msg.AbstractMessage;
import zirc.msg.MSG;
import zirc.xml.XmlConfig;

/**
 * Modal options dialog. The tree on the left selects which page fills the right-hand panel. Most
 * controls push their value into XmlConfig as they change. Sound flags, font, server list and
 * on-connect commands are static so other classes can read them without an instance.
 */
public class OptionDialog extends JDialog {
    private JPanel DccPanel;
    private static String fontString;
    private ArrayList al;
    private boolean autoDCC;
    private ImageIcon back;
    private ImageIcon back2;
    private JPanel backPanel;
    private String background;
    private JLabel backgroundLabel;
    private JLabel backgroundLabel2;
    private Border border1;
    private Border border2;
    private BorderLayout borderLayout1;
    private BorderLayout borderLayout10;
    private BorderLayout borderLayout11;
    private BorderLayout borderLayout2;
    private BorderLayout borderLayout3;
    private BorderLayout borderLayout4;
    private BorderLayout borderLayout5;
    private BorderLayout borderLayout6;
    private BorderLayout borderLayout7;
    private BorderLayout borderLayout8;
    private BorderLayout borderLayout9;
    private File dccFolder;
    private String defServText;
    private String defaultServer;
    private HTMLDocument      doc;
    private HTMLDocument doc2;
    ServerEditDialog eDialog;
    private MainFrame fenetre;
    FlowLayout flowLayout2;
    private JPanel fontPanel;
    private GridLayout gridLayout1;
    private GridLayout gridLayout2;
    private HTMLEditorKit htk = new HTMLEditorKit();
    private Image scaledImage;
    private Image scaledImage2;
    private IRCconnexion ircConnexion;
    private JButton jButton_ChangeBackground;
    private JButton jButton_ChooseDccFolder;
    private JButton jButton_ChooseFont;
    private JButton jButton_PreviewActionMsg;
    private JButton jButton_PreviewAwayMsg;
    private JButton jButton_PreviewPartMsg;
    private JButton jButton_PreviewQuitMsg;
    private JCheckBox jCheckBox_AutoDcc;
    private static JCheckBox jCheckBox_DCCchat;
    private static JCheckBox jCheckBox_DCCfailed;
    private static JCheckBox jCheckBox_DCCok;
    private static JCheckBox jCheckBox_PrivmsgSound;
    private JDialog jDialog_Preview;
    private JFileChooser jFileChooser;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    JLabel            jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;	// BorderLayout
    private JPanel jPanel10;	// FlowLayout && FlowLayout.CENTER
    private JPanel jPanel11;	// BorderLayout
    private JPanel jPanel12;	// BorderLayout
    private JPanel jPanel13;
    private JPanel jPanel14;
    private JPanel jPanel15;
    private JPanel jPanel16;
    private JPanel jPanel17;
    private JPanel jPanel18;
    private JPanel jPanel19;	// GridLayout
    private JPanel jPanel2;
    private JPanel jPanel3;		// FlowLayout && FlowLayout.CENTER
    private JPanel jPanel4;		// FlowLayout && FlowLayout.CENTER
    private JPanel jPanel5;		// FlowLayout && FlowLayout.CENTER
    private JPanel jPanel6;		// FlowLayout && FlowLayout.CENTER
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;		// FlowLayout && FlowLayout.CENTER
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JSplitPane jSplitPane1;
    private JTextArea jTextArea2;
    private JTextArea jTextArea_Info;
    private JTextField jTextField_Background;
    private JTextField jTextField_CurrentFont;
    private JTextField jTextField_DccFolder;
    private JTextPane jTextPaneTest;
    private JTextPane jTextPane_FontPreview;
    private JButton jbOptionDialogCancel;
    JButton           jbOptionDialogDefault;
    private JButton jbOptionDialogEdit;
    private JButton jbOptionDialogOk;
    private JList jlServer;
    private static JRadioButton jrSounds;
    private JTextField jtActionMSG;
    private JTextField jtAwayMSG;
    private JTextField jtEmail;
    private JTextField jtName;
    private JTextField jtNick;
    private JTextField jtPartMSG;
    JTextField        jtQuitMSG;
    private JTextField jtReserve;
    JTextArea         jtServerInfos;
    private JTextArea jtaOnConnect;
    private Locale language;
    private static Server [] list;
    private static DefaultListModel lm = new DefaultListModel();
    private final ImageIcon loupe;
    private ResourceBundle messages;
    JPanel            msgOptionPanel;
    private OptionTree oTree;
    private static ArrayList onConnectCommand = new ArrayList();
    private JPanel    onConnectPanel;
    private final File scripts;
    private String selServText;
    private String selectedDescription;
    private String selectedName;
    private String selectedNode;
    private String selectedServer;
    private String selectedServerPort;
    private final File serverList = new File("fichiers/servers.ini");
    private JPanel serverOptionPanel;
    private JPanel soundOptionPanel;
    private myStyleSheet ss;
    private TitledBorder titledBorder1;
    private TitledBorder titledBorder2;
    private TitledBorder titledBorder3;
    private TitledBorder titledBorder4;
    private JPanel userOptionPanel;
    private String user_ActionMSG;
    private String user_AwayMSG;
    private String user_PartMSG;
    private String user_QuitMSG;
    private String user_email;
    private String user_name;
    private String user_nick;
    private XmlConfig xmlConf;

    static {
        // Static, so the isSound... getters work through the class. Every OptionDialog shares
        // these components, and their state is whatever the last loadConfig or user action set.
        jrSounds = new JRadioButton();
        jCheckBox_PrivmsgSound = new JCheckBox();
        jCheckBox_DCCok = new JCheckBox();
        jCheckBox_DCCchat = new JCheckBox();
        jCheckBox_DCCfailed = new JCheckBox();
    }

    public OptionDialog( Frame owner , IRCconnexion ircConnexion , Locale _language , XmlConfig _xmlConf ) {
        super(owner);
        scripts      = new File("fichiers/scripts.ini");
        loupe        = new ImageIcon("fichiers/images/loupe.png");
        jSplitPane1  = new JSplitPane();
        jPanel1      = new JPanel();
        userOptionPanel  = new JPanel();
        borderLayout1    = new BorderLayout();
        jPanel2          = new JPanel();
        jbOptionDialogOk         = new JButton();
        jbOptionDialogCancel     = new JButton();
        gridLayout2  = new GridLayout();
        jPanel3      = new JPanel();
        jPanel4      = new JPanel();
        jPanel5      = new JPanel();
        jPanel6      = new JPanel();
        jPanel7          = new JPanel();
        jPanel8          = new JPanel();
        jPanel9          = new JPanel();
        jPanel10         = new JPanel();
        jtName           = new JTextField();
        jtEmail          = new JTextField();
        jtNick           = new JTextField();
        jtReserve        = new JTextField();
        jLabel1          = new JLabel();
        jLabel2          = new JLabel();
        jLabel3          = new JLabel();
        jLabel4          = new JLabel();
        serverOptionPanel= new JPanel();
        jlServer         = new JList();
        jScrollPane1     = new JScrollPane();
        jbOptionDialogEdit   = new JButton();
        borderLayout2    = new BorderLayout();
        jbOptionDialogDefault= new JButton();
        jtServerInfos    = new JTextArea();
        flowLayout2      = new FlowLayout();
        onConnectPanel   = new JPanel();
        borderLayout3    = new BorderLayout();
        jPanel11         = new JPanel();
        jPanel12         = new JPanel();
        jScrollPane2     = new JScrollPane();
        borderLayout4    = new BorderLayout();
        jtaOnConnect     = new JTextArea();
        jTextArea2       = new JTextArea();
        borderLayout5    = new BorderLayout();
        borderLayout6    = new BorderLayout();
        soundOptionPanel = new JPanel();
        msgOptionPanel   = new JPanel();
        jtQuitMSG        = new JTextField();
        jLabel6          = new JLabel();
        jLabel7          = new JLabel();
        jtPartMSG        = new JTextField();
        DccPanel         = new JPanel();
        jCheckBox_AutoDcc    = new JCheckBox();
        jLabel5          = new JLabel();
        jButton_ChooseDccFolder  = new JButton();
        jTextField_DccFolder = new JTextField();
        jPanel13         = new JPanel();
        borderLayout7    = new BorderLayout();
        jPanel14         = new JPanel();
        jPanel15         = new JPanel();
        jPanel16         = new JPanel();
        borderLayout8    = new BorderLayout();
        jTextArea_Info   = new JTextArea();
        borderLayout9    = new BorderLayout();
        jLabel8          = new JLabel();
        jtAwayMSG        = new JTextField();
        jLabel9          = new JLabel();
        jtActionMSG      = new JTextField();
        jButton_PreviewQuitMsg   = new JButton();
        jDialog_Preview      = new JDialog( this );
        jTextPaneTest        = new JTextPane();
        jButton_PreviewAwayMsg   = new JButton();
        jButton_PreviewActionMsg = new JButton();
        jButton_PreviewPartMsg   = new JButton();
        fontPanel        = new JPanel();
        borderLayout10   = new BorderLayout();
        jPanel17         = new JPanel();
        jTextField_CurrentFont   = new JTextField();
        jButton_ChooseFont   = new JButton();
        jTextPane_FontPreview= new JTextPane();
        backPanel        = new JPanel();
        jPanel18         = new JPanel();
        borderLayout11   = new BorderLayout();
        jButton_ChangeBackground = new JButton();
        jTextField_Background= new JTextField();
        jPanel19         = new JPanel();
        gridLayout1      = new GridLayout();

        this.ircConnexion = ircConnexion;
        language = _language;
        // Must run before jbInit. loadConfig builds the server info text from defServText, and the
        // saveConfig prompts read messages.
        setLanguage( language );

        eDialog = new ServerEditDialog(this , language);
        // The owner must be a MainFrame. setBackground draws on its MDI panel during loadConfig
        // inside jbInit, so fenetre and xmlConf are assigned before jbInit runs.
        fenetre = ( MainFrame ) owner;
        xmlConf			= _xmlConf;

        jTextPaneTest.setContentType( "text/plain" );

        // An exception while building the dialog is printed, and construction continues with
        // whatever was set up.
        try {
            jbInit();
        }
        catch( Exception e ) {
            e.printStackTrace();
        }
        setLanguage( language );
    }

    public static void addOnConnectCommand( java.lang.String line ) {
        onConnectCommand.add( line );
    }

    public void clearOnConnectCommand() {
        onConnectCommand.clear();
    }

    public String getActionMSG() {
        return user_ActionMSG;
    }

    public String getBackGround() {
        return background;
    }

    public JLabel getBackgroundLabel() {
        return backgroundLabel;
    }

    public File getDccFolder() {
        return dccFolder;
    }

    public static String getFontString() {
        return fontString;
    }

    /**
     * Returns the live list. loadConfig swaps in a new one, so a reference held from before does
     * not see later changes.
     */
    public static ArrayList getOnConnectCommand() {
        return onConnectCommand;
    }

    /**
     * null until loadServer has read servers.ini once.
     */
    public static Server [] getServerList() {
        return list;
    }

    public static ListModel getServerListModel() {
        return lm;
    }

    public String getUserAwayMSG() {
        return user_AwayMSG;
    }

    public String getUserPartMSG() {
        return user_PartMSG;
    }

    public String getUserQuitMSG() {
        return user_QuitMSG;
    }

    /**
     * Reads the text field, not user_email, so setUser_email does not change what this returns.
     */
    public String getUser_email() {
        return jtEmail.getText();
    }

    /**
     * Reads jtName, not user_name, so setUser_name does not change what this returns.
     */
    public String getUser_name() {
        return jtName.getText();
    }

    /**
     * Reads jtNick, not user_nick, so setUser_nick does not change what this returns.
     */
    public String getUser_nick() {
        return jtNick.getText();
    }

    public String getUser_port() {
        return selectedServerPort;
    }

    /**
     * Falls back to defaultServer only when selectedServer is null, through the
     * NullPointerException from equals. An empty selectedServer is returned as "" with no
     * fallback. The return in finally gives the result in every case.
     */
    public String getUser_server() {
        String server = selectedServer;

        try {
            if( selectedServer.equals( "" ) ) {
                return server;
            }

            server = selectedServer;
        }
        catch( NullPointerException ex ) {
            server = defaultServer;
        }
        finally {
            return server;
        }
    }

    public boolean isAutoDCC() {
        return autoDCC;
    }

    public static boolean isSoundDCCchat() {
        return jrSounds.isSelected() && jCheckBox_DCCchat.isSelected();
    }

    public static boolean isSoundDCCfailed() {
        return jrSounds.isSelected() && jCheckBox_DCCfailed.isSelected();
    }

    public static boolean isSoundDCCok() {
        return jrSounds.isSelected() && jCheckBox_DCCok.isSelected();
    }

    public static boolean isSoundEnabled() {
        return jrSounds.isSelected();
    }

    public static boolean isSoundprivmsg() {
        return jrSounds.isSelected() && jCheckBox_PrivmsgSound.isSelected();
    }

    /**
     * The file chooser is shared with the DCC folder and font buttons. This handler switches it to
     * files with a jpg/png filter, then restores directory mode, no filter and the DCC folder.
     */
    void jButton_ChangeBackground_actionPerformed( ActionEvent e ) {
        jFileChooser.setSelectedFile( ( new File( "fichiers/images" ) ).getAbsoluteFile() );
        jFileChooser.setFileSelectionMode( jFileChooser.FILES_ONLY );

        myFileFilter filter = new myFileFilter( new String [] { "jpg" , "png" } );

        jFileChooser.setFileFilter( filter );

        int value = jFileChooser.showOpenDialog( this );

        if( value == jFileChooser.APPROVE_OPTION ) {
            background = jFileChooser.getSelectedFile().getAbsolutePath();
            xmlConf.setBackground(background);
            jTextField_Background.setText( background );
        }

        // Runs on cancel too, reapplying the current background to the preview panel and the main
        // window.
        setBackPanelBackground( background );
        setBackground( background );
        // The DCC folder button sets nothing on the chooser, so it relies on this resting state.
        jFileChooser.setFileFilter( null );
        jFileChooser.setFileSelectionMode( jFileChooser.DIRECTORIES_ONLY );
        jFileChooser.setSelectedFile( getDccFolder() );
    }

    /**
     * Assumes the chooser is in DIRECTORIES_ONLY mode with no filter, as jbInit sets it and the
     * font and background handlers restore it.
     */
    void jButton_ChooseDccFolder_actionPerformed( ActionEvent e ) {
        int value = jFileChooser.showOpenDialog( this );

        if( value == jFileChooser.APPROVE_OPTION ) {
            dccFolder = jFileChooser.getSelectedFile();
            xmlConf.setDccFolder(dccFolder.toString()	);
            jTextField_DccFolder.setText( dccFolder.getAbsolutePath() );
        }
    }

    /**
     * Uses the shared chooser in file mode with a ttf filter, then restores the directory state
     * the DCC folder button relies on.
     */
    void jButton_ChooseFont_actionPerformed( ActionEvent e ) {
        jFileChooser.setSelectedFile( new File( "fichiers/" ).getAbsoluteFile() );
        jTextPane_FontPreview.setText( "" );
        jFileChooser.setFileSelectionMode( jFileChooser.FILES_ONLY );

        myFileFilter filter = new myFileFilter( "ttf" , "True Type Font" );

        jFileChooser.setFileFilter( filter );

        int value = jFileChooser.showOpenDialog( this );

        if( value == jFileChooser.APPROVE_OPTION ) {
            fontString = jFileChooser.getSelectedFile().getAbsolutePath();
            xmlConf.setFontString(fontString);
            // Rebuilds both documents with the new stylesheet so the preview panes pick up the
            // chosen font. The font preview was cleared before the chooser opened.
            ss = new myStyleSheet( fontString );
            ss.addRule( "body {font-size:15pt;}" );
            ss.addRule( "body {text-align:left;}" );
            doc = new HTMLDocument( ss );
            jTextPaneTest.setStyledDocument( doc );
            doc2 = new HTMLDocument( ss );
            jTextPane_FontPreview.setStyledDocument( doc2 );
            jTextField_CurrentFont.setText( fontString );
        }

        jFileChooser.setFileFilter( null );
        jFileChooser.setFileSelectionMode( jFileChooser.DIRECTORIES_ONLY );
        jFileChooser.setSelectedFile( getDccFolder() );
    }

    void jButton_PreviewActionMsg_actionPerformed( ActionEvent e ) {
        MSG m = new MSG();
        StringBuffer b = new StringBuffer( jTextPaneTest.getText() );

        // "<body>" is 6 characters long, so the formatted message is inserted right after the
        // opening body tag. Each handler reads the stored user_* field, not the text field.
        b.insert( b.indexOf( "<body>" ) + 6 , m.toHtml( user_ActionMSG ).toString() );
        jTextPaneTest.setText( b.toString() );
        jDialog_Preview.setLocationRelativeTo( this );
        jDialog_Preview.setVisible( true );
    }

    void jButton_PreviewAwayMsg_actionPerformed( ActionEvent e ) {
        MSG m = new MSG();
        StringBuffer b = new StringBuffer( jTextPaneTest.getText() );

        b.insert( b.indexOf( "<body>" ) + 6 , m.toHtml( user_AwayMSG ).toString() );
        jTextPaneTest.setText( b.toString() );
        jDialog_Preview.setLocationRelativeTo( this );
        jDialog_Preview.setVisible( true );
    }

    void jButton_PreviewPartMsg_actionPerformed( ActionEvent e ) {
        MSG m = new MSG();
        StringBuffer b = new StringBuffer( jTextPaneTest.getText() );

        b.insert( b.indexOf( "<body>" ) + 6 , m.toHtml( user_PartMSG ).toString() );
        jTextPaneTest.setText( b.toString() );
        jDialog_Preview.setLocationRelativeTo( this );
        jDialog_Preview.setVisible( true );
    }

    void jButton_PreviewQuitMsg_actionPerformed( ActionEvent e ) {
        MSG m = new MSG();
        StringBuffer b = new StringBuffer( jTextPaneTest.getText() );

        b.insert( b.indexOf( "<body>" ) + 6 , m.toHtml( user_QuitMSG ).toString() );
        jTextPaneTest.setText( b.toString() );
        jDialog_Preview.setLocationRelativeTo( this );
        jDialog_Preview.setVisible( true );
    }

    /**
     * autoDCC mirrors the checkbox; isAutoDCC reads this field, not the checkbox.
     */
    void jCheckBox_AutoDcc_actionPerformed( ActionEvent e ) {
        if( jCheckBox_AutoDcc.isSelected() ) {
            autoDCC = true;
            xmlConf.setAutoDcc("vrai");
        }
        else {
            autoDCC = false;
            xmlConf.setAutoDcc("faux");
        }
    }

    void jCheckBox_DCCchat_actionPerformed( ActionEvent e ) {
        if( jCheckBox_DCCchat.isSelected() ) {
            xmlConf.setSoundDCCchat("vrai");
        }
        else {
            xmlConf.setSoundDCCchat("faux");
        }
    }

    void jCheckBox_DCCfailed_actionPerformed( ActionEvent e ) {
        if( jCheckBox_DCCfailed.isSelected() ) {
            xmlConf.setSoundDCCfailed("vrai");
        }
        else {
            xmlConf.setSoundDCCfailed("faux");
        }
    }

    void jCheckBox_DCCok_actionPerformed( ActionEvent e ) {
        if( jCheckBox_DCCok.isSelected() ) {
            xmlConf.setSoundDCCok("vrai");
        }
        else {
            xmlConf.setSoundDCCok("faux");
        }
    }

    void jCheckBox_PrivmsgSound_actionPerformed( ActionEvent e ) {
        if( jCheckBox_PrivmsgSound.isSelected() ) {
            xmlConf.setSoundPrivmsg("vrai");
        }
        else {
            xmlConf.setSoundPrivmsg("faux");
        }
    }

    /**
     * Empties the preview when it loses focus so the next preview starts from an empty body
     * instead of adding to the previous message.
     */
    void jDialog_Preview_windowLostFocus( WindowEvent e ) {
        jTextPaneTest.setText( "" );
    }

    private void jbInit() throws Exception {
        jTextField_Background.setPreferredSize( new Dimension( 200 , 20 ) );
        jTextField_CurrentFont.setPreferredSize( new Dimension( 150 , 20 ) );
        jTextField_CurrentFont.setText( "" );
        jTextField_CurrentFont.setText( "" );
        border2 = BorderFactory.createLineBorder( Color.gray , 1 );
        // Modal, so setVisible in the preview handlers blocks until the preview is closed.
        jDialog_Preview.setModal( true );
        jDialog_Preview.setSize( 200 , 75 );
        jDialog_Preview.addWindowFocusListener( new WindowFocusListener(){
                                                    public void windowGainedFocus(
                                                        WindowEvent e )
                                                {
                                                }

                                                public void windowLostFocus(
                                                        WindowEvent e )
                                                {
                                                    jDialog_Preview_windowLostFocus( e );
                                                }
                                            } );
        titledBorder1	= new TitledBorder( "" );
        titledBorder2	= new TitledBorder( BorderFactory.createLineBorder( Color.gray ) , "DCC sortant" );
        titledBorder3	= new TitledBorder( BorderFactory.createLineBorder( Color.gray ) , "DCC entrant" );
        titledBorder4	= new TitledBorder( BorderFactory.createLineBorder( Color.gray ) , "Info" );
        jtaOnConnect.setBorder( null );
        oTree		= new OptionTree( xmlConf );
        border1	= BorderFactory.createLineBorder( Color.gray );
        this.setSize( new Dimension( 570 , 364 ) );
        addWindowFocusListener( new WindowFocusListener(){
                                    public void windowGainedFocus(
                                        WindowEvent e )
                                {
                                }

                                public void windowLostFocus( WindowEvent e ) {
                                }
                            } );
        addWindowFocusListener( new WindowFocusListener(){
                                    public void windowGainedFocus(
                                        WindowEvent e )
                                {
                                    this_windowGainedFocus( e );
                                }

                                public void windowLostFocus( WindowEvent e ) {
                                }
                            } );
        this.getContentPane().setLayout( borderLayout1 );
        this.setModal( true );
        this.setResizable( false );
        this.setTitle( "Options" );
        jSplitPane1.setOrientation( JSplitPane.HORIZONTAL_SPLIT );
        jSplitPane1.setBorder( null );
        // Only the width is capped, at 250.
        jSplitPane1.setMaximumSize( new Dimension( 250 , Integer.MAX_VALUE ) );
        jSplitPane1.setPreferredSize( new Dimension( 78 , 18 ) );
        jSplitPane1.setToolTipText( "" );
        jSplitPane1.setContinuousLayout( true );
        jSplitPane1.setDividerSize( 6 );
        jSplitPane1.setTopComponent( null );
        oTree.addTreeSelectionListener( new TreeSelectionListener(){
                                            public void valueChanged( TreeSelectionEvent e ) {
                                                oTree_valueChanged( e );
                                            }
                                        } );
        userOptionPanel.setLayout( gridLayout2 );
        jPanel2.setBorder( border1 );
        jPanel2.setPreferredSize( new Dimension( 120 , 40 ) );
        // Null layout: the bottom buttons sit at the bounds given below, and the order they are
        // added in does not set their position.
        jPanel2.setLayout( null );
        jbOptionDialogOk.setBounds( new Rectangle( 196 , 6 , 30 , 25 ) );
        jbOptionDialogOk.setBorder( border1 );
        jbOptionDialogOk.setActionCommand( "Ok" );
        jbOptionDialogOk.setBorderPainted( true );
        jbOptionDialogOk.setText( "Ok" );
        jbOptionDialogOk.addActionListener( new ActionListener(){
                                                public void actionPerformed( ActionEvent e ) {
                                                    jbOptionDialogOk_actionPerformed( e );
                                                }
                                            } );
        jbOptionDialogCancel.setBounds( new Rectangle( 330 , 6 , 59 , 25 ) );
        jbOptionDialogCancel.setBorder( border1 );
        jbOptionDialogCancel.setActionCommand( "Annuler" );
        jbOptionDialogCancel.setText( "Annuler" );
        jbOptionDialogCancel.addActionListener( new ActionListener(){
                                                    public void actionPerformed( ActionEvent e ) {
                                                        jbOptionDialogCancel_actionPerformed( e );
                                                    }
                                                } );
        gridLayout2.setColumns( 2 );
        gridLayout2.setRows( 4 );
        jtName.setBorder( border1 );
        jtName.setPreferredSize( new Dimension( 120 , 21 ) );
        jtName.setText( "" );
        jtName.addKeyListener( new KeyAdapter(){
                                   public void keyReleased( KeyEvent e ) {
                                       jtName_keyReleased( e );
                                   }
                               } );
        jtEmail.setText( "" );
        jtEmail.addKeyListener( new KeyAdapter(){
                                    public void keyReleased( KeyEvent e ) {
                                        jtEmail_keyReleased( e );
                                    }
                                } );
        jtEmail.setBorder( border1 );
        jtEmail.setPreferredSize( new Dimension( 120 , 21 ) );
        jtNick.setText( "" );
        jtNick.addKeyListener( new KeyAdapter(){
                                   public void keyReleased( KeyEvent e ) {
                                       jtNick_keyReleased( e );
                                   }
                               } );
        jtNick.setBorder( border1 );
        jtNick.setPreferredSize( new Dimension( 120 , 21 ) );
        jtReserve.setText( "" );
        jtReserve.addKeyListener( new KeyAdapter(){
                                      public void keyReleased( KeyEvent e ) {
                                          jtReserve_keyReleased( e );
                                      }
                                  } );
        jtReserve.setBorder( border1 );
        jtReserve.setPreferredSize( new Dimension( 120 , 21 ) );
        jLabel1.setText( "Nom:" );
        jLabel2.setText( "Email:" );
        jLabel3.setText( "Nick:" );
        jLabel4.setText( "user reserve" );
        serverOptionPanel.setLayout( borderLayout2 );
        jPanel1.setLayout( borderLayout6 );
        jbOptionDialogEdit.setBorder( border1 );
        jbOptionDialogEdit.setText( "Editer" );
        jbOptionDialogEdit.addActionListener( new ActionListener(){
                                                  public void actionPerformed( ActionEvent e ) {
                                                      jbOptionDialogEdit_actionPerformed( e );
                                                  }
                                              } );
        jbOptionDialogDefault.setBounds( new Rectangle( 231 , 6 , 95 , 25 ) );
        jbOptionDialogDefault.setBorder( border1 );
        jbOptionDialogDefault.setText( "Sauver par defaut" );
        jbOptionDialogDefault.addActionListener( new ActionListener(){
                                                     public void actionPerformed( ActionEvent e ) {
                                                         jbOptionDialogDefault_actionPerformed( e );
                                                     }
                                                 } );
        jtServerInfos.setFont( new java.awt.Font( "SansSerif" , java.awt.Font.PLAIN , 12 ) );
        jtServerInfos.setBorder( null );
        jtServerInfos.setPreferredSize( new Dimension( 250 , 34 ) );
        jtServerInfos.setEditable( false );
        onConnectPanel.setLayout( borderLayout3 );
        jPanel12.setLayout( borderLayout4 );
        jTextArea2.setBackground( Color.lightGray );
        jTextArea2.setFont( new java.awt.Font( "SansSerif" , java.awt.Font.PLAIN , 12 ) );
        jTextArea2.setPreferredSize( new Dimension( 70 , 100 ) );
        jTextArea2.setEditable( false );
        jTextArea2.setText( "Exemple:\nlist >10 \r\njoin #prog" );
        jTextArea2.setLineWrap( true );
        jTextArea2.setWrapStyleWord( true );
        jPanel11.setLayout( borderLayout5 );
        jScrollPane1.setBorder( null );
        jScrollPane1.setPreferredSize( new Dimension( 276 , 220 ) );
        jtaOnConnect.addKeyListener( new KeyAdapter(){
                                         public void keyReleased(
                                                 KeyEvent e )
                                         {
                                             jtaOnConnect_keyReleased( e );
                                         }
                                     } );
        jrSounds.setText( "Activer les sons" );
        jrSounds.setBounds( new Rectangle( 150 , 10 , 153 , 22 ) );
        jtQuitMSG.setText( "jtQuitMSG" );
        jtQuitMSG.setBounds( new Rectangle( 154 , 33 , 188 , 26 ) );
        jtQuitMSG.addKeyListener( new KeyAdapter(){
                                      public void keyTyped(
                                              KeyEvent e )
                                      {
                                          jtQuitMSG_keyTyped( e );
                                      }
                                  } );
        jtQuitMSG.addKeyListener( new KeyAdapter(){
                                      public void keyReleased(
                                              KeyEvent e )
                                      {
                                          jtQuitMSG_keyReleased( e );
                                      }
                                  } );
        msgOptionPanel.setLayout( borderLayout8 );
        jLabel6.setText( "QUIT message" );
        jLabel6.setBounds( new Rectangle( 16 , 33 , 136 , 26 ) );
        jLabel6.setHorizontalTextPosition( SwingConstants.CENTER );
        jLabel6.setHorizontalAlignment( SwingConstants.LEFT );
        jPanel11.setBorder( null );
        jScrollPane2.setBorder( border1 );
        oTree.setBorder( border1 );
        oTree.setPreferredSize( new Dimension( 90 , 18 ) );
        jLabel7.setHorizontalAlignment( SwingConstants.LEFT );
        jLabel7.setHorizontalTextPosition( SwingConstants.CENTER );
        jLabel7.setText( "PART message" );
        jLabel7.setBounds( new Rectangle( 16 , 73 , 136 , 26 ) );
        jtPartMSG.setText( user_QuitMSG );
        jtPartMSG.setBounds( new Rectangle( 154 , 73 , 188 , 26 ) );
        jtPartMSG.addKeyListener( new KeyAdapter(){
                                      public void keyReleased(
                                              KeyEvent e )
                                      {
                                          jtPartMSG_keyReleased( e );
                                      }

                                      public void keyTyped(
                                              KeyEvent e )
                                      {
                                          jtPartMSG_keyTyped( e );
                                      }
                                  } );
        jCheckBox_AutoDcc.setBorder( border1 );
        jCheckBox_AutoDcc.setText( "Accepter automatiquement les fichiers" );
        jCheckBox_AutoDcc.setBounds( new Rectangle( 94 , 12 , 296 , 23 ) );
        jCheckBox_AutoDcc.addActionListener( new ActionListener(){
                                                  public void actionPerformed( ActionEvent e ) {
                                                      jCheckBox_AutoDcc_actionPerformed( e );
                                                  }
                                              } );
        DccPanel.setLayout( borderLayout7 );
        jLabel5.setHorizontalAlignment( SwingConstants.CENTER );
        jLabel5.setText( "Repertoire par defaut:" );
        jLabel5.setBounds( new Rectangle( 107 , 60 , 221 , 23 ) );
        jButton_ChooseDccFolder.setBounds( new Rectangle( 60 , 90 , 28 , 25 ) );
        jButton_ChooseDccFolder.setBorder( border1 );
        jButton_ChooseDccFolder.setFocusPainted( false );
        jButton_ChooseDccFolder.setText( "..." );
        jButton_ChooseDccFolder.addActionListener( new ActionListener(){
                                                       public void actionPerformed( ActionEvent e ) {
                                                           jButton_ChooseDccFolder_actionPerformed( e );
                                                       }
                                                   } );
        jTextField_DccFolder.setBorder( border1 );
        jTextField_DccFolder.setEditable( false );
        jTextField_DccFolder.setBounds( new Rectangle( 98 , 90 , 246 , 25 ) );
        jPanel13.setBorder( titledBorder3 );
        jPanel13.setPreferredSize( new Dimension( 200 , 150 ) );
        jPanel13.setLayout( null );
        jPanel14.setBorder( titledBorder2 );
        jPanel15.setBorder( titledBorder4 );
        jPanel15.setPreferredSize( new Dimension( 12 , 60 ) );
        jPanel15.setLayout( borderLayout9 );
        jPanel16.setBorder( null );
        jPanel16.setLayout( null );
        jTextArea_Info.setOpaque( false );
        jTextArea_Info.setText( "Ces champs supportent les couleurs, bold et souligne(ctrl+k,ctrl+b,ctrl+u)" );
        jTextArea_Info.setLineWrap( true );
        jTextArea_Info.setWrapStyleWord( true );
        jLabel8.setBounds( new Rectangle( 16 , 113 , 136 , 26 ) );
        jLabel8.setText( "AWAY message" );
        jLabel8.setHorizontalTextPosition( SwingConstants.CENTER );
        jLabel8.setHorizontalAlignment( SwingConstants.LEFT );
        jtAwayMSG.addKeyListener( new KeyAdapter(){
                                      public void keyReleased(
                                              KeyEvent e )
                                      {
                                          jtAwayMSG_keyPressed( e );
                                      }

                                      public void keyTyped(
                                              KeyEvent e )
                                      {
                                          jtAwayMSG_keyTyped( e );
                                      }
                                  } );
        jtAwayMSG.setBounds( new Rectangle( 154 , 113 , 188 , 26 ) );
        jLabel9.setHorizontalAlignment( SwingConstants.LEFT );
        jLabel9.setHorizontalTextPosition( SwingConstants.CENTER );
        jLabel9.setText( "ACTION message" );
        jLabel9.setBounds( new Rectangle( 16 , 153 , 136 , 26 ) );
        jtActionMSG.setBounds( new Rectangle( 154 , 153 , 188 , 26 ) );
        jtActionMSG.addKeyListener( new KeyAdapter(){
                                        public void keyReleased(
                                                KeyEvent e )
                                        {
                                            jtActionMSG_keyPressed( e );
                                        }

                                        public void keyTyped(
                                                KeyEvent e )
                                        {
                                            jtActionMSG_keyTyped( e );
                                        }
                                    } );
        jButton_PreviewQuitMsg.setBounds( new Rectangle( 353 , 33 , 28 , 26 ) );
        jButton_PreviewQuitMsg.setBorder( null );
        jButton_PreviewQuitMsg.setIcon( loupe );
        jButton_PreviewQuitMsg.addActionListener( new ActionListener(){
                                                      public void actionPerformed( ActionEvent e ) {
                                                          jButton_PreviewQuitMsg_actionPerformed( e );
                                                      }
                                                  } );
        jTextPaneTest.setPreferredSize( new Dimension( 200 , 50 ) );
        jTextPaneTest.setEditable( false );
        jTextPaneTest.setText( "<html>\r\n  <head>\r\n    \r\n  </head>\r\n  <body>\r\n  </body>\r\n</html>\r\n" );
        jTextPaneTest.setContentType( "text/html" );
        jButton_PreviewPartMsg.addActionListener( new ActionListener(){
                                                      public void actionPerformed( ActionEvent e ) {
                                                          jButton_PreviewPartMsg_actionPerformed( e );
                                                      }
                                                  } );
        jButton_PreviewPartMsg.setBorder( null );
        jButton_PreviewPartMsg.setIcon( loupe );
        jButton_PreviewPartMsg.setBounds( new Rectangle( 353 , 73 , 28 , 26 ) );
        jButton_PreviewAwayMsg.addActionListener( new ActionListener(){
                                                      public void actionPerformed( ActionEvent e ) {
                                                          jButton_PreviewAwayMsg_actionPerformed( e );
                                                      }
                                                  } );
        jButton_PreviewAwayMsg.setBorder( null );
        jButton_PreviewAwayMsg.setIcon( loupe );
        jButton_PreviewAwayMsg.setBounds( new Rectangle( 353 , 113 , 28 , 26 ) );
        jButton_PreviewActionMsg.addActionListener( new ActionListener(){
                                                        public void actionPerformed( ActionEvent e ) {
                                                            jButton_PreviewActionMsg_actionPerformed( e );
                                                        }
                                                    } );
        jButton_PreviewActionMsg.setBorder( null );
        jButton_PreviewActionMsg.setIcon( loupe );
        jButton_PreviewActionMsg.setBounds( new Rectangle( 353 , 153 , 28 , 26 ) );
        fontPanel.setLayout( borderLayout10 );
        jButton_ChooseFont.setText( "Changer de police" );
        jButton_ChooseFont.addActionListener( new ActionListener(){
                                                  public void actionPerformed( ActionEvent e ) {
                                                      jButton_ChooseFont_actionPerformed( e );
                                                  }
                                              } );
        jTextPane_FontPreview.setText( "<html>\r\n  <head>\r\n\r\n  </head>\r\n  <body>test\r\n    <p>\r\n      \r\n    </p>\r\n  </body>\r\n</html>\r\n" );
        jCheckBox_PrivmsgSound.setText( "Jouer un son lorsque je recois un message prive" );
        jCheckBox_PrivmsgSound.setBounds( new Rectangle( 7 , 83 , 380 , 22 ) );
        soundOptionPanel.setLayout( null );
        jCheckBox_DCCok.setText( "Jouer un son lorsqu'un transfert est termine avec succes" );
        jCheckBox_DCCok.setBounds( new Rectangle( 7 , 124 , 380 , 22 ) );
        jCheckBox_DCCchat.setText( "Jouer un son lorsque je recois une invitation DCC chat" );
        jCheckBox_DCCchat.setBounds( new Rectangle( 7 , 205 , 380 , 22 ) );
        jCheckBox_DCCchat.addActionListener( new ActionListener(){
                                                  public void actionPerformed( ActionEvent e ) {
                                                      jCheckBox_DCCchat_actionPerformed( e );
                                                  }
                                              } );
        jCheckBox_DCCfailed.setText( "Jouer un son lorsqu'un transfert se termine sur une erreur" );
        jCheckBox_DCCfailed.setBounds( new Rectangle( 7 , 164 , 380 , 22 ) );
        jCheckBox_DCCfailed.addActionListener( new ActionListener(){
                                                    public void actionPerformed( ActionEvent e ) {
                                                        jCheckBox_DCCfailed_actionPerformed( e );
                                                    }
                                                } );
        backPanel.setLayout( borderLayout11 );
        jButton_ChangeBackground.setVerifyInputWhenFocusTarget( true );
        jButton_ChangeBackground.setText( "Changer arriere plan" );
        jButton_ChangeBackground.setVerticalAlignment( SwingConstants.CENTER );
        jButton_ChangeBackground.addActionListener( new ActionListener(){
                                                        public void actionPerformed( ActionEvent e ) {
                                                            jButton_ChangeBackground_actionPerformed( e );
                                                        }
                                                    } );
        jTextField_Background.setText( "jTextField1" );
        jPanel19.setLayout( gridLayout1 );
        this.getContentPane().add( jSplitPane1 , BorderLayout.CENTER );
        this.getContentPane().add( jPanel2 , BorderLayout.SOUTH );
        jPanel2.add( jbOptionDialogCancel , null );
        jPanel2.add( jbOptionDialogOk , null );
        jPanel2.add( jbOptionDialogDefault , null );
        userOptionPanel.add( jPanel3 , null );
        userOptionPanel.add( jPanel10 , null );
        jPanel10.add( jtName , null );
        userOptionPanel.add( jPanel9 , null );
        userOptionPanel.add( jPanel8 , null );
        userOptionPanel.add( jPanel7 , null );
        userOptionPanel.add( jPanel4 , null );
        userOptionPanel.add( jPanel5 , null );
        userOptionPanel.add( jPanel6 , null );
        jPanel8.add( jtEmail , null );
        jPanel4.add( jtNick , null );
        jPanel6.add( jtReserve , null );
        jPanel3.add( jLabel1 , null );
        jPanel9.add( jLabel2 , null );
        jPanel7.add( jLabel3 , null );
        jPanel5.add( jLabel4 , null );
        serverOptionPanel.add( jScrollPane1 , BorderLayout.NORTH );
        serverOptionPanel.add( jbOptionDialogEdit , BorderLayout.CENTER );
        serverOptionPanel.add( jtServerInfos , BorderLayout.SOUTH );
        jScrollPane1.getViewport().add( jlServer , null );
        onConnectPanel.add( jPanel11 , BorderLayout.NORTH );
        jPanel11.add( jTextArea2 , BorderLayout.CENTER );
        onConnectPanel.add( jPanel12 , BorderLayout.CENTER );
        jPanel12.add( jScrollPane2 , BorderLayout.CENTER );
        jScrollPane2.getViewport().add( jtaOnConnect , null );
        soundOptionPanel.add( jrSounds , null );
        msgOptionPanel.add( jPanel15 , BorderLayout.NORTH );
        jPanel15.add( jTextArea_Info , BorderLayout.CENTER );
        msgOptionPanel.add( jPanel16 , BorderLayout.CENTER );
        jPanel16.add( jLabel7 , null );
        jPanel16.add( jtPartMSG , null );
        jPanel16.add( jLabel6 , null );
        jPanel16.add( jtQuitMSG , null );
        jPanel16.add( jLabel8 , null );
        jPanel16.add( jtAwayMSG , null );
        jPanel16.add( jLabel9 , null );
        jPanel16.add( jtActionMSG , null );
        jPanel16.add( jButton_PreviewQuitMsg , null );
        jPanel16.add( jButton_PreviewPartMsg , null );
        jPanel16.add( jButton_PreviewAwayMsg , null );
        jPanel16.add( jButton_PreviewActionMsg , null );
        jPanel13.add( jCheckBox_AutoDcc , null );
        jPanel13.add( jLabel5 , null );
        jPanel13.add( jTextField_DccFolder , null );
        jPanel13.add( jButton_ChooseDccFolder , null );
        DccPanel.add( jPanel14 , BorderLayout.CENTER );
        DccPanel.add( jPanel13 , BorderLayout.NORTH );
        jDialog_Preview.getContentPane().add( jTextPaneTest , BorderLayout.CENTER );
        fontPanel.add( jPanel17 , BorderLayout.NORTH );
        jPanel17.add( jButton_ChooseFont , null );
        jPanel17.add( jTextField_CurrentFont , null );
        fontPanel.add( jTextPane_FontPreview , BorderLayout.CENTER );
        jSplitPane1.setDividerLocation( 140 );
        jSplitPane1.setRightComponent( jPanel1 );
        jSplitPane1.setLeftComponent( oTree );
        jtServerInfos.setRows( 2 );
        // Must run before the stylesheet and chooser below, which read fontString and dccFolder
        // from the loaded config.
        loadConfig();
        loadServer();
        // Both panes share one stylesheet with 15pt left-aligned body text. The HTML editor kit is
        // set before each document is attached.
        ss = new myStyleSheet( getFontString() );
        ss.addRule( "body {font-size:15pt;}" );
        ss.addRule( "body {text-align:left;}" );
        doc = new HTMLDocument( ss );
        jTextPaneTest.setEditorKit( htk );
        jTextPaneTest.setStyledDocument( doc );
        doc2 = new HTMLDocument( ss );
        jTextPane_FontPreview.setEditorKit( htk );
        jTextPane_FontPreview.setStyledDocument( doc2 );
        // Created after loadConfig so it opens on the configured DCC folder. Directory mode is the
        // resting state that the other chooser handlers restore.
        jFileChooser = new JFileChooser( dccFolder );
        jFileChooser.setFileSelectionMode( jFileChooser.DIRECTORIES_ONLY );
        jCheckBox_DCCok.addActionListener( new ActionListener(){
                                               public void actionPerformed( ActionEvent e ) {
                                                   jCheckBox_DCCok_actionPerformed( e );
                                               }
                                           } );
        jCheckBox_PrivmsgSound.addActionListener( new ActionListener(){
                                                      public void actionPerformed( ActionEvent e ) {
                                                          jCheckBox_PrivmsgSound_actionPerformed( e );
                                                      }
                                                  } );
        soundOptionPanel.add( jCheckBox_DCCchat , null );
        soundOptionPanel.add( jCheckBox_DCCfailed , null );
        soundOptionPanel.add( jCheckBox_DCCok , null );
        soundOptionPanel.add( jCheckBox_PrivmsgSound , null );
        soundOptionPanel.add( jCheckBox_DCCfailed , null );
        soundOptionPanel.add( jCheckBox_DCCchat , null );
        backPanel.add( jPanel18 , BorderLayout.NORTH );
        jPanel18.add( jButton_ChangeBackground , null );
        jPanel18.add( jTextField_Background , null );
        backPanel.add( jPanel19 , BorderLayout.CENTER );
        jrSounds.addActionListener( new ActionListener(){
                                        public void actionPerformed( ActionEvent e ) {
                                            jrSounds_actionPerformed( e );
                                        }
                                    } );
    }

    /**
     * Only disposes. Values already handed to xmlConf by the checkbox, chooser and on-connect
     * handlers are not undone.
     */
    void jbOptionDialogCancel_actionPerformed( ActionEvent e ) {
        this.dispose();
    }

    void jbOptionDialogDefault_actionPerformed( ActionEvent e ) {
        saveConfig();
    }

    void jbOptionDialogEdit_actionPerformed( ActionEvent e ) {
        // Places the editor 40 pixels right of and below this dialog's corner, and loads its list
        // before showing it.
        eDialog.setLocation( ( int ) this.getBounds().getX() + 40 , ( int ) this.getBounds().getY() + 40 );
        eDialog.loadList();
        eDialog.setVisible( true );
    }

    /**
     * Only disposes, like Cancel. In this class only saveConfig, reached through the default
     * button, calls saveXmlConfig.
     */
    void jbOptionDialogOk_actionPerformed( ActionEvent e ) {
        this.dispose();
    }

    /**
     * Only the final event of a selection change updates the selected server. An index of -1, as
     * when the selection is cleared, throws ArrayIndexOutOfBoundsException, and the previous
     * values are kept. The info text is rewritten on every event: line 1 is the default server,
     * line 2 the selected one, matching the two rows set in jbInit.
     */
    void jlServer_valueChanged( ListSelectionEvent e ) {
        if( !e.getValueIsAdjusting() ) {
            try {
                selectedName		= list[jlServer.getSelectedIndex()].toString();
                selectedServer	= list[jlServer.getSelectedIndex()].getAdress();
                selectedServerPort = list[jlServer.getSelectedIndex()].getPort();
            }
            catch( ArrayIndexOutOfBoundsException ex ) {
            }
        }

        jtServerInfos.setText( defServText + defaultServer + '\n' + selServText + selectedServer );
    }

    /**
     * The four sound checkboxes are enabled only while sounds are on. Their own selections are
     * kept and stored separately.
     */
    void jrSounds_actionPerformed( ActionEvent e ) {
        if( jrSounds.isSelected() ) {
            jCheckBox_DCCchat.setEnabled( true );
            jCheckBox_DCCfailed.setEnabled( true );
            jCheckBox_DCCok.setEnabled( true );
            jCheckBox_PrivmsgSound.setEnabled( true );
            xmlConf.setSonsActives("vrai");
        }
        else {
            jCheckBox_DCCchat.setEnabled( false );
            jCheckBox_DCCfailed.setEnabled( false );
            jCheckBox_DCCok.setEnabled( false );
            jCheckBox_PrivmsgSound.setEnabled( false );
            xmlConf.setSonsActives("faux");
        }
    }

    /**
     * Called on keyReleased, once the typed character is in the field. The preview and
     * getActionMSG read user_ActionMSG.
     */
    void jtActionMSG_keyPressed( KeyEvent e ) {
        user_ActionMSG = jtActionMSG.getText();
    }

    /**
     * With Ctrl held, the key char is the letter's place in the alphabet: k = 11, b = 2, u = 21, r
     * = 18. Each case appends a control character at the end of the text, whatever the caret
     * position: 3 for ctrl+k, 2 for ctrl+b, 31 for ctrl+u, 15 for ctrl+r. The first three are the
     * colour, bold and underline codes the info text mentions.
     */
    void jtActionMSG_keyTyped( KeyEvent e ) {
        if( e.isControlDown() ) {

            // ctrl+k
            if( e.getKeyChar() == 11 ) {
                jtActionMSG.setText(
                    jtActionMSG.getText().concat( String.valueOf( AbstractMessage.mircColorCode ) ) );
            }

            // ctrl+b
            if( e.getKeyChar() == 2 ) {
                jtActionMSG.setText(
                    jtActionMSG.getText().concat( String.valueOf( AbstractMessage.mircBoldCode ) ) );
            }

            // ctrl+u
            if( e.getKeyChar() == 21 ) {
                jtActionMSG.setText(
                    jtActionMSG.getText().concat( String.valueOf( AbstractMessage.mircUnderlineCode ) ) );
            }

            // ctrl+r
            if( e.getKeyChar() == 18 ) {
                jtActionMSG.setText(
                    jtActionMSG.getText().concat( String.valueOf( AbstractMessage.mircEraseCode ) ) );
            }
        }
    }

    /**
     * Same timing as jtActionMSG_keyPressed.
     */
    void jtAwayMSG_keyPressed( KeyEvent e ) {
        user_AwayMSG = jtAwayMSG.getText();
    }

    /**
     * Same key-to-code mapping as jtActionMSG_keyTyped.
     */
    void jtAwayMSG_keyTyped( KeyEvent e ) {
        if( e.isControlDown() ) {

            // ctrl+k
            if( e.getKeyChar() == 11 ) {
                jtAwayMSG.setText(
                    jtAwayMSG.getText().concat( String.valueOf( AbstractMessage.mircColorCode ) ) );
            }

            // ctrl+b
            if( e.getKeyChar() == 2 ) {
                jtAwayMSG.setText(
                    jtAwayMSG.getText().concat( String.valueOf( AbstractMessage.mircBoldCode ) ) );
            }

            // ctrl+u
            if( e.getKeyChar() == 21 ) {
                jtAwayMSG.setText(
                    jtAwayMSG.getText().concat( String.valueOf( AbstractMessage.mircUnderlineCode ) ) );
            }

            // ctrl+r
            if( e.getKeyChar() == 18 ) {
                jtAwayMSG.setText(
                    jtAwayMSG.getText().concat( String.valueOf( AbstractMessage.mircEraseCode ) ) );
            }
        }
    }

    /**
     * user_email, user_name and user_nick are what saveConfig checks and stores.
     */
    void jtEmail_keyReleased( KeyEvent e ) {
        user_email = jtEmail.getText();
    }

    void jtName_keyReleased( KeyEvent e ) {
        user_name = jtName.getText();
    }

    void jtNick_keyReleased( KeyEvent e ) {
        user_nick = jtNick.getText();
    }

    /**
     * keyReleased runs after the character is in the field, so user_PartMSG matches the field.
     */
    void jtPartMSG_keyReleased( KeyEvent e ) {
        user_PartMSG = jtPartMSG.getText();
    }

    /**
     * Same key-to-code mapping as jtActionMSG_keyTyped.
     */
    void jtPartMSG_keyTyped( KeyEvent e ) {
        if( e.isControlDown() ) {

            // ctrl+k
            if( e.getKeyChar() == 11 ) {
                jtPartMSG.setText(
                    jtPartMSG.getText().concat( String.valueOf( AbstractMessage.mircColorCode ) ) );
            }

            // ctrl+b
            if( e.getKeyChar() == 2 ) {
                jtPartMSG.setText(
                    jtPartMSG.getText().concat( String.valueOf( AbstractMessage.mircBoldCode ) ) );
            }

            // ctrl+u
            if( e.getKeyChar() == 21 ) {
                jtPartMSG.setText(
                    jtPartMSG.getText().concat( String.valueOf( AbstractMessage.mircUnderlineCode ) ) );
            }

            // ctrl+r
            if( e.getKeyChar() == 18 ) {
                jtPartMSG.setText(
                    jtPartMSG.getText().concat( String.valueOf( AbstractMessage.mircEraseCode ) ) );
            }
        }
    }

    /**
     * keyReleased runs after the character is in the field, so user_QuitMSG matches the field.
     */
    void jtQuitMSG_keyReleased( KeyEvent e ) {
        user_QuitMSG = jtQuitMSG.getText();
    }

    /**
     * Same key-to-code mapping as jtActionMSG_keyTyped.
     */
    void jtQuitMSG_keyTyped( KeyEvent e ) {
        if( e.isControlDown() ) {

            // ctrl+k
            if( e.getKeyChar() == 11 ) {
                jtQuitMSG.setText(
                    jtQuitMSG.getText().concat( String.valueOf( AbstractMessage.mircColorCode ) ) );
            }

            // ctrl+b
            if( e.getKeyChar() == 2 ) {
                jtQuitMSG.setText(
                    jtQuitMSG.getText().concat( String.valueOf( AbstractMessage.mircBoldCode ) ) );
            }

            // ctrl+u
            if( e.getKeyChar() == 21 ) {
                jtQuitMSG.setText(
                    jtQuitMSG.getText().concat( String.valueOf( AbstractMessage.mircUnderlineCode ) ) );
            }

            // ctrl+r
            if( e.getKeyChar() == 18 ) {
                jtQuitMSG.setText(
                    jtQuitMSG.getText().concat( String.valueOf( AbstractMessage.mircEraseCode ) ) );
            }
        }
    }

    void jtReserve_keyReleased( KeyEvent e ) {
    }

    /**
     * The whole text area is kept as one entry in the static list, raw, even when blank. A blank
     * text is written to XmlConfig as the literal "null", which loadConfig turns back into an
     * empty field. The area holds "null" only for the write and is cleared right after, so
     * whitespace-only input ends up empty.
     */
    void jtaOnConnect_keyReleased( KeyEvent e ) {
        onConnectCommand.clear();
        addOnConnectCommand( jtaOnConnect.getText() );

        if( jtaOnConnect.getText().trim().length() == 0 ) {
            jtaOnConnect.setText( "null" );
        }

        xmlConf.setOnConnectActions( jtaOnConnect.getText() );

        if( jtaOnConnect.getText().equals( "null" ) ) {
            jtaOnConnect.setText( "" );
        }
    }

    private void loadConfig() {
        clearOnConnectCommand();
        jtaOnConnect.setText( "" );
        user_name = xmlConf.getUserName();
        jtName.setText( user_name );
        user_nick = xmlConf.getUserNick();
        jtNick.setText( user_nick );
        user_email = xmlConf.getUserEmail();
        jtEmail.setText( user_email );
        defaultServer = xmlConf.getServer();
        jtServerInfos.setText( defServText + defaultServer );
        selectedServerPort = xmlConf.getPorts();
        // Replaces the static list with the one from XmlConfig, so a reference taken earlier
        // through getOnConnectCommand no longer sees later changes. The list must hold at least
        // one element; entry 0 is the whole on-connect text.
        onConnectCommand = xmlConf.getOnConnectActions();

        // "null" is the stored marker for "no actions". It is shown as an empty field and replaced
        // by "" in memory.
        if( onConnectCommand.get( 0 ).toString().equals( "null" ) ) {
            jtaOnConnect.setText( "" );
            onConnectCommand.set( 0 , "" );
        }
        else {
            jtaOnConnect.setText( onConnectCommand.get( 0 ).toString() );
        }

        // Booleans are stored as the strings "vrai"/"faux"; any other value reads as false.
        if( xmlConf.getSonIsEnabled().equals( "vrai" ) ) {
            jrSounds.setSelected( true );
            jCheckBox_DCCchat.setEnabled( true );
            jCheckBox_DCCfailed.setEnabled( true );
            jCheckBox_DCCok.setEnabled( true );
            jCheckBox_PrivmsgSound.setEnabled( true );
        }
        else {
            jrSounds.setSelected( false );
            jCheckBox_DCCchat.setEnabled( false );
            jCheckBox_DCCfailed.setEnabled( false );
            jCheckBox_DCCok.setEnabled( false );
            jCheckBox_PrivmsgSound.setEnabled( false );
        }

        if( xmlConf.getSoundDCCchat().equals( "vrai" ) ) {
            jCheckBox_DCCchat.setSelected( true );
        }
        else {
            jCheckBox_DCCchat.setSelected( false );
        }

        if( xmlConf.getSoundDCCfailed().equals( "vrai" ) ) {
            jCheckBox_DCCfailed.setSelected( true );
        }
        else {
            jCheckBox_DCCfailed.setSelected( false );
        }

        if( xmlConf.getSoundDCCok().equals( "vrai" ) ) {
            jCheckBox_DCCok.setSelected( true );
        }
        else {
            jCheckBox_DCCok.setSelected( false );
        }

        if( xmlConf.getSoundprivmsg().equals( "vrai" ) ) {
            jCheckBox_PrivmsgSound.setSelected( true );
        }
        else {
            jCheckBox_PrivmsgSound.setSelected( false );
        }

        dccFolder = new File(xmlConf.getDccFolder());
        jTextField_DccFolder.setText( dccFolder.toString() );
        if( xmlConf.getAutoDcc().equals( "vrai" ) ) {
            jCheckBox_AutoDcc.setSelected( true );
            autoDCC = true;
        }
        else {
            jCheckBox_AutoDcc.setSelected( false );
            autoDCC = false;
        }

        fontString = xmlConf.getFontString();
        jTextField_CurrentFont.setText( fontString );
        background = xmlConf.getBackground();
        jTextField_Background.setText( background );
        setBackground( background );

        // scripts.ini holds four lines in the order quit, part, away, action, the same order
        // saveConfig writes. A missing line makes readLine return null for that message and every
        // later one. If the file is missing, the messages keep their previous values.
        BufferedReader in2 = null;

        try {
            in2 = new BufferedReader( new FileReader( scripts ) );
            user_QuitMSG = in2.readLine();
            jtQuitMSG.setText( user_QuitMSG );
            user_PartMSG = in2.readLine();
            jtPartMSG.setText( user_PartMSG );
            user_AwayMSG = in2.readLine();
            jtAwayMSG.setText( user_AwayMSG );
            user_ActionMSG = in2.readLine();
            jtActionMSG.setText( user_ActionMSG );
        }
        catch( FileNotFoundException ex ) {
            ex.printStackTrace();
        }
        catch( IOException ioEx ) {
            ioEx.printStackTrace();
        }
        finally {
            try {
                if( in2 != null ) {
                    in2.close();
                }
            }
            catch( IOException ioEx ) {
                ioEx.printStackTrace();
            }
        }
    }

    /**
     * Reads servers.ini into list, sorts it, and mirrors it into the shared list model in the same
     * order. jlServer indices are used directly as indices into list, so the two must stay in
     * step.
     */
    private void loadServer() {
        al = new ArrayList();

        BufferedReader in1 = null;

        try {
            String s;

            in1 = new BufferedReader( new FileReader( serverList ) );

            while( ( s = in1.readLine() ) != null ) {
                // a blank or short line is not a server
                if( new StringTokenizer( s , ":" ).countTokens() >= 4 ) al.add( s );
            }

            list = new Server[al.size()];

            for( int i = 0; i < list.length; i++ ) {
                // Splits on ':' and passes the first four tokens, trimmed, to Server; later tokens
                // are ignored. StringTokenizer skips empty tokens, so "a::b" yields only two. A
                // line with fewer than four tokens, a blank line included, was skipped above.
                // Example: "a : b : c : d" gives "a", "b", "c", "d".
                StringTokenizer str = new StringTokenizer( al.get( i ).toString() , ":" );

                list[i] = new Server( str.nextElement().toString().trim() ,
                                      str.nextElement().toString().trim() ,
                                      str.nextElement().toString().trim() ,
                                      str.nextElement().toString().trim() );
            }

            // Uses Server's natural ordering. The list model is filled after this, so its order
            // matches list.
            Arrays.sort( list );
        }
        catch( FileNotFoundException ex ) {
            ex.printStackTrace();
            list = new Server[0];
        }
        catch( IOException ioEx ) {
            ioEx.printStackTrace();
        }
        finally {
            try {
                if( in1 != null ) in1.close();
            }
            catch( IOException ioEx ) {
                ioEx.printStackTrace();
            }
        }

        // lm is static and handed out by getServerListModel, so every holder of the model sees the
        // reload.
        lm.clear();

        for( int i = 0; i < list.length; i++ ) {
            lm.addElement( list[i] );
        }

        jlServer.setBorder( null );
        jlServer.setModel( lm );
        jlServer.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        // added once: this runs again at each focus gain
        if( jlServer.getListSelectionListeners().length == 0 ) jlServer.addListSelectionListener( new ListSelectionListener(){
                                               public void valueChanged(
                                                       ListSelectionEvent e )
                                               {
                                                   jlServer_valueChanged( e );
                                               }
                                           } );
    }

    /**
     * Pages are matched by the node's text against the bundle strings, so the labels set in
     * setLanguage must equal these. A match swaps the only child of jPanel1, which goes to the
     * BorderLayout centre, and lays the dialog out again.
     */
    void oTree_valueChanged( TreeSelectionEvent e ) {
        ResourceBundle messages = ResourceBundle.getBundle( "OptionDialog" , language );

        selectedNode = oTree.getLastSelectedPathComponent().toString();

        if( selectedNode.equals( messages.getString( "nodeutilisateur" ) ) ) {
            invalidate();
            jPanel1.removeAll();
            jPanel1.add( userOptionPanel );
            validate();
            repaint();
        }

        if( selectedNode.equals( messages.getString( "nodeserveurs" ) ) ) {
            invalidate();
            jPanel1.removeAll();
            jPanel1.add( serverOptionPanel );
            validate();
            repaint();
        }

        if( selectedNode.equals( messages.getString( "nodeaction" ) ) ) {
            invalidate();
            jPanel1.removeAll();
            jPanel1.add( onConnectPanel );
            validate();
            repaint();
        }

        if( selectedNode.equals( messages.getString( "nodesons" ) ) ) {
            invalidate();
            jPanel1.removeAll();
            jPanel1.add( soundOptionPanel );
            validate();
            repaint();
        }

        if( selectedNode.equals( messages.getString( "nodemessages" ) ) ) {
            invalidate();
            jPanel1.removeAll();
            jPanel1.add( msgOptionPanel );
            validate();
            repaint();
        }

        if( selectedNode.equals( messages.getString( "nodedcc" ) ) ) {
            invalidate();
            jPanel1.removeAll();
            jPanel1.add( DccPanel );
            validate();
            repaint();
        }

        if( selectedNode.equals( messages.getString( "nodefont" ) ) ) {
            invalidate();
            jPanel1.removeAll();
            jPanel1.add( fontPanel );
            validate();
            repaint();
        }

        if( selectedNode.equals( messages.getString( "nodeback" ) ) ) {
            invalidate();
            jPanel1.removeAll();
            jPanel1.add( backPanel );
            validate();
            repaint();
            // Called after validate so jPanel19 already has its laid-out size when the image is
            // scaled to it.
            setBackPanelBackground( background );
        }
    }

    public void reloadDefConf() {
        loadConfig();
    }

    /**
     * Takes the selected server as default, writes the four messages to scripts.ini, insists on a
     * non-empty name, email and nick, then writes everything to XmlConfig and saves it.
     */
    void saveConfig() {
        try {
            // No selection gives index -1 and no list gives null. Both are caught, and
            // defaultServer keeps its previous value.
            defaultServer = list[jlServer.getSelectedIndex()].getAdress();
        }
        catch( NullPointerException ex ) {
        }
        catch( ArrayIndexOutOfBoundsException ex ) {
        }

        jtServerInfos.setText( defServText + defaultServer );

        PrintWriter out = null;

        try {
            // false truncates the file, so the four lines replace the old content.
            out = new PrintWriter( new FileWriter( scripts , false ) );
            out.println( jtQuitMSG.getText() );
            out.println( jtPartMSG.getText() );
            out.println( jtAwayMSG.getText() );
            out.println( jtActionMSG.getText() );
            out.flush();
            out.close();
        }
        catch( IOException ioEx ) {
            ioEx.printStackTrace();
        }

        try {
            // showInputDialog returns null on cancel, and the next length() call throws
            // NullPointerException. The catch then reloads the stored config, dropping unsaved
            // edits, but values already passed to xmlConf in this run stay set.
            while( user_name.length() == 0 ) {
                user_name = JOptionPane.showInputDialog( this , messages.getString( "joptionnom" ) , "!" , JOptionPane.WARNING_MESSAGE );
            }

            xmlConf.setUserName(user_name);
            jtName.setText( user_name );

            while( user_email.length() == 0 ) {
                user_email = JOptionPane.showInputDialog( this , messages.getString( "joptionemail" ) , "!" , JOptionPane.WARNING_MESSAGE );
            }

            xmlConf.setUserEmail(user_email);
            jtEmail.setText( user_email );

            while( user_nick.length() == 0 ) {
                user_nick = JOptionPane.showInputDialog( this , messages.getString( "joptionnick" ) , "!" , JOptionPane.WARNING_MESSAGE );
            }

            xmlConf.setUserNick(user_nick);
            jtNick.setText( user_nick );
        }
        catch( NullPointerException ex ) {
            loadConfig();
        }
        finally {
            // Runs even after a cancelled prompt, so port, server and on-connect text are written
            // and saveXmlConfig is called every time.
            xmlConf.setPorts(selectedServerPort);
            xmlConf.setServer(defaultServer);

            // Same "null" marker for blank on-connect text as in jtaOnConnect_keyReleased.
            if( jtaOnConnect.getText().trim().length() == 0 ) {
                jtaOnConnect.setText( "null" );
            }

            xmlConf.setOnConnectActions(jtaOnConnect.getText());
            xmlConf.saveXmlConfig();

            if( jtaOnConnect.getText().equals( "null" ) ) {
                jtaOnConnect.setText( "" );
            }
        }
    }

    /**
     * Scales the image to jPanel19's current size, so the panel must be laid out first. A zero
     * width or height makes getScaledInstance throw IllegalArgumentException, which is not caught
     * here.
     */
    void setBackPanelBackground( String filename ) {
        back2 = new ImageIcon( filename );
        scaledImage2 = back2.getImage().getScaledInstance( jPanel19.getWidth() , jPanel19.getHeight() , java.awt.Image.SCALE_DEFAULT );
        back2 = new ImageIcon( scaledImage2 );
        backgroundLabel2 = new JLabel( "" , back2 , SwingConstants.CENTER );
        backgroundLabel2.setBounds( 0 , 0 , 300 , 200 );
        backPanel.setVisible( false );
        jPanel19.removeAll();
        jPanel19.add( backgroundLabel2 );
        backPanel.setVisible( true );
        back2 = null;
        scaledImage2 = null;
        System.gc();
    }

    /**
     * Removes every JLabel directly inside the MDI panel, not only the last background label, then
     * adds one new label. getScaledInstance rejects a zero width or height with
     * IllegalArgumentException. The catch swallows it after the old labels are already gone, so
     * the panel is left with no background label.
     */
    void setBackground( String filename ) {
        try {
            java.awt.Component [] comp = fenetre.getMdiPanel().getComponents();

            for( int i = 0; i < comp.length; i++ ) {
                if( comp[i] instanceof JLabel ) {
                    fenetre.getMdiPanel().remove( comp[i] );
                }
            }

            back = new ImageIcon( filename );
            // The height leaves 90 pixels of the frame out: a 600-pixel frame gives 510. A height
            // of exactly 90 gives 0 and the exception; below 90 gives a negative height, which
            // getScaledInstance treats as "keep the aspect ratio".
            scaledImage	= back.getImage().getScaledInstance( fenetre.getWidth() , fenetre.getHeight() - 90 , java.awt.Image.SCALE_DEFAULT );
            back	= new ImageIcon( scaledImage );
            backgroundLabel	= new JLabel( "" , back , SwingConstants.CENTER );
            backgroundLabel.setBounds( 0 , 0 , fenetre.getMdiPanel().getWidth() , fenetre.getMdiPanel().getHeight() );
            fenetre.getMdiPanel().add( BorderLayout.CENTER , backgroundLabel );
            fenetre.repaint();
            back	= null;
            scaledImage	= null;
            System.gc();
        }
        catch( IllegalArgumentException ex ) {
        }
    }

    /**
     * Any NullPointerException stops the relabelling silently at that point. In the constructor
     * this runs first before jbInit, where titledBorder2 and oTree are still null, so only
     * messages, the texts set before titledBorder2 and the two server info prefixes take effect;
     * it runs again once jbInit has built the rest.
     */
    public void setLanguage( Locale lang ) {
        try {
            language = lang;
            messages = ResourceBundle.getBundle( "OptionDialog" , lang );
            jLabel1.setText( messages.getString( "nom" ) );
            jbOptionDialogCancel.setText( messages.getString( "btannuler" ) );
            jbOptionDialogEdit.setText( messages.getString( "btedit" ) );
            jbOptionDialogDefault.setText( messages.getString( "btdefaut" ) );
            jrSounds.setText( messages.getString( "sons" ) );
            selServText = messages.getString( "selserveur" );
            defServText = messages.getString( "defserveur" );
            jtServerInfos.setText( defServText + defaultServer );
            jCheckBox_AutoDcc.setText( messages.getString( "cbdcc" ) );
            jLabel5.setText( messages.getString( "jldcc" ) );
            titledBorder2.setTitle( messages.getString( "borderout" ) );
            titledBorder3.setTitle( messages.getString( "borderin" ) );
            jTextArea_Info.setText( messages.getString( "msginfo" ) );
            jButton_ChooseFont.setText( messages.getString( "changefonte" ) );
            jCheckBox_DCCchat.setText( messages.getString( "sondccchat" ) );
            jCheckBox_DCCfailed.setText( messages.getString( "sondccfailed" ) );
            jCheckBox_DCCok.setText( messages.getString( "sondccok" ) );
            jCheckBox_PrivmsgSound.setText( messages.getString( "sonprivmsg" ) );
            jButton_ChangeBackground.setText( messages.getString( "btchangerfond" ) );

            // Tree children are relabelled by position. Index 5 is not touched and keeps the label
            // OptionTree gave it.
            DefaultMutableTreeNode o = ( DefaultMutableTreeNode ) oTree.getModel().getChild( oTree.getModel().getRoot() , 0 );

            o.setUserObject( messages.getString( "nodeutilisateur" ) );
            o = ( DefaultMutableTreeNode ) oTree.getModel()
                .getChild( oTree.getModel().getRoot() , 1 );
            o.setUserObject( messages.getString( "nodeserveurs" ) );
            o = ( DefaultMutableTreeNode ) oTree.getModel()
                .getChild( oTree.getModel().getRoot() , 2 );
            o.setUserObject( messages.getString( "nodeaction" ) );
            o = ( DefaultMutableTreeNode ) oTree.getModel()
                .getChild( oTree.getModel().getRoot() , 3 );
            o.setUserObject( messages.getString( "nodesons" ) );
            o = ( DefaultMutableTreeNode ) oTree.getModel()
                .getChild( oTree.getModel().getRoot() , 4 );
            o.setUserObject( messages.getString( "nodemessages" ) );
            o = ( DefaultMutableTreeNode ) oTree.getModel()
                .getChild( oTree.getModel().getRoot() , 6 );
            o.setUserObject( messages.getString( "nodefont" ) );
            o = ( DefaultMutableTreeNode ) oTree.getModel()
                .getChild( oTree.getModel().getRoot() , 7 );
            o.setUserObject( messages.getString( "nodeback" ) );
            // the tree sizes the relabelled nodes again
            ( ( javax.swing.tree.DefaultTreeModel ) oTree.getModel() ).nodesChanged( ( DefaultMutableTreeNode ) oTree.getModel().getRoot() , new int[] { 0 , 1 , 2 , 3 , 4 , 6 , 7 } );
            eDialog.setLanguage( lang );
        }
        catch( NullPointerException ex ) {
        }
    }

    public void setUser_email( String _userEmail ) {
        user_email = _userEmail;
    }

    public void setUser_name( String _userName ) {
        user_name = _userName;
    }

    public void setUser_nick( String _userNick ) {
        user_nick = _userNick;
    }

    public void setUser_port( String _userPort ) {
        selectedServerPort = _userPort;
    }

    public void setUser_server( String _userServer ) {
        selectedServer = _userServer;
        jtServerInfos.setText( defServText + defaultServer + '\n' + selServText + selectedServer );
    }

    /**
     * Rereads servers.ini each time the dialog gains focus, so the list shows the file as it is at
     * that moment.
     */
    void this_windowGainedFocus( WindowEvent e ) {
        loadServer();
    }
}
