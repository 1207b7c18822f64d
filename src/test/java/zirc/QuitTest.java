package zirc;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import zirc.base.IRCconnexion;

/**
 * Fermer la fenetre principale envoie QUIT avec le message des options et sauve les reglages
 */
public class QuitTest
{
  @Test
  public void closingSendsQuitAndSavesTheSettings() throws Exception
  {
    File config = new File("fichiers/config.xml");
    byte[] saved = Files.readAllBytes(config.toPath());
    try
    {
      if (IRCconnexion.getServerArray().isEmpty())
        IrcSessionTest.connect();
      IRCconnexion con = (IRCconnexion) IRCconnexion.getServerArray().get(0);
      IrcSessionTest.con = con;
      IrcSessionTest.frm = MainFrameTest.start();
      IrcSessionTest.join("#quit");
      Peer kim = new Peer("kim");
      kim.send("JOIN #quit");
      kim.expect("JOIN");
      config.delete();
      java.lang.reflect.Method m = zirc.gui.MainFrame.class.getDeclaredMethod("this_windowClosing", java.awt.event.WindowEvent.class);
      m.setAccessible(true);
      m.invoke(IrcSessionTest.frm, (Object) null);
      String quit = kim.expect(" QUIT :");
      assertTrue(quit, quit.contains(IrcSessionTest.frm.getOptionDlg().getUserQuitMSG()));
      assertTrue(IRCconnexion.getServerArray().isEmpty());
      assertTrue(config.exists());
      kim.close();
    }
    finally
    {
      Files.write(config.toPath(), saved);
    }
  }
}
