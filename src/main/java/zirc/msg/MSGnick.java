/*
 * Handles a NICK line. The new nick loses its leading colon, and the old nick is read from the
 * prefix before "!", or is "" if there is none. reagit updates the user's own nick when it matches
 * and queues a rename task.
 */
package zirc.msg;

import zirc.base.IRCconnexion;
import zirc.threads.ChangeUserNickThread;

public class MSGnick extends AbstractMessage
{
	protected String newNick;
	protected String oldNick;

	public MSGnick(IRCconnexion _IRCchan, String _oldname, String _newName)
	{
		super( _IRCchan, "" );

	    newNick= _newName.substring(1);

	    int ind= _oldname.indexOf( "!" );
	    if( ind > -1 )
	    	oldNick=  _oldname.substring( 1, ind );
	    else
	    	oldNick= "";
	}

	/**
	 * Left empty, so a nick change shows no line of its own.
	 */
	public void affiche()
	{}

	public void reagit()
	{
		if ( ircChan.GetUser_nickName().equalsIgnoreCase( oldNick ))
	    	ircChan.setUser_NickName( newNick );

	    ircChan.ajouteTache( new ChangeUserNickThread( ircChan, oldNick, newNick ));
	}
}
