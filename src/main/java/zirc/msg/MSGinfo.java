/*
 * Informational message shown unchanged in the given window; the whole converted HTML is wrapped
 * in palette color 3, #009300.
 */
package zirc.msg;

import zirc.base.IRCconnexion;
import zirc.gui.AbstractChatFrame;

/**
 *Message informatif générique : NOTICE, erreurs, commandes
 */
public class MSGinfo extends AbstractMessage
{

  public MSGinfo(IRCconnexion _IRCchan, AbstractChatFrame _frm, String _txt)
  {
    super(_IRCchan, _frm, _txt);
  }

  protected void setColor(StringBuffer _htmlMsg)
  {
    _htmlMsg.insert(0, "<font color=" + vectColors[3] + '>');
    _htmlMsg.append("</font>");
  }
}
