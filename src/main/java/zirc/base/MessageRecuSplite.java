package zirc.base;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class MessageRecuSplite
{

   private static ArrayList al = new ArrayList();


   /**
    * Découpe la ligne en mots ; la liste renvoyée est réutilisée à chaque appel
    */
   public static ArrayList parse( final String line )
   {

      // The same static list is cleared and returned on every call, so callers must copy it before
      // the next parse. Two threads parsing at once share one list.
      al.clear();
      StringTokenizer st2 = new StringTokenizer( line, " " );

      while ( st2.hasMoreElements() )
         al.add( st2.nextToken() );

      return al;
   }
}
