package zirc.msg;

import zirc.base.IRCconnexion;
import zirc.gui.ChatFrame;

/**
 * MSG( :Nick!Host PRIVMSG destinataire :message s'il y en a un)<CR><LF>
 */
public class MSGaction extends AbstractMessage
{

  private ChatFrame cfrm;
  private String line, user;

  public MSGaction(IRCconnexion _IRCchan, ChatFrame _frm, String _line, String _user)
  {
    super(_IRCchan, _frm, _line);
    line = _line;
    user = _user;
    cfrm = _frm;
  }

  public String parseMessagePourAffichage(String _txtAffiche)
  {
    String ret = "";
    int ind = _txtAffiche.indexOf("\u0001");
    ret = '*' + user + ' ' + _txtAffiche.substring(ind + 8, _txtAffiche.length() - 1);
    return ret;
  }

  public void reagit()
  {
    frm = cfrm;
  }

  protected void setColor(StringBuffer _htmlMsg)
  {
    _htmlMsg.insert(0, "<font color=" + vectColors[6] + '>');
    _htmlMsg.append("</font>");
  }
}
