/*
 * Handles a nick change across one connection. Every chat frame's user list is searched for the
 * old nick, and a found entry is removed, renamed, reinserted at its new sorted position and
 * announced with a localized info line. Afterwards each private frame whose correspondent matches
 * the old name, ignoring case, is switched to the new nick and shows the same notice.
 */
package zirc.threads;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;

import zirc.base.ChanUser;
import zirc.base.IRCconnexion;
import zirc.gui.ChatFrame;
import zirc.gui.PrivateFrame;
import zirc.msg.MSGinfo;

public class ChangeUserNickThread extends PseudoThread{
	private IRCconnexion ircChat;
	private String newNick;
	private ChanUser OldUser;
	private ResourceBundle messages;
	    public ChangeUserNickThread(IRCconnexion _ircChat, String _oldNick, String _newNick){
            // Only this user's name is used; its NORM rank is swapped for each rank in turn when
            // probing the lists.
            OldUser = new ChanUser(_oldNick,ChanUser.NORM);
            this.newNick = _newNick;
            ircChat = _ircChat;
        }
        
        public void go(){
        	// Loaded in go() from the InfosDialog bundle in the main frame's current language, for
        	// the msgnick text.
        	messages = ResourceBundle
        	.getBundle("InfosDialog",ircChat.GetMainFrm().getLanguage());
        	ArrayList Frm = ircChat.getAllChatFrames();
            // No channel filter applies here: every chat frame of the connection is checked.
            for (int i=0;i<Frm.size();i++){
                     ChatFrame crm = (ChatFrame)Frm.get(i);
                    DefaultListModel lm = crm.getListModel();
                     // Probes use OldUser.getNameAvecRank() with ranks OP, HALFOP, VOICE and NORM,
                     // stopping at the first non-negative index.
                     int ind = Arrays.binarySearch(lm.toArray(), new ChanUser(OldUser.getNameAvecRank(),ChanUser.OP));
                     if (ind < 0)
                           ind = Arrays.binarySearch(lm.toArray(), new ChanUser(OldUser.getNameAvecRank(),ChanUser.HALFOP));
                    if (ind < 0)
                       ind = Arrays.binarySearch(lm.toArray(), new ChanUser(OldUser.getNameAvecRank(),ChanUser.VOICE));
                     if (ind < 0)
                        ind = Arrays.binarySearch(lm.toArray(), new ChanUser(OldUser.getNameAvecRank(),ChanUser.NORM));
                     if (ind >= 0) {
                           ChanUser chanUser = (ChanUser)lm.get(ind);
                            lm.removeElementAt(ind);
                           // The same ChanUser object is renamed, so it keeps its rank when
                           // reinserted.
                           chanUser.setName(newNick);
                           
                           int posToInsert = Math.abs(Arrays
                                .binarySearch(crm
                                .getListModel()
                                .toArray(), chanUser)) - 1;
                           try {
         						synchronized (this) {
         							try {
         								// Waits up to one second on this object's monitor before
         								// the insert.
         								this.wait(1000);
         									} catch (InterruptedException ex1) {
         									}
         						}
         					crm.getListModel().add(posToInsert, chanUser);

         					} catch (ArrayIndexOutOfBoundsException ex) {
         						crm.getListModel().add(crm.getListModel().size() - 1, chanUser);
         					}
                           // The chat frame notice is prefixed with "***"; private frames get the
                           // same text without it.
                           new MSGinfo(ircChat,crm,"***"+OldUser.getNameSansRank()+" "+messages.getString("msgnick") +" "+ newNick)
                           .affiche();
                     }
            }
            Frm = ircChat.getAllPrivateFrames();
            for (int i=0;i<Frm.size();i++){
                PrivateFrame prm = (PrivateFrame)Frm.get(i);
                if (prm.getCorrespondant()
                        .equalsIgnoreCase(OldUser
                        .getNameSansRank())) {
                	prm.setCorrespondant(newNick);
                    new MSGinfo(ircChat,prm,OldUser
                    .getNameSansRank()+" "+messages.getString("msgnick")+" "+ newNick).affiche();
                }
            }	
            
            isFinished = true;
            
            try{this.finalize();}catch(Throwable t){}
	}
	
}
