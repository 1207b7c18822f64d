package zirc;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.Callable;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import zirc.base.IRCconnexion;
import zirc.gui.ChatFrame;
import zirc.gui.PrivateFrame;

/**
 * DCC avec un partenaire joue par socket sur 127.0.0.1 : fichiers (envoi, reception, reprise) et chat
 */
public class DccTest
{
  static final long LOCAL = 2130706433L; // 127.0.0.1
  static ChatFrame chan;
  static Peer lea;
  static String me;

  @BeforeClass
  public static void setUp() throws Exception
  {
    if (IRCconnexion.getServerArray().isEmpty())
      IrcSessionTest.connect();
    IrcSessionTest.con = (IRCconnexion) IRCconnexion.getServerArray().get(0);
    IrcSessionTest.frm = MainFrameTest.start();
    me = IrcSessionTest.con.GetUser_nickName();
    chan = IrcSessionTest.join("#dcc");
    lea = new Peer("lea");
    lea.send("JOIN #dcc");
    IrcSessionTest.until(new Callable<Boolean>() { public Boolean call() { return chan.getListModel().size() == 2; }});
  }

  static byte[] data(int n)
  {
    byte[] b = new byte[n];
    new Random(n).nextBytes(b);
    return b;
  }

  static File file(String name, byte[] b) throws Exception
  {
    File f = new File(System.getProperty("java.io.tmpdir"), name);
    Files.write(f.toPath(), b);
    return f;
  }

  /** Choisit ce fichier dans le premier dialogue de fichier qui s'ouvre */
  static void choose(final File f)
  {
    new Thread() { public void run() {
      try {
        while (true)
        {
          for (java.awt.Window w : java.awt.Window.getWindows())
            if (w.isShowing() && w instanceof javax.swing.JDialog
                && !MainFrameTest.find(((javax.swing.JDialog) w).getContentPane(), JFileChooser.class).isEmpty())
            {
              final JFileChooser c = MainFrameTest.find(((javax.swing.JDialog) w).getContentPane(), JFileChooser.class).get(0);
              SwingUtilities.invokeAndWait(new Runnable() { public void run() { c.setSelectedFile(f); c.approveSelection(); } });
              return;
            }
          Thread.sleep(50);
        }
      } catch (Exception e) {}
    }}.start();
  }

  /** Repond Oui a la question ouverte */
  static void answerYes() throws Exception
  {
    final JOptionPane p = IrcSessionTest.shownOptionPane();
    SwingUtilities.invokeAndWait(new Runnable() { public void run() { p.setValue(JOptionPane.YES_OPTION); } });
  }

  /** Recoit n octets comme un client DCC : par blocs de 8 Ko a son rythme, chacun accuse */
  static byte[] readAll(Socket s, int n) throws Exception
  {
    byte[] b = new byte[n];
    DataInputStream in = new DataInputStream(s.getInputStream());
    DataOutputStream ack = new DataOutputStream(s.getOutputStream());
    for (int got = 0; got < n; Thread.sleep(15))
    {
      int r = in.read(b, got, Math.min(8192, n - got));
      assertTrue("recu " + got + " sur " + n, r > 0);
      got += r;
      ack.writeInt(got);
    }
    s.close();
    return b;
  }

  /** La fenetre de transfert de ce fichier */
  static zirc.gui.DCCtransfer transfer(final String name) throws Exception
  {
    final zirc.gui.DCCtransfer[] t = new zirc.gui.DCCtransfer[1];
    IrcSessionTest.until(new Callable<Boolean>() { public Boolean call() {
      for (javax.swing.JInternalFrame f : IrcSessionTest.frm.getMdiPanel().getAllFrames())
        if (f instanceof zirc.gui.DCCtransfer && f.getTitle().endsWith(name)) t[0] = (zirc.gui.DCCtransfer) f;
      return t[0] != null;
    }});
    return t[0];
  }

