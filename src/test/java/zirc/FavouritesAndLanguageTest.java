/*
 * Backs up the config and favourites XML files before each test and starts the main window, then
 * writes the saved bytes back after the test, so what the tests persist does not carry over. The
 * favourites test borrows the IRC connection and the polling helpers from IrcSessionTest. It
 * drives FavoriDialog through a simulated drop, button clicks and Delete keys, and checks the
 * favourites file after each step. The language test switches to English, saves, switches back
 * without saving, and expects a fresh frame to start in English.
 */
package zirc;

import static org.junit.Assert.*;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zirc.base.IRCconnexion;
import zirc.gui.FavoriDialog;
import zirc.gui.MainFrame;
import zirc.xml.XmlFav;

/**
 * Favoris (glisser un serveur, ajouter un salon, le rejoindre, supprimer) et langue sauvee
 */
public class FavouritesAndLanguageTest
{
  /**
   * Both paths are relative to the working directory, and both files must already exist because
   * each test reads them before it starts.
   */
  static final File CONFIG = new File("fichiers/config.xml"), FAV = new File("fichiers/favoris.xml");
  byte[] config, fav;
  MainFrame frm;

  @Before
  public void save() throws Exception
  {
    config = Files.readAllBytes(CONFIG.toPath());
    fav = Files.readAllBytes(FAV.toPath());
    frm = MainFrameTest.start();
  }

  /**
   * JUnit runs this even when a test fails, so the favourites and the language written by a test
   * never remain on disk.
   */
  @After
  public void restore() throws Exception
  {
    Files.write(CONFIG.toPath(), config);
    Files.write(FAV.toPath(), fav);
  }

  /**
   * Looks only at fields declared on the object's exact runtime class, so a field inherited from a
   * superclass throws NoSuchFieldException here.
   */
  static Object field(Object o, String name) throws Exception
  {
    java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(o);
  }

