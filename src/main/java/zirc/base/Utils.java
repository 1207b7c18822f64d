package zirc.base;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Outils communs aux DCC
 */
public class Utils
{
   /**
    * Le nombre d'une adresse de DCC rendu en adresse (l'inverse du calcul de la reponse 302)
    */
   public static InetAddress toInetAddress( long ip )
   {
      byte[] b = { (byte) ( ip >> 24 ), (byte) ( ip >> 16 ), (byte) ( ip >> 8 ), (byte) ip };
      try
      {
         return InetAddress.getByAddress( b );
      }
      catch ( UnknownHostException e )
      {
         return null;
      }
   }
}
