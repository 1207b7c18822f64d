/*
 * Replaces a chat frame's whole user list with users parsed from a space-separated name string,
 * sorted by ChanUser's natural ordering so that the binary searches done by the other
 * list-updating tasks can find entries.
 */
package zirc.threads;

import java.util.Arrays;
import java.util.StringTokenizer;

import zirc.base.ChanUser;
import zirc.gui.ChatFrame;

public class AddUserListInChanThread extends PseudoThread {
    private ChatFrame chatFrame;

    private String users;

    public AddUserListInChanThread(ChatFrame _chatFrame, String _users) {
        this.chatFrame = _chatFrame;
        this.users = _users;
    }

    public void go() {
        StringTokenizer tokenizer = new StringTokenizer(users,
                " ");
        // Sized from countTokens, so each token gets exactly one slot; an empty string yields an
        // empty array and the list just ends up cleared.
        ChanUser[] vectUsers = new ChanUser[tokenizer.countTokens()];
        int i = 0; // Pour parcourir le vecteur de retour
        while (tokenizer.hasMoreTokens()) {
            String userName = tokenizer.nextToken();
            ChanUser userFinal = null;
            // Tokens are never empty, so charAt(0) exists; a leading '+', '@' or '%' selects
            // VOICE, OP or HALFOP and is stripped, e.g. "@alice" becomes alice as OP while "bob"
            // stays NORM.
            if (userName.charAt(0) == '+') {
                userFinal = new ChanUser(userName
                        .substring(1), ChanUser.VOICE);
            } else if (userName.charAt(0) == '@') {
                userFinal = new ChanUser(userName
                        .substring(1), ChanUser.OP);
            } else if (userName.charAt(0) == '%') {
                userFinal = new ChanUser(userName
                        .substring(1), ChanUser.HALFOP);
            } else {
                userFinal = new ChanUser(userName, ChanUser.NORM);
            }
            vectUsers[i++] = userFinal;
        }
        Arrays.sort(vectUsers);
        // The model is cleared only after sorting, then refilled in sorted order.
        chatFrame.getListModel().clear();
        for(int j=0;j<vectUsers.length;j++){
                    chatFrame.getListModel()
                    .addElement(vectUsers[j]);}
            isFinished = true;
            
            try{this.finalize();}catch(Throwable t){}
        }
}
