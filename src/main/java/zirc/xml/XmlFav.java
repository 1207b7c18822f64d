/*
 * Keeps favourite servers as serveur elements named by a nom attribute, each holding salon
 * elements with a channel command. Every change rewrites the favourites file right away.
 */
package zirc.xml;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Serveurs et salons favoris, dans "fichiers/favoris.xml" ; chaque changement est ecrit aussitot
 */
public class XmlFav extends XmlFichier
{
   public XmlFav()
   {
      super( "fichiers/favoris.xml" );
   }


   /**
    * Needs an exact, case-sensitive match on nom; the first match wins, and an unknown name gives
    * null.
    */
   private Element getServer( String server )
   {
      NodeList l = doc.getElementsByTagName( "serveur" );
      for ( int i = 0; i < l.getLength(); i++ )
         if ( ( (Element) l.item( i ) ).getAttribute( "nom" ).equals( server ) )
            return (Element) l.item( i );
      return null;
   }


   public void addFavServer( String server )
   {
      // There is no check for an existing entry, so adding a name twice makes a second element
      // that getServer never returns.
      Element e = doc.createElement( "serveur" );
      e.setAttribute( "nom", server );
      doc.getDocumentElement().appendChild( e );
      save();
   }


   public void addChan( String server, String cmd )
   {
      Element e = doc.createElement( "salon" );
      e.setTextContent( cmd );
      // The server must already be a favourite; a null here throws NullPointerException.
      getServer( server ).appendChild( e );
      save();
   }


   public void removeChan( String server, String cmd )
   {
      NodeList l = getServer( server ).getElementsByTagName( "salon" );
      // Only the first salon with this exact text is removed, and the file is saved even when none
      // matched.
      for ( int i = 0; i < l.getLength(); i++ )
         if ( l.item( i ).getTextContent().equals( cmd ) )
         {
            l.item( i ).getParentNode().removeChild( l.item( i ) );
            break;
         }
      save();
   }


   public void removeServer( String server )
   {
      doc.getDocumentElement().removeChild( getServer( server ) );
      save();
   }


   /**
    * Une liste par serveur : [serveur, commande, commande...]
    */
   public ArrayList getFavServers()
   {
      ArrayList ret = new ArrayList();
      NodeList l = doc.getElementsByTagName( "serveur" );
      // For example, server "s" with salons "/join #a" and "/join #b" gives ["s", "/join #a",
      // "/join #b"].
      for ( int i = 0; i < l.getLength(); i++ )
      {
         ArrayList al = new ArrayList();
         al.add( ( (Element) l.item( i ) ).getAttribute( "nom" ) );
         NodeList salons = ( (Element) l.item( i ) ).getElementsByTagName( "salon" );
         for ( int j = 0; j < salons.getLength(); j++ )
            al.add( salons.item( j ).getTextContent() );
         ret.add( al );
      }
      return ret;
   }
}
