package zirc.base;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Modele des arbres d'options et de liste de fichiers
 */
public class TreeModel extends DefaultTreeModel
{
   public TreeModel( DefaultMutableTreeNode root )
   {
      super( root );
   }
}
