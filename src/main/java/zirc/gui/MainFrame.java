/*
 * Builds the application's main window: a desktop pane for chat windows with a background image, a
 * top toolbar, menus, and two companion windows (a smiley table dialog and a colour palette) that
 * sit below the frame. The toolbar buttons open the option, about, file list and media player
 * dialogs, toggle the two companions, and create and connect an IRCconnexion, which is then handed
 * to the file list viewer and the palette. Each companion's offset from the frame is recorded
 * whenever it moves and reapplied when the frame moves, resizes or is maximized. Choosing a
 * language sets fr_FR or en_US, reloads the "MainFrame" resource bundle, relabels the widgets and
 * passes the locale to the other dialogs. The choice is stored through XmlConfig, which is saved
 * when the window closes, after every open connection in IRCconnexion's server list is
 * disconnected.
 */
package zirc.gui;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import zirc.base.IRCconnexion;
import zirc.gui.smiliesWindow.CustomCellRenderer;
import zirc.gui.smiliesWindow.CustomDataModel;
import zirc.gui.smiliesWindow.SmiliesCollection;
import zirc.xml.XmlConfig;

/**
 * The constructor creates the widgets and jbInit wires and places them. The player and smilies
 * fields are set by their initializers before the constructor body runs, so both exist when jbInit
 * uses them.
 */
public class MainFrame extends JFrame {
    private final ImageIcon AproposIMG;
    private final ImageIcon ListViewIMG;
    private AboutDialog aboutDlg;
    private JLabel backGroundLabel;
    private ImageIcon background;
    private Border border1;
    private Border border4;
    private BorderLayout borderLayout1;
    private FontColorFrame colorFrm;
    /**
     * Palette offset, equal to the frame's x minus the palette's x. adjust subtracts it from the
     * frame's position to place the palette. For example, a frame at x 100 and a palette at x 485
     * give -385.
     */
    private int colorFrmPosX;
    private int colorFrmPosY;
    private final ImageIcon connectIMG2;
    private JPanel contentPane;
    private final ImageIcon couleursIMG;
    /**
     * Starts as fr_FR and is replaced only in setLanguage. Dialogs created during construction
     * receive this initial value.
     */
    private Locale currentLocale = new Locale("fr", "FR");
    private FavoriDialog favDLG;
    private final Image frameIcon;
    private FileListViewer fv;

    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    private JButton jButton5;
    private JButton jButton_ListView;
    private JButton jButton_mp3;
    private JMenu jMenu1;
    private JMenu jMenu2;
    private JMenu jMenu3;
    private JMenuBar jMenuBar1;
    private JMenuItem jMenuItem1;
    private JMenuItem jMenuItem_EditerFavoris;
    private JMenu jMenu_Favoris;
    private JRadioButtonMenuItem jRadioButtonAnglais;
    private JRadioButtonMenuItem jRadioButtonFrancais;
    private JToggleButton jToggleButton1;
    private JToolBar jToolBar1;
    private JToolBar jToolBar2;

    /**
     * Frame size from the last layout or resize. this_componentResized takes the difference
     * between this and the new size to shift the companions, then stores the new size.
     */
    private int mainFrmSizeX;
    private int mainFrmSizeY;
    private JDesktopPane mdiPane;

    private JMenuItem menuAideAide;
    private JMenuItem menuAideApropos;
    private ResourceBundle messages;
    /**
     * Stays null until the connect button is pressed, and each press replaces it with a new
     * connection. Objects built in jbInit are given this null value.
     */
    private IRCconnexion moduleChatIRC;
    private final ImageIcon mp3IMG;
    /**
     * Locale whose texts are currently shown. setLanguage relabels widgets only when the new
     * locale differs from it, so choosing French at start-up changes nothing.
     */
    private Locale oldLocale = new Locale("fr", "FR");
    private OptionDialog optionDlg;
    private final ImageIcon optionIMG2;
    private Mp3Player player = new Mp3Player(this);
    private final ImageIcon showSmiliesIMG;

