/*
 * Formats a NOTICE line for display as the sender followed by the notice text, coloured with
 * vectColors[5].
 */
package zirc.msg;

import zirc.base.IRCconnexion;
import zirc.gui.AbstractChatFrame;

public class MSGnotice extends AbstractMessage
{
	public MSGnotice(IRCconnexion _IRCchan, AbstractChatFrame _frm, String _txt)
	{
		super( _IRCchan, _frm, _txt );
	}

	public String parseMessagePourAffichage( String _txtAffiche )
	{
		String rech= "!";
	    String ret= "";
	    int pos= _txtAffiche.indexOf( rech );

	    // A user prefix gives "-nick- ". A server prefix with no "!" keeps the name and its
	    // trailing space, so ":irc.srv NOTICE" gives "irc.srv ".
	    if (pos > -1)
	        ret= '-' + _txtAffiche.substring( 1, pos ) + "- ";
	    else
	    {
	        rech= " ";
	        pos= _txtAffiche.indexOf( rech );
	        if( pos > -1 )
	            ret= _txtAffiche.substring( 1, pos+1 );
	    }

	    // The text after the first ":" that follows NOTICE is appended. For example, ":a!b@c
	    // NOTICE me :hi" becomes "-a- hi".
	    _txtAffiche= _txtAffiche.substring( _txtAffiche.indexOf( "NOTICE" ));
	    pos= _txtAffiche.indexOf( ":" );
	    if (pos > -1)
	        ret= ret + _txtAffiche.substring( pos + 1 );

	    return ret;
	}

	protected void setColor( StringBuffer _htmlMsg )
	{
		_htmlMsg.insert(0, "<font color=" + AbstractMessage.vectColors[5] + '>');
		_htmlMsg.append("</font>");
	}
}
