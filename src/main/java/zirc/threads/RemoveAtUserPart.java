/*
 * Handles a channel part as a queued task. If the leaving nick matches the connection's own nick,
 * ignoring case, the channel window is flagged and destroyed. Otherwise that user's entry is
 * removed from the window's user list, and isFinished is set at the end.
 */
package zirc.threads;

import java.util.Arrays;

import javax.swing.DefaultListModel;

import zirc.base.ChanUser;
import zirc.base.IRCconnexion;
import zirc.gui.ChatFrame;
import zirc.msg.MSGPart;

public class RemoveAtUserPart extends PseudoThread{

    private MSGPart msgPart;
    private IRCconnexion IRCchan;
    private ChatFrame cht;
    private String user;
    private String msg;


    public RemoveAtUserPart(MSGPart _msgPart, IRCconnexion _IRCchan, ChatFrame _cht, String _user, String _msg){
        msgPart = _msgPart;
        IRCchan = _IRCchan;
        cht = _cht;
        user = _user;
        msg = _msg;
    }


    public void go(){
        if(cht != null){
            if(IRCchan.GetUser_nickName().equalsIgnoreCase(user)){
                cht.setDepartAnnonce(true);
                cht.destroy();
            }
            else{
                DefaultListModel lm = cht.getListModel();
                int ind = -1;
                // l'utilisateur est cherché sous chacun des quatre statuts possibles
                ind = Arrays.binarySearch(lm.toArray(), new ChanUser(user, ChanUser.OP));

                // Arrays.binarySearch needs the list sorted by ChanUser's natural order. A miss
                // returns a negative index, so the next status is tried, in order OP, HALFOP,
                // VOICE, NORM.
                if(ind < 0){
                    ind = Arrays.binarySearch(lm.toArray(), new ChanUser(user, ChanUser.HALFOP));
                }
                if(ind < 0){
                    ind = Arrays.binarySearch(lm.toArray(), new ChanUser(user, ChanUser.VOICE));
                }
                if(ind < 0){
                    ind = Arrays.binarySearch(lm.toArray(), new ChanUser(user, ChanUser.NORM));
                }
                // With no match under any status, the list is left unchanged.
                if(ind >= 0){
                    ChanUser u = (ChanUser)lm.get(ind);
                    lm.removeElementAt(ind);
                    u.destroy();
                }
            }
        }
        // A null window skips all work but still marks the task finished.
        isFinished =true;
        try {
            finalize();
        }
        catch (Throwable ex1) { }
    }
}
