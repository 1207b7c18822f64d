package zirc;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import zirc.base.IRCconnexion;
import zirc.gui.AbstractChatFrame;
import zirc.gui.ChatFrame;
import zirc.gui.MainFrame;

/**
 * Une session IRC sur le serveur local : connexion, salon, messages, prive, menu des nicks, CTCP
 */
public class IrcSessionTest
{
  static MainFrame frm;
  static IRCconnexion con;

  static void edt(final Runnable r) throws Exception
  {
    SwingUtilities.invokeAndWait(r);
  }

  /** Attend (10 s au plus) que la condition soit vraie */
  static void until(Callable<Boolean> c) throws Exception
  {
    for (int i = 0; i < 100; i++)
    {
      if (c.call())
        return;
      Thread.sleep(100);
    }
    fail("condition jamais remplie " + last);
  }

  static String last;

  static String text(AbstractChatFrame f) throws Exception
  {
    return last = f.GetTextPane().getDocument().getText(0, f.GetTextPane().getDocument().getLength());
  }

  static void type(final AbstractChatFrame f, final String txt) throws Exception
  {
    edt(new Runnable() { public void run() {
      f.getTextBox().setText(txt);
      f.getTextBox().postActionEvent();
    }});
  }

  @BeforeClass
  public static void connect() throws Exception
  {
    frm = MainFrameTest.start();
    edt(new Runnable() { public void run() {
      for (JButton b : MainFrameTest.find(frm.getContentPane(), JButton.class))
        if ("Connect".equals(b.getToolTipText()))
          b.doClick();
    }});
    until(new Callable<Boolean>() { public Boolean call() throws Exception {
      return IRCconnexion.getServerArray().size() > 0
        && text(((IRCconnexion) IRCconnexion.getServerArray().get(0)).GetStatusFrm()).contains("End of MOTD");
    }});
    con = (IRCconnexion) IRCconnexion.getServerArray().get(0);
  }

  @Test
  public void connectShowsWelcomeAndMotd() throws Exception
  {
    assertEquals("Status 127.0.0.1 ( 6667 )", con.GetStatusFrm().getTitle());
    String t = text(con.GetStatusFrm());
    assertTrue(t, t.contains("Welcome"));
    assertTrue(t, t.contains("Bienvenue sur le serveur local"));
  }

  @Test
  public void identListenerAnswersAQuery() throws Exception
  {
    java.net.Socket s = new java.net.Socket("127.0.0.1", IRCconnexion.getIdentPort());
    new java.io.PrintWriter(s.getOutputStream(), true).println("50000 , 6667");
    String rep = new java.io.BufferedReader(new java.io.InputStreamReader(s.getInputStream())).readLine();
    s.close();
    assertEquals("50000 , 6667 : USERID : " + con.GetUser_operatingSys() + " : " + con.getUser_nomUser(), rep);
    until(new Callable<Boolean>() { public Boolean call() throws Exception { return text(con.GetStatusFrm()).contains("Requete ident de 127.0.0.1"); }});
    // le port ident deja pris : un second ecouteur s'arrete aussitot, et stopThread ne plante pas
    zirc.threads.IdentListenerThread other = new zirc.threads.IdentListenerThread(java.util.Locale.FRENCH);
    other.start();
    other.join(2000);
    assertFalse(other.isAlive());
    other.stopThread();
  }

  @Test
  public void channelMessagesBothWaysAndUserMenu() throws Exception
  {
    type(con.GetStatusFrm(), "/join #zt");
    until(new Callable<Boolean>() { public Boolean call() { return con.GetFenetreDuChan("#zt") != null; }});
    final ChatFrame chan = con.GetFenetreDuChan("#zt");
    Peer bob = new Peer("bob");
    bob.send("JOIN #zt");
    until(new Callable<Boolean>() { public Boolean call() { return chan.getListModel().size() == 2; }});
    assertEquals("@" + con.GetUser_nickName(), chan.getListModel().get(0).toString());
    assertEquals("bob", chan.getListModel().get(1).toString());

    bob.send("PRIVMSG #zt :salut \u0002a tous\u0002");
    until(new Callable<Boolean>() { public Boolean call() throws Exception { return text(chan).contains("<bob> salut a tous"); }});
    type(chan, "bonjour bob");
    bob.expect("PRIVMSG #zt :bonjour bob");
    type(chan, "/me salue");
    bob.expect("PRIVMSG #zt :\u0001ACTION salue\u0001");

    // menu du nick : op, puis CTCP version
    menu(chan, 1, "jMenuItem_OP", "jMenuItem_VERSION");
    bob.expect("MODE #zt +o bob");
    bob.expect("PRIVMSG bob :\u0001VERSION\u0001");
    bob.close();
  }

