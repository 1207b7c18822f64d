/*
 * A toggle button that stands for one internal window in a toolbar: clicking it restores, selects
 * and raises the window, and its text colour marks windows with unseen text. All buttons share one
 * group, so selecting one deselects the rest.
 */
package zirc.base;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.ButtonGroup;
import javax.swing.JInternalFrame;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * Bouton d'une fenetre dans la barre du bas de la fenetre principale
 */
public class ToolBarItem extends JToggleButton
{
   /**
    * Shared by every item across all toolbars; destroy takes the button out of it again.
    */
   private static ButtonGroup groupe = new ButtonGroup();

   private JToolBar toolBar;

   private JInternalFrame frame;


   public ToolBarItem( JToolBar _toolBar, JInternalFrame _frame )
   {
      toolBar = _toolBar;
      frame = _frame;
      setText( _frame.getTitle() );
      setFocusPainted( false );
      groupe.add( this );
      addActionListener( new ActionListener()
      {
         public void actionPerformed( ActionEvent e )
         {
            this_actionPerformed( e );
         }
      } );
      toolBar.add( this );
      toolBar.revalidate();
   }


   void this_actionPerformed( ActionEvent e )
   {
      // A veto leaves the window as it is, but the window is still raised and the button pressed.
      try
      {
         frame.setIcon( false );
         frame.setSelected( true );
      }
      catch ( PropertyVetoException ex )
      {
      }
      frame.moveToFront();
      setPressed();
   }


   public void setLibelle( String libelle )
   {
      setText( libelle );
   }


   /**
    * La fenetre est passee devant
    */
   public void setPressed()
   {
      setSelected( true );
      setForeground( Color.black );
   }


   /**
    * Nouveau texte dans une fenetre qui n'est pas devant
    */
   public void setRouge()
   {
      // Turns red only while the window is not selected; setPressed turns it black again.
      if ( !frame.isSelected() )
         setForeground( Color.red );
   }


   public void destroy()
   {
      groupe.remove( this );
      toolBar.remove( this );
      toolBar.revalidate();
      toolBar.repaint();
   }
}
