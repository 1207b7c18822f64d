package zirc;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.concurrent.Callable;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Test;

import zirc.base.PlayerBase;
import zirc.gui.MainFrame;
import zirc.gui.Mp3Player;

/**
 * Le lecteur multimedia et les sons passent par JMF (peripherique son factice de stubs/)
 */
public class MediaPlayerTest
{
  static File wav(String name, int seconds) throws Exception
  {
    AudioFormat f = new AudioFormat(8000, 16, 1, true, false);
    File file = new File(System.getProperty("java.io.tmpdir"), name);
    AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[16000 * seconds]), f, 8000 * seconds), AudioFileFormat.Type.WAVE, file);
    return file;
  }

  static Object field(Object o, String name) throws Exception
  {
    java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(o);
  }

  @Test
  public void eventSoundPlaysToTheEnd() throws Exception
  {
    final PlayerBase p = new PlayerBase(null, new File[] { new File("fichiers/sons/dccok.mp3") });
    p.Play(0);
    IrcSessionTest.until(new Callable<Boolean>() { public Boolean call() { return p.isRunning(); }});
    IrcSessionTest.until(new Callable<Boolean>() { public Boolean call() { return !p.isRunning(); }});
  }

  @Test
  public void playerPlaysTheListInTurn() throws Exception
  {
    final MainFrame frm = MainFrameTest.start();
    final File[] files = { wav("zirc-a.wav", 4), wav("zirc-b.wav", 4) };
    SwingUtilities.invokeAndWait(new Runnable() { public void run() {
      for (JButton b : MainFrameTest.find(frm.getContentPane(), JButton.class))
        if ("Media player".equals(b.getToolTipText()))
          b.doClick();
    }});
    Mp3Player mp = null;
    for (Frame f : Frame.getFrames())
      if (f instanceof Mp3Player && f.isVisible())
        mp = (Mp3Player) f;
    final Mp3Player player = mp;
    final JFileChooser chooser = (JFileChooser) field(player, "chooser");
    // Ouvrir : le dialogue de choix recoit les deux fichiers
    new Thread() { public void run() {
      try {
        while (!chooser.isShowing()) Thread.sleep(50);
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {
          chooser.setSelectedFiles(files);
          chooser.approveSelection();
        }});
      } catch (Exception e) {}
    }}.start();
    SwingUtilities.invokeAndWait(new Runnable() { public void run() {
      for (JButton b : MainFrameTest.find(player.getContentPane(), JButton.class))
        if (b.getText().equals("Ouvrir")) b.doClick();
    }});
    assertEquals(2, ((JList) field(player, "jList")).getModel().getSize());
    SwingUtilities.invokeAndWait(new Runnable() { public void run() {
      for (JButton b : MainFrameTest.find(player.getContentPane(), JButton.class))
        if (b.getText().equals(">")) b.doClick();
    }});
    final PlayerBase base = (PlayerBase) field(player, "playerBase");
    IrcSessionTest.until(new Callable<Boolean>() { public Boolean call() { return base.isRunning(); }});
    IrcSessionTest.until(new Callable<Boolean>() { public Boolean call() { return base.getCurrentTime() >= 1; }});
    final javax.swing.JProgressBar bar = (javax.swing.JProgressBar) field(player, "jProgressBar");
    IrcSessionTest.until(new Callable<Boolean>() { public Boolean call() { return bar.getString().startsWith("zirc-a.wav  0:0"); }});
    // le fichier suivant est pris a la fin du premier
    IrcSessionTest.until(new Callable<Boolean>() { public Boolean call() { return base.getCurrentFile().getName().equals("zirc-b.wav") && base.isRunning(); }});
    SwingUtilities.invokeAndWait(new Runnable() { public void run() {
      for (JButton b : MainFrameTest.find(player.getContentPane(), JButton.class))
        if (b.getText().equals("[]")) b.doClick();
    }});
    assertFalse(base.isRunning());
  }
}