  /** Offre DCC SEND au partenaire ; rend {nom, adresse, port, taille} */
  static String[] sendFromMenu(File f) throws Exception
  {
    choose(f);
    new Thread() { public void run() {
      try { IrcSessionTest.menu(chan, 1, "jMenuItem_SEND"); } catch (Exception e) { throw new RuntimeException(e); }
    }}.start();
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("\u0001DCC SEND (.+) (\\d+) (\\d+) (\\d+)\u0001").matcher(lea.expect("\u0001DCC SEND "));
    assertTrue(m.find());
    return new String[] { m.group(1), m.group(2), m.group(3), m.group(4) };
  }

  /** Les minuteries de vitesse (java.util.Timer) en vie */
  static int timers()
  {
    int n = 0;
    for (Thread t : Thread.getAllStackTraces().keySet())
      if (t.getName().startsWith("Timer-")) n++;
    return n;
  }

  @Test
  public void sendAFileFromTheUserMenu() throws Exception
  {
    byte[] b = data(400000);
    // un nom avec un espace est offert entre guillemets
    String[] offer = sendFromMenu(file("zirc envoi.bin", b));
    assertEquals("\"zirc envoi.bin\"", offer[0]);
    assertEquals(String.valueOf(LOCAL), offer[1]);
    assertEquals("400000", offer[3]);
    // le bouton de la fenetre porte son titre
    zirc.gui.DCCtransfer t = transfer("zirc envoi.bin");
    assertEquals(t.getTitle(), ((javax.swing.AbstractButton) IrcSessionTest.field(t, zirc.gui.DCCtransfer.class, "toolBarIcone")).getText());
    assertArrayEquals(b, readAll(new Socket("127.0.0.1", Integer.parseInt(offer[2])), b.length));
  }

  @Test
  public void aPartnerThatResetsASendIsTold() throws Exception
  {
    final int before = timers();
    String[] offer = sendFromMenu(file("zirc-coupe.bin", data(400000)));
    Socket s = new Socket("127.0.0.1", Integer.parseInt(offer[2]));
    s.setSoLinger(true, 0);
    s.close();
    lea.expect("NOTICE lea :*** Closing Connection: Connection Lost");
    // la minuterie s'arrete et le port est libre
    IrcSessionTest.until(new Callable<Boolean>() { public Boolean call() { return timers() <= before; }});
    new ServerSocket(Integer.parseInt(offer[2])).close();
  }

  @Test
  public void portsGivenBackAreReusedWithoutClash() throws Exception
  {
    int a = zirc.dcc2.DCC.getDCCservPort(), b = zirc.dcc2.DCC.getDCCservPort(), c = zirc.dcc2.DCC.getDCCservPort();
    zirc.dcc2.DCC.removeDCCport(a);
    int d = zirc.dcc2.DCC.getDCCservPort();
    assertTrue(d + " " + b + " " + c, d != b && d != c);
    for (int p : new int[] { b, c, d })
      zirc.dcc2.DCC.removeDCCport(p);
  }

  @Test
  public void aResumedSendStartsAtTheOffset() throws Exception
  {
    byte[] b = data(30000);
    String[] offer = sendFromMenu(file("zirc-reprise.bin", b));
    lea.send("PRIVMSG " + me + " :\u0001DCC RESUME zirc-reprise.bin " + offer[2] + " 10000\u0001");
    lea.expect("\u0001DCC ACCEPT \"zirc-reprise.bin\" " + offer[2] + " 10000\u0001");
    assertArrayEquals(Arrays.copyOfRange(b, 10000, 30000), readAll(new Socket("127.0.0.1", Integer.parseInt(offer[2])), 20000));
  }

