/*
 * Reads and writes the user settings as elements of the config XML document, finding each setting
 * by its tag name. Setters change only the document in memory, and only saveXmlConfig writes it to
 * disk.
 */
package zirc.xml;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Configuration de l'utilisateur lue et sauvee dans "fichiers/config.xml"
 */
public class XmlConfig extends XmlFichier
{
   public XmlConfig()
   {
      super( "fichiers/config.xml" );
   }


   /**
    * Texte de l'element de ce nom, "" s'il manque
    */
   private String get( String nom )
   {
      // Searches the whole document, nested elements included, and uses the first match.
      NodeList l = doc.getElementsByTagName( nom );
      return l.getLength() > 0 ? l.item( 0 ).getTextContent() : "";
   }


   private void set( String nom, String valeur )
   {
      NodeList l = doc.getElementsByTagName( nom );
      Element e;
      // An existing element is updated in place; a missing one is added as the last child of the
      // root, so setting never creates duplicates.
      if ( l.getLength() > 0 )
         e = (Element) l.item( 0 );
      else
         e = (Element) doc.getDocumentElement().appendChild( doc.createElement( nom ) );
      e.setTextContent( valeur );
   }


   private ArrayList getListe( String nom )
   {
      ArrayList al = new ArrayList();
      NodeList l = doc.getElementsByTagName( nom );
      // Collects every element with this tag in document order; no match gives an empty list.
      for ( int i = 0; i < l.getLength(); i++ )
         al.add( l.item( i ).getTextContent() );
      return al;
   }


   public void saveXmlConfig()
   {
      // Writes the whole document, including every setter call made since loading.
      save();
   }


   /**
    * Each getter and setter pair below maps one setting to one tag. All values are text, so
    * switches such as sons or autodcc are stored as strings.
    */
   public String getLanguage() { return get( "langue" ); }
   public void setLanguage( String s ) { set( "langue", s ); }

   public String getUserName() { return get( "nom" ); }
   public void setUserName( String s ) { set( "nom", s ); }

   public String getUserNick() { return get( "nick" ); }
   public void setUserNick( String s ) { set( "nick", s ); }

   public String getUserEmail() { return get( "email" ); }
   public void setUserEmail( String s ) { set( "email", s ); }

   public String getServer() { return get( "serveur" ); }
   public void setServer( String s ) { set( "serveur", s ); }

   public String getPorts() { return get( "ports" ); }
   /**
    * The ports are kept as one string, as written in the file.
    */
   public void setPorts( String s ) { set( "ports", s ); }

   /**
    * L'element 0 est tout le texte des actions, "null" s'il n'y en a pas
    */
   public ArrayList getOnConnectActions() { return getListe( "actions" ); }
   /**
    * Puts all of the text in the first actions element; any further actions elements are left
    * unchanged.
    */
   public void setOnConnectActions( String s ) { set( "actions", s ); }

   public String getSonIsEnabled() { return get( "sons" ); }
   public void setSonsActives( String s ) { set( "sons", s ); }

   public String getSoundDCCchat() { return get( "sondccchat" ); }
   public void setSoundDCCchat( String s ) { set( "sondccchat", s ); }

   public String getSoundDCCfailed() { return get( "sondccfailed" ); }
   public void setSoundDCCfailed( String s ) { set( "sondccfailed", s ); }

   public String getSoundDCCok() { return get( "sondccok" ); }
   public void setSoundDCCok( String s ) { set( "sondccok", s ); }

   public String getSoundprivmsg() { return get( "sonprivmsg" ); }
   public void setSoundPrivmsg( String s ) { set( "sonprivmsg", s ); }

   public String getDccFolder() { return get( "dossierdcc" ); }
   public void setDccFolder( String s ) { set( "dossierdcc", s ); }

   public String getAutoDcc() { return get( "autodcc" ); }
   public void setAutoDcc( String s ) { set( "autodcc", s ); }

   public String getFontString() { return get( "police" ); }
   public void setFontString( String s ) { set( "police", s ); }

   public String getBackground() { return get( "fond" ); }
   public void setBackground( String s ) { set( "fond", s ); }

   /**
    * Racine de l'arbre des options
    */
   public ArrayList getOptionTreeNode0() { return getListe( "racine" ); }

   /**
    * Les pages de l'arbre des options
    */
   public ArrayList getOptionTreeNode1() { return getListe( "noeud" ); }
}