  @Test
  public void privateMessageOpensAWindowAndIsAnswered() throws Exception
  {
    Peer alice = new Peer("alice");
    alice.send("PRIVMSG " + con.GetUser_nickName() + " :coucou");
    until(new Callable<Boolean>() { public Boolean call() { return con.GetFenetreDuPrive("alice") != null; }});
    final AbstractChatFrame prv = con.GetFenetreDuPrive("alice");
    until(new Callable<Boolean>() { public Boolean call() throws Exception { return text(prv).contains("<alice> coucou"); }});
    type(prv, "re");
    alice.expect("PRIVMSG alice :re");
    // une demande PING recoit son argument en NOTICE ; un PING nu aussi, et la connexion continue
    alice.send("PRIVMSG " + con.GetUser_nickName() + " :\u0001PING 1702830000\u0001");
    alice.expect("NOTICE alice :\u0001PING 1702830000\u0001");
    alice.send("PRIVMSG " + con.GetUser_nickName() + " :\u0001PING\u0001");
    alice.expect("NOTICE alice :\u0001PING\u0001");
    // la fenetre suit le changement de nick du correspondant (vu sur un salon commun)
    join("#prive");
    alice.send("JOIN #prive");
    alice.expect("JOIN");
    alice.send("NICK alice2");
    until(new Callable<Boolean>() { public Boolean call() { return "alice2".equals(prv.getTitle()); }});
    // une demande VERSION recoit la reponse du client
    alice.send("PRIVMSG " + con.GetUser_nickName() + " :\u0001VERSION\u0001");
    alice.expect(":\u0001VERSION zIrc");
    alice.close();
  }

  static ChatFrame join(final String chan) throws Exception
  {
    type(con.GetStatusFrm(), "/join " + chan);
    until(new Callable<Boolean>() { public Boolean call() { return con.GetFenetreDuChan(chan) != null; }});
    return con.GetFenetreDuChan(chan);
  }

  /** Clic droit sur la ligne du nick (sans la selectionner d'abord), puis l'element du menu */
  static void menu(final ChatFrame chan, final int row, final String... items) throws Exception
  {
    edt(new Runnable() { public void run() {
      chan.getUserList().setSelectedIndex(row == 0 ? 1 : 0);
      java.awt.Rectangle r = chan.getUserList().getCellBounds(row, row);
      chan.userList_mouseClicked(new java.awt.event.MouseEvent(chan.getUserList(), 0, 0, java.awt.event.InputEvent.BUTTON3_DOWN_MASK, r.x + 2, r.y + 2, 1, true));
      try {
        for (String item : items)
        {
          java.lang.reflect.Field f = ChatFrame.class.getDeclaredField(item);
          f.setAccessible(true);
          ((JMenuItem) f.get(chan)).doClick();
        }
      } catch (Exception e) { throw new RuntimeException(e); }
    }});
  }

  @Test
  public void channelEventsUpdateTheListAndAKickClosesTheWindow() throws Exception
  {
    final ChatFrame chan = join("#ev");
    Peer carl = new Peer("carl");
    carl.send("JOIN #ev");
    until(new Callable<Boolean>() { public Boolean call() { return chan.getListModel().size() == 2; }});
    carl.send("NICK carl2");
    until(new Callable<Boolean>() { public Boolean call() { return chan.getListModel().toString().contains("carl2"); }});
    menu(chan, 1, "jMenuItem_OP");
    until(new Callable<Boolean>() { public Boolean call() { return chan.getListModel().toString().contains("@carl2"); }});
    menu(chan, 0, "jMenuItem_VOICE");
    carl.expect("MODE #ev +v ");
    Peer dan = new Peer("dan");
    dan.send("JOIN #ev");
    until(new Callable<Boolean>() { public Boolean call() { return chan.getListModel().size() == 3; }});
    // le ban pose *!*@hote : dan ne revient pas
    assertEquals("dan", chan.getListModel().get(2).toString());
    menu(chan, 2, "jMenuItem_BANUSERHOST");
    carl.expect("MODE #ev +b *!*@");
    dan.send("PART #ev :bye");
    until(new Callable<Boolean>() { public Boolean call() { return chan.getListModel().size() == 2; }});
    dan.send("JOIN #ev");
    dan.expect(" 474 ");
    carl.send("KICK #ev " + con.GetUser_nickName() + " :tu sors");
    until(new Callable<Boolean>() { public Boolean call() { return con.GetFenetreDuChan("#ev") == null; }});
    until(new Callable<Boolean>() { public Boolean call() throws Exception { return text(con.GetStatusFrm()).contains("vous a kicke :tu sors"); }});
    dan.close();
    carl.close();
  }

