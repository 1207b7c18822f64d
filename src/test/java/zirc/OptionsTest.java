package zirc;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zirc.gui.MainFrame;
import zirc.gui.OptionDialog;
import zirc.xml.XmlConfig;

/**
 * Les reglages des options sont ecrits et relus (les fichiers de fichiers/ sont remis ensuite)
 */
public class OptionsTest
{
  static final String[] FILES = { "config.xml", "servers.ini", "scripts.ini", "favoris.xml" };
  final Map<String, byte[]> saved = new HashMap<String, byte[]>();
  MainFrame frm;
  OptionDialog dlg;

  @Before
  public void open() throws Exception
  {
    for (String f : FILES)
      saved.put(f, Files.readAllBytes(new File("fichiers", f).toPath()));
    frm = MainFrameTest.start();
    dlg = frm.getOptionDlg();
    SwingUtilities.invokeLater(new Runnable() { public void run() { dlg.setVisible(true); } });
    while (!dlg.isShowing())
      Thread.sleep(50);
  }

  @After
  public void restore() throws Exception
  {
    SwingUtilities.invokeAndWait(new Runnable() { public void run() { dlg.dispose(); } });
    for (String f : FILES)
      Files.write(new File("fichiers", f).toPath(), saved.get(f));
  }

  Object field(String name) throws Exception
  {
    java.lang.reflect.Field f = OptionDialog.class.getDeclaredField(name);
    f.setAccessible(true);
    return f.get(dlg);
  }

