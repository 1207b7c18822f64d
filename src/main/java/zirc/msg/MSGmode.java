/*
 * Handles a channel mode change that arrives split into five tokens: sender prefix, command,
 * target, mode flag and flag argument. The constructor joins the tokens back into the message text
 * and keeps them. When the target starts with "#" and that channel has an open window, display
 * goes to that window. parseMessagePourAffichage turns the flag into a rank code, queues a
 * ChangeUserGradeThread on the connection and returns the line to show. informeUser returns false,
 * and setColor wraps the line in colour vectColors[3].
 */
package zirc.msg;

import zirc.base.ChanUser;
import zirc.base.IRCconnexion;
import zirc.gui.ChatFrame;
import zirc.threads.ChangeUserGradeThread;

public class MSGmode extends AbstractMessage
{
	private IRCconnexion IRCchan;
	private int newRank;
	/**
	 * Holds the five tokens in order: prefix, command, target, flag, argument. Each is cast to
	 * String in the constructor, so any other type fails there.
	 */
	private String []tokens = new String []{"","","","",""};

	public MSGmode(IRCconnexion _IRCchan, Object _tk1, Object _tk2, Object _tk3, Object _tk4, Object _tk5)
	{
		super(_IRCchan, _tk1 + " " + _tk2 + ' ' + _tk3 + ' ' + _tk4 + ' ' + _tk5);

		IRCchan= _IRCchan;
		tokens[0]= (String) _tk1;
		tokens[1]= (String) _tk2;
		tokens[2]= (String) _tk3;
		tokens[3]= (String) _tk4;
		tokens[4]= (String) _tk5;

		if(tokens[2].startsWith( "#" ))
		{
			ChatFrame cht= _IRCchan.GetFenetreDuChan( tokens[2] );

			if( cht != null )
				frm= cht;
		}
	}

	protected boolean informeUser()
	{
		return false;
	}

	public String parseMessagePourAffichage( String _txtAffiche )
	{
		try
		{
			// A null fifth token (a mode with no argument) throws here and is replaced by "", so
			// the thread and the returned text get an empty argument instead of null.
			tokens[4].length();
		}
		catch( NullPointerException ex )
		{
			tokens[4]= "";
		}
		catch( Throwable e )
		{
			int ind= tokens[0].indexOf( "!" );

		    String initiateur;
		    if( ind > -1 )
		    	initiateur= tokens[0].substring( 1, ind );
		    else
		    	initiateur= tokens[0].substring( 1 );

			newRank= ChanUser.NORM;

			if( tokens[3].equals( "+o" ) )
				newRank= ChanUser.OP;
			else if( tokens[3].equals( "+h" ) )
				newRank= ChanUser.HALFOP;
			else if( tokens[3].equals( "+v" ) )
				newRank= ChanUser.VOICE;
			else if( tokens[3].equals( "-o" ))
				newRank= 10;
			else if( tokens[3].equals( "-h" ))
				newRank= 11;
			else if( tokens[3].equals( "-v" ))
				newRank= 12;

			IRCchan.ajouteTache( new ChangeUserGradeThread( IRCchan, tokens[2], newRank, tokens[4] ));

			return "***" + initiateur + " met le mode: " + tokens[3] + ' ' + tokens[4];
		}

		// A prefix ":alice!u@h" gives "alice", because the leading colon is skipped. A prefix with
		// no "!" keeps everything after the first character.
		int ind= tokens[0].indexOf( "!" );

		String initiateur;
		if( ind > -1 )
			initiateur= tokens[0].substring( 1, ind );
		else
			initiateur= tokens[0].substring( 1 );

		// Any flag not listed below, such as "+b", leaves the rank at NORM. The removal flags -o,
		// -h and -v map to the distinct codes 10, 11 and 12.
		newRank= ChanUser.NORM;

		if( tokens[3].equals( "+o" ) )
			newRank= ChanUser.OP;
		else if( tokens[3].equals( "+h" ) )
			newRank= ChanUser.HALFOP;
		else if( tokens[3].equals( "+v" ) )
			newRank= ChanUser.VOICE;
		else if( tokens[3].equals( "-o" ))
			newRank= 10;
		else if( tokens[3].equals( "-h" ))
			newRank= 11;
		else if( tokens[3].equals( "-v" ))
			newRank= 12;

		IRCchan.ajouteTache( new ChangeUserGradeThread( IRCchan, tokens[2], newRank, tokens[4] ));

	    return "***" + initiateur + " met le mode: " + tokens[3] + ' ' + tokens[4];
	}

	protected void setColor( StringBuffer _htmlMsg )
	{
		_htmlMsg.insert(0, "<font color=" + AbstractMessage.vectColors[3] + '>');
		_htmlMsg.append("</font>");
	}
}