  @Test
  public void ourPartClosesTheWindowWithThePartMessage() throws Exception
  {
    join("#pt");
    Peer eve = new Peer("eve");
    eve.send("JOIN #pt");
    eve.expect("JOIN");
    type(con.GetFenetreDuChan("#pt"), "/part #pt");
    until(new Callable<Boolean>() { public Boolean call() { return con.GetFenetreDuChan("#pt") == null; }});
    eve.expect("PART #pt");
    eve.close();
  }

  @Test
  public void topicShowsWithoutTheColonAndAnEmptyUserhostReplyKeepsReading() throws Exception
  {
    Peer kay = new Peer("kay");
    kay.send("JOIN #cinema");
    kay.send("TOPIC #cinema :Du jazz ce soir");
    kay.expect("TOPIC #cinema");
    // la reponse 302 sans '=' (nick inconnu) ne coupe pas la lecture
    type(con.GetStatusFrm(), "/userhost personne");
    final ChatFrame chan = join("#cinema");
    until(new Callable<Boolean>() { public Boolean call() throws Exception { return text(chan).contains("Du jazz ce soir"); }});
    kay.close();
  }

  @Test
  public void awayChangesTheNickAndTellsTheChannels() throws Exception
  {
    final ChatFrame chan = join("#aw");
    Peer fred = new Peer("fred");
    fred.send("JOIN #aw");
    fred.expect("JOIN");
    final String nick = con.GetUser_nickName();
    type(chan, "/away");
    fred.expect("NICK :" + nick + "|away|");
    fred.expect("PRIVMSG #aw :" + frm.getOptionDlg().getUserAwayMSG());
    type(chan, "/away");
    fred.expect("NICK :" + nick);
    fred.expect("PRIVMSG #aw :back from: ");
    until(new Callable<Boolean>() { public Boolean call() { return con.GetUser_nickName().equals(nick); }});
    // le serveur ne marque plus absent (305)
    until(new Callable<Boolean>() { public Boolean call() throws Exception { return text(con.GetStatusFrm()).contains("no longer marked as being away"); }});
    fred.close();
  }

  @Test
  public void channelListIsFilledAndJoinsTheSelectedRow() throws Exception
  {
    Peer gus = new Peer("gus");
    gus.send("JOIN #liste");
    gus.expect("JOIN");
    type(con.GetStatusFrm(), "/list");
    java.awt.Window d = null;
    while (d == null)
    {
      for (java.awt.Window w : frm.getOwnedWindows())
        if (w instanceof zirc.gui.ListDialog && w.isShowing()) d = w;
      Thread.sleep(50);
    }
    final zirc.gui.ListDialog dlg = (zirc.gui.ListDialog) d;
    until(new Callable<Boolean>() { public Boolean call() { return dlg.getTitle().contains(" channels]"); }});
    // la lecture continue pendant que la liste est ouverte
    gus.send("PRIVMSG " + con.GetUser_nickName() + " :pendant la liste");
    until(new Callable<Boolean>() { public Boolean call() { return con.GetFenetreDuPrive("gus") != null; }});
    edt(new Runnable() { public void run() {
      javax.swing.JList l = MainFrameTest.find(dlg.getContentPane(), javax.swing.JList.class).get(0);
      for (int i = 0; i < l.getModel().getSize(); i++)
        if (l.getModel().getElementAt(i).toString().startsWith("#liste"))
          l.setSelectedIndex(i);
      for (JButton b : MainFrameTest.find(dlg.getContentPane(), JButton.class))
        if (b.getText().equals("Joindre")) b.doClick();
    }});
    until(new Callable<Boolean>() { public Boolean call() { return con.GetFenetreDuChan("#liste") != null; }});
    gus.close();
    // en anglais, les boutons gardent leurs libelles anglais
    assertEquals("Cancel", ((JButton) field(new zirc.gui.ListDialog(frm, con, java.util.Locale.ENGLISH), zirc.gui.ListDialog.class, "jbCancel")).getText());
  }

