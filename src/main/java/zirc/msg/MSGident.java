/*
 * Shows text prefixed with "* " in the given window; after all mIRC codes are converted, the whole
 * HTML is wrapped in palette color 6.
 */
package zirc.msg;

import zirc.base.IRCconnexion;
import zirc.gui.AbstractChatFrame;

public class MSGident extends AbstractMessage
{

  public MSGident(IRCconnexion _IRCchan, AbstractChatFrame _frm, String _txt)
  {
    super(_IRCchan, _frm, "* " + _txt);
  }

  protected void setColor(StringBuffer _htmlMsg)
  {
    _htmlMsg.insert(0, "<font color=" + vectColors[6] + '>');
    _htmlMsg.append("</font>");
  }
}
