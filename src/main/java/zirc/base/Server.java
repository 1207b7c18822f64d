/*
 * One entry of the server list: name, address, port text and description, plus a list of favourite
 * channel commands; servers sort and print by name alone.
 */
package zirc.base;

import java.util.ArrayList;

/**
 * Un serveur de "fichiers/servers.ini" : nom : adresse : ports : description
 */
public class Server implements Comparable
{
   private String nom;
   private String adresse;
   private String ports;
   private String description;
   private ArrayList favChanList = new ArrayList();


   public Server( String _nom, String _adresse, String _ports, String _description )
   {
      nom = _nom;
      adresse = _adresse;
      ports = _ports;
      description = _description;
   }


   public String getAdress()
   {
      return adresse;
   }


   public String getPort()
   {
      return ports;
   }


   /**
    * Returns the list itself, so changes made by the caller are seen here.
    */
   public ArrayList getFavChanList()
   {
      return favChanList;
   }


   public void addFavChan( String cmd )
   {
      favChanList.add( cmd );
   }


   public void removeFavChan( String cmd )
   {
      favChanList.remove( cmd );
   }


   /**
    * Compares the name with the other object's text, ignoring case; for a Server that text is its
    * name, so "Net" and "net" compare as 0.
    */
   public int compareTo( Object o )
   {
      return nom.compareToIgnoreCase( o.toString() );
   }


   public String toString()
   {
      return nom;
   }
}
