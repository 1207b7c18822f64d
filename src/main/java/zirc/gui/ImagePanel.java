/*
 * Displays one image drawn at the panel's top-left corner. The constructors that take an image fix
 * the minimum and preferred size, to 350 by 175 or to the given x and y. Only the no-argument
 * constructor runs jbInit, which sets the gray border and grid layout.
 */
package zirc.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.image.ImageObserver;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * <p>Classe permettant d'afficher un panneau sur lequel un <code>Image</code> ou un logo (skin) peut s'afficher.</p>
 *
 */
public class ImagePanel extends JPanel
{
  private GridLayout gridLayout1 = new GridLayout();
  private Image img;
  ImageObserver imgObserver;

  public ImagePanel()
  {
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public ImagePanel(Image _img)
  {
            this.setMinimumSize(new Dimension(350, 175));
            this.setPreferredSize(new Dimension(350, 175));
            this.img=_img;
  }

    public ImagePanel(Image _img,int x,int y)
    {
                this.setMinimumSize(new Dimension(x, y));
                this.setPreferredSize(new Dimension(x, y));
                this.img=_img;
    }


    private void jbInit() throws Exception
  {
    this.setBorder(BorderFactory.createLineBorder(Color.gray));
    this.setLayout(this.gridLayout1);
  }

    /**
     * Replaces paint as a whole, so only the image is drawn, at its own size, and no border or
     * child is painted. The panel is the observer, so it repaints as the image loads.
     */
    public void paint(Graphics g)
    {
        g.drawImage(img, 0, 0, this);
    }
}
