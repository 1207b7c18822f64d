/*
 * Drives the About dialog and MessageBox through Swing, polling for windows as they appear. The
 * About test reads the dialog's four pages and clicks its link labels, then waits for the browser
 * log to list the project address. The MessageBox test checks that OK refuses an empty answer and
 * returns a typed one.
 */
package zirc;

import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import zirc.gui.AboutDialog;
import zirc.gui.MainFrame;
import zirc.gui.MessageBox;

/**
 * La boite A propos, le lien vers le navigateur, et MessageBox.show
 */
public class AboutAndMessageBoxTest
{
  /**
   * The environment variable must be set; without it, new File(null) throws NullPointerException
   * and the class fails to load.
   */
  static final File BROWSER_LOG = new File(System.getenv("ZIRC_BROWSER_LOG"));

  static boolean browserGot(String url) throws Exception
  {
    // Stays false until the log exists; after that, a whole line must equal the address.
    return BROWSER_LOG.exists() && Files.readAllLines(BROWSER_LOG.toPath()).contains(url);
  }

  @Test
  public void aboutShowsItsFourPagesAndLaunchesTheBrowser() throws Exception
  {
    final MainFrame frm = MainFrameTest.start();
    SwingUtilities.invokeLater(new Runnable() { public void run() {
      for (JButton b : MainFrameTest.find(frm.getContentPane(), JButton.class))
        if ("A propos".equals(b.getToolTipText())) b.doClick();
    }});
    AboutDialog d = null;
    // Polls every 50 ms, with no time limit, until the dialog is showing.
    while (d == null)
    {
      for (Window w : frm.getOwnedWindows())
        if (w instanceof AboutDialog && w.isShowing()) d = (AboutDialog) w;
      Thread.sleep(50);
    }
    final AboutDialog dlg = d;
    final String[] pages = new String[4];
    SwingUtilities.invokeAndWait(new Runnable() { public void run() {
      JList list = MainFrameTest.find(dlg.getContentPane(), JList.class).get(0);
      JTextArea area = MainFrameTest.find(dlg.getContentPane(), JTextArea.class).get(0);
      // Selecting each list index shows that page in the text area, which is read right away
      // within the same event-thread call.
      for (int i = 0; i < 4; i++)
      {
        list.setSelectedIndex(i);
        pages[i] = area.getText();
      }
      for (JLabel l : MainFrameTest.find(dlg.getContentPane(), JLabel.class))
        for (java.awt.event.MouseListener m : l.getMouseListeners())
          m.mouseClicked(new java.awt.event.MouseEvent(l, java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
      dlg.dispose();
    }});
    assertTrue(pages[0], pages[0].startsWith("Version: zIrc 0.6.1"));
    assertTrue(pages[1], pages[1].contains("Java version: " + System.getProperty("java.version")));
    assertTrue(pages[2], pages[2].contains("GPL"));
    assertTrue(pages[3], pages[3].length() > 0);
    IrcSessionTest.until(new Callable<Boolean>() { public Boolean call() throws Exception {
      return browserGot("https://sourceforge.net/projects/zirc/");
    }});
  }

  @Test
  public void messageBoxReturnsTheTypedText() throws Exception
  {
    final String[] got = new String[1];
    SwingUtilities.invokeLater(new Runnable() { public void run() {
      // Runs later on the event thread because show blocks until the dialog closes; the answer is
      // stored when it returns.
      got[0] = MessageBox.show(null, "titre", "Votre nom ?");
    }});
    JDialog d = null;
    while (d == null)
    {
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isShowing() && "titre".equals(((JDialog) w).getTitle())) d = (JDialog) w;
      Thread.sleep(50);
    }
    final JDialog dlg = d;
    SwingUtilities.invokeAndWait(new Runnable() { public void run() {
      JButton ok = MainFrameTest.find(dlg.getContentPane(), JButton.class).get(0);
      ok.doClick();
      // OK with an empty field leaves the box open.
      assertTrue("vide : la boite reste", dlg.isShowing());
      MainFrameTest.find(dlg.getContentPane(), JTextField.class).get(0).setText("Jean");
      ok.doClick();
    }});
    // got is written on the event thread after show returns, so it is polled rather than read at
    // once.
    IrcSessionTest.until(new Callable<Boolean>() { public Boolean call() { return "Jean".equals(got[0]); }});
  }
}