  /** Le partenaire offre ce fichier sur ce port et l'envoie a partir de l'offset demande */
  static void offer(final ServerSocket ss, final byte[] b, String name, boolean resume) throws Exception
  {
    lea.send("PRIVMSG " + me + " :\u0001DCC SEND " + name + " " + LOCAL + " " + ss.getLocalPort() + " " + b.length + "\u0001");
    int from = 0;
    if (resume)
    {
      String r = lea.expect("\u0001DCC RESUME ");
      from = Integer.parseInt(r.substring(r.lastIndexOf(' ') + 1, r.length() - 1));
      lea.send("PRIVMSG " + me + " :\u0001DCC ACCEPT " + name + " " + ss.getLocalPort() + " " + from + "\u0001");
    }
    ss.setSoTimeout(10000);
    Socket s = ss.accept();
    OutputStream out = s.getOutputStream();
    out.write(b, from, b.length - from);
    out.flush();
    // les accuses de reception arrivent jusqu'au dernier octet
    DataInputStream acks = new DataInputStream(s.getInputStream());
    while (acks.readInt() < b.length);
    s.close();
    ss.close();
  }

  static void setAutoDcc(boolean on) throws Exception
  {
    java.lang.reflect.Field f = zirc.gui.OptionDialog.class.getDeclaredField("autoDCC");
    f.setAccessible(true);
    f.set(IrcSessionTest.frm.getOptionDlg(), on);
  }

  @Test
  public void receiveIntoTheDccFolderThenResume() throws Exception
  {
    setAutoDcc(true);
    final File dest = new File(IrcSessionTest.con.getDccFolder(), "zirc-recu.bin");
    dest.delete();
    try
    {
      final byte[] b = data(40000);
      offer(new ServerSocket(0), b, "zirc-recu.bin", false);
      IrcSessionTest.until(new Callable<Boolean>() { public Boolean call() throws Exception { return dest.length() == b.length; }});
      assertArrayEquals(b, Files.readAllBytes(dest.toPath()));
      // une partie est deja la : reprise
      Files.write(dest.toPath(), Arrays.copyOf(b, 15000));
      offer(new ServerSocket(0), b, "zirc-recu.bin", true);
      IrcSessionTest.until(new Callable<Boolean>() { public Boolean call() throws Exception { return dest.length() == b.length; }});
      assertArrayEquals(b, Files.readAllBytes(dest.toPath()));
    }
    finally
    {
      setAutoDcc(false);
      dest.delete();
    }
  }

  @Test
  public void aPartnerThatHangsUpDuringAReceiveEndsIt() throws Exception
  {
    setAutoDcc(true);
    final File dest = new File(IrcSessionTest.con.getDccFolder(), "zirc-coupe.bin");
    dest.delete();
    final int before = timers();
    try
    {
      ServerSocket ss = new ServerSocket(0);
      lea.send("PRIVMSG " + me + " :\u0001DCC SEND zirc-coupe.bin " + LOCAL + " " + ss.getLocalPort() + " 40000\u0001");
      Socket s = ss.accept();
      s.getOutputStream().write(data(10000));
      s.shutdownOutput();
      while (s.getInputStream().read() != -1);
      s.close();
      ss.close();
      // ce qui est arrive est ecrit et la fenetre le dit
      final javax.swing.JLabel status = transfer("zirc-coupe.bin").getStatusLabel();
      IrcSessionTest.until(new Callable<Boolean>() { public Boolean call() { return status.getText().equals("Connexion impossible") && dest.length() == 10000; }});
      IrcSessionTest.until(new Callable<Boolean>() { public Boolean call() { return timers() <= before; }});
    }
    finally
    {
      setAutoDcc(false);
      dest.delete();
    }
  }

