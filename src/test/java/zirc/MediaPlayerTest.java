/*
 * Tests the event sounds and the media player: PlayerBase playing a sound to its end, Mp3Player
 * playing its list in turn, seeking by a click on the progress bar, wrapping around with >>,
 * skipping a file that is not media, and showing video in its pane and in a full-screen frame. wav
 * writes silent test files and field reads private fields by reflection. open drives the toolbar
 * button, the file chooser and the > button, click presses a player button by its label, and stop
 * presses [] and checks that playback ended. Waits go through IrcSessionTest.until, with
 * conditions read from PlayerBase and the player's fields.
 */
package zirc;

import static org.junit.Assert.*;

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
  /**
   * 8000 Hz, 16-bit, mono, signed, little-endian, so one second is 8000 frames of 2 bytes; for 4
   * seconds that is 64000 zero bytes and 32000 frames, written as WAVE in the temp folder.
   */
  static File wav(String name, int seconds) throws Exception
  {
    AudioFormat f = new AudioFormat(8000, 16, 1, true, false);
    File file = new File(System.getProperty("java.io.tmpdir"), name);
    AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[16000 * seconds]), f, 8000 * seconds), AudioFileFormat.Type.WAVE, file);
    return file;
  }

  /**
   * Finds only fields declared by the object's own class, not inherited ones.
   */
  static Object field(Object o, String name) throws Exception
  {
    java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(o);
  }

  @Test
  public void eventSoundPlaysToTheEnd() throws Exception
  {
    // Plays entry 0; the test passes once isRunning has turned true and then false again, that is,
    // the sound started and then ended.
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
    final PlayerBase base = open(frm, files);
    final Mp3Player player = (Mp3Player) field(frm, "player");
    assertEquals(2, ((JList) field(player, "jList")).getModel().getSize());
    // Waits for one second of playback, then for the bar text to show the file name, two spaces
    // and a time starting 0:0.
    IrcSessionTest.until(new Callable<Boolean>() { public Boolean call() { return base.getCurrentTime() >= 1; }});
    final javax.swing.JProgressBar bar = (javax.swing.JProgressBar) field(player, "jProgressBar");
    IrcSessionTest.until(new Callable<Boolean>() { public Boolean call() { return bar.getString().startsWith("zirc-a.wav  0:0"); }});
    // un clic aux trois quarts de la barre va a la 3e seconde (sur 4)
    SwingUtilities.invokeAndWait(new Runnable() { public void run() {
      // The width is set to 200 so that x = 150 is 150 / 200 = 0.75 of the bar; the listeners are
      // called directly instead of posting the event.
      bar.setSize(200, bar.getHeight());
      for (java.awt.event.MouseListener l : bar.getMouseListeners())
        l.mouseClicked(new java.awt.event.MouseEvent(bar, java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, 150, 5, 1, false));
    }});
    // Only at least 2 s is required, below the 3 s aimed at.
    assertTrue(String.valueOf(base.getCurrentTime()), base.getCurrentTime() >= 2);
    // le fichier suivant est pris a la fin du premier
    IrcSessionTest.until(new Callable<Boolean>() { public Boolean call() { return base.getCurrentFile().getName().equals("zirc-b.wav") && base.isRunning(); }});
    // >> apres le dernier revient au premier
    click(player, ">>");
    IrcSessionTest.until(new Callable<Boolean>() { public Boolean call() { return base.getCurrentFile().getName().equals("zirc-a.wav") && base.isRunning(); }});
    // After [], the test waits for playThread to end, so the next >> is tried with no play thread
    // alive.
    stop(base);
    // apres [], >> lance la lecture du suivant
    IrcSessionTest.until(new Callable<Boolean>() { public Boolean call() throws Exception { return !((Thread) field(player, "playThread")).isAlive(); }});
    click(player, ">>");
    IrcSessionTest.until(new Callable<Boolean>() { public Boolean call() { return base.getCurrentFile().getName().equals("zirc-b.wav") && base.isRunning(); }});
    stop(base);
  }

  /**
   * Presses, on the event thread, every button of the player whose text is exactly this label, and
   * returns once the clicks have run.
   */
  static void click(final Mp3Player player, final String text) throws Exception
  {
    SwingUtilities.invokeAndWait(new Runnable() { public void run() {
      for (JButton b : MainFrameTest.find(player.getContentPane(), JButton.class))
        if (b.getText().equals(text)) b.doClick();
    }});
  }

  @Test
  public void aFileThatIsNotMediaIsSkipped() throws Exception
  {
    // A text file named .mp3 is put first in the list, so playback has to pass over it to reach
    // zirc-c.wav.
    File bad = new File(System.getProperty("java.io.tmpdir"), "notmedia.mp3");
    java.nio.file.Files.write(bad.toPath(), "pas du son".getBytes());
    final PlayerBase base = open(MainFrameTest.start(), new File[] { bad, wav("zirc-c.wav", 2) });
    IrcSessionTest.until(new Callable<Boolean>() { public Boolean call() { return base.getCurrentFile().getName().equals("zirc-c.wav") && base.isRunning(); }});
    // > pendant la lecture : la lecture en cours s'arrete, une seule reprend au debut
    final Mp3Player player = (Mp3Player) field(MainFrameTest.start(), "player");
    // The running play thread is kept so the test can see it end after >, with playback of
    // zirc-c.wav running again afterwards.
    final Thread first = (Thread) field(player, "playThread");
    click(player, ">");
    IrcSessionTest.until(new Callable<Boolean>() { public Boolean call() { return !first.isAlive(); }});
    IrcSessionTest.until(new Callable<Boolean>() { public Boolean call() { return base.getCurrentFile().getName().equals("zirc-c.wav") && base.isRunning(); }});
    stop(base);
  }

  /** Le bouton [] du lecteur */
  static void stop(PlayerBase base) throws Exception
  {
    final Mp3Player player = (Mp3Player) field(MainFrameTest.start(), "player");
    click(player, "[]");
    assertFalse(base.isRunning());
  }

  /** Ouvre le lecteur par la barre d'outils, choisit ces fichiers avec Ouvrir et lance la lecture */
  static PlayerBase open(final MainFrame frm, final File[] files) throws Exception
  {
    SwingUtilities.invokeAndWait(new Runnable() { public void run() {
      for (JButton b : MainFrameTest.find(frm.getContentPane(), JButton.class))
        if ("Media player".equals(b.getToolTipText()))
          b.doClick();
    }});
    final Mp3Player player = (Mp3Player) field(frm, "player");
    // The chooser is read before Ouvrir is clicked, so the helper thread below can work on it.
    final JFileChooser chooser = (JFileChooser) field(player, "chooser");
    // Ouvrir : le dialogue de choix recoit les fichiers (une fois qu'il a relu le dossier)
    new Thread() { public void run() {
      // The Ouvrir click runs inside invokeAndWait on the test thread, so the chooser is filled
      // from this separate thread: every 50 ms it sets the files and approves only once the
      // chooser is showing and reports all of them selected. Exceptions end the thread silently.
      try {
        while (true)
        {
          Thread.sleep(50);
          // One-element array so that the Runnable can hand its result back to the polling loop.
          final boolean[] ok = new boolean[1];
          SwingUtilities.invokeAndWait(new Runnable() { public void run() {
            chooser.setSelectedFiles(files);
            ok[0] = chooser.isShowing() && chooser.getSelectedFiles().length == files.length;
            if (ok[0]) chooser.approveSelection();
          }});
          if (ok[0]) return;
        }
      } catch (Exception e) {}
    }}.start();
    click(player, "Ouvrir");
    // open returns only once PlayerBase reports that it is running.
    click(player, ">");
    final PlayerBase base = (PlayerBase) field(player, "playerBase");
    IrcSessionTest.until(new Callable<Boolean>() { public Boolean call() { return base.isRunning(); }});
    return base;
  }

  @Test
  public void videoShowsInTheLeftPaneAndFullScreen() throws Exception
  {
    final MainFrame frm = MainFrameTest.start();
    final Mp3Player player = (Mp3Player) field(frm, "player");
    final File mov = new File(System.getProperty("java.io.tmpdir"), "zirc-video.mov");
    // Needs ffmpeg on the PATH; it writes a 3-second 160x120 test pattern at 10 frames per second
    // as MJPEG with no sound, and its exit code must be 0.
    Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10",
        "-t", "3", "-c:v", "mjpeg", "-an", mov.getPath()).inheritIO().start();
    assertEquals(0, p.waitFor());
    final PlayerBase base = open(frm, new File[] { mov });
    final java.awt.Component video = (java.awt.Component) field(player, "videoComponent");
    assertNotNull(video);
    // The video component must sit in jPanel4, move into the full frame on full screen, and be
    // back in jPanel4 after closing it.
    assertTrue(((java.awt.Container) field(player, "jPanel4")).isAncestorOf(video));
    SwingUtilities.invokeAndWait(new Runnable() { public void run() { try {
      ((JButton) field(player, "jButton_FullScreen")).doClick();
      assertTrue(((javax.swing.JFrame) field(player, "full")).isAncestorOf(video));
      ((JButton) field(player, "jButton_CloseFullScreen")).doClick();
      assertTrue(((java.awt.Container) field(player, "jPanel4")).isAncestorOf(video));
    } catch (Exception e) { throw new RuntimeException(e); } }});
    stop(base);
  }
}