    /**
     * Non-modal dialog owned by the frame that holds the smiley table. It is shown and hidden by
     * jButton4 and kept docked by adjust.
     */
    private JDialog sideFrame;

    /**
     * Offset of the smiley dialog, equal to the frame's x minus the dialog's x. It has the same
     * meaning as colorFrmPosX.
     */
    private int sideFrmPosX;
    private int sideFrmPosY;
    private SmiliesCollection smilies = new SmiliesCollection();

    private JTable table;

    private TitledBorder titledBorder1;
    private TitledBorder titledBorder2;

    private XmlConfig xml;

    /**
     * The about dialog is built first with the initial French locale, and the icons are loaded
     * before jbInit assigns them to buttons. Any exception from jbInit is printed and swallowed,
     * so the frame is still returned, but fields jbInit had not reached remain null.
     */
    public MainFrame() {
        aboutDlg = new AboutDialog(this, true, currentLocale);
        showSmiliesIMG = new ImageIcon("fichiers/images/showSmilies.png");
        mp3IMG = new ImageIcon("fichiers/images/mp3.png");
        couleursIMG = new ImageIcon("fichiers/images/couleurs.png");
        optionIMG2 = new ImageIcon("fichiers/images/options2.png");
        connectIMG2 = new ImageIcon("fichiers/images/connect.png");
        AproposIMG = new ImageIcon("fichiers/images/Apropos.png");
        ListViewIMG = new ImageIcon("fichiers/images/listview.png");
        frameIcon = Toolkit.getDefaultToolkit().getImage("fichiers/images/zIrc.png");
        contentPane = (JPanel) this.getContentPane();
        mdiPane = new JDesktopPane();
        jMenuBar1 = new JMenuBar();
        jMenu1 = new JMenu();
        jMenuItem1 = new JMenuItem();
        borderLayout1 = new BorderLayout();
        jMenu3 = new JMenu();
        menuAideAide = new JMenuItem();
        menuAideApropos = new JMenuItem();
        jToggleButton1 = new JToggleButton();
        sideFrame = new JDialog(this);
        jMenu2 = new JMenu();
        xml = new XmlConfig();
        jToolBar1 = new JToolBar();
        jToolBar2 = new JToolBar();
        jButton2 = new JButton();
        jButton_ListView = new JButton();
        jButton4 = new JButton();
        jButton1 = new JButton();
        jButton5 = new JButton();
        jButton3 = new JButton();
        jRadioButtonFrancais = new JRadioButtonMenuItem();
        jRadioButtonAnglais = new JRadioButtonMenuItem();
        jMenu_Favoris = new JMenu();
        jMenuItem_EditerFavoris = new JMenuItem("Editer");
        jButton_mp3 = new JButton();
        // Ensures window events are delivered to processWindowEvent, which exits the program on a
        // close request.
        this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one column per smiley column. Each column is bound to model index iCtr and given a
     * renderer that draws from the shared smilies collection. It must run after the table exists
     * and after auto-creation of columns is turned off, otherwise the model could rebuild its own
     * columns over these.
     */
    public void CreateColumns() {
        for (int iCtr = 0; iCtr < smilies.getColumnsCount(); iCtr++) {
            TableColumn column = new TableColumn(iCtr);
            column.setCellRenderer(new zirc.gui.smiliesWindow.CustomCellRenderer(smilies));
            table.addColumn(column);
        }
    }

    /**
     * Moves both companions to the frame's position minus their stored offsets, plus a correction.
     * For example, with the frame at (100, 200) and the smiley offset (0, -345), the dialog goes
     * to (100, 545), and with a correction of (0, -150) it goes to (100, 395).
     */
    void adjust(int corX, int corY) {
        this.invalidate();
        sideFrame
                .setLocation((int) this.getBounds().getX() - sideFrmPosX + corX, (int) this.getBounds().getY() - sideFrmPosY + corY);
        colorFrm
                .setLocation((int) this.getBounds().getX() - colorFrmPosX + corX, (int) this.getBounds().getY() - colorFrmPosY + corY);
        this.validate();
    }

    /**
     * Moves both companions to the frame's position minus their stored offsets, so they follow the
     * frame without changing their relative placement.
     */
    void adjust() {
        this.invalidate();
        sideFrame
                .setLocation((int) this.getBounds().getX() - sideFrmPosX, (int) this.getBounds().getY() - sideFrmPosY);
        colorFrm
                .setLocation((int) this.getBounds().getX() - colorFrmPosX, (int) this.getBounds().getY() - colorFrmPosY);
        this.validate();
    }

    /**
     * Records the palette's offset each time it moves, including when the user drags it. The next
     * adjust then keeps that new relative position.
     */
    void colorFrm_componentMoved(ComponentEvent e) {
        colorFrmPosX = (int) this.getBounds().getX() - (int) colorFrm.getBounds().getX();
        colorFrmPosY = (int) this.getBounds().getY() - (int) colorFrm.getBounds().getY();
    }

    /**
     * Returns the bottom toolbar, which is empty here, not the top toolbar that holds the buttons.
     */
    public JToolBar getFrameToolBar() {
        return jToolBar1;
    }

    public Locale getLanguage() {
        return currentLocale;
    }

    public JDesktopPane getMdiPanel() {
        return mdiPane;
    }

    public JMenu getMenuFav() {
        return jMenu_Favoris;
    }

    public OptionDialog getOptionDlg() {
        return optionDlg;
    }

    public SmiliesCollection getSmiliesCollection() {
        return smilies;
    }

    /**
     * Each press creates and connects a new IRCconnexion with the option dialog, the smilies and
     * the current locale. The same object is then given to the file list viewer and the palette,
     * replacing the null or older reference they held. The locale is set again after connecting.
     */
    void jButton1_actionPerformed(ActionEvent e) {
        moduleChatIRC = new IRCconnexion(this, optionDlg, smilies, currentLocale);
        moduleChatIRC.connect(this);

        fv.setIRCconnexion(moduleChatIRC);
        colorFrm.setIrcConnexion(moduleChatIRC);
        moduleChatIRC.setLanguage(currentLocale);
    }

    /**
     * Places the option dialog 40 pixels right of and below the frame's top-left corner before
     * showing it.
     */
    void jButton2_actionPerformed(ActionEvent e) {
        optionDlg.setLocation((int) this.getBounds().getX() + 40, (int) this.getBounds().getY() + 40);
        optionDlg.setVisible(true);
    }

    private void jButton3_actionPerformed(ActionEvent e) {
        aboutDlg.setLocation((int) this.getBounds().getX() + 40, (int) this.getBounds().getY() + 40);
        aboutDlg.setVisible(true);
    }

    /**
     * Toggles the smiley dialog. Its position is managed separately by adjust.
     */
    void jButton4_actionPerformed(ActionEvent e) {
        if (sideFrame.isVisible()) {
            sideFrame.setVisible(false);
        } else {
            sideFrame.setVisible(true);
        }
    }

    void jButton5_actionPerformed(ActionEvent e) {
        if (colorFrm.isVisible() == false) {
            colorFrm.setVisible(true);
        } else {
            colorFrm.setVisible(false);
        }
    }

    void jButton_ListView_actionPerformed(ActionEvent e) {
        fv.setLanguage(currentLocale);
        fv.setVisible(true);
    }

    void jButton_mp3_actionPerformed(ActionEvent e) {
        player.setVisible(true);
    }

    /**
     * Runs the same shutdown as the close handler (disconnect all, save config) before exiting.
     * System.exit does not notify window listeners on its own.
     */
    void jMenuItem1_actionPerformed(ActionEvent e) {
        this_windowClosing(null);
        System.exit(0);
    }

    /**
     * Passes the item's current label, which after a switch is the translated bundle text.
     * setLanguage accepts "Anglais" or "English" for English. The two items are not grouped, so
     * each handler clears the other item itself.
     */
    public void jRadioButtonAnglais_actionPerformed(ActionEvent e) {
        if (jRadioButtonAnglais.isSelected() == true) {
            setLanguage(jRadioButtonAnglais.getText());
            // Stores a fixed value, not the translated label, so that the start-up check in jbInit
            // matches it on the next launch.
            xml.setLanguage("Anglais");
            jRadioButtonFrancais.setSelected(false);
        }
    }

    /**
     * Any label other than "Anglais" or "English" selects French in setLanguage, so this works
     * whatever the item's translated text is.
     */
    public void jRadioButtonFrancais_actionPerformed(ActionEvent e) {
        if (jRadioButtonFrancais.isSelected() == true) {
            setLanguage(jRadioButtonFrancais.getText());
            xml.setLanguage("Francais");
            jRadioButtonAnglais.setSelected(false);
        }
    }

    /**
     * Wires listeners, lays out the toolbar and menus, and positions the companions below the
     * frame. It ends by restoring the saved language. The order matters: the palette must exist
     * before the smiley dialog is sized from its width, and optionDlg must exist before the file
     * list viewer is given its DCC folder.
     */
    private void jbInit() throws Exception {
        jButton_mp3.setBorder(null);
        jButton_mp3.setToolTipText("Media player");
        jButton_mp3.setIcon(mp3IMG);
        jButton_mp3.setText("");
        jButton_mp3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton_mp3_actionPerformed(e);
            }
        });
        jToolBar2.setOrientation(SwingConstants.HORIZONTAL);

        mdiPane.setMinimumSize(new Dimension(0, 0));
        mdiPane.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                mdiPane_componentResized(e);
            }
        });
        mdiPane.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                mdiPane_componentResized(e);
            }
        });
        jToolBar1.setFloatable(false);

        jMenu_Favoris.add(jMenuItem_EditerFavoris);
        jMenu_Favoris.addSeparator();
        setIconImage(frameIcon);
        // moduleChatIRC is still null here, and the palette gets the real connection later through
        // setIrcConnexion when the connect button is pressed.
        colorFrm = new FontColorFrame(this, moduleChatIRC);
        border4 = BorderFactory.createLineBorder(Color.gray, 2);
        // Only moves matter. Each move refreshes the stored offset so the palette keeps its place
        // relative to the frame.
        colorFrm.addComponentListener(new ComponentListener() {
            public void componentHidden(ComponentEvent e) {}

            public void componentMoved(ComponentEvent e) {
                colorFrm_componentMoved(e);
            }

            public void componentResized(ComponentEvent e) {}

            public void componentShown(ComponentEvent e) {}
        });

        sideFrame.addComponentListener(new ComponentListener() {
            public void componentHidden(ComponentEvent e) {}

            public void componentMoved(ComponentEvent e) {
                sideFrm_componentMoved(e);
            }

            public void componentResized(ComponentEvent e) {}

            public void componentShown(ComponentEvent e) {}
        });

        // Rows and columns of the smiley grid come from SmiliesCollection through the custom
        // renderer, and the model is only what the JTable is built on.
        CustomDataModel customDataModel = new CustomDataModel();
        table = new JTable(customDataModel);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                table_RowValueChanger(e);
            }
        });
        // With auto-creation off, later structure changes in the model cannot replace the
        // renderer-bearing columns added by CreateColumns.
        table.setAutoCreateColumnsFromModel(false);
        CreateColumns();
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        table.setRowSelectionAllowed(false);
        table.setCellSelectionEnabled(true);
        table.setShowHorizontalLines(false);
        table.setShowVerticalLines(false);
        // The 30-pixel row height is also used below to compute the smiley dialog's height.
        table.setRowHeight(30);
        addWindowStateListener(new WindowStateListener() {
            public void windowStateChanged(WindowEvent e) {
                this_windowStateChanged(e);
            }
        });
        jMenu2.setText("Langue");
        jToolBar1.setBorderPainted(true);
        jToolBar1.setMinimumSize(new Dimension(0, 0));
        jToolBar1.setMaximumSize(new Dimension(200, 35));
        jButton2.setFont(new java.awt.Font("Dialog", Font.PLAIN, 9));
        jButton2.setBorder(null);
        jButton2.setPreferredSize(new Dimension(30, 30));
        jButton2.setToolTipText("Options");
        jButton2.setBorderPainted(false);
        jButton2.setFocusPainted(false);
        jButton2.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton2.setIcon(optionIMG2);
        jButton2.setMargin(new Insets(20, 20, 20, 20));
        jButton2.setText("");
        jButton2.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton2_actionPerformed(e);
            }
        });
        jButton_ListView.setBorder(null);
        jButton_ListView.setToolTipText("Visualiser liste de fichiers");
        jButton_ListView.setIcon(ListViewIMG);
        jButton_ListView.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton_ListView_actionPerformed(e);
            }
        });
        jButton4.setBorder(null);
        jButton4.setToolTipText("Smilies");
        jButton4.setHorizontalTextPosition(SwingConstants.TRAILING);
        jButton4.setIcon(showSmiliesIMG);
        jButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton4_actionPerformed(e);
            }
        });
        jButton1.setActionCommand("");
        jButton1.setFont(new java.awt.Font("Dialog", Font.PLAIN, 9));
        jButton1.setBorder(null);
        jButton1.setMaximumSize(new Dimension(30, 30));
        jButton1.setMinimumSize(new Dimension(30, 30));
        jButton1.setPreferredSize(new Dimension(30, 30));
        jButton1.setToolTipText("Connect");
        jButton1.setBorderPainted(false);
        jButton1.setFocusPainted(false);
        jButton1.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton1.setIcon(connectIMG2);
        jButton1.setMargin(new Insets(20, 20, 20, 20));
        jButton1.setSelectedIcon(null);
        jButton1.setText("");
        jButton1.setVerticalAlignment(SwingConstants.CENTER);
        jButton1.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton1_actionPerformed(e);
            }
        });
        jButton5.setBorder(null);
        jButton5.setToolTipText("Couleurs");
        jButton5.setIcon(couleursIMG);
        jButton5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton5_actionPerformed(e);
            }
        });
        jButton3.setFont(new java.awt.Font("Dialog", Font.PLAIN, 9));
        jButton3.setMaximumSize(new Dimension(30, 30));
        jButton3.setMinimumSize(new Dimension(30, 30));
        jButton3.setPreferredSize(new Dimension(30, 30));
        jButton3.setToolTipText("A propos");
        jButton3.setBorderPainted(false);
        jButton3.setFocusPainted(false);
        jButton3.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton3.setIcon(AproposIMG);
        jButton3.setMargin(new Insets(20, 20, 20, 20));
        jButton3.setVerticalAlignment(SwingConstants.CENTER);
        jButton3.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton3_actionPerformed(e);
            }
        });
        jRadioButtonFrancais.setText("Francais");
        jRadioButtonFrancais.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jRadioButtonFrancais_actionPerformed(e);
            }
        });
        jRadioButtonAnglais.setText("Anglais");
        jRadioButtonAnglais.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jRadioButtonAnglais_actionPerformed(e);
            }
        });
        menuAideAide.setEnabled(false);
        mdiPane.setBackground(Color.gray);
        jMenu_Favoris.setText("Favoris");
        sideFrame.getContentPane().add(table, BorderLayout.CENTER);


        // Frame moves reapply the stored offsets, and frame resizes shift the companions by the
        // change in size.
        addComponentListener(new ComponentListener() {
            public void componentHidden(ComponentEvent e) {}

            public void componentMoved(ComponentEvent e) {
                this_componentMoved(e);
            }

            public void componentResized(ComponentEvent e) {
                this_componentResized(e);
            }

            public void componentShown(ComponentEvent e) {}
        });

        // The option dialog is given the null connection and the XmlConfig, which it shares with
        // this frame.
        optionDlg = new OptionDialog(this, moduleChatIRC, currentLocale, xml);
        favDLG = new FavoriDialog(this);
        contentPane = (JPanel) this.getContentPane();
        titledBorder1 = new TitledBorder("");
        titledBorder2 = new TitledBorder("");
        border1 = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(SystemColor.control, 0), BorderFactory
                .createEmptyBorder(1, 0, 0, 0));
        contentPane.setLayout(borderLayout1);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setEnabled(true);
        setJMenuBar(jMenuBar1);
        setSize(new Dimension(505, 345));
        setTitle("zIrc 0.6.1");

        // Runs before processWindowEvent's exit, because the superclass call delivers the event to
        // listeners first, so connections are closed and the config is saved.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                this_windowClosing(e);
            }
        });
        contentPane.setBorder(BorderFactory.createLineBorder(Color.gray));
        contentPane.setDebugGraphicsOptions(0);
        jMenu1.setText("Fichier");
        jMenuItem1.setText("Quitter");
        jMenuItem1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jMenuItem1_actionPerformed(e);
            }
        });
        jMenuBar1.setBorder(null);
        jMenuBar1.setBorderPainted(true);
        jMenu3.setText("Aide");
        menuAideAide.setText("Aide");
        menuAideApropos.setText("A propos");
        menuAideApropos.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                menuAideApropos_actionPerformed(e);
            }
        });
        jToggleButton1.setText("jToggleButton1");
        jMenuItem_EditerFavoris.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                favDLG.setVisible(true);
            }
        });
        // The desktop pane fills the centre, the button toolbar sits at the top and the empty
        // toolbar at the bottom.
        contentPane.add(mdiPane, BorderLayout.CENTER);
        contentPane.add(jToolBar1, BorderLayout.SOUTH);
        contentPane.add(jToolBar2, BorderLayout.NORTH);
        jToolBar2.setPreferredSize(new Dimension(230, 35));
        jToolBar2.add(jButton2, null);
        jToolBar2.add(jButton1, null);
        jToolBar2.add(jButton_ListView, null);
        jToolBar2.add(jButton_mp3, null);
        jToolBar2.add(jButton4, null);
        jToolBar2.add(jButton5, null);
        jToolBar2.add(jButton3, null);
        jMenuBar1.add(jMenu1);
        jMenuBar1.add(jMenu_Favoris);
        jMenuBar1.add(jMenu2);
        jMenu1.add(jMenuItem1);
        jMenuBar1.add(jMenu3);
        jMenu3.add(menuAideAide);
        jMenu3.add(menuAideApropos);
        // Baseline size for resize deltas, 505 by 345 after the setSize above.
        mainFrmSizeX = getWidth();
        mainFrmSizeY = getHeight();
        // Puts the palette's right edge at the frame's right edge and its top at the frame's
        // bottom. For example, a frame at (x, y) that is 505 by 345, with a palette 120 wide,
        // places the palette at (x + 385, y + 345).
        colorFrm
                .setBounds((int) this.getBounds().getX() + mainFrmSizeX - colorFrm.getWidth(), (int) this.getBounds().getY() + mainFrmSizeY, colorFrm
                        .getWidth(), colorFrm.getHeight());
        // The height is one 30-pixel row per smiley row plus 30 more, so 4 rows give 150. The
        // width here is replaced by the setBounds call just below.
        sideFrame.setSize(getWidth(), (smilies.getRowsCount() * 30) + (30));
        // Docks the smiley dialog under the frame's left part, leaving room for the palette to its
        // right. A 505-wide frame and a 120-wide palette give a width of 385.
        sideFrame
                .setBounds((int) this.getBounds().getX(), (int) this.getBounds().getY() + getHeight(), getWidth() - colorFrm.getWidth(), sideFrame
                        .getHeight());
        // The file list viewer gets the null connection and the option dialog's DCC folder. It is
        // given the real connection in jButton1_actionPerformed.
        fv = new FileListViewer(this, moduleChatIRC, optionDlg.getDccFolder());
        jMenu2.add(jRadioButtonFrancais);
        jMenu2.add(jRadioButtonAnglais);

        // Any saved value other than "Anglais" keeps French. In that case only the menu item is
        // ticked, because the texts and locale are already French and setLanguage would change
        // nothing.
        String lang = xml.getLanguage();
        messages = ResourceBundle.getBundle("MainFrame", currentLocale);
        if (lang.equals("Anglais")) {
            jRadioButtonAnglais.setSelected(true);
            setLanguage("Anglais");
        } else {
            jRadioButtonFrancais.setSelected(true);
        }
    }

    /**
     * Rebuilds the background label whenever the desktop pane changes size, so the image is
     * rescaled to the frame. A NullPointerException anywhere in these steps is ignored and the
     * redraw is abandoned.
     */
    void mdiPane_componentResized(ComponentEvent e) {

        try {

            // The image path comes from the option dialog.
            background = new ImageIcon(optionDlg.getBackGround());
            // drop the previous background label before adding a rescaled one
            Component[] comp = mdiPane.getComponents();
            for (int i = 0; i < comp.length; i++) {
                if (comp[i] instanceof JLabel) {
                    mdiPane.remove(comp[i]);
                    comp[i] = null;
                    break;
                }
            }
            // Scales to the frame's width and to its height minus 90 pixels. A 505 by 345 frame
            // gives a 505 by 255 image.
            Image i = background.getImage().getScaledInstance(getWidth(), getHeight() - 90, Image.SCALE_DEFAULT);
            background = new ImageIcon(i);
            backGroundLabel = new JLabel("", background, JLabel.CENTER);
            // A JDesktopPane places children by their bounds and not by layout constraints, so the
            // label is sized to cover the whole pane and its icon is centred.
            backGroundLabel.setBounds(0, 0, mdiPane.getWidth(), mdiPane.getHeight());
            mdiPane.add(BorderLayout.CENTER, backGroundLabel);
            i = null;
            background = null;
            System.gc();
        } catch (NullPointerException ex) {}

    }

    void menuAideApropos_actionPerformed(ActionEvent e) {
        aboutDlg.setLocation((int) this.getBounds().getX() + 40, (int) this.getBounds().getY() + 40);
        aboutDlg.setVisible(true);
    }

    /**
     * After normal dispatch to listeners, which save state, a close request ends the program.
     */
    protected void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            System.exit(0);
        }
    }

    /**
     * Only "Anglais" or "English" selects en_US, and every other string selects fr_FR. The bundle
     * is reloaded each time, but widget texts change only when the locale differs from the one
     * already shown.
     */
    void setLanguage(String lang) {
        String language;
        String country;
        if (lang.equals("Anglais") || lang.equals("English")) {
            language = "en";
            country = "US";
        } else {
            language = "fr";
            country = "FR";
        }
        currentLocale = new Locale(language, country);
        messages = ResourceBundle.getBundle("MainFrame", currentLocale);
        // Tooltips of the options, connect, smilies and media buttons are not taken from the
        // bundle, so they keep their fixed text.
        if (!oldLocale.equals(currentLocale)) {
            jButton5.setToolTipText(messages.getString("jbcouleurs"));
            jButton3.setToolTipText(messages.getString("jbapropos"));
            jButton_ListView.setToolTipText(messages.getString("jblistview"));
            jMenu1.setText(messages.getString("menufichier"));
            jMenuItem1.setText(messages.getString("smenuquitter"));
            jMenu2.setText(messages.getString("menulangue"));
            jRadioButtonFrancais.setText(messages.getString("smenufrancais"));
            jRadioButtonAnglais.setText(messages.getString("smenuanglais"));
            jMenu3.setText(messages.getString("menuaide"));
            menuAideAide.setText(messages.getString("smenuaide"));
            menuAideApropos.setText(messages.getString("smenuapropos"));
            jMenu_Favoris.setText(messages.getString("menufav"));
            jMenuItem_EditerFavoris.setText(messages.getString("menuedit"));
            // The calls run in order, and the connection is last because it is null before the
            // first connect. Its NullPointerException is caught, so the earlier dialogs are still
            // updated.
            try {
                player.setLanguage(currentLocale);
                aboutDlg.setLanguage(currentLocale);
                favDLG.setLanguage(currentLocale);
                optionDlg.setLanguage(currentLocale);
                moduleChatIRC.setLanguage(currentLocale);
            } catch (NullPointerException ex) {} finally {
                // Runs even when an exception is caught, so the same locale is not applied again
                // on the next call.
                oldLocale = currentLocale;
            }
        }
    }

    /**
     * Records the smiley dialog's offset after each move, including moves made by adjust and by
     * the resize handler.
     */
    void sideFrm_componentMoved(ComponentEvent e) {
        sideFrmPosX = (int) this.getBounds().getX() - (int) sideFrame.getBounds().getX();
        sideFrmPosY = (int) this.getBounds().getY() - (int) sideFrame.getBounds().getY();
    }

    /**
     * Appends the clicked smiley's value (smilies.getValueAt(r, c, 1)) to the text box of the chat
     * frame that has focus. If there is no such frame, nothing is inserted.
     */
    void table_RowValueChanger(ListSelectionEvent e) {
        // Acts only on adjusting events, which arrive while the mouse selects a cell. The event
        // raised by clearSelection reports row and column -1, so the guard below skips it.
        if (e.getValueIsAdjusting()) {
            int r = table.getSelectedRow();
            int c = table.getSelectedColumn();
            if ((c >= 0) && (r >= 0)) {
                try {
                    if (IRCconnexion.getChatFrameWithFocus() != null) {
                        JTextField tmp = IRCconnexion.getChatFrameWithFocus().getTextBox();
                        tmp.setText(tmp.getText() + smilies.getValueAt(r, c, 1));
                    }
                } catch (NullPointerException ex) {}
            }
        }
        // Always clears the selection, so the same smiley can be clicked again and still produce a
        // new selection event.
        table.clearSelection();
    }

    /**
     * Reapplies the stored offsets so both companions follow the frame.
     */
    void this_componentMoved(ComponentEvent e) {
        this.invalidate();

        adjust();
        this.validate();
    }

    /**
     * Adds the size change to each offset, so a companion moves by the amount the frame grew. For
     * example, growing from 505 to 605 wide moves both companions 100 pixels right, which keeps
     * them under the frame's right and bottom edges. The stored size is updated afterwards to
     * serve as the next baseline.
     */
    void this_componentResized(ComponentEvent e) {
        this.invalidate();
        sideFrmPosX =
                ((int) this.getBounds().getX() - (int) sideFrame.getBounds().getX()) + (mainFrmSizeX - this.getWidth());
        sideFrmPosY =
                ((int) this.getBounds().getY() - (int) sideFrame.getBounds().getY()) + (mainFrmSizeY - this.getHeight());
        sideFrame.setBounds((int) this.getBounds().getX() - sideFrmPosX, (int) this.getBounds().getY() - sideFrmPosY, sideFrame
                .getWidth(), sideFrame.getHeight());
        colorFrmPosX =
                ((int) this.getBounds().getX() - (int) colorFrm.getBounds().getX()) + (mainFrmSizeX - this.getWidth());
        colorFrmPosY = ((int) this.getBounds().getY() - (int) colorFrm.getBounds().getY()) + (mainFrmSizeY - this.getHeight());
        colorFrm.setBounds((int) this.getBounds().getX() - colorFrmPosX, (int) this.getBounds().getY() - colorFrmPosY, colorFrm
                .getWidth(), colorFrm.getHeight());
        mainFrmSizeX = this.getWidth();
        mainFrmSizeY = this.getHeight();
        this.validate();
    }

    /**
     * disconnect is called on the first entry of IRCconnexion's server list until the list is
     * empty, which covers every connection and not only the latest one. The loop ends only because
     * disconnect removes that entry from the list.
     */
    void this_windowClosing(WindowEvent e) {
        while (IRCconnexion.getServerArray().size() > 0) {
            ((IRCconnexion) IRCconnexion.getServerArray().get(0)).disconnect();
        }
        // Writes the config, including the language chosen in the menu, after all connections are
        // closed.
        xml.saveXmlConfig();
    }

    void this_windowStateChanged(WindowEvent e) {
        int state = e.getNewState();
        // when maximized, pull the side windows up so they stay on screen
        if (state == JFrame.MAXIMIZED_BOTH) {
            // Applies the stored offsets with a 150-pixel upward correction. A dialog that would
            // sit at y 545 goes to y 395.
            this.adjust(0, -150);
        } else {
            this.adjust();
        }
    }
}
