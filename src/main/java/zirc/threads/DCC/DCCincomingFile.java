package zirc.threads.DCC;

import java.awt.Color;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JLabel;

import zirc.base.IRCconnexion;
import zirc.base.PlaySound;
import zirc.gui.DCCtransfer;
import zirc.gui.MainFrame;
import zirc.gui.OptionDialog;

public class DCCincomingFile extends AbstractDCC{

    DCCtransfer dccFrm;
    private JFileChooser jFileChooser;
    File file;
    private ResourceBundle messages;
    JLabel labelInfo;
    BufferedOutputStream foutput;
    String sender;

    String filename;
    String longIP;
    long filesize;
    long offset;
    long transferred;
    long transferred4speed;
    int amount;
    int speed;
    volatile boolean paused;



    public DCCincomingFile(DCCtransfer _dccFrm, String _ip, int _port, String _filename, long _filesize, MainFrame _frm, IRCconnexion _IRCchan, String _sender, long _offset){
        super(_frm, _IRCchan, _ip, _port);
        dccFrm = _dccFrm;
        longIP = _ip;
        messages = ResourceBundle.getBundle("InfosDialog", _frm.getLanguage());
        filename = _filename;
        filesize = _filesize;

        Long.parseLong(_ip);
        sender = _sender;
        offset = _offset;

        start();
    }



    public void abortTransfer(){
        try {
            if(s != null){
                s.close();
            }
        }
        catch (IOException ex) {
        }
        catch (NullPointerException ex) {
        }
    }



    public long getFileSize(){
        return filesize;
    }



    public String getFilename(){
        return filename;
    }



    public String getLongIP(){
        return longIP;
    }



    public long getOffset(){
        return offset;
    }



    public int getPort(){
        return port;
    }



    private void jbInit() throws Exception {
        jFileChooser.setBorder(BorderFactory.createLineBorder(Color.gray));
    }



    private static boolean isInsideFolder(File folder, File target) throws IOException {
        String base = folder.getCanonicalPath();
        if(!base.endsWith(File.separator)){
            base = base + File.separator;
        }
        return target.getCanonicalPath().startsWith(base);
    }



    public void pauseTransfer(){
        paused = true;
    }



    public void restartTransfer(){
        offset = 0;
        paused = false;
        synchronized(this){
            notify();
        }
    }



    public void resumeTransfer(){
        paused = false;
        synchronized(this){
            notify();
        }
    }



