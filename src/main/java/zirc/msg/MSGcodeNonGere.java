/*
 * Shows numeric replies that have no dedicated handler, prefixed with "* " and cut to the text
 * after our nick.
 */
package zirc.msg;

import zirc.base.IRCconnexion;
import zirc.gui.AbstractChatFrame;

public class MSGcodeNonGere extends AbstractMessage
{
  /**
   * Static, so each separator decision depends on the previous reply code handled by any instance.
   */
  private static int lastReplyCode;
  private int replyCode;

  public MSGcodeNonGere(IRCconnexion _IRCchan, AbstractChatFrame _frm, String _txt, int _replyCode)
  {
    super(_IRCchan, _frm, "* " + _txt);
    replyCode = _replyCode;
  }

 

  protected boolean hasSeparator()
  {
    boolean ret = false;
    // A separator precedes a status-window reply whose code is more than 1 away from the last one:
    // 372 after 375 gets one, 376 after 375 does not.
    if (Math.abs(lastReplyCode - replyCode) > 1 && frm == ircChan.GetStatusFrm()) ret = true;
    lastReplyCode = replyCode;
    return ret;
  }

  public String parseMessagePourAffichage(String _txtAffiche)
  {
    int pos = _txtAffiche.indexOf(ircChan.GetUser_nickName());
    String ret;
    // Without our nick (e.g. before registration) the whole text is kept.
    if (pos < 0) return _txtAffiche;
    // The extra 1 skips the space after the nick, e.g. nick "bob" and "* :srv 005 bob X=1" give
    // "X=1".
    ret = _txtAffiche.substring(pos + 1 + ircChan.GetUser_nickName().length());
    return ret;
  }
}
