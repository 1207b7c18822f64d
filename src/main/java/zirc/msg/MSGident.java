package zirc.msg;

import zirc.base.IRCconnexion;
import zirc.gui.AbstractChatFrame;

public class MSGident extends AbstractMessage
{

  public MSGident(IRCconnexion _IRCchan, AbstractChatFrame _frm, String _txt)
  {
    super(_IRCchan, _frm, new StringBuffer().append("* ").append(_txt).toString());
  }

  /**
   * This wraps the whole message in color index 6, around any inner color tags.
   */
  protected void setColor(StringBuffer _htmlMsg)
  {
    _htmlMsg.insert(0, new StringBuffer().append("<font color=").append(vectColors[6]).append('>').toString());
    _htmlMsg.append("</font>");
  }
}
