/*
 * Modal dialog that builds a server's channel list one line at a time through addChan, then sorts
 * it and shows the count in the title once the line "END" arrives. Selecting an entry copies its
 * first word into the text field. Join sends a join command for that word, adding a leading # if
 * it lacks one, and then closes the dialog. Cancel, Join and closing the window each clear the
 * list, reset the count and restore the "listing channels..." title, so the same dialog can be
 * filled again.
 */
package zirc.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;

import zirc.base.IRCconnexion;
import zirc.base.myStyleSheet;

/**
 * <p>Classe permettant de lister les channels du serveur.</p>
 *
 */
public class ListDialog extends JDialog
{
    private Border border1;
    private BorderLayout borderLayout1;
    private JList chanList;
    private IRCconnexion chatIRC;
    private GridLayout gridLayout1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JButton jbCancel;
    private JButton jbJoin;
    private JTextField jtChan;
    private Locale language;
    private DefaultListModel lm=new DefaultListModel();
    /**
     * Number of channel lines added since the last reset. The END line itself is not counted, and
     * duplicates are counted again.
     */
    private int nbOfChan;

    public ListDialog(Frame owner,IRCconnexion chatIRC,Locale _language)
    {
        super(owner);
        jScrollPane1 = new JScrollPane ();
        jPanel1 = new JPanel ();
        borderLayout1 = new BorderLayout ();
        jPanel2 = new JPanel ();
        gridLayout1 = new GridLayout ();
        jbCancel = new JButton ();
        jbJoin = new JButton ();
        jPanel3 = new JPanel ();
        jtChan = new JTextField ();
        chanList = new JList ();
        this.chatIRC=chatIRC;
        this.language=_language;
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace ();
        }
        // after jbInit, whose button texts are French
        this.setLanguage(language);
    }

    /**
     * Lines stay in arrival order until END. For example, "#b 3", then "#a 5", then "END" leave
     * the list as "#a 5", "#b 3" and the title as "<server>  [2 channels]".
     */
    public void addChan(String line)
    {
        // "END" marks the end of the server's channel list: sort and show it
        if(line.equals("END"))
        {
            // DefaultListModel has no sort, so its elements are copied out, sorted in String
            // natural order (case sensitive, so uppercase comes before lowercase) and added back.
            Object[] list=new Object[lm.getSize()];
            for(int i=0; i<list.length; i++)
                list[i]=lm.getElementAt(i);
            lm.clear();
            Arrays.sort(list);
            for(int i=0; i<list.length; i++)
                lm.addElement(list[i]);
            chanList.setVisible(false);
            this.setTitle(chatIRC.GetUser_serverName() +"  ["+nbOfChan+" channels]");
            chanList.setVisible(true);
            return;
        }
        nbOfChan++;
        lm.addElement(line);
        // The list starts hidden (see jbInit), so the first added line is what makes it visible.
        chanList.setVisible(false);
        chanList.setVisible(true);
    }

    /**
     * With no selection, which also happens when lm.clear() runs during a reset, getSelectedValue
     * is null. The NullPointerException that follows is caught and leaves the field unchanged.
     */
    void chanList_valueChanged(ListSelectionEvent e)
    {
        try
        {
            // Keeps only the first space-separated token, so "#java 42 topic" puts "#java" in the
            // field.
            StringTokenizer str=new StringTokenizer(chanList.getSelectedValue().toString(), " ");
            jtChan.setText(str.nextElement().toString());
        }
        catch(java.lang.NullPointerException ex){}
    }

    /**
     * Does the same reset as this_windowClosed. dispose fires windowClosed, so that reset runs a
     * second time.
     */
    void jbCancel_actionPerformed(ActionEvent e)
    {
        this.setTitle(chatIRC.GetUser_serverName() +" listing channels...");
        lm.clear();
        nbOfChan=0;
        this.dispose();
    }

    private void jbInit() throws Exception
    {
        border1 = BorderFactory.createLineBorder(Color.gray);
        chanList.setModel(lm);
        // The list and the field use the font chosen in OptionDialog, at size 15.
        myStyleSheet css=new myStyleSheet(OptionDialog.getFontString());
        chanList.setFont(css.getFont("",Font.PLAIN,15));
        jtChan.setFont(css.getFont("",Font.PLAIN,15));
        this.setTitle (chatIRC.GetUser_serverName() +" listing channels...");
        this.setSize(new Dimension(270, 339));
        this.addWindowListener(new java.awt.event.WindowAdapter()
        {

            public void windowActivated(WindowEvent e)
           {
               this_windowActivated(e);
           }

            public void windowClosed(WindowEvent e)
           {
               this_windowClosed(e);
           }
        });
        this.getContentPane().setLayout(borderLayout1);
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Because the dialog is modal, showing it blocks the caller until dispose.
        this.setModal(true);
        this.setResizable(false);
        jPanel1.setLayout(gridLayout1);
        gridLayout1.setRows(2);
        jbCancel.setBorder(border1);
        jbCancel.setText("Annuler");
        jbCancel.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                jbCancel_actionPerformed(e);
            }
        });
        jbJoin.setBorder(border1);
        jbJoin.setText("Joindre");
        jbJoin.addActionListener(new java.awt.event.ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                jbJoin_actionPerformed(e);
            }
        });
        jtChan.setBorder(border1);
        // Relies on setSize having run first: 270 minus 20 gives a preferred width of 250.
        jtChan.setPreferredSize(new Dimension(this.getWidth()-20, 21));
        jtChan.setText("");
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        jScrollPane1.setBorder(border1);
        chanList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        chanList.addListSelectionListener(new javax.swing.event.ListSelectionListener()
        {

            public void valueChanged(ListSelectionEvent e)
            {
                chanList_valueChanged(e);
            }
        });
        this.getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);
        jScrollPane1.getViewport().add(chanList, null);
        this.getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);
        jPanel2.add(jbCancel, null);
        jPanel2.add(jbJoin, null);
        jPanel1.add(jPanel3, null);
        jPanel3.add(jtChan, null);
        jPanel1.add(jPanel2, null);
        chanList.setVisible(false);
        this.setLocationRelativeTo(this.getOwner());
    }

    /**
     * A blank field does nothing. "java extra" sends "join #java", and "#java" is sent unchanged
     * as "join #java".
     */
    void jbJoin_actionPerformed(ActionEvent e)
    {
        if(jtChan.getText().trim().length()==0)
            return;
        String tmp="";
        if(!(jtChan.getText().substring(0, 1).equals("#")))
            tmp="#";
        StringTokenizer str=new StringTokenizer(jtChan.getText(), " ");
        chatIRC.sendCommand("join "+tmp+str.nextElement());
        this.setTitle (chatIRC.GetUser_serverName() +" listing channels...");
        lm.clear();
        nbOfChan=0;
        this.dispose();
    }

    public void setLanguage(Locale lang)
    {
        // Loads the "ListDialog" bundle for the locale, with the usual fallback. A missing key
        // makes getString throw MissingResourceException.
        ResourceBundle messages=ResourceBundle.getBundle("ListDialog", lang);
        jbCancel.setText(messages.getString("jbcancel"));
        jbJoin.setText(messages.getString("jbjoin"));
    }

    void this_windowActivated(WindowEvent e)
    {
    }

    void this_windowClosed(WindowEvent e)
    {
        this.setTitle (chatIRC.GetUser_serverName() +" listing channels...");
        lm.clear();
        nbOfChan=0;
    }
}