    public void run(){
        file = null;
        byte[] b = new byte[1024];
        Timer speedTimer = new Timer();
        Speed speedTask = new Speed(this);
        JLabel statusLabel = dccFrm.getStatusLabel();
        synchronized(this){
            try{

                if(ircChan.isAutoDcc()){
                    // chemin où va être placé le fichier reçu en dcc send
                    String dccFolder = ircChan.getDccFolder().toString();
                    file = new File(dccFolder + '/' + filename);
                    if(!isInsideFolder(new File(dccFolder), file)){
                        throw new IOException("invalid file name: " + filename);
                    }
                    offset = file.length();
                    transferred = offset;

                    if(offset > 0){
                        // en pause jusqu'à l'acceptation de la reprise
                        paused = true;
                        // mise en position du curseur et reprise du dcc
                        String cmdResume = "PRIVMSG " + sender + " :" + '\u0001' + "DCC RESUME file.ext " + port + ' ' + offset + '\u0001';
                        ircChan.sendCommand(cmdResume);
                        statusLabel.setText(messages.getString("inforesume2"));
                        dccFrm.informeUser();

                        while(true){
                            if (!paused){
                                statusLabel.setText(messages.getString("inforesume3"));
                                dccFrm.informeUser();
                                s = new Socket(ip, port);
                                dataIn = new DataInputStream(s.getInputStream());
                                break;
                            }
                            else{
                                try {
                                    wait();
                                }
                                catch (InterruptedException ex3) {
                                    ex3.printStackTrace();
                                }
                            }
                        }
                    }
                    else{
                        statusLabel.setText(messages.getString("connexion"));
                        dccFrm.informeUser();
                        s = new Socket(ip, port);
                        dataIn = new DataInputStream(s.getInputStream());
                    }
                }
                else{
                    // chemin où va être placé le fichier reçu en dcc send
                    jFileChooser = new JFileChooser(ircChan.getDccFolder());
                    jFileChooser.setSelectedFile(new File(filename));

                    if(jFileChooser.showSaveDialog(frm) == JFileChooser.APPROVE_OPTION){
                        // stocke le fichier de destination
                        String where = jFileChooser.getSelectedFile().getAbsolutePath();
                        statusLabel.setText(messages.getString("connexion"));
                        dccFrm.informeUser();

                        s = new Socket(ip, port);
                        dataIn = new DataInputStream(s.getInputStream());
                        file = new File(where);
                    }
                    else{
                        statusLabel.setText(messages.getString("transfertab"));
                        String cmdAbort = "PRIVMSG " + sender + " :" + '\u0001' + "DCC CLOSE FILE " + sender + '\u0001';
                        ircChan.sendCommand(cmdAbort);
                        return;
                    }
                }

                dccFrm.getProgressBar().setMaximum((int)((filesize + 1023) / 1024));
                labelInfo = dccFrm.getInfoLabel();

                speedTimer.schedule(speedTask, 1000, 100);


                foutput = new BufferedOutputStream(new FileOutputStream(file.getCanonicalPath(), offset > 0));
                byte[] inBuffer  = new byte[1024];
                int bytesRead = 0;


                statusLabel.setText(messages.getString("transfertcours"));
                dccFrm.informeUser();
                dataOut = new DataOutputStream(s.getOutputStream());

                while (transferred < filesize) {
                    // en pause : on attend la reprise
                    while (paused) wait();
                    bytesRead = dataIn.read(inBuffer, 0, inBuffer.length);
                    // le partenaire a raccroche avant la fin
                    if (bytesRead < 0) throw new SocketException("Connection Lost");

                    foutput.write(inBuffer, 0, bytesRead);
                    transferred += bytesRead;
                    // accuse de reception : le nombre d'octets recus, sur 4 octets (ordre reseau)
                    dataOut.writeInt((int)transferred);
                    transferred4speed += bytesRead;

                    dccFrm.getProgressBar().setValue((int)((transferred + 1023) / 1024));
                }
                if( OptionDialog.isSoundDCCok() ){
                    PlaySound.playDCCokClip();
                }

                statusLabel.setText(messages.getString("transfertfini"));
                dccFrm.informeUser();

                try {
                    foutput.flush();
                    foutput.close();
                    s.close();
                }
                catch (NullPointerException ex) {}

                speedTimer.cancel();

                if(transferred >= filesize){
                    labelInfo.setText(filesize + " / " + filesize + "  " + speed + " ko/s");
                }

            }
            catch (SocketException ex) {
                if( OptionDialog.isSoundDCCfailed() ){
                    PlaySound.playDCCfailedClip();
                }
                try {
                    statusLabel.setText(messages.getString("conimp"));
                    dccFrm.informeUser();
                    if (foutput != null) {
                        foutput.flush();
                        foutput.close();
                    }
                }
                catch (IOException ex2) {
                    if( OptionDialog.isSoundDCCfailed() ){
                        PlaySound.playDCCfailedClip();
                    }
                    ex2.printStackTrace();
                }
            }
            catch (UnknownHostException ex) {
                if( OptionDialog.isSoundDCCfailed() ){
                    PlaySound.playDCCfailedClip();
                }
                statusLabel.setText(messages.getString("hoteinc"));
                dccFrm.informeUser();
            }
            catch(IOException ex){
                if( OptionDialog.isSoundDCCfailed() ){
                    PlaySound.playDCCfailedClip();
                }
                statusLabel.setText(messages.getString("conimp"));
                dccFrm.informeUser();
            }
            catch(Exception ex){
                if( OptionDialog.isSoundDCCfailed() ){
                    PlaySound.playDCCfailedClip();
                }

            }
            finally{
                speedTimer.cancel();
                try {
                    if (foutput != null) {
                        foutput.close();
                    }
                    dccFrm.removeDCCin(dccFrm);
                    if(s != null){
                        s.close();
                    }

                    dccFrm.informeUser();
                }
                catch(IOException ex){
                    ex.printStackTrace();
                }

            }
        }




        try {
            finalize();
        }
        catch (Throwable ex1) { }
    }



    public void setOffset(int _offset){
        offset = _offset;
    }



    static class Speed extends TimerTask{
        long startPoint;
        long passedTime;

        private final DCCincomingFile incoming;

        Speed(DCCincomingFile incoming){
            this.incoming = incoming;
            startPoint = System.currentTimeMillis();
        }



        public void run(){
            passedTime = (System.currentTimeMillis() - startPoint) / 1000;
            incoming.speed =  (int)((incoming.transferred4speed + 1) / 1000 / passedTime);
            incoming.labelInfo.setText( incoming.transferred + " / " + incoming.filesize + "  " + incoming.speed + " ko/s");
        }
    }
}