  @Test
  public void windowButtonTurnsRedOnNewTextAndBringsItsWindowUp() throws Exception
  {
    final ChatFrame chan = join("#rouge");
    edt(new Runnable() { public void run() {
      try { con.GetStatusFrm().setSelected(true); } catch (Exception e) {}
    }});
    Peer hal = new Peer("hal");
    hal.send("JOIN #rouge");
    hal.send("PRIVMSG #rouge :ohe");
    final javax.swing.AbstractButton b = (javax.swing.AbstractButton) field(chan, zirc.gui.AbstractChatFrame.class, "toolBarIcone");
    assertEquals("#rouge", b.getText());
    until(new Callable<Boolean>() { public Boolean call() { return java.awt.Color.red.equals(b.getForeground()); }});
    edt(new Runnable() { public void run() { b.doClick(); } });
    assertTrue(chan.isSelected());
    assertEquals(java.awt.Color.black, b.getForeground());
    hal.close();
  }

  /** L'adresse du premier lien du texte */
  static String href(AbstractChatFrame f)
  {
    javax.swing.text.ElementIterator it = new javax.swing.text.ElementIterator(f.GetTextPane().getDocument());
    for (javax.swing.text.Element e = it.first(); e != null; e = it.next())
    {
      Object a = e.getAttributes().getAttribute(javax.swing.text.html.HTML.Tag.A);
      if (a != null)
        return ((javax.swing.text.AttributeSet) a).getAttribute(javax.swing.text.html.HTML.Attribute.HREF).toString();
    }
    return null;
  }

  static Object field(Object o, Class<?> c, String name) throws Exception
  {
    java.lang.reflect.Field f = c.getDeclaredField(name);
    f.setAccessible(true);
    return f.get(o);
  }

  @Test
  public void linksSmiliesColoursAndFileListWorkOnTheChannelInFront() throws Exception
  {
    final ChatFrame chan = join("#outils");
    edt(new Runnable() { public void run() {
      try { chan.setSelected(true); } catch (Exception e) {}
    }});
    Peer ivy = new Peer("ivy");
    ivy.send("JOIN #outils");
    ivy.send("PRIVMSG #outils :voir http://exemple.org/page puis www.exemple.net du \u0002gras\u0002 (il a dit \"oui\") et (l'ami') ;)");
    // les liens s'arretent a l'espace, les ')' apres un guillemet restent, ';)' devient un smiley
    until(new Callable<Boolean>() { public Boolean call() throws Exception { return text(chan).contains("http://exemple.org/page puis http://www.exemple.net du gras (il a dit \"oui\") et (l'ami') "); }});
    assertFalse(last, last.contains(";)"));
    final String href = href(chan);
    assertEquals("http://exemple.org/page", href);
    // les liens sont en bleu
    javax.swing.text.html.StyleSheet css = ((javax.swing.text.html.HTMLDocument) chan.GetTextPane().getDocument()).getStyleSheet();
    assertEquals(java.awt.Color.blue, css.getForeground(css.getRule("a")));
    // le lien du message lance le navigateur
    edt(new Runnable() { public void run() {
      try {
        chan.GetTextPane().fireHyperlinkUpdate(new javax.swing.event.HyperlinkEvent(chan.GetTextPane(),
          javax.swing.event.HyperlinkEvent.EventType.ACTIVATED, new java.net.URL(href)));
      } catch (Exception e) { throw new RuntimeException(e); }
    }});
    until(new Callable<Boolean>() { public Boolean call() throws Exception { return AboutAndMessageBoxTest.browserGot("http://exemple.org/page"); }});
    // couleur rouge (4) puis un smiley
    edt(new Runnable() { public void run() {
      try {
        chan.getTextBox().setText("");
        JButton rouge = (JButton) field(field(frm, zirc.gui.MainFrame.class, "colorFrm"), zirc.gui.FontColorFrame.class, "jButton_RougeL");
        rouge.doClick();
        javax.swing.JTable t = (javax.swing.JTable) field(frm, zirc.gui.MainFrame.class, "table");
        t.getSelectionModel().setValueIsAdjusting(true);
        t.changeSelection(0, 0, false, false);
      } catch (Exception e) { throw new RuntimeException(e); }
    }});
    String typed = chan.getTextBox().getText();
    assertTrue(typed, typed.startsWith("\u000304"));
    assertTrue(typed, typed.length() > 2);
    ivy.close();
  }

