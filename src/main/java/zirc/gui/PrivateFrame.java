/*
 * A private conversation window that sends typed lines either as a server PRIVMSG to one nick or
 * straight down a DCC chat stream, echoing them locally. Closing it also ends the DCC chat and
 * detaches the window from the connection.
 */
package zirc.gui;

import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;

import javax.swing.event.InternalFrameEvent;

import zirc.base.IRCconnexion;
import zirc.msg.MSGdccChat;
import zirc.msg.MSGprivMsg;
import zirc.threads.DCC.AbstractDCC;

/**
 * Fenetre de message prive avec un correspondant, par le serveur ou en DCC chat
 */
public class PrivateFrame extends AbstractChatFrame
{
  private String correspondant;
  private boolean dcc;
  /**
   * Used only when dcc is true.
   */
  private AbstractDCC dccThread;

  public PrivateFrame(IRCconnexion _IRCchat, String _correspondant, boolean _dcc, AbstractDCC _dccThread)
  {
    super(_IRCchat);
    correspondant = _correspondant;
    dcc = _dcc;
    dccThread = _dccThread;
  }

  public String getCorrespondant()
  {
    return correspondant;
  }

  public void setCorrespondant(String _correspondant)
  {
    correspondant = _correspondant;
    setTitle(dcc ? "DCCchat " + _correspondant : _correspondant);
  }

  public void destroy()
  {
    IRCchat.removePrivate(this);
    try {
      this.setClosed(true);
    } catch (PropertyVetoException e) {System.out.println("propertyVeto...");}
  }

  void jTextField1_actionPerformed(ActionEvent e)
  {
    String txt = jTextField1.getText();
    // Empty lines and lines starting with '/' are left to the parent's handling.
    if (txt.length() == 0 || txt.charAt(0) == '/')
    {
      super.jTextField1_actionPerformed(e);
      return;
    }
    if (dcc)
    {
      dccThread.getOutPutStream().println(txt);
      dccThread.getOutPutStream().flush();
      // The DCC line goes out as it is; the local echo carries the own nick in angle brackets.
      new MSGdccChat(this, "<" + IRCchat.GetUser_nickName() + "> " + txt).affiche();
    }
    else
    {
      String send = "PRIVMSG " + correspondant + " :" + txt;
      IRCchat.sendCommand(send);
      // Built with the own nick as sender prefix, so the sent line passes through reagit and
      // affiche the way a received message would.
      MSGprivMsg msg = new MSGprivMsg(IRCchat, ':' + IRCchat.GetUser_nickName() + '!', correspondant, send);
      msg.reagit();
      msg.affiche();
    }
    jTextField1.setText("");
  }

  void this_internalFrameClosed(InternalFrameEvent e)
  {
    super.this_internalFrameClosed(e);
    if (dcc)
      dccThread.closeDCCchat();
    destroy();
  }
}
