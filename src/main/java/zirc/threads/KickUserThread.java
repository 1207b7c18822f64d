/*
 * Removes one nick from the user list of every open frame of a connection whose channel equals the
 * given name, run as a task through go.
 */
package zirc.threads;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.DefaultListModel;

import zirc.base.ChanUser;
import zirc.base.IRCconnexion;
import zirc.gui.ChatFrame;

public class KickUserThread extends PseudoThread {

    private IRCconnexion IRCchan;
    private String channel;
    private String nick;

    public KickUserThread(IRCconnexion _IRCchan, String _chan, String _nick) {

        IRCchan = _IRCchan;
        channel = _chan;
        nick = _nick;
    }

    public void go() {

        ArrayList Frm = IRCchan.getAllChatFrames();
        int ind = -1;

        for (int i = 0; i < Frm.size(); i++) {

            if (((ChatFrame) Frm.get(i)).getChan().equals(channel)) {

                ChatFrame chatFrame = (ChatFrame) Frm.get(i);
                DefaultListModel lm = chatFrame.getListModel();

                // The nick is tried with each rank in turn (OP, HALFOP, VOICE, NORM) because the
                // list entry carries the rank. binarySearch needs the model's array sorted in
                // ChanUser's order. The first hit is removed and destroyed.
                ind = Arrays.binarySearch(lm.toArray(), new ChanUser(nick, ChanUser.OP));

                if (ind < 0) {

                    ind = Arrays.binarySearch(lm.toArray(), new ChanUser(nick, ChanUser.HALFOP));
                }

                if (ind < 0) {

                    ind = Arrays.binarySearch(lm.toArray(), new ChanUser(nick, ChanUser.VOICE));
                }

                if (ind < 0) {

                    ind = Arrays.binarySearch(lm.toArray(), new ChanUser(nick, ChanUser.NORM));
                }


                if (ind >= 0) {

                    ChanUser u = (ChanUser) lm.get(ind);
                    lm.removeElementAt(ind);
                    u.destroy();
                }
            }
        }

        isFinished = true;

        try {

            finalize();

        } catch (Throwable ex) {
        }
    }
}
