package zirc.msg;

import java.util.StringTokenizer;

import zirc.base.IRCconnexion;
import zirc.gui.AbstractChatFrame;
import zirc.gui.PrivateFrame;

/**
 * Classe génèrale de tous les messages reçus et/ou envoyés
 */

public abstract class AbstractMessage
{

  protected String Message;
  protected AbstractChatFrame frm;
  protected IRCconnexion ircChan;
  /**
   * These are raw mIRC control characters. The erase code splits the text in toHtml, and the
   * others become HTML tags.
   */
  public static char mircColorCode = (char) 3;
  public static char mircBoldCode = (char) 2;
  public static char mircUnderlineCode = (char) 31;
  public static char mircEraseCode = (char) 15;
  /**
	 * Codes Couleurs mIRC en  HTML
	 */
  public static String[] vectColors =
  {
    "#FFFFFF",
    "#000000",
    "#00007F",
    "#009300",
    "#FF0000",
    "#7F0000",
    "#7F007F",
    "#FFA500",
    "#FFFF00",
    "#00FF00",
    "#007F7F",
    "#00FFFF",
    "#0000FF",
    "#FF00FF",
    "#7F7F7F",
    "#C0C0C0"
  };

  /**
	 * Constructeur sur fenètre PrivateFrame
	 * @param _frm la fenètre PrivateFrame sur laquelle se trouve le message
	 * @param _message Le message en texte brut
	 */
  public AbstractMessage(PrivateFrame _frm, String _message)
  {
    frm = _frm;
    Message = _message;
  }

  /**
	 * Constructeur sur la fenètre status du serveur
	 * @param _ircChan le serveur
	 * @param _message Le message en texte brut
	 */
  public AbstractMessage(IRCconnexion _ircChan, String _message)
  {
    ircChan = _ircChan;
    frm = ircChan.GetStatusFrm();
    Message = _message;
  }

  /**
	 * Constructeur sur fenètre de chat
	 * @param _ircChan le serveur
	 * @param _frm la fenètre sur laquelle se trouve le message
	 * @param _message Le message en texte brut
	 */
  public AbstractMessage(IRCconnexion _ircChan, AbstractChatFrame _frm, String _message)
  {
    ircChan = _ircChan;
    frm = _frm;
    Message = _message;
  }

  /**
   * Constructeur naturel
  */
  public AbstractMessage()
  {}

  /**
	 * Change les codes mIRC pour le codes de couleur correspondants en HTML
	 * @param _message le StringBuffer à colorer
	 */
  protected static void StringColors(StringBuffer _message)
  {

    int ind;
    char digit;
    int backGrnd = 0;
    int foreGrnd = 1;
    boolean backDefini = false;
    StringBuffer msg = _message;
    String rech = mircColorCode + "";
    String htmlCode1;
    String htmlCode2;
    ind = msg.indexOf(rech);
    // This parses each color code as up to two foreground digits, then optionally ',' and up to
    // two background digits. For example, the code followed by "4,12" gives foreground 4 and
    // background 12. base counts the characters consumed.
    while (ind > -1)
    {
      int base = 0;
      foreGrnd = 1;
      backDefini = false;
      try
      {
        base = 1;
        digit = msg.charAt(ind + base);
        if (Character.isDigit(digit))
        {
          base++;
          foreGrnd = Character.getNumericValue(digit);
          digit = msg.charAt(ind + base);
          if (Character.isDigit(digit))
          {
            base++;
            foreGrnd = (foreGrnd) * 10 + Character.getNumericValue(digit);
          }

          digit = msg.charAt(ind + base);
          if (digit == ',')
          {
            backDefini = true;
            base++;
            digit = msg.charAt(ind + base);
            if (Character.isDigit(digit))
            {
              base++;
              backGrnd = Character.getNumericValue(digit);
              digit = msg.charAt(ind + base);

              if (Character.isDigit(digit))
              {
                base++;
                backGrnd = (backGrnd) * 10 + Character.getNumericValue(digit);
              }
            }
          }
        }
      }

      catch (StringIndexOutOfBoundsException Erreur)
      {}

      // This keeps both indices inside vectColors, so color 20 becomes 4.
      foreGrnd %= 16;
      backGrnd %= 16;
      htmlCode1 = "<font color='" + vectColors[foreGrnd] + "' ";
      if (backDefini != false)
      {
        htmlCode2 = " style='background:" + vectColors[backGrnd] + ";'>";
      }
      else htmlCode2 = ">";

      // Only the code and its digits are replaced. Every closing tag is appended at the end of the
      // buffer, so all fonts close there.
      msg.replace(ind, ind + base, htmlCode1 + htmlCode2);
      msg.append("</font>");
      // The inserted tag holds no color code, so the search moves on. A negative start such as -1
      // is treated as 0 by indexOf.
      ind = msg.indexOf(rech, ind - 1);
    }
  }

