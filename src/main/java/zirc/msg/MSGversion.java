/*
 * Displays a CTCP VERSION as "** nick VERSION", or, when detail is set, with the text from
 * "VERSION" onward trimmed. A separator is drawn only in the status window.
 */
package zirc.msg;

import zirc.base.IRCconnexion;
import zirc.gui.AbstractChatFrame;

public class MSGversion extends AbstractMessage
{
	private boolean detail;

	public MSGversion(IRCconnexion _IRCchan, AbstractChatFrame _frm, String _txt, boolean _detail)
	{
		super( _IRCchan, _frm, "* " + _txt);
		detail= _detail;
	}

	protected boolean hasSeparator()
	{
		boolean ret= false;

		if( frm == ircChan.GetStatusFrm() )
			ret= true;

		return ret;
	}

	public String parseMessagePourAffichage( String _txtAffiche )
	{
		// The nick is the text between the first ":" and the first "!". In detail mode, everything
		// from the first "VERSION" onward is appended.
		if( detail )
			return "** " + _txtAffiche.substring( _txtAffiche.indexOf( ":" ) + 1, _txtAffiche.indexOf( "!" )) + ' ' + _txtAffiche.substring( _txtAffiche.indexOf( "VERSION" )).trim();

		return "** " + _txtAffiche.substring( _txtAffiche.indexOf( ":" ) + 1, _txtAffiche.indexOf( "!" )) + " VERSION";
	}
}
