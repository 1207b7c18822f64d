package zirc.base;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeCellRenderer;

/** One rendering for all the leaves of a JTree */
public class treeRenderer extends DefaultTreeCellRenderer{
       public treeRenderer(){
           super();
           setLeafIcon(new ImageIcon("fichiers/images/leafNode.png"));
       }
   }
