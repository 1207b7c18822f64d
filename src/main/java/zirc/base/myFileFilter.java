/*
 * Filters file chooser entries by extension, always letting folders through so the user can still
 * browse.
 */
package zirc.base;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filtre des fichiers par extension ; les dossiers restent visibles
 */
public class myFileFilter extends FileFilter
{
   private String[] extensions;
   private String description;


   public myFileFilter( String[] _extensions )
   {
      this( _extensions, null );
   }


   public myFileFilter( String _extension, String _description )
   {
      this( new String[] { _extension }, _description );
   }


   public myFileFilter( String[] _extensions, String _description )
   {
      extensions = _extensions;
      description = _description;
   }


   public boolean accept( File f )
   {
      if ( f.isDirectory() )
         return true;
      // Names are lowercased before the test, so extensions must be given lowercase and without
      // the dot: "mp3" matches "Song.MP3". An empty array accepts folders only.
      for ( int i = 0; i < extensions.length; i++ )
         if ( f.getName().toLowerCase().endsWith( "." + extensions[i] ) )
            return true;
      return false;
   }


   public String getDescription()
   {
      // For example, {"mp3", "wav"} with no description gives "mp3, wav".
      return description != null ? description : String.join( ", ", extensions );
   }
}