  /**
   * Calls each KeyListener's keyPressed directly instead of posting an event, so its effect is
   * finished when this returns; callers invoke it on the event thread.
   */
  static void press(java.awt.Component c, int key)
  {
    for (java.awt.event.KeyListener l : c.getKeyListeners())
      l.keyPressed(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
  }

  @Test
  public void favouriteChannelIsAddedJoinedAndDeleted() throws Exception
  {
    // Reuses the connection when IrcSessionTest has already run in this JVM; otherwise connect()
    // opens one and waits for the end of the MOTD.
    if (IRCconnexion.getServerArray().isEmpty())
      IrcSessionTest.connect();
    IrcSessionTest.con = (IRCconnexion) IRCconnexion.getServerArray().get(0);
    IrcSessionTest.frm = frm;
    // Queues the menu click without waiting; the loop below then polls the owned windows every 50
    // ms until the favourites dialog is showing.
    SwingUtilities.invokeLater(new Runnable() { public void run() { MainFrameTest.clickMenuItem(frm, "Editer"); } });
    FavoriDialog d = null;
    while (d == null)
    {
      for (java.awt.Window w : frm.getOwnedWindows())
        if (w instanceof FavoriDialog && w.isShowing()) d = (FavoriDialog) w;
      Thread.sleep(50);
    }
    final FavoriDialog dlg = d;
    final JList favServers = (JList) field(dlg, "jList_FavServer");
    final JList favChans = (JList) field(dlg, "jList_Chan");
    // Index 0 records the acceptDrop call and index 1 the flag passed to dropComplete; an array
    // lets the anonymous event write them.
    final boolean[] dropped = new boolean[2];
    SwingUtilities.invokeAndWait(new Runnable() { public void run() { try {
      // le serveur "Local" glisse de la liste de gauche vers les favoris ; le depot est accepte
      // avant la lecture, puis termine
      favServers.getDropTarget().drop(new DropTargetDropEvent(favServers.getDropTarget().getDropTargetContext(),
          new java.awt.Point(5, 5), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
        public void acceptDrop(int action) { dropped[0] = true; }
        // The assertion here enforces the order: the drop must be accepted before its data is
        // read.
        public Transferable getTransferable() { assertTrue(dropped[0]); return new StringSelection("Local"); }
        public void dropComplete(boolean ok) { dropped[1] = ok; }
      });
      assertTrue(dropped[1]);
      favServers.setSelectedIndex(0);
      ((JTextField) field(dlg, "jTextField_Chan")).setText("#favori");
      ((JButton) field(dlg, "jButton_Ajout")).doClick();
      ((JTextField) field(dlg, "jTextField_Chan")).setText("NICK favnick;#favori2");
      ((JButton) field(dlg, "jButton_Ajout")).doClick();
    } catch (Exception e) { throw new RuntimeException(e); } }});
    // The expected string is one list per server: the server name first, then its channels in the
    // order they were added, with the command text stored as typed.
    assertEquals("[[Local, #favori, NICK favnick;#favori2]]", new XmlFav().getFavServers().toString());
    // l'element du menu Favoris rejoint le salon sur la connexion ouverte
    SwingUtilities.invokeAndWait(new Runnable() { public void run() { MainFrameTest.clickMenuItem(frm, "#favori"); } });
    IrcSessionTest.until(new Callable<Boolean>() { public Boolean call() { return IrcSessionTest.con.GetFenetreDuChan("#favori") != null; }});
    SwingUtilities.invokeAndWait(new Runnable() { public void run() {
      favChans.setSelectedIndex(0);
      press(favChans, KeyEvent.VK_DELETE);
      // The server is deleted after its first channel, and the menu check shows the remaining
      // "NICK favnick;#favori2" entry went with the server.
      press(favServers, KeyEvent.VK_DELETE);
      // le serveur supprime emporte aussi son salon avec commande
      for (JMenuItem m : MainFrameTest.find(frm.getJMenuBar(), JMenuItem.class))
        assertFalse(m.getText(), m.getText().startsWith("#favori"));
      dlg.dispose();
    }});
    assertEquals("[]", new XmlFav().getFavServers().toString());
    // des favoris relus a l'ouverture : Suppr sans serveur choisi n'en retire aucun
    new XmlFav().addFavServer("Local");
    new XmlFav().addChan("Local", "#relu");
    SwingUtilities.invokeAndWait(new Runnable() { public void run() { try {
      FavoriDialog again = new FavoriDialog(frm);
      JList servers = (JList) field(again, "jList_FavServer");
      // No server is selected yet, so the assertion after this shows that Delete removed nothing.
      press(servers, KeyEvent.VK_DELETE);
      assertEquals("[[Local, #relu]]", new XmlFav().getFavServers().toString());
      servers.setSelectedIndex(0);
      press(servers, KeyEvent.VK_DELETE);
      again.dispose();
    } catch (Exception e) { throw new RuntimeException(e); } }});
  }

  @Test
  public void languageRelabelsTheDialogsAndIsSavedForTheNextStart() throws Exception
  {
    final MainFrame[] next = new MainFrame[1];
    SwingUtilities.invokeAndWait(new Runnable() { public void run() { try {
      MainFrameTest.clickMenuItem(frm, "Anglais");
      assertEquals("Cancel", ((JButton) field(frm.getOptionDlg(), "jbOptionDialogCancel")).getText());
      assertEquals("About zIrc", ((java.awt.Dialog) field(frm, "aboutDlg")).getTitle());
      assertEquals("Open", ((JButton) field(field(frm, "player"), "jButton_Open")).getText());
      ((zirc.xml.XmlConfig) field(frm, "xml")).saveXmlConfig();
      MainFrameTest.clickMenuItem(frm, "French");
      next[0] = new MainFrame();
    } catch (Exception e) { throw new RuntimeException(e); } }});
    assertEquals("File", next[0].getJMenuBar().getMenu(0).getText());
    SwingUtilities.invokeAndWait(new Runnable() { public void run() { next[0].dispose(); } });
  }
}
