/*
 * Loads one XML file into a DOM document when built and writes the document back over the file on
 * save; subclasses read and change doc between these two steps.
 */
package zirc.xml;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Un fichier XML de "fichiers/", lu a la creation et reecrit par save()
 */
class XmlFichier
{
   private final File fichier;

   protected Document doc;


   XmlFichier( String chemin )
   {
      fichier = new File( chemin );
      try
      {
         // A missing or malformed file only prints the error, leaving doc null.
         doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse( fichier );
      }
      catch ( Exception e )
      {
         e.printStackTrace();
      }
   }


   protected void save()
   {
      try
      {
         // A transformer with no stylesheet copies the document unchanged into the file.
         TransformerFactory.newInstance().newTransformer().transform( new DOMSource( doc ), new StreamResult( fichier ) );
      }
      catch ( Exception e )
      {
         e.printStackTrace();
      }
   }
}
