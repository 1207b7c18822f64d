/*
 * Sends a local file to one IRC user over DCC. The constructor stores the target and the path,
 * then starts the thread. run opens a server socket, offers the file with a CTCP DCC SEND and
 * waits for the peer to connect. It then streams the file in 1 KB blocks, updating the progress
 * bar of the transfer window. A Speed timer task reads the shared byte counters to show
 * throughput, and abortTransfer closes the sockets from another thread, which makes a blocked
 * accept or write fail.
 */
package zirc.threads.DCC;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.SocketException;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JLabel;

import zirc.base.IRCconnexion;
import zirc.base.PlaySound;
import zirc.gui.DCCtransfer;
import zirc.gui.MainFrame;
import zirc.gui.OptionDialog;

public class DCCoutgoingFile extends AbstractDCC {

	private File file;
	private String filename;
	/**
	 * Byte position the send starts from; it stays zero unless resumeTransfer sets it before
	 * accept returns.
	 */
	private long offset;
	private String dest;
	private long filesize;
	private int amount;
	private BufferedInputStream finput;
	private String ip;
	private ServerSocket servSocket;
	/**
	 * Counts from the start of the file, including the offset, so it can be compared with
	 * filesize.
	 */
	private long transferred;
	private JLabel labelInfo;
	private JLabel statusLabel;
	private ResourceBundle messages;
	private int speed;
	/**
	 * Counts only the bytes sent in this session, so resumed bytes do not inflate the speed.
	 */
	private long transferred4speed;
	private boolean paused;
	private DCCtransfer dccFrm;

	/**
	 * This class creates a new outgoing file. <br>
	 * 
	 * @param _dccFrm
	 * @param _ip
	 * @param _port
	 * @param _filename
	 * @param _frm
	 * @param _IRCchan
	 * @param _sender
	 */
	public DCCoutgoingFile(DCCtransfer _dccFrm, String _ip, int _port,
			String _filename, MainFrame _frm, IRCconnexion _IRCchan,
			String _sender) {
		super(_frm, _IRCchan, _ip, _port);

		ip = _ip;
		dccFrm = _dccFrm;
		filename = _filename;
		dest = _sender;

		messages = ResourceBundle.getBundle("InfosDialog", _frm.getLanguage()); //$NON-NLS-1$

		// The thread starts at once, but run reads offset only after accept, so a resume answered
		// before the peer connects still takes effect.
		this.start();
	}

	public void abortTransfer() {
		try {
			if (finput != null)
				finput.close();
			if (dataOut != null)
				dataOut.close();
			if (s != null)
				s.close();
			if (servSocket != null)
				servSocket.close();

			dccFrm.removeDCCout(dccFrm);
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}
	}

