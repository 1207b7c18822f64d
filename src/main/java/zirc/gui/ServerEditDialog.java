/*
 * A modal dialog that edits the server list file line by line. The list shows the file's lines,
 * the four fields plus the add button append a new line, and the Delete key removes the selected
 * line. Each change rewrites the whole file at once. The constructor does not load the file, so
 * loadList must be called before the dialog is shown.
 */
package zirc.gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Edition de la liste des serveurs "fichiers/servers.ini" : une ligne "nom : adresse : ports :
 * description" par serveur. Ajouter ecrit la ligne saisie, la touche Suppr enleve la ligne choisie.
 */
public class ServerEditDialog extends JDialog
{
  /**
   * A relative path, resolved against the working directory.
   */
  private final File serverList = new File("fichiers/servers.ini");
  private DefaultListModel lm = new DefaultListModel();
  private JList jList_Servers = new JList(lm);
  private JScrollPane jScrollPane1 = new JScrollPane(jList_Servers);
  private JPanel jPanel1 = new JPanel();
  private JTextField jtNom = new JTextField();
  private JTextField jtAdresse = new JTextField();
  /**
   * Starts at 6667 and is kept after an add, unlike the other fields.
   */
  private JTextField jtPorts = new JTextField("6667");
  private JTextField jtDescription = new JTextField();
  private JButton jButton_Ajout = new JButton();

  public ServerEditDialog(OptionDialog owner, Locale lang)
  {
    super(owner);
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Runs even when jbInit failed, so the texts are set whenever the bundle loads.
    setLanguage(lang);
  }

  private void jbInit() throws Exception
  {
    setModal(true);
    setSize(450, 300);
    jPanel1.setLayout(new GridLayout(1, 5));
    jPanel1.add(jtNom);
    jPanel1.add(jtAdresse);
    jPanel1.add(jtPorts);
    jPanel1.add(jtDescription);
    jPanel1.add(jButton_Ajout);
    jButton_Ajout.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton_Ajout_actionPerformed(e);
      }
    });
    jList_Servers.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        jList_Servers_keyPressed(e);
      }
    });
    getContentPane().add(jScrollPane1, BorderLayout.CENTER);
    getContentPane().add(jPanel1, BorderLayout.SOUTH);
  }

  /**
   * Relit servers.ini
   */
  public void loadList()
  {
    lm.clear();
    try
    {
      BufferedReader in = new BufferedReader(new FileReader(serverList));
      String s;
      // Blank lines are dropped, so the next save writes the file without them.
      while ((s = in.readLine()) != null)
        if (s.trim().length() > 0)
          lm.addElement(s);
      in.close();
    }
    catch (IOException ex)
    {
      ex.printStackTrace();
    }
  }

  private void saveList()
  {
    try
    {
      // false means overwrite: the file becomes exactly the current list.
      PrintWriter out = new PrintWriter(new FileWriter(serverList, false));
      for (int i = 0; i < lm.size(); i++)
        out.println(lm.get(i));
      out.close();
    }
    catch (IOException ex)
    {
      ex.printStackTrace();
    }
  }

  void jButton_Ajout_actionPerformed(ActionEvent e)
  {
    // les quatre champs sont requis, sans ':' qui separe les champs du fichier
    String[] champs = { jtNom.getText().trim(), jtAdresse.getText().trim(), jtPorts.getText().trim(), jtDescription.getText().trim() };
    // Any empty field, or any field holding ':', makes the add do nothing without a message; an
    // address such as "host:6667" is refused.
    for (int i = 0; i < champs.length; i++)
      if (champs[i].length() == 0 || champs[i].indexOf(':') >= 0)
        return;
    // Fields a, b, 6667 and c give the line "a : b : 6667 : c".
    lm.addElement(String.join(" : ", champs));
    saveList();
    jtNom.setText("");
    jtAdresse.setText("");
    jtDescription.setText("");
  }

  void jList_Servers_keyPressed(KeyEvent e)
  {
    // Nothing happens when no line is selected (index -1).
    if (e.getKeyCode() == KeyEvent.VK_DELETE && jList_Servers.getSelectedIndex() >= 0)
    {
      lm.remove(jList_Servers.getSelectedIndex());
      saveList();
    }
  }

  public void setLanguage(Locale lang)
  {
    // Loads the OptionDialog bundle for the locale; a missing key throws MissingResourceException.
    ResourceBundle messages = ResourceBundle.getBundle("OptionDialog", lang);
    setTitle(messages.getString("nodeserveurs"));
    jButton_Ajout.setText(messages.getString("btajout"));
    jtNom.setToolTipText(messages.getString("nom"));
  }
}
