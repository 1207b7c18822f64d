/*
 * Shows a server line unchanged in the given window, using the base class's default separator,
 * notification and formatting.
 */
package zirc.msg;

import zirc.base.IRCconnexion;
import zirc.gui.AbstractChatFrame;

public class MSGServer extends AbstractMessage
{

  public MSGServer(IRCconnexion _IRCchan, AbstractChatFrame _frm, String _txt)
  {
    super(_IRCchan, _frm, _txt);
  }

  public String parseMessagePourAffichage(String _txtAffiche)
  {
    return _txtAffiche;
  }
}