  @Test
  public void aPausedReceiveGoesOnWhenResumed() throws Exception
  {
    setAutoDcc(true);
    final File dest = new File(IrcSessionTest.con.getDccFolder(), "zirc-pause.bin");
    dest.delete();
    try
    {
      final byte[] b = data(40000);
      ServerSocket ss = new ServerSocket(0);
      lea.send("PRIVMSG " + me + " :\u0001DCC SEND zirc-pause.bin " + LOCAL + " " + ss.getLocalPort() + " " + b.length + "\u0001");
      Socket s = ss.accept();
      zirc.threads.DCC.DCCincomingFile in = (zirc.threads.DCC.DCCincomingFile) IrcSessionTest.field(transfer("zirc-pause.bin"), zirc.gui.DCCtransfer.class, "dccIn");
      s.getOutputStream().write(b, 0, 10000);
      DataInputStream acks = new DataInputStream(s.getInputStream());
      while (acks.readInt() < 10000);
      in.pauseTransfer();
      s.getOutputStream().write(b, 10000, b.length - 10000);
      Thread.sleep(500);
      in.resumeTransfer();
      while (acks.readInt() < b.length);
      s.close();
      ss.close();
      IrcSessionTest.until(new Callable<Boolean>() { public Boolean call() throws Exception { return dest.length() == b.length; }});
      assertArrayEquals(b, Files.readAllBytes(dest.toPath()));
    }
    finally
    {
      setAutoDcc(false);
      dest.delete();
    }
  }

  @Test
  public void receiveAsksWhereWithoutAutoAccept() throws Exception
  {
    final File dest = new File(System.getProperty("java.io.tmpdir"), "zirc-ailleurs.bin");
    // un fichier deja la est remplace, pas allonge
    Files.write(dest.toPath(), data(5));
    choose(dest);
    final byte[] b = data(20000);
    // un ACCEPT qui ne vise aucune reception ne coupe pas la connexion
    lea.send("PRIVMSG " + me + " :\u0001DCC ACCEPT zirc-rien.bin 1 0\u0001");
    // le nom entre guillemets, sans espace
    offer(new ServerSocket(0), b, "\"zirc-ailleurs.bin\"", false);
    IrcSessionTest.until(new Callable<Boolean>() { public Boolean call() throws Exception { return dest.length() == b.length; }});
    assertArrayEquals(b, Files.readAllBytes(dest.toPath()));
  }

  @Test
  public void chatOutFromTheUserMenu() throws Exception
  {
    IrcSessionTest.menu(chan, 1, "jMenuItem_CHAT");
    String o = lea.expect("\u0001DCC CHAT chat ");
    String[] p = o.substring(o.indexOf("chat ") + 5, o.length() - 1).split(" ");
    // le port ecoute deja quand l'offre arrive
    talk(new Socket("127.0.0.1", Integer.parseInt(p[1])), "DCCchat lea");
  }

  @Test
  public void chatInAfterYes() throws Exception
  {
    ServerSocket ss = new ServerSocket(0);
    lea.send("PRIVMSG " + me + " :\u0001DCC CHAT chat " + LOCAL + " " + ss.getLocalPort() + "\u0001");
    answerYes();
    talk(ss.accept(), "DCCchat lea");
    ss.close();
  }

  /** Une ligne dans chaque sens, par la socket du DCC */
  static void talk(Socket s, final String title) throws Exception
  {
    PrintWriter out = new PrintWriter(s.getOutputStream(), true);
    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
    final PrivateFrame[] frm = new PrivateFrame[1];
    IrcSessionTest.until(new Callable<Boolean>() { public Boolean call() {
      for (javax.swing.JInternalFrame f : IrcSessionTest.frm.getMdiPanel().getAllFrames())
        if (f instanceof PrivateFrame && title.equals(f.getTitle()) && !f.isClosed()) frm[0] = (PrivateFrame) f;
      return frm[0] != null;
    }});
    out.println("bonjour par dcc");
    IrcSessionTest.until(new Callable<Boolean>() { public Boolean call() throws Exception { return IrcSessionTest.text(frm[0]).contains("bonjour par dcc"); }});
    IrcSessionTest.type(frm[0], "salut lea");
    assertEquals("salut lea", in.readLine());
    SwingUtilities.invokeAndWait(new Runnable() { public void run() { frm[0].doDefaultCloseAction(); } });
    s.close();
  }
}
