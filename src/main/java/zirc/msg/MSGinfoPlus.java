package zirc.msg;

import zirc.base.IRCconnexion;
import zirc.gui.AbstractChatFrame;

public class MSGinfoPlus extends MSGinfo
{

  public MSGinfoPlus(IRCconnexion _IRCchan, AbstractChatFrame _frm, String _txt)
  {
    super(_IRCchan, _frm, new StringBuffer().append("* ").append(_txt).toString());
  }

 
  /**
   * This replaces the parent's color with index 2. The constructor also adds a "* " prefix.
   */
  protected void setColor(StringBuffer _htmlMsg)
  {
    _htmlMsg.insert(0, new StringBuffer().append("<font color=").append(vectColors[2]).append('>').toString());
    _htmlMsg.append("</font>");
  }
}
