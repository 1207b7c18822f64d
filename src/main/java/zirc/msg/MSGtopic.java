/*
 * Topic message that leaves parsing, display and reaction entirely to AbstractMessage and only
 * binds the text to a given window.
 */
package zirc.msg;

import zirc.base.IRCconnexion;
import zirc.gui.AbstractChatFrame;

public class MSGtopic extends AbstractMessage
{
	public MSGtopic(IRCconnexion _IRCchan, AbstractChatFrame _frm, String _txt)
	{
		super( _IRCchan, _frm, _txt );
	}
}