  /** La boite de message ou la question ouverte (10 s au plus) */
  static javax.swing.JOptionPane shownOptionPane() throws Exception
  {
    for (int i = 0; i < 100; i++)
    {
      for (java.awt.Window w : java.awt.Window.getWindows())
        if (w.isShowing() && w instanceof javax.swing.JDialog
            && !MainFrameTest.find(((javax.swing.JDialog) w).getContentPane(), javax.swing.JOptionPane.class).isEmpty())
          return MainFrameTest.find(((javax.swing.JDialog) w).getContentPane(), javax.swing.JOptionPane.class).get(0);
      Thread.sleep(100);
    }
    throw new AssertionError("pas de boite de message");
  }

  /** Ferme la boite de message ouverte et rend son texte */
  static String closeMessage() throws Exception
  {
    final javax.swing.JOptionPane p = shownOptionPane();
    edt(new Runnable() { public void run() { SwingUtilities.getWindowAncestor(p).dispose(); } });
    return p.getMessage().toString();
  }

  @Test
  public void fileListRequestGoesToTheChannelInFront() throws Exception
  {
    final ChatFrame chan = join("#fichiers");
    Peer jo = new Peer("jo");
    jo.send("JOIN #fichiers");
    jo.expect("JOIN");
    edt(new Runnable() { public void run() {
      try { chan.setSelected(true); } catch (Exception e) {}
    }});
    final File list = new File(System.getProperty("java.io.tmpdir"), "zirc-liste.txt");
    Files.write(list.toPath(), java.util.Arrays.asList("==========", "C:\\partage\\musique", "==========",
        "chanson.mp3 ----  3 Mo", "", "--C:\\partage\\videos\\films", "--------", "film.avi ----  700 Mo"));
    final zirc.gui.FileListViewer fv = (zirc.gui.FileListViewer) field(frm, zirc.gui.MainFrame.class, "fv");
    final javax.swing.JFileChooser chooser = (javax.swing.JFileChooser) field(fv, zirc.gui.FileListViewer.class, "jFileChooser");
    new Thread() { public void run() {
      try {
        while (!chooser.isShowing()) Thread.sleep(50);
        edt(new Runnable() { public void run() { chooser.setSelectedFile(list); chooser.approveSelection(); } });
      } catch (Exception e) {}
    }}.start();
    edt(new Runnable() { public void run() {
      try { ((JButton) field(fv, zirc.gui.FileListViewer.class, "jButton2")).doClick(); } catch (Exception e) { throw new RuntimeException(e); }
    }});
    final javax.swing.JTree tree = (javax.swing.JTree) field(fv, zirc.gui.FileListViewer.class, "jTree");
    javax.swing.tree.DefaultMutableTreeNode root = (javax.swing.tree.DefaultMutableTreeNode) tree.getModel().getRoot();
    assertEquals("partage", root.getChildAt(0).toString());
    assertEquals("musique", root.getChildAt(0).getChildAt(0).toString());
    assertEquals("videos", root.getChildAt(0).getChildAt(1).toString());
    final javax.swing.tree.DefaultMutableTreeNode leaf = (javax.swing.tree.DefaultMutableTreeNode) root.getChildAt(0).getChildAt(0).getChildAt(0);
    assertEquals("chanson.mp3 ----  3 Mo", leaf.toString());
    SwingUtilities.invokeLater(new Runnable() { public void run() {
      try {
        tree.setSelectionPath(new javax.swing.tree.TreePath(leaf.getPath()));
        ((JButton) field(fv, zirc.gui.FileListViewer.class, "jButton1")).doClick();
      } catch (Exception e) { throw new RuntimeException(e); }
    }});
    jo.expect("PRIVMSG #fichiers :chanson.mp3");
    assertEquals("Demande envoyee au salon", closeMessage());
    jo.close();
  }
}
