/*
 * Variant of MSGinfo that prefixes "* " and, because setColor is overridden, wraps the text only
 * in palette color 2 rather than color 3.
 */
package zirc.msg;

import zirc.base.IRCconnexion;
import zirc.gui.AbstractChatFrame;

public class MSGinfoPlus extends MSGinfo
{

  public MSGinfoPlus(IRCconnexion _IRCchan, AbstractChatFrame _frm, String _txt)
  {
    super(_IRCchan, _frm, "* " + _txt);
  }

 
  protected void setColor(StringBuffer _htmlMsg)
  {
    _htmlMsg.insert(0, "<font color=" + vectColors[2] + '>');
    _htmlMsg.append("</font>");
  }
}
