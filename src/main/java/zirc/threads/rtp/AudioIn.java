package zirc.threads.rtp;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ResourceBundle;

import javax.media.CannotRealizeException;
import javax.media.Controller;
import javax.media.Manager;
import javax.media.NoPlayerException;
import javax.media.Player;
import javax.media.format.AudioFormat;
import javax.media.rtp.InvalidSessionAddressException;
import javax.media.rtp.RTPManager;
import javax.media.rtp.ReceiveStream;
import javax.media.rtp.ReceiveStreamListener;
import javax.media.rtp.SessionAddress;
import javax.media.rtp.event.NewReceiveStreamEvent;
import javax.media.rtp.event.ReceiveStreamEvent;
import javax.swing.JOptionPane;

import zirc.base.Utils;
import zirc.dcc2.DCC;
import zirc.gui.AudioFrame;

/**
 * Receives the remote audio over RTP and plays it. The player is created in update() when the
 * first stream arrives. run() then stays alive while that player is in the Started state.
 */
public class AudioIn extends Thread implements ReceiveStreamListener {

	private int localPort;

	private AudioFrame audioFrm;

	private InetAddress ip;

	private volatile boolean loop = true;

	private Player player;

	private int remotePort;

	private AudioOut audioOut;

	private ResourceBundle messages;

	/**
	 * The constructor of the class: fills the needed vars for the class work...
	 * 
	 * @param _ip
	 * @param _remotePort
	 * @param _localPort
	 */
	public AudioIn(long _ip, int _remotePort, int _localPort) {
		ip = Utils.toInetAddress(_ip);
		remotePort = _remotePort;
		localPort = _localPort;

		System.err.println("remotePort dans in : " + remotePort + "     localport dans in : " + localPort); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * This method is synchronized because wait(100) below must hold this object's monitor.
	 */
	public synchronized void run() {

		// Create an instance of a RTP Manager
		RTPManager rtpManager = RTPManager.newInstance();

		// Add the desired audio format supported by the application
		rtpManager.addFormat(new AudioFormat("ULAW/rtp"), 0); //$NON-NLS-1$

		try {
			// INITIALIZATION of the RTPManagerby opening local session as a
			// server
			// If this method is not called, the RTPManager will not receive
			// RTP packets or events.
			SessionAddress localAddress = new SessionAddress(InetAddress.getLocalHost(), localPort);
			// Add the current instance oject as a listener for incoming events
			// and packets. Objects implementing this interface can also handle
			// errors and inactive sources
			// It is added before initialize, so a stream already flowing is not missed.
			rtpManager.addReceiveStreamListener(this);

			// Binds the local port that the peer sends to. Without this call, no packets or events
			// arrive.
			rtpManager.initialize(localAddress);

			// Open the remote session as a client immediately
			// Packets will be transmitted using that remote address, but they
			// will not be received until the remote also makes a connection
			SessionAddress remoteAddress = new SessionAddress(ip, remotePort);
			rtpManager.addTarget(remoteAddress);

			// Now the application starts receiving incoming streams, this loop
			// remains idle while the player reacts to new streams and begins
			// content reception automatically.
			System.out.println("Client Started"); //$NON-NLS-1$
			// player stays null until update() assigns it and starts it; the loop waits for that,
			// then as long as the player is (going) Started.
			while ((loop) && (player == null || player.getTargetState() >= Controller.Started)) {
				// TODO ameliorer ?
				try {
					wait(100);
				} catch (InterruptedException ex) {
				}
			}
			// once we're done, we can stop (no player if no stream ever came)
			if (player != null) {
				player.stop();
				player.close();
			}
		} catch (NullPointerException ex) {
			// audioFrm and messages are set only by setAudioFrame, so that call must come before
			// start().
			audioFrm.setStatusMessageIn(messages.getString("playerer")); //$NON-NLS-1$
		} catch (InvalidSessionAddressException ex) {
			audioFrm.setStatusMessageIn(messages.getString("sessioner")); //$NON-NLS-1$
		} catch (IOException ex) {
			audioFrm.setStatusMessageIn(messages.getString("conimp")); //$NON-NLS-1$
		}

		// frees the local port for the next session
		rtpManager.dispose();
		System.out.println("MORT AUDIOIN"); //$NON-NLS-1$
		try {
			this.finalize();
		} catch (Throwable ex) {
		}
	}

	/**
	 * Sets the AudioFrame for this class...
	 * 
	 * @param _audioFrm
	 */
	public void setAudioFrame(AudioFrame _audioFrm) {
		audioFrm = _audioFrm;
		messages = ResourceBundle.getBundle("AudioFrame", audioFrm.getLanguage()); //$NON-NLS-1$
		audioFrm.setStatusMessageIn(messages.getString("con")); //$NON-NLS-1$
	}

	/**
	 * Sets the reference to audioOut object...
	 * 
	 * @param _audioOut
	 */
	public void setAudioOut(AudioOut _audioOut) {
		audioOut = _audioOut;
	}

	/**
	 * Sets the volume....
	 * 
	 * @param vol
	 */
	public void setVolume(float vol) {
		// This works only after a stream has arrived, because player is assigned in update().
		player.getGainControl().setLevel(vol);
	}

	/**
	 * Ends the audio...
	 */
	public void stopAudio() {
		// Frees the local port for other DCC uses and clears loop. run() then leaves its wait
		// within about 100 ms and stops the player.
		DCC.removeDCCport(localPort);
		loop = false;
	}

	/**
	 * Error handling method...
	 * 
	 * @param e
	 */
	private void traiteErreur(Exception e) {
		// Stops the sending side too, so a failed receive does not leave a one-way call.
		// setAudioOut must have been called first.
		audioOut.stopAudio();
		DCC.removeDCCport(localPort);
		String msg = e.toString();
		JOptionPane.showMessageDialog(null, msg + " in AudioIn", "!", JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * ReceiveStreamListener method which reacts to incoming RTP streams.
	 */
	public void update(ReceiveStreamEvent event) {
		// TODO : handle eventual errors of the JMF...
		if (event instanceof NewReceiveStreamEvent) {
			System.out.println("New Reception"); //$NON-NLS-1$
			ReceiveStream stream = event.getReceiveStream();
			try {
				// create the good player and start it
				player = Manager.createRealizedPlayer(stream.getDataSource());
				player.start();
			} catch (NoPlayerException e) {
				traiteErreur(e);
				// Clearing loop here ends run() on its next check.
				loop = false;
			} catch (CannotRealizeException e) {
				traiteErreur(e);
				loop = false;
			} catch (IOException e) {
				traiteErreur(e);
				loop = false;
			}
		}
	}
}
