package zirc.threads.rtp;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.media.CaptureDeviceInfo;
import javax.media.CaptureDeviceManager;
import javax.media.Controller;
import javax.media.Format;
import javax.media.Manager;
import javax.media.NoProcessorException;
import javax.media.Processor;
import javax.media.control.TrackControl;
import javax.media.format.AudioFormat;
import javax.media.format.UnsupportedFormatException;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.DataSource;
import javax.media.rtp.InvalidSessionAddressException;
import javax.media.rtp.RTPManager;
import javax.media.rtp.SendStream;
import javax.media.rtp.SessionAddress;
import javax.swing.JOptionPane;

import zirc.base.Utils;
import zirc.gui.AudioFrame;

/**
 * Captures audio from the first matching capture device and sends it over RTP. A JMF Processor
 * feeds the send stream. The status messages need setAudioFrame to be called before start().
 */
public class AudioOut extends Thread {

	private AudioFrame audioFrm;

	private InetAddress ip;

	private Processor processor;

	private AudioIn audioIn;

	private int remotePort;

	private volatile boolean loop = true;

	private SendStream sendStream;

	private ResourceBundle messages;

	/**
	 * The constructor of the class: fills the needed vars for the class work...
	 * 
	 * @param _ip
	 * @param _remotePort
	 */
	public AudioOut(long _ip, int _remotePort) {
		ip = Utils.toInetAddress(_ip);
		remotePort = _remotePort;
		System.out.println("remoteport dans out: " + remotePort); //$NON-NLS-1$
	}

	/**
	 * Sets the proper capture format...
	 * 
	 * @param p
	 */
	public void SetSupportedFormat(Processor p) {

		// Define the raw.rtp format for all the tracks of the mediaSource
		ContentDescriptor contentDescriptor = new ContentDescriptor("raw.rtp"); //$NON-NLS-1$
		p.setContentDescriptor(contentDescriptor);

		TrackControl[] track = p.getTrackControls();
		for (int i = 0; i < track.length; i++) {
			// Set at least a known valide supported sound format for the track
			Format[] suppFormats = track[i].getSupportedFormats();
			if (suppFormats.length > 0) {
				track[i].setFormat(suppFormats[0]);
			} else {
				track[i].setEnabled(false);
			}
		}
	}

	// TODO : revoir c'est caca...
	public synchronized void run() {
		// Only devices that can capture linear 44100 Hz, 16-bit stereo are listed, and the first
		// one is used.
		Vector devices = CaptureDeviceManager.getDeviceList(new AudioFormat("linear", 44100, 16, 2)); //$NON-NLS-1$
		if (devices.size() > 0) {
			CaptureDeviceInfo deviceInfo = (CaptureDeviceInfo) devices.get(0);
			RTPManager rtpmanager = null;

			try {
				// Create a Processor through a media locator
				processor = Manager.createProcessor(deviceInfo.getLocator());

				// Ask the processor to configure itself
				processor.configure();

				// Wait for the "Configured" state
				try {
					// Track controls and the content descriptor can be changed only from this
					// state on.
					while (processor.getState() < Processor.Configured) {
						// TODO ameliorer ?
						wait(100);
					}
				} catch (InterruptedException ie) {
				}

				System.err.println(processor.getContentDescriptor().getEncoding());
				// Get the track controls

				TrackControl[] trackControls;
				trackControls = processor.getTrackControls();
				// This reads index 0, so the device must expose at least one track.
				System.err.println(trackControls[0].getFormat());

				// Set supported format
				SetSupportedFormat(processor);

				// Now realize the processor
				processor.realize();

				// Wait for the "Realized" state
				try {
					// getDataOutput below needs a realized processor.
					while (processor.getState() < Controller.Realized) {
						// TODO ameliorer ?
						wait(100);
					}
				} catch (InterruptedException ie) {
				}

				// Start the transmission
				processor.start();

				// Create an instance of a RTP Manager
				rtpmanager = RTPManager.newInstance();

				// A no-argument SessionAddress lets the local address and port be chosen for the
				// session.
				SessionAddress localAddress = new SessionAddress();

				// Initialization of the RTPManager - open a local session -
				rtpmanager.initialize(localAddress);

				// Open the remote session as a client
				SessionAddress remoteAddress = new SessionAddress(ip, remotePort);
				rtpmanager.addTarget(remoteAddress);

				// create a send stream and start it...
				DataSource dataOutput = processor.getDataOutput();
				// Index 0 sends the first output stream of the processor's data source.
				sendStream = rtpmanager.createSendStream(dataOutput, 0);
				sendStream.start();

				System.err.println("sendstream demarre"); //$NON-NLS-1$

				// waits until the audio is stopped or until the processor leaves the started state
				while ((loop) && (processor.getTargetState() >= Controller.Started)) {
					// TODO ameliorer ?
					try {
						wait(100);
					} catch (InterruptedException ex) {
					}
				}
				// once we're done, we can stop
				processor.stop();
				sendStream.stop();
			} catch (IOException ex) {
				audioFrm.setStatusMessageOut(messages.getString("conimp")); //$NON-NLS-1$
			} catch (UnsupportedFormatException ex) {
				audioFrm.setStatusMessageOut(messages.getString("formatnonsupp")); //$NON-NLS-1$
			} catch (InvalidSessionAddressException ex) {
				audioFrm.setStatusMessageOut(messages.getString("sessioner")); //$NON-NLS-1$
			} catch (NoProcessorException ex) {
				audioFrm.setStatusMessageOut(messages.getString("procer")); //$NON-NLS-1$
			} finally {
				// also after an error: the capture device and the sockets are released
				if (processor != null)
					processor.close();
				if (rtpmanager != null)
					rtpmanager.dispose();
			}
		} else {
			audioFrm.setStatusMessageOut(messages.getString("noin")); //$NON-NLS-1$
		}
		System.out.println("MORT AUDIOOUT"); //$NON-NLS-1$
		try {
			this.finalize();
		} catch (Throwable ex) {
		}
	}

	/**
	 * 
	 * Sets the audio frame for this class...
	 * 
	 * @param _audioFrm
	 */
	public void setAudioFrame(AudioFrame _audioFrm) {
		audioFrm = _audioFrm;
		messages = ResourceBundle.getBundle("AudioFrame", audioFrm.getLanguage()); //$NON-NLS-1$
		audioFrm.setStatusMessageOut(messages.getString("con")); //$NON-NLS-1$
	}

	/**
	 * Sets the reference to audioIn object...
	 * 
	 * @param _audioIn
	 */
	public void setAudioIn(AudioIn _audioIn) {
		audioIn = _audioIn;
	}

	/**
	 * Sets the volume...
	 * 
	 * @param vol
	 */
	public void setVolume(float vol) {
		processor.getGainControl().setLevel(vol);
	}

	/**
	 * Ends the audio...
	 */
	public void stopAudio() {
		// run() sees this within about 100 ms and then stops both the processor and the send
		// stream.
		loop = false;
	}

	/**
	 * Error handling method...
	 * 
	 * @param e
	 */
	private void traiteErreur(Exception e) {
		// This also stops the receiving side and frees its port. setAudioIn must have been called
		// first.
		audioIn.stopAudio();
		String msg = e.toString();
		JOptionPane.showMessageDialog(null, msg + " in AudioOut", "!", JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
