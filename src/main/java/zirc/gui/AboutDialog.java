/*
 * Builds an about dialog split into two grid rows: a logo panel on top, and below it a clickable
 * project link, a four-entry list and a scrolling read-only text area. Choosing an entry in the
 * list fills the text area with one of four texts: version text, Java runtime properties, the
 * licence file read line by line, or a fixed list of names. The constructor must run jbInit, then
 * pack, then create the list model, and only then call setLanguage, because setLanguage fills that
 * model and needs the bundle it loads for the version text.
 */
package zirc.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import zirc.base.BrowserLauncher;

public class AboutDialog extends JDialog
{
    private JPanel jPanel1;
    private JLabel jLabel1;
    private BorderLayout borderLayout1;
    private JTextArea jTextArea1;
    private JList jList1;
    private JScrollPane jScrollPane1;
    private GridLayout gridLayout1;
    private JPanel jPanel2;
    private Image logo;
    /**
     * Created in jbInit and set on the whole dialog while the mouse is over the link label.
     */
    private Cursor hand;
    private Frame frame;
    private final String projectURL="https://sourceforge.net/projects/zirc/";
    private ResourceBundle messages;
    private Locale language;
    /**
     * Entry order set in setLanguage fixes the indexes 0 to 3 tested in jList1_valueChanged.
     */
    private DefaultListModel lm;

