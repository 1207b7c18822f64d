/*
 * Message shown in a DCC chat window; with no connection set, hasSeparator returns false through
 * its caught NullPointerException.
 */
package zirc.msg;

import zirc.gui.PrivateFrame;

public class MSGdccChat extends AbstractMessage
{

  public MSGdccChat(PrivateFrame _frm, String _msg)
  {
    super(_frm, _msg);
  }
}
