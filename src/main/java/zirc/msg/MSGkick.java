/*
 * Handles KICK from five tokens: prefix, command, channel, kicked nick and reason. The constructor
 * acts at once: if we are the one kicked, the channel window is destroyed, and otherwise an open
 * "#" channel window becomes the target instead of the status window. The shown text names the
 * kicker, and reagit queues a task that removes the kicked user.
 */
package zirc.msg;

import zirc.base.IRCconnexion;
import zirc.gui.ChatFrame;
import zirc.threads.KickUserThread;

/**
 * KICK
 * :nick!host KICK chan kicked :raison*
 */
public class MSGkick extends AbstractMessage
{

  private String[] tokens = new String[5];
  private IRCconnexion IRCchan;

  public MSGkick(IRCconnexion _IRCchan, Object _tk1, Object _tk2, Object _tk3, Object _tk4, Object _tk5)

  {
    super(_IRCchan, _tk1 + " " + _tk2 + ' ' + _tk3 + ' ' + _tk4 + ' ' + _tk5);
    IRCchan = _IRCchan;
    // Each token must be a String, or the cast throws ClassCastException.
    tokens[0] = (String) _tk1;
    tokens[1] = (String) _tk2;
    tokens[2] = (String) _tk3;
    tokens[3] = (String) _tk4;
    tokens[4] = (String) _tk5;

    // Compared case-sensitively; this branch needs an open window for tokens[2], since the
    // returned frame is used directly.
    if (tokens[3].equals(IRCchan.GetUser_nickName()))
    {
      // This local frm shadows the field, so the message itself still goes to the status window.
      ChatFrame frm = IRCchan.GetFenetreDuChan(tokens[2]);
      frm.destroyForKick();
    }
    else if (tokens[2].startsWith("#"))
    {
      ChatFrame cht = _IRCchan.GetFenetreDuChan(tokens[2]);
      if (cht != null)
        frm = cht;
      //sinon  = fenêtre status

    }
  }

  protected boolean informeUser()
  {
    return false;
  }

  public String parseMessagePourAffichage(String _txtAffiche)
  {
    String initiateur;
    int ind = tokens[0].indexOf("!");
    // Drops the prefix's first character, e.g. ":op!u@h" gives "op" and ":irc.srv" gives
    // "irc.srv".
    if (ind > -1) initiateur = tokens[0].substring(1, ind);
    else initiateur = tokens[0].substring(1);
    if (tokens[3].equals(IRCchan.GetUser_nickName()))
    {

      return "* " + initiateur + " vous a kicke " + tokens[4];

    }
    return "***" + initiateur + " a kicke " + tokens[3] + ' ' + tokens[4];
  }

  public void reagit()
  {
    IRCchan.ajouteTache(new KickUserThread(IRCchan, tokens[2], tokens[3]));
  }

  protected void setColor(StringBuffer _htmlMsg)
  {
    _htmlMsg.insert(0, "<font color=" + vectColors[3] + '>');
    _htmlMsg.append("</font>");
  }
}
