/*
 * Inserts one channel user into a chat frame's user list at the spot that keeps the list sorted,
 * found by binary search over the model's current contents; go() does the insert once and then
 * sets the inherited isFinished flag.
 */
package zirc.threads;

import java.util.Arrays;

import zirc.base.ChanUser;
import zirc.gui.ChatFrame;

public class AddUserInChanThread extends PseudoThread {
    private ChatFrame chatFrame;

    private ChanUser user;

    public AddUserInChanThread(ChatFrame _chatFrame, ChanUser _user) {
        this.chatFrame = _chatFrame;
        this.user = _user;
    }

    public AddUserInChanThread(ChatFrame _chatFrame, String _user) {
        this.chatFrame = _chatFrame;
        // A bare name is wrapped as a user of rank NORM.
        this.user = new ChanUser(_user, ChanUser.NORM);
    }

    public void go() {
        // Sorted insertion point derived from the binary search result
        int posToInsert = Math.abs(Arrays.binarySearch(chatFrame
                                                    .getListModel()
                                                    .toArray(), user)) - 1;
        // Worked example: inserting b into [a, c] gives a search result of -2, so the position is
        // 2 - 1 = 1, between a and c.
        try {
            chatFrame
                    .getListModel().add(posToInsert,
                                        user);
        } catch (ArrayIndexOutOfBoundsException ex) {
            // Invalid position: fall back to inserting near the end
            chatFrame
                    .getListModel()
                    .add(chatFrame.getListModel().size() -
                         1, user);
        }
        isFinished = true;
        
        try{this.finalize();}catch(Throwable t){}
    }
    
}
