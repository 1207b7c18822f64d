/*
 * Checks that the program, started through Main.main, shows its main window with its toolbar
 * buttons, menus, option tree and language switch. start returns an already visible MainFrame or
 * launches the program and polls, so the tests share one window. find walks a component tree, menu
 * popups included, to collect components of one type, and clickMenuItem uses it to fire a menu
 * item by its label. Checks on Swing state run inside invokeAndWait so that they happen on the
 * event thread.
 */
package zirc;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JMenuBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import org.junit.Test;

import zirc.gui.MainFrame;

/**
 * Le programme demarre par son vrai lancement et la fenetre principale a ses parties
 */
public class MainFrameTest
{
  /**
   * Looks for a visible MainFrame first, so calls from several tests do not launch the program
   * again.
   */
  static MainFrame start() throws Exception
  {
    for (Frame f : Frame.getFrames())
      if (f instanceof MainFrame && f.isVisible())
        return (MainFrame) f;
    Main.main(new String[0]);
    // Polls up to 100 times with 100 ms pauses, about 10 seconds, before failing.
    for (int i = 0; i < 100; i++)
    {
      for (Frame f : Frame.getFrames())
        if (f instanceof MainFrame && f.isVisible())
          return (MainFrame) f;
      Thread.sleep(100);
    }
    throw new AssertionError("pas de fenetre principale");
  }

  /**
   * Depth first, parent before children: the component itself if it matches, then each child of a
   * Container, then the items of a JMenu's popup menu, which getComponents on the JMenu does not
   * return.
   */
  static <T extends Component> java.util.List<T> find(Component c, Class<T> type)
  {
    java.util.List<T> l = new java.util.ArrayList<T>();
    if (type.isInstance(c))
      l.add(type.cast(c));
    if (c instanceof java.awt.Container)
      for (Component e : ((java.awt.Container) c).getComponents())
        l.addAll(find(e, type));
    if (c instanceof javax.swing.JMenu)
      for (Component e : ((javax.swing.JMenu) c).getMenuComponents())
        l.addAll(find(e, type));
    return l;
  }

  @Test
  public void startsWithItsParts() throws Exception
  {
    final MainFrame frm = start();
    // Each of these tips must be on at least one button found under the content pane; the failure
    // message lists every tip found.
    final String[] tips = { "Options", "Media player", "Couleurs", "A propos" };
    SwingUtilities.invokeAndWait(new Runnable() { public void run() {
      java.util.List<String> all = new java.util.ArrayList<String>();
      for (JButton b : find(frm.getContentPane(), JButton.class))
        all.add(b.getToolTipText());
      for (String t : tips)
        assertTrue(all.toString(), all.contains(t));
      // Menus are checked by position, so the French order Fichier, Favoris, Langue, Aide is part
      // of what is tested.
      JMenuBar bar = frm.getJMenuBar();
      assertEquals("Fichier", bar.getMenu(0).getText());
      assertEquals("Favoris", bar.getMenu(1).getText());
      assertEquals("Langue", bar.getMenu(2).getText());
      assertEquals("Aide", bar.getMenu(3).getText());
      // Clicks the Couleurs button and any Smilies button; afterwards at least two windows owned
      // by the frame must be visible.
      for (JButton b : find(frm.getContentPane(), JButton.class))
        if ("Couleurs".equals(b.getToolTipText()) || "Smilies".equals(b.getToolTipText()))
          b.doClick();
      int shown = 0;
      for (Window w : frm.getOwnedWindows())
        if (w.isVisible()) shown++;
      assertTrue("smilies et couleurs", shown >= 2);
    }});
  }

  @Test
  public void optionsTreeHasItsEightPages() throws Exception
  {
    final MainFrame frm = start();
    // The dialog is shown from the event queue while this thread polls isShowing every 50 ms
    // before looking into it.
    SwingUtilities.invokeLater(new Runnable() { public void run() { frm.getOptionDlg().setVisible(true); } });
    while (!frm.getOptionDlg().isShowing())
      Thread.sleep(50);
    // The first child of the private jPanel1 is taken as the page currently shown.
    final java.lang.reflect.Field f = zirc.gui.OptionDialog.class.getDeclaredField("jPanel1");
    f.setAccessible(true);
    SwingUtilities.invokeAndWait(new Runnable() { public void run() { try {
      JTree tree = find(frm.getOptionDlg().getContentPane(), JTree.class).get(0);
      TreeModel m = tree.getModel();
      // Expanding row 0 makes rows 1 to 8 the root's children; selecting row i + 1 must change
      // that first child, and eight distinct components in the set show that each node has its own
      // page.
      tree.expandRow(0);
      assertEquals(8, m.getChildCount(m.getRoot()));
      // chaque noeud montre sa page
      java.util.Set<Component> pages = new java.util.HashSet<Component>();
      for (int i = 0; i < 8; i++)
      {
        tree.setSelectionRow(i + 1);
        pages.add(((java.awt.Container) f.get(frm.getOptionDlg())).getComponent(0));
      }
      assertEquals(8, pages.size());
      } catch (IllegalAccessException e) { throw new RuntimeException(e); } }});
  }

  /**
   * Fires the first item anywhere in the menu bar, submenus included, whose text is exactly this
   * label, and fails if there is none.
   */
  static void clickMenuItem(MainFrame frm, String text)
  {
    for (javax.swing.JMenuItem m : find(frm.getJMenuBar(), javax.swing.JMenuItem.class))
      if (text.equals(m.getText()))
      {
        m.doClick();
        return;
      }
    fail("pas de menu " + text);
  }

  @Test
  public void englishRelabelsTheMenus() throws Exception
  {
    final MainFrame frm = start();
    SwingUtilities.invokeAndWait(new Runnable() { public void run() {
      // Anglais is the label of the English item in French; once English is on, the same item is
      // found as French, which switches back so later tests see the French labels.
      clickMenuItem(frm, "Anglais");
      JMenuBar bar = frm.getJMenuBar();
      assertEquals("File", bar.getMenu(0).getText());
      assertEquals("Favourites", bar.getMenu(1).getText());
      assertEquals("Language", bar.getMenu(2).getText());
      assertEquals("Help", bar.getMenu(3).getText());
      clickMenuItem(frm, "French");
      assertEquals("Fichier", bar.getMenu(0).getText());
    }});
  }
}
