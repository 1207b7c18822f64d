package zirc.dcc2;

import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import zirc.base.IRCconnexion;
import zirc.base.PlaySound;
import zirc.gui.AudioFrame;
import zirc.gui.DCCtransfer;
import zirc.gui.MainFrame;
import zirc.gui.OptionDialog;
import zirc.threads.DCC.DCCincomingChat;
import zirc.threads.rtp.AudioIn;
import zirc.threads.rtp.AudioOut;

public class DCCin{
     private static int audioPort;
     private ResourceBundle messages;
     
     public DCCin(MainFrame _frm,IRCconnexion _IRCchan,String _line){
          messages = ResourceBundle.getBundle("InfosDialog", _frm.getLanguage());
          int i;

          ArrayList elements = new ArrayList();
          StringTokenizer tokenizer = new StringTokenizer(_line," ");
          while(tokenizer.hasMoreElements()){
               String part = tokenizer.nextElement().toString();
               if(part.charAt(0)=='\"'){
                    part=part.substring(1);
                    // un nom entre guillemets sans espace tient en un seul mot
                    if(part.endsWith("\"")) part=part.substring(0,part.length()-1);
                    else while(tokenizer.hasMoreElements()){
                         String tmp = tokenizer.nextElement().toString();
                         part += ' '+tmp;
                         if(tmp.charAt(tmp.length()-1)=='\"'){
                              part=part.substring(0,part.length()-1);
                              break;
                         }
                    }
                    System.out.println(part);
               }
               elements.add(part.trim());
          }
          
          //On extrait le pseudo de l'expediteur...
          String reception = _line.substring(_line.indexOf(":")+1,_line.indexOf("!"));
                    
          //On extrait le ctcp utilise
          String CMD = elements.get(elements.size()-5).toString();
          if(CMD.equalsIgnoreCase("SEND")){
               DCCtransfer dccIn = new DCCtransfer(elements.get(elements.size()-3).toString(),Integer.parseInt(elements.get(elements.size()-2).toString()),fileNameOnly(elements.get(elements.size()-4).toString()),Long.parseLong(elements.get(elements.size()-1).toString()),_frm,_IRCchan,reception,0,false);
               DCC.addDCCinFile(dccIn);
          }
		
          else{
               CMD = elements.get(elements.size()-4).toString();
			
               if(CMD.equalsIgnoreCase("CHAT")){
                    if(OptionDialog.isSoundDCCchat()){
                         PlaySound.playDCCchatClip();
                    }
                    i = JOptionPane.showConfirmDialog(_frm,reception+' '+messages.getString("dccchatinfo"),"?",JOptionPane.YES_NO_OPTION);
                    if(i == JOptionPane.YES_OPTION){
                         new DCCincomingChat(_frm,_IRCchan,reception,elements.get(elements.size()-2).toString(),Integer.parseInt(elements.get(elements.size()-1).toString()));
                    }
               }
				
               else if(CMD.equalsIgnoreCase("ACCEPT")){
                    DCCtransfer dccin = DCC.getDCCinFile(Integer.parseInt(elements.get(elements.size()-2).toString()));
                    if(dccin != null) dccin.resumeInTransfer();
               }
				
               else if(CMD.equalsIgnoreCase("RESUME")){
                    try{
                         DCCtransfer out = DCC.getDCCoutFile(Integer.parseInt(elements.get(elements.size()-2).toString()));
                         out.resumeOutTransfer(Integer.parseInt(elements.get(elements.size()-1).toString()));
                    }
                    catch(NullPointerException ex){
                         _IRCchan.sendCommand("PRIVMSG "+reception+" :"+"***Port number not respected in the resume request");
                    }
               }
               else if(CMD.equalsIgnoreCase("VOICE")){
                    System.err.println("passe dans voice");
                    if(elements.get(5).toString().equalsIgnoreCase("audio")){
                         //audio
                         //audiochat
                         //gestion audio	
                         i = JOptionPane.showConfirmDialog(_frm,reception+' '+messages.getString("askvoice"),"?",JOptionPane.YES_NO_OPTION);
                         if(i == JOptionPane.YES_OPTION){
                              audioPort = DCC.getDCCservPort();
                              _IRCchan.sendCommand("PRIVMSG "+reception+" :"+"\u0001DCC VOICE accept "+DCC.getLongLocalIp()+" "+audioPort+"\u0001");
                         }	
                         //dans le cas d'un refus
                         else{
                              _IRCchan.sendCommand("PRIVMSG "+reception+" :"+"\u0001DCC VOICE refused null null\u0001");
                         }
                    }
                    //confirmation
                    else if(elements.get(5).toString().equalsIgnoreCase("accept")){
                         audioPort = DCC.getDCCservPort();
                         _IRCchan.sendCommand("PRIVMSG "+reception+" :"+"\u0001DCC VOICE confirm "+DCC.getLongLocalIp()+" "+audioPort+"\u0001");
                         AudioIn ai = new AudioIn(Long.parseLong(elements.get(6).toString()),Integer.parseInt(elements.get(7).toString()),audioPort);
                         AudioOut ao = new AudioOut(Long.parseLong(elements.get(6).toString()),Integer.parseInt(elements.get(7).toString()));
                         //jdesktoppane
                         AudioFrame af = new AudioFrame(_frm,ai,ao);
                         // started once the frame has set itself on them, so an early error is shown
                         ai.start();
                         ao.start();
                         af.setTitle("AV "+reception);
                         _IRCchan.GetMainFrm().getMdiPanel().add(af);
                         af.setVisible(true);
                    }
                    else if(elements.get(5).toString().equalsIgnoreCase("confirm")){
                         AudioIn ai = new AudioIn(Long.parseLong(elements.get(6).toString()),Integer.parseInt(elements.get(7).toString()),audioPort);
                         AudioOut ao = new AudioOut(Long.parseLong(elements.get(6).toString()),Integer.parseInt(elements.get(7).toString()));
                         AudioFrame af = new AudioFrame(_frm,ai,ao);
                         // started once the frame has set itself on them, so an early error is shown
                         ai.start();
                         ao.start();
                         af.setTitle("AV "+reception);
                         _IRCchan.GetMainFrm().getMdiPanel().add(af);
                         af.setVisible(true);
                    }
                    else if(elements.get(5).toString().equalsIgnoreCase("refused")){
                         JOptionPane.showMessageDialog(null,reception+' '+messages.getString("voicerefused"),"!",JOptionPane.WARNING_MESSAGE);
                    }
               }
          }
          
     }

	private static String fileNameOnly(String name){
		String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'))+1);
		if(base.length()==0 || base.equals(".") || base.equals("..")){
			base = "_"+base;
		}
		return base;
	}

	public static void main(String[] _arg){
	}
}
