package zirc.msg;

import zirc.base.IRCconnexion;
import zirc.gui.AbstractChatFrame;

public class MSGtime extends AbstractMessage
{
	private boolean detail;

	public MSGtime(IRCconnexion _IRCchan, AbstractChatFrame _frm, String _txt, boolean _detail)
	{
		super( _IRCchan, _frm, new StringBuffer().append("* ").append(_txt).toString());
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
		if( detail )
			return new StringBuffer().append("** ").append(_txtAffiche.substring( _txtAffiche.indexOf( ":" ) + 1, _txtAffiche.indexOf( "!" ))).append(' ').append(_txtAffiche.substring( _txtAffiche.indexOf( "TIME" )).trim()).toString();

		return new StringBuffer().append("** ").append(_txtAffiche.substring( _txtAffiche.indexOf( ":" ) + 1, _txtAffiche.indexOf( "!" ))).append(" TIME").toString();
	}
}
