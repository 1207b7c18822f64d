package zirc;

import static org.junit.Assert.*;

import java.util.concurrent.Callable;

import javax.media.Controller;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

import zirc.base.IRCconnexion;
import zirc.gui.AudioFrame;
import zirc.threads.rtp.AudioIn;
import zirc.threads.rtp.AudioOut;

/**
 * DCC voix : la demande d'un partenaire est acceptee, le son passe dans les deux sens par RTP
 */
public class VoiceTest
{
  static Object field(Object o, String name) throws Exception
  {
    java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(o);
  }

  static boolean started(AudioIn in) throws Exception
  {
    Object p = field(in, "player");
    return p != null && ((Controller) p).getState() == Controller.Started;
  }

  @Test
  public void acceptedVoiceRequestStreamsBothWays() throws Exception
  {
    // registre JMF des peripheriques de capture (le micro factice de stubs/)
    Class.forName("JavaSoundAuto").getDeclaredConstructor().newInstance();
    if (IRCconnexion.getServerArray().isEmpty())
      IrcSessionTest.connect();
    IrcSessionTest.con = (IRCconnexion) IRCconnexion.getServerArray().get(0);
    IrcSessionTest.frm = MainFrameTest.start();
    String me = IrcSessionTest.con.GetUser_nickName();
    Peer vox = new Peer("vox");
    vox.send("PRIVMSG " + me + " :\u0001DCC VOICE audio " + DccTest.LOCAL + " 0\u0001");
    DccTest.answerYes();
    String accept = vox.expect("\u0001DCC VOICE accept " + DccTest.LOCAL + " ");
    assertTrue(accept, accept.endsWith("\u0001"));
    int ourPort = Integer.parseInt(accept.substring(accept.lastIndexOf(' ') + 1).trim());
    int partnerPort = ourPort + 20;
    // le partenaire : les memes classes, dans sa propre fenetre audio
    AudioIn pin = new AudioIn(DccTest.LOCAL, ourPort, partnerPort);
    AudioOut pout = new AudioOut(DccTest.LOCAL, ourPort);
    new AudioFrame(IrcSessionTest.frm, pin, pout);
    pin.start();
    pout.start();
    // le son du partenaire arrive deja quand notre reception demarre
    while (field(pout, "sendStream") == null)
      Thread.sleep(50);
    vox.send("PRIVMSG " + me + " :\u0001DCC VOICE confirm " + DccTest.LOCAL + " " + partnerPort + "\u0001");
    final AudioFrame[] ours = new AudioFrame[1];
    IrcSessionTest.until(new Callable<Boolean>() { public Boolean call() {
      for (JInternalFrame f : IrcSessionTest.frm.getMdiPanel().getAllFrames())
        if (f instanceof AudioFrame && "AV vox".equals(f.getTitle())) ours[0] = (AudioFrame) f;
      return ours[0] != null;
    }});
    final AudioIn in = (AudioIn) field(ours[0], "audioIn");
    final AudioOut out = (AudioOut) field(ours[0], "audioOut");
    for (int i = 0; i < 300 && !(started(in) && started(pin)); i++)
      Thread.sleep(100);
    assertTrue("le flux du partenaire joue ici", started(in));
    assertTrue("notre flux joue chez le partenaire", started(pin));
    assertNotNull(field(out, "sendStream"));
    SwingUtilities.invokeAndWait(new Runnable() { public void run() { ours[0].doDefaultCloseAction(); } });
    IrcSessionTest.until(new Callable<Boolean>() { public Boolean call() { return !in.isAlive() && !out.isAlive(); }});
    // le port local est libre pour la session suivante
    new java.net.DatagramSocket(new java.net.InetSocketAddress(java.net.InetAddress.getLocalHost(), ourPort)).close();
    pin.stopAudio();
    pout.stopAudio();
    // une erreur de la session suivante (port pris) s'affiche
    vox.send("PRIVMSG " + me + " :\u0001DCC VOICE audio " + DccTest.LOCAL + " 0\u0001");
    DccTest.answerYes();
    accept = vox.expect("\u0001DCC VOICE accept ");
    java.net.DatagramSocket busy = new java.net.DatagramSocket(new java.net.InetSocketAddress(java.net.InetAddress.getLocalHost(),
        Integer.parseInt(accept.substring(accept.lastIndexOf(' ') + 1).trim())));
    vox.send("PRIVMSG " + me + " :\u0001DCC VOICE confirm " + DccTest.LOCAL + " " + partnerPort + "\u0001");
    final AudioFrame first = ours[0];
    IrcSessionTest.until(new Callable<Boolean>() { public Boolean call() throws Exception {
      for (JInternalFrame f : IrcSessionTest.frm.getMdiPanel().getAllFrames())
        if (f instanceof AudioFrame && f != first && "AV vox".equals(f.getTitle()))
          ours[0] = (AudioFrame) f;
      return ((javax.swing.JLabel) field(ours[0], "jLabel_StatusIn")).getText().equals("Erreur de session RTP");
    }});
    SwingUtilities.invokeAndWait(new Runnable() { public void run() { ours[0].doDefaultCloseAction(); } });
    busy.close();
    vox.close();
    // une reception arretee avant tout flux finit sans erreur de lecteur
    AudioIn idle = new AudioIn(DccTest.LOCAL, partnerPort, ourPort + 40);
    AudioFrame idleFrm = new AudioFrame(IrcSessionTest.frm, idle, new AudioOut(DccTest.LOCAL, partnerPort));
    idle.start();
    Thread.sleep(300);
    idle.stopAudio();
    idle.join(5000);
    assertEquals("Connexion...", ((javax.swing.JLabel) field(idleFrm, "jLabel_StatusIn")).getText());
  }
}
