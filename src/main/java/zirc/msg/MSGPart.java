/*
 * Handles a PART line. It reuses MSGJoin's nick parsing but keeps the channel exactly as given.
 * The shown text reads "***nick a quitte chan" followed by any reason. reagit queues a removal
 * task and targets the channel window only when one is open.
 */
package zirc.msg;

import zirc.base.IRCconnexion;
import zirc.gui.ChatFrame;
import zirc.threads.RemoveAtUserPart;

/**
 * Part ( :Nick1!Host PART destinataire0 :leaving message )<CR><LF>
 */
public class MSGPart extends MSGJoin
{
  String msg = "";

  public MSGPart(IRCconnexion _IRCchan, String _name, String _chan, String _line)
  {
    super(_IRCchan, _name, _chan, _line);
    // Replaces the colon-stripped channel set by MSGJoin with the raw value.
    chan = _chan;
  }

  protected boolean informeUser()
  {
    return false;
  }

  public String parseMessagePourAffichage(String _txtAffiche)
  {
    // Precondition: the text contains "PART", or substring receives -1 and throws.
    _txtAffiche = _txtAffiche.substring(_txtAffiche.indexOf("PART"));
    String msg = "";
    String ret;

    try
    {
      // The reason is everything from the first colon after PART, colon included, e.g. "PART #a
      // :bye" gives ":bye". With no colon, the caught exception leaves it empty.
      msg = _txtAffiche.substring(_txtAffiche.indexOf(":"));

    }
    catch (StringIndexOutOfBoundsException a)
    {}
    ret = "***" + user + " a quitte " + chan + ' ' + msg;
    return ret;
  }

  public void reagit()
  {
    ChatFrame cht = ircChan.GetFenetreDuChan(chan);
    if (cht != null)
    {
      ircChan.ajouteTache(new RemoveAtUserPart(this, ircChan, cht, user, msg));
      frm = cht;
    }
  }

  public void setColor(StringBuffer _htmlMsg)
  {
    _htmlMsg.insert(0, "<font color=" + vectColors[3] + '>');
    _htmlMsg.append("</font>");
  }

  public StringBuffer toHtml(String _txt)
  {
    return super.toHtml(_txt);
  }
}
