/*
 * Builds the options JTree. The root holds the first entry of the level-0 list from the XML
 * configuration, and it gets one child for each level-1 entry, labelled by that entry's toString.
 */
package zirc.base;

import java.util.ArrayList;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import zirc.xml.XmlConfig;

/**
 * Arbre de gestion des différentes options
 */
public class OptionTree extends JTree
{

   /**
    * Constructeur 
    */
   public OptionTree( final XmlConfig _xmlConf )
   {
      setCellRenderer( new treeRenderer() );

      DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode( _xmlConf.getOptionTreeNode0().get( 0 ) );
      TreeModel model = new TreeModel( rootNode );

      setModel( model );

      ArrayList nodes1 = _xmlConf.getOptionTreeNode1();

      for ( int i = 0; i < nodes1.size(); i++ )
      {
         rootNode.add( new DefaultMutableTreeNode( nodes1.get( i ).toString() ) );
      }

      try
      {
         jbInit();
      }
      catch ( Exception e )
      {
         e.printStackTrace();
      }
   }


   /**
    * Initialisation de l'arbre des options
    */
   private void jbInit() throws Exception
   {

      // A single click expands or collapses a node, instead of the JTree default of a double
      // click.
      setToggleClickCount( 1 );
   }
}
