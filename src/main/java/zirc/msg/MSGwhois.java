/*
 * Formats a WHOIS idle reply into one line with the nick, the idle time as hours, minutes and
 * seconds, and the logon time. A separator is drawn only when the message goes to the status
 * window.
 */
package zirc.msg;

import java.util.Date;
import java.util.StringTokenizer;

import zirc.base.IRCconnexion;
import zirc.gui.AbstractChatFrame;

public class MSGwhois extends AbstractMessage
	{
		public MSGwhois(IRCconnexion _IRCchan, AbstractChatFrame _frm, String _txt)
		{
			super( _IRCchan, _frm,  "* " + _txt);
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
			    // The first four space-separated fields are skipped. The fifth is the nick, the
			    // sixth the idle seconds and the seventh the logon time in epoch seconds. A
			    // shorter line throws NoSuchElementException.
			    StringTokenizer str= new StringTokenizer( _txtAffiche, " " );
			    str.nextElement();
			    str.nextElement();
			    str.nextElement();
			    str.nextElement();

			    String nick= str.nextElement().toString();

			    int idle= Integer.parseInt( str.nextElement().toString());
			    int min= 0, hrs= 0;

			    // For example, 3725 idle seconds give 1 hour, leaving 125, then 2 minutes, leaving
			    // 5, so the text is "1hrs 2min 5sec ".
			    if (idle > 0)
			    {
			        hrs=  idle / 3600;
			        idle-= hrs * 3600;
			    }
			    if (idle > 0)
			    {
			        min=  idle / 60;
			        idle-= min * 60;
			    }
			    int sec= idle;

			    String idleVal= hrs + "hrs " + min + "min " + sec + "sec ";

			    int tmp= Integer.parseInt(str.nextElement().toString());
			    // Seconds are multiplied as a long, giving the milliseconds Date expects without
			    // int overflow. Date's toString renders them in the default time zone.
			    long d= tmp * 1000L;
			    String date= new Date(d).toString();

			    return nick + "  idle: " + idleVal + "   logon: " + date;
			}
	}
