package zirc.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import zirc.base.IRCconnexion;
import zirc.base.TreeModel;
import zirc.base.myFileFilter;
import zirc.base.treeRenderer;

/**
 * It allows to view the list of available files on a particular channel
 * On a given server. This list is used to request files downloads. This window 
 * is just a JTree placed in a dedicated window.
 */ 

public class FileListViewer extends JDialog {
   /** One rendering for all the leaf (download files) in the JTree */               
   
   /** Sets the rendering for our JTree */
   private treeRenderer renderer = new treeRenderer();
   
   /* Relative parent */
   /** Main frame */
   private MainFrame mainFrm;
   /** The current channel */
   private IRCconnexion IRCchan;
   
   /* Container and Tree */
   /** Contains the tree */
   private JScrollPane jScrollPane1 = new JScrollPane();
   /** The JTree */
   private JTree jTree = new JTree();
   
   /* Tool Bars */
   /** Contains all the following componants */
   private JPanel jPanel1 = new JPanel();
   /** A fixed grid */
   private GridLayout gridLayout1 = new GridLayout();
   
   /** Contains in our case the following buttons */
   private JPanel jPanel2 = new JPanel();
   /** Downloads the selected file */
   private JButton jButton1 = new JButton();
   /** Opens the file list */
   private JButton jButton2 = new JButton();
   
   /** To choose an open a list (.txt file for the moment) */
   private JFileChooser jFileChooser;
   /** Our .txt file */
   private File file;
   /** Root JTree node */
   private DefaultMutableTreeNode rootNode;
   
   /** Internationalisation message informations */
   private ResourceBundle messagesInfos;      

   /** Our super constructor */
   public FileListViewer(Frame _owner, IRCconnexion _IRCchan, File _dccFolder) {
       super(_owner);
       
       // The owner must be a MainFrame, because the language is read from it.
       mainFrm = (MainFrame) _owner;
       
       IRCchan = _IRCchan;

       // We get the default DCC folder (wherever the user wants in his machine)
       jFileChooser = new JFileChooser(_dccFolder);
       myFileFilter filter = new myFileFilter("txt", "text files");
       jFileChooser.setFileFilter(filter);
       
       // setLanguage runs after jbInit and fills messagesInfos. If either call fails, the trace is
       // printed, the dialog is still built, and messagesInfos may stay null for later message
       // boxes.
       try{
           jbInit();      
           // We set the current language
           setLanguage(mainFrm.getLanguage());
       }catch(Exception e){
           e.printStackTrace();
       }
    }
    
