/*
 * Checks that the File > Quit handler of MainFrame sends QUIT with the options' quit message,
 * empties the connection list and writes config.xml. It reuses or opens a connection through
 * IrcSessionTest, and has a Peer join #quit so that it receives the QUIT. config.xml is deleted
 * first so that its return shows a save, and a SecurityManager turns the exit into a
 * SecurityException. The finally block removes the manager and writes the original config bytes
 * back.
 */
package zirc;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import zirc.base.IRCconnexion;

/**
 * Fichier > Quitter (comme la fermeture de la fenetre principale) envoie QUIT avec le message des
 * options et sauve les reglages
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
      // kim shares #quit with us, since a QUIT reaches users sharing a channel; expect("JOIN")
      // waits for the server's answer.
      IrcSessionTest.join("#quit");
      Peer kim = new Peer("kim");
      kim.send("JOIN #quit");
      kim.expect("JOIN");
      config.delete();
      // la sortie du programme est retenue pour le test
      System.setSecurityManager(new SecurityManager() {
        // Allowing every other permission lets the finally block set the manager back to null.
        public void checkPermission(java.security.Permission p) {}
        public void checkExit(int status) { throw new SecurityException("exit " + status); }
      });
      java.lang.reflect.Method m = zirc.gui.MainFrame.class.getDeclaredMethod("jMenuItem1_actionPerformed", java.awt.event.ActionEvent.class);
      m.setAccessible(true);
      try
      {
        // Called by reflection with a null event; an exception thrown inside comes back wrapped in
        // InvocationTargetException, and reaching fail means the handler returned without exiting.
        m.invoke(IrcSessionTest.frm, (Object) null);
        fail("pas de sortie");
      }
      catch (java.lang.reflect.InvocationTargetException e)
      {
        assertTrue(e.getCause() instanceof SecurityException);
      }
      String quit = kim.expect(" QUIT :");
      assertTrue(quit, quit.contains(IrcSessionTest.frm.getOptionDlg().getUserQuitMSG()));
      assertTrue(IRCconnexion.getServerArray().isEmpty());
      assertTrue(config.exists());
      kim.close();
    }
    finally
    {
      System.setSecurityManager(null);
      Files.write(config.toPath(), saved);
    }
  }
}
