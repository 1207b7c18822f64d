/*
 * Internal window for one DCC file transfer, acting as an upload or a download depending on the
 * upload flag. The full constructor stores the transfer parameters and builds a progress bar,
 * status and info labels and a cancel button. It then adds itself to the main MDI panel and starts
 * a DCCoutgoingFile or DCCincomingFile worker, passing itself so the worker can drive the widgets
 * returned by the getters. Cancel and close both abort through the worker that matches the flag.
 * Resume and restart calls forward to that worker, and removeDCCin and removeDCCout drop this
 * frame and its port from the DCC registries.
 */
package zirc.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import zirc.base.IRCconnexion;
import zirc.base.ToolBarItem;
import zirc.dcc2.DCC;
import zirc.threads.DCC.DCCincomingFile;
import zirc.threads.DCC.DCCoutgoingFile;

public class DCCtransfer extends JInternalFrame
{

    private final ImageIcon upIMG = new ImageIcon("fichiers/images/up.png");
    private final ImageIcon dlIMG = new ImageIcon("fichiers/images/dl.png");
    private GridLayout gridLayout1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private ToolBarItem toolBarIcone;
    private GridLayout gridLayout2;
    private JPanel jPanel4;
    private GridLayout gridLayout3;
    private JPanel jPanel3;
    private JPanel jPanel5;
    private JProgressBar jProgressBar1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel_Info;
    private JButton jButton_Cancel;
    Border border1;
    Border border2;
    TitledBorder titledBorder1;
    TitledBorder titledBorder2;
    String sender;
    String ip;
    /**
     * Only one of these two is assigned, according to upload. The other stays null, so every
     * forwarding call must match the flag.
     */
    DCCincomingFile dccIn;
    DCCoutgoingFile dccOut;
    int port;
    String filename;
    long offset;
    long filesize;
    MainFrame mainFrm;
    private IRCconnexion IRCchan;
    private boolean upload;

    /**
     * Creates the widgets only. The transfer fields, the toolbar entry and the workers stay unset,
     * and jbInit is not run.
     */
    public DCCtransfer()
    {
		gridLayout1 = new GridLayout();
		jPanel1 = new JPanel();
		jPanel2 = new JPanel();
		gridLayout2 = new GridLayout();
		jPanel4 = new JPanel();
		jButton_Cancel = new JButton();
		jLabel_Info = new JLabel();
		gridLayout3 = new GridLayout();
		jPanel3 = new JPanel();
		jPanel5 = new JPanel();
		jProgressBar1 = new JProgressBar();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
    }

