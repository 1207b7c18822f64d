/*
 * Handles a quit as a queued task. The quitting user's nick, taken from chanUser.toString(), is
 * removed from the user list of each chat frame of the connection. isFinished is set whether the
 * scan completes or an exception stops it.
 */
package zirc.threads;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.DefaultListModel;

import zirc.base.ChanUser;
import zirc.base.IRCconnexion;
import zirc.gui.ChatFrame;
import zirc.msg.MSGquit;

public class RemoveUserInChanThread extends PseudoThread{

    private MSGquit msgQuit;
    private IRCconnexion IRCchan;
    private ChanUser chanUser;
    private String msg;


    public RemoveUserInChanThread(MSGquit _msgQuit, IRCconnexion _IRCchan, ChanUser _chanUser, String _msg){
        msgQuit = _msgQuit;
        IRCchan = _IRCchan;
        chanUser = _chanUser;
        msg = _msg;
    }


    public void go(){
        try{
            ArrayList tmp = IRCchan.getAllChatFrames();
            String nick = chanUser.toString();
            int ind = -1;
            // Each frame gets its own search; the first probe reassigns ind, so a hit in one frame
            // does not carry into the next.
            for(int i = 0; i < tmp.size(); i++){
                ChatFrame chatFrame = (ChatFrame)tmp.get(i);
                DefaultListModel lm = chatFrame.getListModel();
                // l'utilisateur est cherché sous chacun des quatre statuts possibles
                ind = Arrays.binarySearch(lm.toArray(), new ChanUser(nick, ChanUser.OP));

                // Same probing as for a part: binarySearch relies on the list's sorted ChanUser
                // order, and a negative result moves on to the next status.
                if(ind < 0){
                    ind = Arrays.binarySearch(lm.toArray(), new ChanUser(nick, ChanUser.HALFOP));
                }
                if(ind < 0){
                    ind = Arrays.binarySearch(lm.toArray(), new ChanUser(nick, ChanUser.VOICE));
                }
                if(ind < 0){
                    ind = Arrays.binarySearch(lm.toArray(), new ChanUser(nick, ChanUser.NORM));
                }
                if(ind >= 0){
                    ChanUser u = (ChanUser)lm.get(ind);
                    lm.removeElementAt(ind);
                    u.destroy();
                }
            }
            isFinished = true;
        }
        catch(Exception ex){
            // An exception skips the remaining frames, so their lists may still hold the user.
            isFinished = true;
        }
        try {
            finalize();
        }
        catch (Throwable ex1) { }
    }
}
