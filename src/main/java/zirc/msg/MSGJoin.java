/*
 * Handles a JOIN line. The constructor keeps the channel without its first colon and the nick
 * taken from the prefix. Until reagit runs, frm is the status window. reagit then targets a new
 * chat frame when the joiner is our own nick, or else the open channel window, and queues a task
 * adding the user there. The shown text is a localized notice wrapped in palette color 3.
 */
package zirc.msg;

import java.util.ResourceBundle;

import zirc.base.IRCconnexion;
import zirc.gui.ChatFrame;
import zirc.threads.AddUserInChanThread;

/**
 * Join
 * suppose: :Nick!Host JOIN destinataire0:<CR><LF>
 */
public class MSGJoin extends AbstractMessage
{
  protected String chan, user;
  private ResourceBundle messages;

  public MSGJoin(IRCconnexion _IRCchan, String _name, String _chan, String _line)
  {
    super(_IRCchan, _line);
    // Removes the first colon, e.g. ":#java" becomes "#java".
    chan = _chan.replaceFirst(":", "");

    int ind = _name.indexOf("!");
    // Skips the prefix's first character, e.g. ":bob!u@h" gives "bob"; a prefix with no "!" leaves
    // user empty.
    if (ind > -1) user = _name.substring(1, ind);
    else user = "";

  }

  protected boolean informeUser()
  {
    return false;
  }

  public String parseMessagePourAffichage(String _txtAffiche)
  {
    // The bundle is looked up on every display, using the main frame's current language.
    messages = ResourceBundle.getBundle("InfosDialog", ircChan.GetMainFrm().getLanguage());
    return "***" + user + " " + messages.getString("msgjoin") + " " + chan;

  }

  public void reagit()
  {
    // The nick comparison ignores case.
    if (ircChan.GetUser_nickName().equalsIgnoreCase(user) == true)
    {
      frm = ircChan.createChatFrame(chan);
    }

    else
    {
      ChatFrame cht = ircChan.GetFenetreDuChan(chan);
      if (cht != null)
      {
        ircChan.ajouteTache(new AddUserInChanThread(cht, user));
        frm = cht;
      }
    }
  }

  protected void setColor(StringBuffer _htmlMsg)
  {
    _htmlMsg.insert(0, "<font color=" + vectColors[3] + '>');
    _htmlMsg.append("</font>");

  }
}
