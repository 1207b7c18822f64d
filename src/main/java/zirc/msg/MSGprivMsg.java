package zirc.msg;

import zirc.base.IRCconnexion;
import zirc.gui.ChatFrame;
import zirc.gui.PrivateFrame;

public class MSGprivMsg extends AbstractMessage
{
		private String destination;
		protected String user;
		private boolean isAction;

		public MSGprivMsg(IRCconnexion _IRCchan, Object _user, Object _chan, String _total)
		{
			super( _IRCchan,  _total );

			destination= (String) _chan;

			user= (String) _user;
		    int ind= user.indexOf( "!" );

		    if( ind > 0 )
		    	user= user.substring( 1, ind );
		}

		public String parseMessagePourAffichage( String _txtAffiche )
		{
			String ret= "";

			int ind= _txtAffiche.indexOf( "\u0001" );
			if (ind > 0)
				isAction= true;

			if (!isAction)
			{
				ret= "<" + user + "> ";

				ind= _txtAffiche.indexOf( ":", 2 );

				if (ind > 0)
					ret= ret + _txtAffiche.substring( ind + 1 );
			}
		    else
		    {
		    	try
		    	{
			        ret= '*' + user + ' ' + _txtAffiche.substring( ind + 8, _txtAffiche.length() - 1 );
		    	}
		    	catch( StringIndexOutOfBoundsException ex )
		    	{
		    		System.err.println(_txtAffiche);
		    		ex.printStackTrace();
		    	}
		    }

		    return ret;
		}

		public void reagit()
		{
			if( destination.startsWith( "#" ))
			{
				ChatFrame cht= ircChan.GetFenetreDuChan( destination );
				if( cht != null )
					frm= cht;
			}
			else
			{
			    String correspondant;

				if ( ircChan.GetUser_nickName().equalsIgnoreCase( destination ))
					correspondant= user;
				 else
					correspondant= destination;

				PrivateFrame prm= ircChan.GetFenetreDuPrive(correspondant);
				if( prm == null )
					prm= ircChan.createPrivateFrame(correspondant);

				frm= prm;
			}
		}

		protected void setColor( StringBuffer _htmlMsg )
		{
			if( isAction )
			{
				_htmlMsg.insert(0, "<font color=" + AbstractMessage.vectColors[6] + '>');
				_htmlMsg.append("</font>");
			}
		}
	}
