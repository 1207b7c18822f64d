/*
 * Turns raw message text into HTML for display. The text is split on the mIRC erase code and each
 * piece is HTML-escaped; bold, underline, character 22 and color codes then become tags, and
 * setColor wraps the whole result. Only the implicit no-argument constructor exists, so frm and
 * ircChan start null.
 */
package zirc.msg;

import java.util.StringTokenizer;

/**
 * MSG( :Nick!Host PRIVMSG destinataire :message s'il y en a un)<CR><LF>
 */
public class MSG extends AbstractMessage
{

  public StringBuffer toHtml(String _txtAffich)
  {

    StringBuffer temp;
    String tmp;
    StringBuffer HtmlMsg = new StringBuffer();
    // StringTokenizer drops the erase codes and any empty pieces, and each piece closes its own
    // unmatched tags, so formatting never spans an erase code.
    StringTokenizer stk = new StringTokenizer(_txtAffich, mircEraseCode + "");
    while (stk.hasMoreTokens())
    {
      // Escaping must come before the replacers, or the tags they insert would be escaped too.
      tmp = echappeHtml(stk.nextToken());
      if (tmp.indexOf("  ") > -1) temp = new StringBuffer(tmp.replaceAll(" ", "&#32;"));
      else temp = new StringBuffer(tmp);
      StringReplacer(mircBoldCode, "<b>", "</b>", temp);
      StringReplacer(mircUnderlineCode, "<u>", "</u>", temp);
      StringReplacer((char) 22, "<font style='background:#000000;color:white'>", "</font>", temp);
      // Colors are converted last; each color code adds a closing font tag at the end of this
      // piece.
      StringColors(temp);
      HtmlMsg.append(temp);
    }
    setColor(HtmlMsg);
    return HtmlMsg;
  }

  /**
   * This escapes the five HTML-special characters. For example, "a<b" becomes "a&lt;b".
   */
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
