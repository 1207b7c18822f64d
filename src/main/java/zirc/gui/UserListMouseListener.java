/*
 * Hands user list clicks to the frame, which selects the clicked user and opens the popup menu.
 */
package zirc.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class UserListMouseListener extends MouseAdapter {
    private final ChatFrame frame;

    UserListMouseListener(ChatFrame frame) {
        this.frame = frame;
    }

    public void mouseClicked(MouseEvent e) { frame.userList_mouseClicked(e); }
}
