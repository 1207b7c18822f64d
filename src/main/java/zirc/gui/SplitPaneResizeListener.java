/*
 * Forwards split pane resizes to the frame, which resets the divider to four fifths of its width:
 * 500 gives 400.
 */
package zirc.gui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class SplitPaneResizeListener extends ComponentAdapter {
    private final ChatFrame frame;

    SplitPaneResizeListener(ChatFrame frame) {
        this.frame = frame;
    }

    public void componentResized(ComponentEvent e) {
        frame.splitPane_componentResized(e);
    }
}
