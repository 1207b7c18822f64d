package zirc.base;

import java.awt.Font;
import java.io.File;

import javax.swing.text.html.StyleSheet;

/**
 * Feuille de style des fenetres de chat, avec la police TrueType choisie dans les options
 */
public class myStyleSheet extends StyleSheet
{
   private Font police;


   public myStyleSheet( String ttf )
   {
      try
      {
         if ( ttf != null && new File( ttf ).isFile() )
            police = Font.createFont( Font.TRUETYPE_FONT, new File( ttf ) );
      }
      catch ( Exception e )
      {
         e.printStackTrace();
      }
   }


   public Font getFont( String family, int style, int size )
   {
      if ( police == null )
         return super.getFont( family, style, size );
      return police.deriveFont( style, size );
   }


   public void destroy()
   {
      police = null;
   }
}