    private void createTree(){
        String line;
        BufferedReader in = null;
        ArrayList list = new ArrayList();
        
        try{
            in = new BufferedReader(new FileReader(file));
            line = null;
            // Only the last three characters of the name are checked. The reader is already open
            // at this point, so the finally block still closes it when the list is rejected.
            if (file.getName().substring(file.getName().length()-3).equals("txt")){
                jButton1.setEnabled(true);
                while ((line = in.readLine()) != null) {
                    // Non-breaking spaces become plain spaces so that trim() treats lines made
                    // only of them as blank. trim() only strips characters up to ' ', and U+00A0
                    // is above that, so these lines would otherwise never end a file block.
                    line = line.replace('\u00A0', ' ');
                    list.add(line);   
                }
                
                StringTokenizer tokens;
                DefaultMutableTreeNode node;
                int nombreElem, i, j, childCount;
                boolean stockage;
                
                for (i = 0; i < list.size(); i++){
                    // An entry cut short by the end of the list throws IndexOutOfBoundsException.
                    // Only that entry is dropped, and the loop goes on.
                    try{
                        /* Lists whose directory entries start with '=' */
                        if (list.get(i).toString().length()>0 && list.get(i).toString().charAt(0)=='='){
                            // In this format the '=' line is only a header. The path sits on the
                            // next line, so i moves onto it before it is tokenized.
                            i++;
                            tokens = new StringTokenizer(list.get(i).toString(), "\\");
                            nombreElem = tokens.countTokens();
                            // we browse the tree to the end, to add the final node
                            for (j = 0; j < nombreElem-2; j++){
                                tokens.nextElement(); 
                            }
                            
                            // If the directory is not added yet, add it                                                        
                            stockage = true;
                            // A directory already under the root is reused by name. After the
                            // loop, j is either the index of the match or childCount, which is the
                            // index the new node gets from add(). getChild(rootNode, j) below
                            // relies on this.
                            childCount = jTree.getModel().getChildCount(rootNode);
                            node = new DefaultMutableTreeNode(tokens.nextElement().toString());
                            for (j = 0; j < childCount; j++){
                                if (jTree.getModel().getChild(rootNode, j).toString().equals(node.toString())){
                                    stockage = false;
                                    break;
                                }
                            }
                            if (stockage){
                                rootNode.add(node);
                            }

                            // We put all files of this directory in order    
                            String chaine = "/";
                            // The file lines start two lines below the path line.
                            i += 2;
                            try{
                                chaine = tokens.nextElement().toString();
                                node = new DefaultMutableTreeNode(chaine);
                            }catch(NoSuchElementException e){
                                node = new DefaultMutableTreeNode(chaine);
                            }finally{
                                ((DefaultMutableTreeNode)jTree.getModel().getChild(rootNode, j)).add(node);
                                j++;
                                // Files are collected until a blank line or the end of the list. i
                                // is left on the blank line, and the outer loop's i++ then steps
                                // past it.
                                while (i < list.size()){
                                    line = list.get(i).toString();
                                    if (line.trim().length() <= 0){
                                        break;
                                    }
                                    node.add(new DefaultMutableTreeNode(line));
                                    i++;
                                }
                            }
                            // This entry is done, the '--' format is not checked for it
                            continue;
                        }
                        /* Lists whose directory entries start with "--" */
                        if (list.get(i).toString().length()>3 && list.get(i).toString().substring(0, 2).equals("--")){
                            tokens = new StringTokenizer(list.get(i).toString(), "\\");
                            nombreElem = tokens.countTokens();
                            // we browse the tree to the end, to add the final node
                            for (j = 0; j < nombreElem-3; j++){
                                tokens.nextElement(); 
                            }

                            // If the directory is not added, we add it
                            stockage = true;
                            childCount = jTree.getModel().getChildCount(rootNode);
                            node = new DefaultMutableTreeNode(tokens.nextElement().toString());
                            for (j = 0; j < childCount; j++){
                                if (jTree.getModel().getChild(rootNode, j).toString().equals(node.toString())){
                                    stockage = false;
                                    break;
                                }
                            }
                            if (stockage){
                                rootNode.add(node);
                            }

                            // We put all files of this directory in order       
                            String chaine = "/";
                            i += 2;
                            try{
                                chaine = tokens.nextElement().toString();
                                node = new DefaultMutableTreeNode(chaine);
                            }catch(NoSuchElementException e){
                                // Here a missing subfolder part yields the label "//", because '/'
                                // is prepended to the default "/".
                                node = new DefaultMutableTreeNode('/' + chaine);
                            }finally{
                                ((DefaultMutableTreeNode)jTree.getModel().getChild(rootNode, j)).add(node);
                                j++;
                                while (i < list.size()){
                                    line = list.get(i).toString();
                                    if (line.trim().length() <= 0){
                                        break;
                                    }
                                    node.add(new DefaultMutableTreeNode(line));
                                    i++;
                                }
                            }                        
                        } 
                    }catch(IndexOutOfBoundsException e){}
                }
            }else{
                JOptionPane.showMessageDialog(this, messagesInfos.getString("infofileerror"), "!", JOptionPane.ERROR_MESSAGE);
                jButton1.setEnabled(false);
            }
        }catch(FileNotFoundException e){
            JOptionPane.showMessageDialog(this, e.getMessage(), "!", JOptionPane.ERROR_MESSAGE);
        }catch(IOException e){
            JOptionPane.showMessageDialog(this, e.getMessage(), "!", JOptionPane.ERROR_MESSAGE);
        }finally{
            try{
                if (in != null) in.close();
            }catch(IOException e){
                ;
            }
        }
    }
    
