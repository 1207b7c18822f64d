/*
 * Applies a rank change to one nick in the user list of the chat frame for a given channel while
 * keeping that list sorted. For each matching frame it finds the user by binary search, calls
 * addRank, removes the entry and reinserts it at the sorted position for its new rank, falling
 * back near the end of the list if that insert index is rejected.
 */
package zirc.threads;

import java.util.ArrayList;
import java.util.Arrays;

import zirc.base.ChanUser;
import zirc.base.IRCconnexion;
import zirc.gui.ChatFrame;

public class ChangeUserGradeThread extends PseudoThread{
	private IRCconnexion IRCchan;
	private int newRank;
	private int oldRank;
	private String nick;
	private String channel;
	public ChangeUserGradeThread(IRCconnexion _IRCchan,String _channel, int _newRank,String _nick){
		IRCchan = _IRCchan;
		newRank = _newRank;
		nick = _nick;
		channel = _channel;
		
	}
	
	public void go(){
		ArrayList Frm = IRCchan.getAllChatFrames();
		int ind = -1;
		for (int i = 0; i < Frm.size(); i++)
			if (((ChatFrame) Frm.get(i)).getChan().equals(channel)) {
				ChatFrame chatFrame = (ChatFrame)Frm.get(i);
				try{
		// The probe is built with each rank in turn, OP, HALFOP, VOICE then NORM, and the first
		// non-negative index wins; if all four are negative the nick is not listed and the frame
		// is left unchanged.
		ind = Arrays.binarySearch(chatFrame.getListModel().toArray(),
                                new ChanUser(nick,ChanUser.OP));
		if (ind < 0) {
			ind = Arrays.binarySearch(chatFrame.getListModel().toArray(),
                    new ChanUser(nick,ChanUser.HALFOP));
			}
		if (ind < 0) {
			ind = Arrays.binarySearch(chatFrame.getListModel().toArray(),
            		new ChanUser(nick,ChanUser.VOICE));
		}
			if (ind < 0) {
				ind = Arrays.binarySearch(chatFrame.getListModel().toArray(),
	            		new ChanUser(nick,ChanUser.NORM));
				}
			if (ind >= 0) {
				ChanUser user = (ChanUser)chatFrame.getListModel().getElementAt(ind);
				user.addRank(newRank);
				// Removing first means the user's old entry cannot affect the new insertion point.
				chatFrame.getListModel().removeElementAt(ind);
				int posToInsert = Math.abs(Arrays
                      .binarySearch(chatFrame
                      .getListModel()
                      .toArray(), user)) - 1;
					try {
						synchronized (this) {							
							try {
								// Waits up to 500 ms on this object's monitor before inserting.
								this.wait(500);
									} catch (InterruptedException ex1) {
									}
							chatFrame.getListModel().insertElementAt(user, posToInsert);
						}
					} catch (ArrayIndexOutOfBoundsException ex) {
				chatFrame
				.getListModel()
				.add(
				chatFrame.getListModel().size() -
				1, user);
				}
			}
		}catch(NullPointerException ex){
			// A null met during the lookup is printed and the loop moves on to the next frame.
			ex.printStackTrace();
		}
			}
			
			isFinished = true;
            
            try{this.finalize();}catch(Throwable t){}
	}

}