	public void resumeTransfer(long _offset) {
		offset = _offset;
		// Answers the peer's resume request with the same name and port, wrapped in CTCP
		// delimiters (char 1).
		ircChan.sendCommand("PRIVMSG " + dest + " :" + (char) 1 + "DCC ACCEPT \"" + filename + "\" " + port + ' ' + offset + (char) 1); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */

	public void run() {

		file = new File(filename);
		// Only the base name goes into the DCC SEND offer; file keeps the full path for reading.
		filename = file.getName();
		filesize = file.length();
		Timer speedTimer = new Timer();
		Speed speedTask = new Speed(this);

		JLabel statusLabel = dccFrm.getStatusLabel();
		labelInfo = dccFrm.getInfoLabel();

		// TODO add resume option to the netiquette
		try {
			servSocket = new ServerSocket(port);
			// DCC arguments are separated by spaces, so a name like my file.txt is sent in quotes.
			ircChan.sendCommand("PRIVMSG " + dest + " :" + (char) 1 + "DCC SEND " + (filename.indexOf(' ') > -1 ? '"' + filename + '"' : filename) + ' ' + ip + ' ' + port + ' ' + filesize + (char) 1); //$NON-NLS-1$ //$NON-NLS-2$
			System.err.println("PRIVMSG " + dest + " :" + (char) 1 + "DCC SEND " + filename + ' ' + ip + ' ' + port + ' ' + filesize + (char) 1); //$NON-NLS-1$ //$NON-NLS-2$
			statusLabel.setText(messages.getString("con")); //$NON-NLS-1$

			s = servSocket.accept();
			dataOut = new DataOutputStream(s.getOutputStream());
			finput = new BufferedInputStream(new FileInputStream(file));
			finput.skip(offset);
			transferred = offset;
			byte inBuffer[] = new byte[1024];
			int bytesRead = 0;

			// The bar counts 1024-byte blocks rounded up: 2500 bytes gives (2500 + 1023) / 1024 =
			// 3.
			dccFrm.getProgressBar().setMaximum((int) ((filesize + 1023) / 1024));
			// First update after one second, then every 100 ms.
			speedTimer.schedule(speedTask, 1000, 100);

			statusLabel.setText(messages.getString("transfertcours")); //$NON-NLS-1$
			dccFrm.informeUser();

			while ((!paused) && (transferred < filesize)) {
				bytesRead = finput.read(inBuffer, 0, inBuffer.length);
				dataOut.write(inBuffer, 0, bytesRead);
				dataOut.flush();
				transferred += bytesRead;
				transferred4speed += bytesRead;
				dccFrm.getProgressBar().setValue((int) ((transferred + 1023) / 1024));
			}
			// fin de transfert : le partenaire accuse reception (ou ferme) avant la fermeture
			DataInputStream ack = new DataInputStream(s.getInputStream());
			// The peer acknowledges with 32-bit big-endian byte counts; masking makes them
			// unsigned, so counts past 2 GiB still compare correctly. Waiting ends when the count
			// reaches transferred or the peer closes (EOFException).
			try {
				while ((ack.readInt() & 0xffffffffL) < transferred);
			} catch (EOFException ex) {
			}
			if (OptionDialog.isSoundDCCok())
				PlaySound.playDCCokClip();

			statusLabel.setText(messages.getString("transfertfini")); //$NON-NLS-1$
			dccFrm.informeUser();
			if (finput != null)
				finput.close();
			if (dataOut != null)
				dataOut.close();
			if (s != null)
				s.close();
			if (servSocket != null)
				servSocket.close();

			speedTimer.cancel();
			// The final label is written only when the whole file was sent.
			if (transferred >= filesize)
				labelInfo.setText(filesize + " / " + filesize + "  " + speed + " ko/s"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

		} catch (SocketException ex) {
			if (OptionDialog.isSoundDCCfailed())
				PlaySound.playDCCfailedClip();
			try {
				ircChan.sendCommand("NOTICE " + dest + " :*** Closing Connection: Connection Lost"); //$NON-NLS-1$ //$NON-NLS-2$
				statusLabel.setText(messages.getString("conimp")); //$NON-NLS-1$
				dccFrm.informeUser();
				if (dataOut != null) {
					dataOut.flush();
					dataOut.close();
				}
			} catch (IOException ex2) {
				if (OptionDialog.isSoundDCCfailed())
					PlaySound.playDCCfailedClip();
			}
		} catch (IOException ex) {
			if (OptionDialog.isSoundDCCfailed())
				PlaySound.playDCCfailedClip();
		} finally {
			// also after a failure: the timer stops, the file and both sockets are closed
			speedTimer.cancel();
			try {
				if (finput != null)
					finput.close();
				if (s != null)
					s.close();
				if (servSocket != null)
					servSocket.close();
			} catch (IOException ex) {
			}
		}
		try {
			this.finalize();
		} catch (Throwable ex1) {
		}
	}

	static class Speed extends TimerTask {
		long passedTime;
		long startPoint;
		private final DCCoutgoingFile outgoing;

		Speed(DCCoutgoingFile _outgoing) {
			super();
			outgoing = _outgoing;
			startPoint = System.currentTimeMillis();
		}

		public void run() {
			passedTime = (System.currentTimeMillis() - startPoint) / 1000;
			// Bytes divided by 1000, then by whole seconds; the first run comes after one second,
			// so passedTime is at least 1. Example: 250000 bytes after 5 s gives 250001 / 1000 =
			// 250, then 250 / 5 = 50 ko/s.
			outgoing.speed = (int) ((outgoing.transferred4speed + 1) / 1000 / passedTime);
			outgoing.labelInfo.setText(outgoing.transferred + " / " + outgoing.filesize + "  " + outgoing.speed + " ko/s"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
	}

}