    /** Download Button */    
    void jButton1_actionPerformed(ActionEvent e) {
        Object selected = jTree.getLastSelectedPathComponent();
        // With nothing selected, fichier stays null. The NullPointerException at the substring
        // call then shows the "erfen" warning.
        String fichier = selected == null ? null : selected.toString();
        try{
            System.err.println(fichier);

            // Only the text before "::INFO::" is sent. Without that marker, indexOf returns -1,
            // substring throws StringIndexOutOfBoundsException, and the "----" fallback below
            // takes over.
            fichier = fichier.substring(0, fichier.indexOf("::INFO::")).trim();
    
            // Is it a file and not a node ?
            if (fichier.charAt(fichier.length()-4) == '.' || fichier.charAt(fichier.length()-3) == '.'){                
                try{
                    // Who has the focus ?
                    ((ChatFrame) IRCchan.getChatFrameWithFocus()).sendText(fichier);   
                    JOptionPane.showMessageDialog(this, messagesInfos.getString("reqfichier"), "Info", JOptionPane.INFORMATION_MESSAGE);
                }catch(ClassCastException exc){
                    JOptionPane.showMessageDialog(this, messagesInfos.getString("erfen"), "Info", JOptionPane.WARNING_MESSAGE);
                }
            }
        }catch(NullPointerException excp){
            JOptionPane.showMessageDialog(this, messagesInfos.getString("erfen"), "Info", JOptionPane.WARNING_MESSAGE);
        }catch(StringIndexOutOfBoundsException ex){
            try{
                // Fallback layout: the name is the text before "----". If that marker is missing
                // too, the "errep" warning is shown.
                fichier = fichier.substring(0, fichier.indexOf("----")).trim();
                System.err.println(fichier);
                // Who has the focus ?
                ((ChatFrame) IRCchan.getChatFrameWithFocus()).sendText(fichier);
                JOptionPane.showMessageDialog(this, messagesInfos.getString("reqfichier"), "Info", JOptionPane.INFORMATION_MESSAGE);
            }catch(ClassCastException exc){
                JOptionPane.showMessageDialog(this, messagesInfos.getString("erfen"), "Info", JOptionPane.WARNING_MESSAGE);
            }catch(NullPointerException excpt){
                JOptionPane.showMessageDialog(this, messagesInfos.getString("erfen"), "Info", JOptionPane.WARNING_MESSAGE);
            }catch(StringIndexOutOfBoundsException e2){
                JOptionPane.showMessageDialog(this, messagesInfos.getString("errep"), "Info", JOptionPane.WARNING_MESSAGE);
            }
        }
    }

    /** File Opener Button */
    void jButton2_actionPerformed(ActionEvent e) {
        try{
            // The dialog's return value is not checked. A null selected file makes setTitle throw,
            // the exception is swallowed, and the previous tree stays as it was.
            jFileChooser.showOpenDialog(this);
            file = jFileChooser.getSelectedFile();
            this.setTitle(file.getName());
            // Each opened list gets a fresh root and model, so the old tree is replaced, not
            // merged. createTree reads rootNode through jTree's model, so it must run after
            // setModel.
            rootNode = new DefaultMutableTreeNode(file.getName());
            TreeModel model = new TreeModel(rootNode);
            jTree.setCellRenderer(renderer);
            jTree.setModel(model);
    
            // We create the tree
            createTree();
        }catch(NullPointerException excp){
            ;
        }
    }

    /** Our graphic interface */
    private void jbInit() throws Exception {
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setSize(450, 400);
        jTree.setBorder(BorderFactory.createLineBorder(Color.gray));
        jScrollPane1.setBorder(null);
        jPanel1.setLayout(gridLayout1);
        jButton1.setBorder(BorderFactory.createLineBorder(Color.gray));
        jButton1.setMaximumSize(new Dimension(75, 16));
        jButton1.setPreferredSize(new Dimension(75, 20));
        jButton1.setFocusPainted(false); // elimine la surbrillance des boutons
        // This label and the one on jButton2 are replaced by setLanguage.
        jButton1.setText("Telecharger");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton1_actionPerformed(e);
            }
        });
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton2_actionPerformed(e);
            }
        });
        jButton2.setText("Ouvrir liste");
        jButton2.setFocusPainted(false); // elimine la surbrillance des boutons
        jButton2.setBorder(BorderFactory.createLineBorder(Color.gray));
        jButton2.setPreferredSize(new Dimension(80, 20));
        this.getContentPane().add(jPanel1, BorderLayout.CENTER);
        jPanel1.add(jScrollPane1, null);
        this.getContentPane().add(jPanel2, BorderLayout.SOUTH);
        jPanel2.add(jButton2, null);
        jPanel2.add(jButton1, null);
        jScrollPane1.getViewport().add(jTree, null);
        // The tree stays empty until a list is opened, while the download button is already
        // enabled.
        jTree.setModel(null); // no list loaded yet
    }
    
    /** Sets the current IRCconnexion object */
    public void setIRCconnexion(IRCconnexion _IRCchan){
        IRCchan = _IRCchan;
    }

    /** Defines/sets the country language used-country */
    public void setLanguage(Locale lang){
        // resources file (messages) for our GUI informations
        messagesInfos = ResourceBundle.getBundle("InfosDialog", lang);

        // resources file (labels)
        ResourceBundle messages = ResourceBundle.getBundle("FileListViewer", lang);
        jButton1.setText(messages.getString("jbdl"));
        jButton2.setText(messages.getString("jbopen"));
    }
}
