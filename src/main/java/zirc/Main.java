/*
 * Starts the client by creating the main window and showing it on the Swing event thread.
 */
package zirc;

import javax.swing.SwingUtilities;

import zirc.gui.MainFrame;

/**
 * Lancement de zIrc
 */
public class Main
{
  public static void main(String[] args)
  {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        new MainFrame().setVisible(true);
      }
    });
  }
}
