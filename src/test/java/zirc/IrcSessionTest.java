package zirc;

import static org.junit.Assert.*;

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
    edt(new Runnable() { public void run() {
      chan.getUserList().setSelectedIndex(1);
      chan.userList_mouseClicked(new java.awt.event.MouseEvent(chan.getUserList(), 0, 0, 0, 5, 5, 1, false));
      try {
        java.lang.reflect.Field f = ChatFrame.class.getDeclaredField("jMenuItem_OP");
        f.setAccessible(true);
        ((JMenuItem) f.get(chan)).doClick();
        f = ChatFrame.class.getDeclaredField("jMenuItem_VERSION");
        f.setAccessible(true);
        ((JMenuItem) f.get(chan)).doClick();
      } catch (Exception e) { throw new RuntimeException(e); }
    }});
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
    // une demande VERSION recoit la reponse du client
    alice.send("PRIVMSG " + con.GetUser_nickName() + " :\u0001VERSION\u0001");
    alice.expect(":\u0001VERSION zIrc");
    alice.close();
  }
}