    //Construct the frame
    public AboutDialog(Frame _frame, boolean modal, Locale _language){
        super(_frame);
        gridLayout1 = new GridLayout();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jPanel2 = new JPanel();
        borderLayout1 = new BorderLayout();
        jList1 = new JList();
        jScrollPane1 = new JScrollPane();
        jTextArea1 = new JTextArea();
        frame = _frame;
        language = _language;
        setModal(modal);
        // Any exception during setup is only printed, so the dialog can still open partly built.
        try{
            jbInit();
            pack();
            lm = new DefaultListModel();
            jList1.setModel(lm);
            setLanguage(language);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    void jLabel1_mouseClicked(MouseEvent e)
    {
        BrowserLauncher browser = new BrowserLauncher();
        browser.launchBrowserForInternet(projectURL);
    }
    void jLabel1_mouseEntered(MouseEvent e)
    {
        setCursor(hand);
    }
    void jLabel1_mouseExited(MouseEvent e)
    {
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
    void jList1_valueChanged(ListSelectionEvent e)
    {
        // Intermediate events are skipped so each selection loads its text once; index -1, with
        // nothing selected, matches no branch and leaves the text as it was.
        if(!e.getValueIsAdjusting()){
            if(jList1.getSelectedIndex()==0){
                jTextArea1.setLineWrap(true);
                // The owner frame's title is shown as the version line, followed by the localized
                // text from the current bundle.
                jTextArea1.setText("Version: "+frame.getTitle()+"\r\n"+messages.getString("texte"));
            }
            if(jList1.getSelectedIndex()==1){
                // Wrapping is turned off so each property stays on its own unbroken line.
                jTextArea1.setLineWrap(false);                
                jTextArea1.setText("");
                jTextArea1.append("Java version: "+System.getProperty("java.version")+"\r\n");
                jTextArea1.append("Java vendor: "+System.getProperty("java.vendor")+"\r\n");
                jTextArea1.append("Java home: "+System.getProperty("java.home")+"\r\n");
            }
            if(jList1.getSelectedIndex()==2){
                jTextArea1.setLineWrap(false);
                RandomAccessFile f = null;
                try{
                	// The relative path is resolved against the working directory, not the class
                	// path.
                	f = new RandomAccessFile("fichiers/gpl.txt","r");
                    jTextArea1.setText("");
                    while (true)
                    {
                        String s;
                        if (( s = f.readLine()) == null)
                            break;
                        // Each line is prefixed with CRLF, so the shown text begins with an empty
                        // line.
                        jTextArea1.append("\r\n"+s);
                    }
                    f.close();
                    
                }
                
                //si gpl.txt non trouve
                catch (FileNotFoundException ex){
                    // When the file cannot be opened, its exception text replaces everything in
                    // the area.
                    jTextArea1.setText(ex.toString());
                }
                
                //si probleme de lecture du fichier...
                catch (IOException ex){
                    // A read error is appended after the lines already read, keeping them visible.
                    jTextArea1.append("\r\n" + ex);
                }
                
                finally{
                    // The file may already be closed here, and f is still null when opening
                    // failed; both the IOException and the NullPointerException from that close
                    // are ignored.
                    try{
                        f.close();
                    }
                    catch (IOException ex){
                        
                    }
                    catch (NullPointerException ex){
                        
                    }
                }
            }
            if(jList1.getSelectedIndex()==3){
                jTextArea1.setText("");
                jTextArea1.append("Dupont Jean\r\nMartin Paul");
            }
			
        }
    }
    //Component initialization
    private void jbInit() throws Exception
    {
    	// The path is relative to the working directory, and the image loads asynchronously, so
    	// the panel may first paint without it.
    	logo=Toolkit.getDefaultToolkit().getImage("fichiers/images/logo.png");
		hand = new Cursor(Cursor.HAND_CURSOR);
        getContentPane().setLayout(gridLayout1);
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setModal(true);
        setResizable(false);
        setTitle("A propos de zIrc");
        ImagePanel imgPanel = new ImagePanel(logo);
        // The grid gives both rows the same height: the logo panel in the first, jPanel1 in the
        // second.
        gridLayout1.setRows(2);
        jLabel1.setBorder(null);
        jLabel1.setMinimumSize(new Dimension(389, 15));
        jLabel1.setPreferredSize(new Dimension(389, 30));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText(projectURL);
        // The anonymous adapter only forwards each mouse event to the package-level handler
        // methods above.
        jLabel1.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                jLabel1_mouseClicked(e);
            }
            public void mouseEntered(MouseEvent e)
            {
                jLabel1_mouseEntered(e);
            }
            public void mouseExited(MouseEvent e)
            {
                jLabel1_mouseExited(e);
            }
        });
        
        jPanel1.setLayout(borderLayout1);
        jPanel1.setMinimumSize(new Dimension(350, 175));
        jPanel1.setPreferredSize(new Dimension(350, 175));
        jList1.setBorder(BorderFactory.createLineBorder(Color.black));
        jList1.setPreferredSize(new Dimension(75, 20));
        jList1.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                jList1_valueChanged(e);
            }
        });
        jTextArea1.setBorder(null);
        jTextArea1.setEditable(false);
        jTextArea1.setLineWrap(true);
        jTextArea1.setWrapStyleWord(true);
        jScrollPane1.setBorder(BorderFactory.createLineBorder(Color.black));
        
        getContentPane().add(jPanel2, null);
        jPanel2.add(imgPanel, null);
        getContentPane().add(jPanel1, null);
        
        jPanel1.add(jLabel1, BorderLayout.NORTH);
        jPanel1.add(jList1, BorderLayout.WEST);
        jPanel1.add(jScrollPane1, BorderLayout.CENTER);
        // Placing the text area in the viewport lets long texts such as the licence scroll.
        jScrollPane1.getViewport().add(jTextArea1, null);
    }
    /**
     * Can be called again to relabel the dialog; entries 1 and 2 keep fixed English labels, while
     * the title, entries 0 and 3, and the version text come from the "AboutDialog" bundle for the
     * given locale.
     */
    public void setLanguage(Locale lang){
        messages = ResourceBundle.getBundle("AboutDialog",lang);
        setTitle(messages.getString("title")+" zIrc");
        lm.clear();
        lm.addElement(messages.getString("title"));
        lm.addElement("Infos");
        lm.addElement("License");
        lm.addElement(messages.getString("dev"));
    }
}