  void typeIn(String name, String text) throws Exception
  {
    JTextField t = (JTextField) field(name);
    t.setText(text);
    for (java.awt.event.KeyListener l : t.getKeyListeners())
      l.keyReleased(new KeyEvent(t, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
  }

  void click(final String name) throws Exception
  {
    final AbstractButton b = (AbstractButton) field(name);
    SwingUtilities.invokeAndWait(new Runnable() { public void run() { b.doClick(); } });
  }

  @Test
  public void identityAndMessagesAreSavedAndReadBack() throws Exception
  {
    SwingUtilities.invokeAndWait(new Runnable() { public void run() { try {
      typeIn("jtName", "Jean Test");
      typeIn("jtEmail", "jean@test");
      typeIn("jtNick", "jeantest");
      typeIn("jtQuitMSG", "ciao");
      typeIn("jtAwayMSG", "Parti manger");
      typeIn("jtActionMSG", "danse");
    } catch (Exception e) { throw new RuntimeException(e); } }});
    // la derniere touche est comptee
    assertEquals("Parti manger", dlg.getUserAwayMSG());
    assertEquals("danse", dlg.getActionMSG());
    click("jbOptionDialogDefault");
    XmlConfig x = new XmlConfig();
    assertEquals("jeantest", x.getUserNick());
    assertEquals("Jean Test", x.getUserName());
    assertEquals("jean@test", x.getUserEmail());
    assertEquals("ciao", Files.readAllLines(new File("fichiers/scripts.ini").toPath()).get(0));
    assertEquals("jeantest", dlg.getUser_nick());
    // Ctrl+K ajoute le code couleur ; la loupe montre le message mis en forme
    SwingUtilities.invokeAndWait(new Runnable() { public void run() { try {
      JTextField quit = (JTextField) field("jtQuitMSG");
      for (java.awt.event.KeyListener l : quit.getKeyListeners())
        l.keyTyped(new KeyEvent(quit, KeyEvent.KEY_TYPED, 0, KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_UNDEFINED, (char) 11));
      assertEquals("ciao\u0003", quit.getText());
    } catch (Exception e) { throw new RuntimeException(e); } }});
    SwingUtilities.invokeLater(new Runnable() { public void run() { try { ((AbstractButton) field("jButton_PreviewQuitMsg")).doClick(); } catch (Exception e) {} } });
    final javax.swing.JDialog preview = (javax.swing.JDialog) field("jDialog_Preview");
    while (!preview.isShowing())
      Thread.sleep(50);
    final javax.swing.JTextPane pane = (javax.swing.JTextPane) field("jTextPaneTest");
    assertTrue(pane.getDocument().getText(0, pane.getDocument().getLength()).contains("ciao"));
    SwingUtilities.invokeAndWait(new Runnable() { public void run() { preview.setVisible(false); } });
  }

  @Test
  public void soundSwitchEnablesTheBoxesAndTheirStateIsSaved() throws Exception
  {
    AbstractButton ok = (AbstractButton) field("jCheckBox_DCCok");
    if (OptionDialog.isSoundEnabled())
      click("jrSounds");
    assertFalse(ok.isEnabled());
    click("jrSounds");
    assertTrue(ok.isEnabled());
    click("jCheckBox_DCCok");
    click("jbOptionDialogDefault");
    XmlConfig x = new XmlConfig();
    assertEquals("vrai", x.getSonIsEnabled());
    assertEquals(ok.isSelected() ? "vrai" : "faux", x.getSoundDCCok());
    click("jrSounds");
    // sons coupes : meme coche, le son se tait
    ok.setSelected(true);
    assertFalse(OptionDialog.isSoundDCCok());
  }

  @Test
  public void anEmptiedNickIsAskedAndTheAnswerIsUsed() throws Exception
  {
    SwingUtilities.invokeAndWait(new Runnable() { public void run() { try {
      typeIn("jtNick", "");
    } catch (Exception e) { throw new RuntimeException(e); } }});
    SwingUtilities.invokeLater(new Runnable() { public void run() { try { ((AbstractButton) field("jbOptionDialogDefault")).doClick(); } catch (Exception e) {} } });
    final javax.swing.JOptionPane ask = IrcSessionTest.shownOptionPane();
    SwingUtilities.invokeAndWait(new Runnable() { public void run() {
      ask.setInputValue("demande");
      ask.setValue(javax.swing.JOptionPane.OK_OPTION);
    }});
    IrcSessionTest.until(new java.util.concurrent.Callable<Boolean>() { public Boolean call() { return "demande".equals(dlg.getUser_nick()); }});
    // la sauvegarde finit sur le fil Swing
    SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
    assertEquals("demande", new XmlConfig().getUserNick());
  }

  @Test
  public void englishRelabelsTheServerInfoAndSizesTheTree() throws Exception
  {
    SwingUtilities.invokeAndWait(new Runnable() { public void run() { try {
      javax.swing.JTree tree = MainFrameTest.find(dlg.getContentPane(), javax.swing.JTree.class).get(0);
      tree.expandRow(0);
      MainFrameTest.clickMenuItem(frm, "Anglais");
      assertTrue(((javax.swing.JTextArea) field("jtServerInfos")).getText().startsWith(
          java.util.ResourceBundle.getBundle("OptionDialog", java.util.Locale.US).getString("defserveur")));
      // chaque page a la place de son nom
      for (int i = 1; i < tree.getRowCount(); i++)
        assertTrue(tree.getPathForRow(i).toString(), tree.getRowBounds(i).width >= tree.getCellRenderer().getTreeCellRendererComponent(tree,
            tree.getPathForRow(i).getLastPathComponent(), false, false, true, i, false).getPreferredSize().width);
      MainFrameTest.clickMenuItem(frm, "French");
    } catch (Exception e) { throw new RuntimeException(e); } }});
  }

  @Test
  public void serverEditorWritesServersIni() throws Exception
  {
    final Object ed = field("eDialog");
    SwingUtilities.invokeLater(new Runnable() { public void run() { try { ((AbstractButton) field("jbOptionDialogEdit")).doClick(); } catch (Exception e) {} } });
    while (!((java.awt.Window) ed).isShowing())
      Thread.sleep(50);
    SwingUtilities.invokeAndWait(new Runnable() { public void run() {
      java.util.List<JTextField> f = MainFrameTest.find(((javax.swing.JDialog) ed).getContentPane(), JTextField.class);
      f.get(0).setText("Essai");
      f.get(1).setText("irc.essai");
      f.get(2).setText("6667");
      f.get(3).setText("serveur d'essai");
      for (javax.swing.JButton b : MainFrameTest.find(((javax.swing.JDialog) ed).getContentPane(), javax.swing.JButton.class))
        b.doClick();
      ((java.awt.Window) ed).dispose();
    }});
    assertTrue(Files.readAllLines(new File("fichiers/servers.ini").toPath()).contains("Essai : irc.essai : 6667 : serveur d'essai"));
  }

  @Test
  public void aServersIniWithABlankLineOrNoneStillLoads() throws Exception
  {
    final File ini = new File("fichiers/servers.ini");
    // la fenetre relit servers.ini quand elle reprend le focus
    final Runnable focus = new Runnable() { public void run() {
      for (java.awt.event.WindowFocusListener l : dlg.getWindowFocusListeners())
        l.windowGainedFocus(null);
    }};
    Files.write(ini.toPath(), (new String(saved.get("servers.ini")).trim() + "\n\n").getBytes());
    SwingUtilities.invokeAndWait(focus);
    assertEquals(1, OptionDialog.getServerListModel().getSize());
    ini.delete();
    SwingUtilities.invokeAndWait(focus);
    assertEquals(0, OptionDialog.getServerListModel().getSize());
    Files.write(ini.toPath(), saved.get("servers.ini"));
    SwingUtilities.invokeAndWait(focus);
  }

  @Test
  public void chooserPagesSaveFontBackgroundAndDccFolder() throws Exception
  {
    final File ttf = new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf");
    final File png = new File("fichiers/images/logo.png").getAbsoluteFile();
    final File dir = new File(System.getProperty("java.io.tmpdir"));
    DccTest.choose(ttf);
    click("jButton_ChooseFont");
    // le bouton du fond est sur la page "Fond" de l'arbre
    SwingUtilities.invokeAndWait(new Runnable() { public void run() {
      javax.swing.JTree tree = MainFrameTest.find(dlg.getContentPane(), javax.swing.JTree.class).get(0);
      tree.expandRow(0);
      tree.setSelectionRow(8);
    }});
    DccTest.choose(png);
    click("jButton_ChangeBackground");
    DccTest.choose(dir);
    click("jButton_ChooseDccFolder");
    click("jbOptionDialogDefault");
    XmlConfig x = new XmlConfig();
    assertEquals(ttf.getPath(), x.getFontString());
    assertEquals(ttf.getPath(), OptionDialog.getFontString());
    assertEquals(png.getPath(), x.getBackground());
    assertEquals(dir.getPath(), x.getDccFolder());
    assertEquals(dir, dlg.getDccFolder());
    // l'apercu montre la police choisie
    javax.swing.JTextPane preview = (javax.swing.JTextPane) field("jTextPane_FontPreview");
    assertEquals("DejaVu Sans", ((javax.swing.text.StyledDocument) preview.getDocument()).getFont(new javax.swing.text.SimpleAttributeSet()).getFamily());
    // le fond est sur le bureau de la fenetre principale
    assertFalse(MainFrameTest.find(frm.getMdiPanel(), javax.swing.JLabel.class).isEmpty());
  }

  @Test
  public void onConnectActionsAreSentAfterTheWelcome() throws Exception
  {
    final int before = zirc.base.IRCconnexion.getServerArray().size();
    SwingUtilities.invokeAndWait(new Runnable() { public void run() { try {
      javax.swing.JTextArea area = (javax.swing.JTextArea) field("jtaOnConnect");
      area.setText("JOIN #auto");
      for (java.awt.event.KeyListener l : area.getKeyListeners())
        l.keyReleased(new KeyEvent(area, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
      ((JTextField) field("jtNick")).setText("auto");
      // le premier port de la liste (triee) refuse : le suivant est essaye ; un port de cinq
      // chiffres n'est pas pris pour une plage
      dlg.setUser_port("6660,10000,6667");
      for (javax.swing.JButton b : MainFrameTest.find(frm.getContentPane(), javax.swing.JButton.class))
        if ("Connect".equals(b.getToolTipText())) b.doClick();
    } catch (Exception e) { throw new RuntimeException(e); } }});
    final zirc.base.IRCconnexion con = (zirc.base.IRCconnexion) zirc.base.IRCconnexion.getServerArray().get(before);
    assertEquals("auto", con.GetUser_nickName());
    IrcSessionTest.until(new java.util.concurrent.Callable<Boolean>() { public Boolean call() throws Exception { IrcSessionTest.text(con.GetStatusFrm()); return con.GetFenetreDuChan("#auto") != null; }});
    String status = IrcSessionTest.text(con.GetStatusFrm());
    assertTrue(status, status.contains("Tentative de connexion sur le port 6660 refusee"));
    con.disconnect();
    SwingUtilities.invokeAndWait(new Runnable() { public void run() { try {
      javax.swing.JTextArea area = (javax.swing.JTextArea) field("jtaOnConnect");
      area.setText("");
      for (java.awt.event.KeyListener l : area.getKeyListeners())
        l.keyReleased(new KeyEvent(area, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
    } catch (Exception e) { throw new RuntimeException(e); } }});
  }
}
