/*
 * Shows a server AUTH notice with the "NOTICE AUTH" token and the space after it cut out, keeping
 * the sender without its leading colon.
 */
package zirc.msg;

import zirc.base.IRCconnexion;
import zirc.gui.AbstractChatFrame;

public class MSGnoticeAuth extends MSGnotice
{
	public MSGnoticeAuth(IRCconnexion _IRCchan, AbstractChatFrame _frm, String _txt)
	{
		super( _IRCchan, _frm, _txt );
	}

	public String parseMessagePourAffichage( String _txtAffiche )
	{
		String rech= "NOTICE AUTH";
	    int pos= _txtAffiche.indexOf( rech );

	    // For example, ":srv NOTICE AUTH :*** Looking" becomes "srv :*** Looking". A line without
	    // the token is returned unchanged.
	    if( pos > -1 )
	    	return _txtAffiche.substring( 1, pos ) + _txtAffiche.substring( pos + rech.length() + 1 );

	    return _txtAffiche;
	}
}
