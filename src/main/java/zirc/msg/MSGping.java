/*
 * Displays a CTCP PING as "** nick PING", or, when detail is set, as the round-trip time measured
 * against the send time that CTCPping recorded.
 */
package zirc.msg;

import zirc.base.CTCPping;
import zirc.base.IRCconnexion;
import zirc.gui.AbstractChatFrame;

public class MSGping extends AbstractMessage
{
	private boolean detail;

	public MSGping(IRCconnexion _IRCchan, AbstractChatFrame _frm, String _txt, boolean _detail)
	{
		super( _IRCchan, _frm, "* " + _txt);
		detail= _detail;
	}

	/**
	 * A separator is drawn only when the message goes to the status window.
	 */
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
		{
	    	// The last space-separated word is the ping reference. getPing returns its send time,
	    	// and -1 means it is unknown, which shows as "error". For example, a send time of 1000
	    	// and a current time of 1250 give "250ms".
	    	long ref= Long.parseLong( _txtAffiche.substring( _txtAffiche.lastIndexOf( " " )).trim() );
	    	long sendedAt= CTCPping.getPing( ref );

	    	long res= System.currentTimeMillis() - sendedAt;

	    	if( sendedAt > -1 )
	    		return "** " + _txtAffiche.substring( _txtAffiche.indexOf( ":" ) + 1, _txtAffiche.indexOf( "!" )) + " PING result: " + res + "ms";
	    	else
	    		return "** " + _txtAffiche.substring( _txtAffiche.indexOf( ":" ) + 1, _txtAffiche.indexOf( "!" )) + " PING result: error";
		}
		return "** " + _txtAffiche.substring( _txtAffiche.indexOf( ":" ) + 1, _txtAffiche.indexOf( "!" )) + " PING";
	}
}
