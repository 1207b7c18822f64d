/*
 * Handles a QUIT line. The constructor extracts the nick and the quit reason. reagit writes a
 * disconnect notice to every chat window whose user list holds that nick, then queues a
 * RemoveUserInChanThread to drop the user from the channels. The notice is coloured with
 * vectColors[3].
 */
package zirc.msg;

import java.util.ArrayList;
import java.util.Arrays;

import zirc.base.ChanUser;
import zirc.base.IRCconnexion;
import zirc.gui.ChatFrame;
import zirc.threads.RemoveUserInChanThread;

public class MSGquit extends AbstractMessage
{
	String line;
	private IRCconnexion IRCchan;
	private String user;
	private String msg= "";
	private ChanUser chanUser;


	public MSGquit(IRCconnexion _IRCchan, String _name, String _line)
	{
		IRCchan= _IRCchan;
		line= _line;

	    int ind= _name.indexOf( "!" );
	    if( ind > -1 )
	    	user= _name.substring(1, ind);
	    else
	    	user= "";

	    // The rank here is a placeholder. Only the name is reused for the lookups below.
	    chanUser=  new ChanUser( user, ChanUser.NORM);

		_line= _line.substring( _line.indexOf( "QUIT" ));

	    try
	    {
	        // The reason keeps its colon, so "QUIT :bye" gives ":bye" and the notice reads "s'est
	        // deconnecte:bye". With no colon, substring(-1) throws, and the reason stays "".
	        msg= _line.substring( _line.indexOf( ":" ));
	    }
	    catch (StringIndexOutOfBoundsException ex){}
	}

	public void reagit()
	{
		try
		{
		    ArrayList tmp= IRCchan.getAllChatFrames();

			int index;
			for (int i= 0; i < tmp.size(); i++)
			{
				index= -1;

				// The user list entries carry a rank, so the search is tried with OP, HALFOP,
				// VOICE and then NORM, stopping at the first index that is not negative.
				// binarySearch needs the list array sorted in ChanUser's own ordering.
				index= Arrays.binarySearch(((ChatFrame) tmp.get(i)).getListModel().toArray(), new ChanUser( chanUser.toString(), ChanUser.OP ));

				if( index < 0 )
					index= Arrays.binarySearch(((ChatFrame) tmp.get(i)).getListModel().toArray(), new ChanUser( chanUser.toString(), ChanUser.HALFOP ));

				if( index < 0 )
					index= Arrays.binarySearch(((ChatFrame) tmp.get(i)).getListModel().toArray(), new ChanUser( chanUser.toString(), ChanUser.VOICE ));

				if( index < 0 )
					index= Arrays.binarySearch(((ChatFrame) tmp.get(i)).getListModel().toArray(), new ChanUser( chanUser.toString(), ChanUser.NORM ));

				try
				{
					if (index >= 0)
					{
						// The text is converted to HTML and coloured before it is written into
						// that window only.
						StringBuffer txt= new StringBuffer("***" + chanUser.getNameSansRank() + " s'est deconnecte" + msg);
						txt= super.toHtml( txt.toString() );
						setColor( txt );
						((ChatFrame) tmp.get(i)).displayTxt( txt, txt.length(), false );
					}
				}
				catch( Exception ex )
				{
					ex.printStackTrace();
				}
			}
		}
		catch( NullPointerException ex )
		{
			ex.printStackTrace();
		}

		try
		{
			// The message itself is handed to the task along with the user and the reason.
			IRCchan.ajouteTache( new RemoveUserInChanThread( this, IRCchan, chanUser, msg ));
		}
		catch( NullPointerException ex )
		{
			ex.printStackTrace();
		}
	}

	public void setColor( StringBuffer _htmlMsg )
	{
		_htmlMsg.insert(0, "<font color=" + AbstractMessage.vectColors[3] + '>');
		_htmlMsg.append("</font>");
	}
}