    public DCCtransfer(String _ip, int _port, String _filename, long _filesize, MainFrame _mainFrm, IRCconnexion _IRCchan,
            String _sender, long _offset, boolean _upload)
    {
		gridLayout1 = new GridLayout();
		jPanel1 = new JPanel();
		jPanel2 = new JPanel();
		gridLayout2 = new GridLayout();
		jPanel4 = new JPanel();
		jButton_Cancel = new JButton();
		jLabel_Info = new JLabel();
		gridLayout3 = new GridLayout();
		jPanel3 = new JPanel();
		jPanel5 = new JPanel();
		jProgressBar1 = new JProgressBar();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
        // Any exception here is printed, and the frame may remain partly built, with no worker
        // started.
        try
        {
            ip = _ip;
            port = _port;
            filename = _filename;
            filesize = _filesize;
            mainFrm = _mainFrm;
            IRCchan = _IRCchan;
            sender = _sender;
            offset = _offset;
            upload = _upload;
            setTitle("DCC " + filename);
            if(upload)
                setFrameIcon(upIMG);
            else
                setFrameIcon(dlIMG);
            // The toolbar entry is created before jbInit because the close listener registered
            // there uses it.
            toolBarIcone = new ToolBarItem(mainFrm.getFrameToolBar(), this);
            jbInit();
            // This replaces the size set in jbInit with the desktop size minus 40 each way. For
            // example, an 800×600 desktop gives 760×560.
            setSize(IRCchan.getMainDesktopPane().getWidth() - 40, IRCchan.getMainDesktopPane().getHeight() - 40);
            setResizable(true);
            // The frame is added and shown before the worker starts, so the worker updates widgets
            // that are already visible.
            mainFrm.getMdiPanel().add(this);
            setVisible(true);
            // An upload advertises the local address from DCC, with the long value turned into
            // decimal text, and ignores the ip argument. Only downloads use filesize and offset.
            if(upload)
                dccOut = new DCCoutgoingFile(this, DCC.getLongLocalIp() + "", port, filename, mainFrm, IRCchan, sender);
            else
                dccIn = new DCCincomingFile(this, ip, port, filename, filesize, mainFrm, IRCchan, sender, offset);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public JLabel getInfoLabel()
    {
        return jLabel_Info;
    }

    public int getPort()
    {
        return port;
    }

    public JProgressBar getProgressBar()
    {
        return jProgressBar1;
    }

    public JLabel getStatusLabel()
    {
        return jLabel2;
    }

    public void informeUser()
    {
        toolBarIcone.setRouge();
    }

    public boolean isUpload()
    {
        return upload;
    }

    /**
     * The button is disabled first, so a second click cannot abort the transfer twice.
     */
    void jButton_Cancel_actionPerformed(ActionEvent e)
    {
        jButton_Cancel.setEnabled(false);
        if(upload)
            dccOut.abortTransfer();
        else
            dccIn.abortTransfer();
    }

    /**
     * jbInit reads IRCchan, so it must run after the constructor has stored it. The content uses
     * two rows: progress bar and labels on top, the cancel button below.
     */
    private void jbInit()
        throws Exception
    {
        border1 = BorderFactory.createLineBorder(Color.gray, 1);
        titledBorder1 = new TitledBorder("");
        titledBorder2 = new TitledBorder("");
        border2 = BorderFactory.createLineBorder(Color.black, 1);
        gridLayout1.setRows(2);
        getContentPane().setLayout(gridLayout1);
        jPanel1.setBorder(null);
        jPanel1.setDebugGraphicsOptions(0);
        jPanel1.setLayout(gridLayout3);
        jPanel2.setLayout(gridLayout2);
        gridLayout2.setColumns(2);
        jButton_Cancel.setText("Annuler");
        jButton_Cancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                jButton_Cancel_actionPerformed(e);
            }
        });
        setClosable(true);
        setIcon(false);
        setIconifiable(true);
        setLayer(1);
        setMaximizable(true);
        setResizable(true);
        setMinimumSize(new Dimension(300, 250));
        setPreferredSize(new Dimension(300, 250));
        setSize(IRCchan.getMainDesktopPane().getX() - 20, IRCchan.getMainDesktopPane().getY() - 20);
        getContentPane().setBackground(SystemColor.controlText);
        setFont(new Font("Arial Narrow", Font.PLAIN, 12));
        setBorder(BorderFactory.createLineBorder(Color.gray));
        setDoubleBuffered(true);
        addInternalFrameListener(new InternalFrameAdapter() {

            public void internalFrameActivated(InternalFrameEvent e)
            {
                this_internalFrameActivated(e);
            }

            public void internalFrameClosed(InternalFrameEvent e)
            {
                this_internalFrameClosed(e);
            }
        });
        gridLayout3.setRows(2);
        jProgressBar1.setBorder(BorderFactory.createLineBorder(Color.gray));
        jProgressBar1.setStringPainted(true);
        jLabel2.setText("Status: ");
        getContentPane().add(jPanel1, null);
        getContentPane().add(jPanel2, null);
        jPanel2.add(jPanel4, null);
        jPanel4.add(jButton_Cancel, null);
        jPanel1.add(jPanel3, null);
        jPanel3.add(jProgressBar1, null);
        jPanel1.add(jPanel5, null);
        jPanel5.add(jLabel2, null);
        jPanel5.add(jLabel1, null);
        jPanel5.add(jLabel_Info, null);
    }

    /**
     * The argument is ignored; this frame and its port are removed from the DCC registries.
     */
    public void removeDCCin(DCCtransfer in)
    {
        DCC.removeDCCinFile(this);
        DCC.removeDCCport(port);
    }

    public void removeDCCout(DCCtransfer out)
    {
        DCC.removeDCCoutFile(this);
        DCC.removeDCCport(port);
    }

    /**
     * Restart and resumeInTransfer apply to downloads only, because they use dccIn.
     * resumeOutTransfer applies to uploads, forwarding the peer's offset.
     */
    public void restartTransfer()
    {
        dccIn.restartTransfer();
    }

    public void resumeInTransfer()
    {
        dccIn.resumeTransfer();
    }

    public void resumeOutTransfer(long _offset)
    {
        dccOut.resumeTransfer(_offset);
    }

    /**
     * Registers this frame as the one with focus, besides pressing its toolbar button.
     */
    void this_internalFrameActivated(InternalFrameEvent e)
    {
        toolBarIcone.setPressed();
        IRCconnexion.setChatFrameWithFocus(this);
    }

    /**
     * Closing the window aborts whichever worker is running, so the transfer does not outlive its
     * frame.
     */
    void this_internalFrameClosed(InternalFrameEvent e)
    {
        toolBarIcone.destroy();
        if(upload)
            dccOut.abortTransfer();
        else
            dccIn.abortTransfer();
        try
        {
            finalize();
        }
        catch(Throwable throwable) { }
    }


}
