/*
 * Answers a server PING. The window shows the fixed text "Ping? Pong!" without alerting the user,
 * and reagit sends back the raw line.
 */
package zirc.msg;

import zirc.base.IRCconnexion;
import zirc.gui.AbstractChatFrame;

public class MSGpingpong extends AbstractMessage
{
	public MSGpingpong(IRCconnexion _IRCchan, AbstractChatFrame _frm, String _txt)
	{
		super( _IRCchan, _frm, _txt );
	}

	protected boolean informeUser()
	{
		return false;
	}

	public String parseMessagePourAffichage( String _txtAffiche )
	{
		return "Ping? Pong!";
	}

	public void reagit()
	{
		// Only the first "PING" is replaced, so "PING :abc" is sent as "PONG :abc" and the token
		// is echoed unchanged.
		envoiCommande( Message.replaceFirst("PING", "PONG"));
	}

	protected void setColor( StringBuffer _htmlMsg )
	{
		_htmlMsg.insert(0, "<font color=" + AbstractMessage.vectColors[3] + '>');
		_htmlMsg.append("</font>");
	}
}