  /**
	 * Traite une chaine de token particulier
	 * @param _token Le token répétitif
	 *@param _baliseO balise ouvrante HTML
	 *@param _baliseF balise fermantr HTML
	 *@param _message le StringBuffer à traiter
	 */
  protected static void StringReplacer(char _token, String _baliseO, String _baliseF, StringBuffer _message)
  {
    int ind = 0;
    int num = 0;
    String rech = _token + "";
    boolean complete = true;

    // Each search restarts at the buffer start, so neither tag may contain _token, or the loop
    // never ends.
    ind = _message.indexOf(rech);
    while (ind > -1)
    {
      if (num % 2 == 0)
      {
        _message.replace(ind, ind + 1, _baliseO);
        complete = false;
      }
      else
      {
        _message.replace(ind, (ind + 1), _baliseF);
        complete = true;
      }
      ind = _message.indexOf(rech);
      num++;
    }
    if (!complete) _message.append(_baliseF);

  }

  /**
	 * Affiche le message à la bonne place
	 */
  public void affiche()
  {
    String txtAffiche;
    int longApprox;
    StringBuffer htmlMsg;
    // With no frame nothing is shown, but destroy still runs.
    if (frm != null)
    {
      txtAffiche = parseMessagePourAffichage(Message);
      // This is the display length of the plain text plus one, taken before HTML tags are added.
      // The separator adds one more.
      longApprox = txtAffiche.length() + 1;
      htmlMsg = toHtml(txtAffiche);
      if (hasSeparator())
      {
        htmlMsg.insert(0, "-<BR>");
        longApprox++;
      }

      try
      {
        frm.displayTxt(htmlMsg, longApprox, informeUser());
      }
      catch (Exception a)
      {
        a.printStackTrace();
      }
    }
    destroy();
  }

  public void destroy()
  {
    try
    {

      finalize();

    }
    catch (Throwable a)
    {
      a.printStackTrace();
    }
  }

  /**
	 * Envoie une commande au serveur
	 * @param _com la commande
	 */
  protected void envoiCommande(String _com)
  {
    ircChan.sendCommand(_com);
  }

  /** Définis si le message sera précédé d'un separateur.
  * La méthode est surchargée que pour les messages dont le traitement sera à la fois,
  * par la fenètre status, et par une fenètre de chat
  */
  protected boolean hasSeparator()
  {
    try
    {
      // This is true only on the server status frame. A message built on a PrivateFrame has no
      // ircChan, and the resulting exception gives false.
      if (frm != ircChan.GetStatusFrm()) return false;
      return true;
    }
    catch (NullPointerException a)
    {
      return false;
    }
  }

  /** Définis si le message a fait sortir la zone de
  * texte de son ascensseur.
  */
  protected boolean informeUser()
  {
    return true;
  }

  protected String parseMessagePourAffichage(String _txtAffiche)
  {
    return _txtAffiche;
  }

  /**
  * Methode à redéfinir pour une action à exécuter en rapport avec le message
  */
  public void reagit()
  {}

  protected void setColor(StringBuffer _htmlMsg)
  {}

  /**
   Traite le texte venant du serveur en html
   @param _txtAffich un premier traitement du texte
  @return une StringBuffer à afficher
  */
  protected StringBuffer toHtml(String _txtAffich)
  {

    StringBuffer temp;
    String tmp;
    StringBuffer HtmlMsg = new StringBuffer();
    // Splitting on the erase code keeps each segment's tags closed within that segment.
    // StringTokenizer drops empty segments.
    StringTokenizer stk = new StringTokenizer(_txtAffich, mircEraseCode + "");
    while (stk.hasMoreTokens())
    {
      // Escaping runs before any tag is inserted, so the tags added below stay live HTML.
      tmp = echappeHtml(stk.nextToken());
      // A double space turns every space into &#32;, so the run of spaces survives HTML
      // rendering.
      if (tmp.indexOf("  ") > -1) temp = new StringBuffer(tmp.replaceAll(" ", "&#32;"));
      else temp = new StringBuffer(tmp);
      StringReplacer(mircBoldCode, "<b>", "</b>", temp);
      StringReplacer(mircUnderlineCode, "<u>", "</u>", temp);
      // Code 22 shows as white text on black.
      StringReplacer((char) 22, "<font style='background:#000000;color:white'>", "</font>", temp);
      StringColors(temp);
      HtmlMsg.append(temp);
    }
    setColor(HtmlMsg);
    return HtmlMsg;
  }

  private static String echappeHtml(String _txt)
  {
    StringBuffer buf = new StringBuffer(_txt.length());
    for (int i = 0; i < _txt.length(); i++)
    {
      char c = _txt.charAt(i);
      switch (c)
      {
        case '&': buf.append("&amp;"); break;
        case '<': buf.append("&lt;"); break;
        case '>': buf.append("&gt;"); break;
        case '"': buf.append("&quot;"); break;
        case '\'': buf.append("&#39;"); break;
        default: buf.append(c);
      }
    }
    return buf.toString();
  }
}
