/*
 * Builds an internal window that controls a two-way audio session: it links the given AudioIn and
 * AudioOut to each other and to this frame, then shows a status label and a 0–10 volume slider for
 * each direction above a centre panel that only paints a text placeholder. Slider moves are scaled
 * to a 0.0–1.0 volume and passed to the matching stream, and the streams report back through
 * setStatusMessageIn and setStatusMessageOut. A ToolBarItem mirrors the title and is pressed on
 * activation. Closing the frame stops both streams and removes that toolbar entry.
 */
package zirc.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import zirc.base.ToolBarItem;
import zirc.threads.rtp.AudioIn;
import zirc.threads.rtp.AudioOut;

public class AudioFrame extends JInternalFrame
{
	private final ImageIcon
		audioIMG = new ImageIcon ("fichiers/images/audio.png");
    private VideoPanel videoPanel;
    private AudioIn audioIn;
    private Locale locale;
    private BorderLayout borderLayout1 = new BorderLayout();
    private AudioOut audioOut;
    private JLabel jLabel_StatusIn;
    private JPanel jPanel1;
    private BorderLayout borderLayout2;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JSlider jSlider1;
    private GridLayout gridLayout1;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JLabel jLabel_StatusOut;
    private ToolBarItem toolBarIcone;
    private MainFrame mainFrm;
    private BorderLayout borderLayout3;
    private BorderLayout borderLayout4;
    private BorderLayout borderLayout5;
    private JSlider jSlider2;
    private JLabel jLabel1;
    private JLabel jLabel2;

    /**
     * Every component is created before jbInit, because jbInit configures and lays them out. The
     * streams are stored first too, since the slider listeners use them.
     */
    public AudioFrame(MainFrame _mainFrm, AudioIn _audioIn, AudioOut _audioOut)
    {
        videoPanel = new VideoPanel(this);
			jPanel1 = new JPanel();
			jPanel2 = new JPanel();
			jPanel3 = new JPanel();
			jSlider1 = new JSlider();
			jLabel_StatusIn = new JLabel();
			borderLayout3 = new BorderLayout();
			borderLayout4 = new BorderLayout();
			gridLayout1 = new GridLayout();
			jPanel4 = new JPanel();
			jPanel5 = new JPanel();
			jLabel_StatusOut = new JLabel();
			borderLayout2 = new BorderLayout();
			borderLayout5 = new BorderLayout();
			jSlider2 = new JSlider();
			jLabel1 = new JLabel();
			jLabel2 = new JLabel();
        mainFrm = _mainFrm;
        audioIn = _audioIn;
        audioOut = _audioOut;
        locale = _mainFrm.getLanguage();
        // If jbInit throws, the stream cross-links below are skipped, but the toolbar entry is
        // still created.
        try
        {
            jbInit();
            // The two streams are linked to each other and to this frame, so they can call
            // setStatusMessageIn and setStatusMessageOut.
            audioIn.setAudioOut(audioOut);
            audioOut.setAudioIn(audioIn);
            audioIn.setAudioFrame(this);
            audioOut.setAudioFrame(this);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // The toolbar label takes whatever title is set so far. The setTitle override keeps it in
        // sync after that.
        toolBarIcone = new ToolBarItem(mainFrm.getFrameToolBar(), this);
        toolBarIcone.setLibelle(getTitle());
    }

    public Locale getLanguage()
    {
        return locale;
    }

    /**
     * The slider range is 0–10, so the integer value over 10 gives the input volume. For example,
     * 7 becomes 0.7F. If audioIn is null the call throws, and that is ignored so the slider still
     * moves.
     */
    void jSlider1_stateChanged(ChangeEvent e)
    {
        try
        {
            float f = jSlider1.getValue();
            audioIn.setVolume(f / 10F);
        }
        catch(NullPointerException ex) { }
    }

    /**
     * Same scaling for the output stream. Its slider starts at 10, which is volume 1.0F.
     */
    void jSlider2_stateChanged(ChangeEvent e)
    {
        try
        {
            float f = jSlider2.getValue();
            audioOut.setVolume(f / 10F);
        }
        catch(NullPointerException ex) { }
    }

    private void jbInit()
        throws Exception
    {
        setSize(new Dimension(351, 250));
        setResizable(true);
        setClosable(true);
        setFrameIcon(audioIMG);
        setIcon(false);
        setIconifiable(true);
        setLayer(1);
        setMaximizable(true);
        getContentPane().setBackground(SystemColor.controlText);
        setBorder(BorderFactory.createEtchedBorder());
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
        // Repaints the placeholder panel on resize so its text is redrawn at the new centre.
        videoPanel.addComponentListener(new ComponentListener() {

            public void componentHidden(ComponentEvent e)
            {
            }

            public void componentMoved(ComponentEvent e)
            {
            }

            public void componentResized(ComponentEvent e)
            {
                videoPanel.repaint();
            }

            public void componentShown(ComponentEvent e)
            {
            }
        });
        jSlider1.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent e)
            {
                jSlider1_stateChanged(e);
            }
        });
        // Integer steps of one from 0 to 10 match the divide-by-10 scaling in the listeners.
        jSlider1.setMajorTickSpacing(1);
        jSlider1.setMaximum(10);
        jSlider1.setMinimum(0);
        jSlider1.setMinorTickSpacing(1);
        jSlider1.setPreferredSize(new Dimension(200, 16));
        jPanel1.setLayout(gridLayout1);
        jLabel_StatusIn.setText("Connexion...");
        jPanel3.setLayout(borderLayout3);
        jPanel2.setLayout(borderLayout4);
        // The 2×2 grid fills row by row in the order the panels are added: IN label, IN slider,
        // OUT label, OUT slider.
        gridLayout1.setColumns(2);
        gridLayout1.setRows(2);
        jLabel_StatusOut.setText("Connexion...");
        jPanel4.setLayout(borderLayout2);
        jPanel5.setLayout(borderLayout5);
        jSlider2.setMajorTickSpacing(1);
        jSlider2.setMaximum(10);
        jSlider2.setMinimum(0);
        jSlider2.setMinorTickSpacing(1);
        // This is set before the listener is registered below, so the initial value does not push
        // a volume to audioOut during setup.
        jSlider2.setValue(10);
        jSlider2.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent e)
            {
                jSlider2_stateChanged(e);
            }
        });
        jLabel1.setText("IN :  ");
        jLabel2.setText("OUT :  ");
        getContentPane().add(videoPanel, BorderLayout.CENTER);
        jPanel1.add(jPanel3, null);
        jPanel3.add(jLabel_StatusIn, BorderLayout.CENTER);
        jPanel3.add(jLabel1, BorderLayout.WEST);
        jPanel1.add(jPanel2, null);
        jPanel2.add(jSlider1, BorderLayout.CENTER);
        jPanel1.add(jPanel4, null);
        jPanel1.add(jPanel5, null);
        getContentPane().add(jPanel1, BorderLayout.NORTH);
        jPanel4.add(jLabel_StatusOut, BorderLayout.CENTER);
        jPanel4.add(jLabel2, BorderLayout.WEST);
        jPanel5.add(jSlider2, BorderLayout.CENTER);
    }

    public void setLanguage(Locale _locale)
    {
        locale = _locale;
    }

    public void setStatusMessageIn(String msg)
    {
        jLabel_StatusIn.setText(msg);
    }

    public void setStatusMessageOut(String msg)
    {
        jLabel_StatusOut.setText(msg);
    }

    /**
     * The toolbar label is updated after super.setTitle so it reads the new title. toolBarIcone is
     * only assigned at the end of the constructor, so this must not be reached before then.
     */
    public void setTitle(String title)
    {
        super.setTitle(title);
        toolBarIcone.setLibelle(getTitle());
    }

    void this_internalFrameActivated(InternalFrameEvent e)
    {
        System.err.println("av activee");
        toolBarIcone.setPressed();
    }

    /**
     * Stops both audio streams before removing the toolbar entry.
     */
    void this_internalFrameClosed(InternalFrameEvent e)
    {
        audioIn.stopAudio();
        audioOut.stopAudio();
        toolBarIcone.destroy();
        try
        {
            finalize();
        }
        catch(Throwable throwable) { }
    }

    /**
     * Placeholder for the centre area. Because it is non-opaque, its black background is not
     * filled, and only the text is painted.
     */
    static class VideoPanel extends JPanel
    {

        private final AudioFrame audioFrame;

        VideoPanel(AudioFrame audioFrame)
        {
            this.audioFrame = audioFrame;
            setOpaque(false);
            setBackground(Color.black);
        }

        public void paintComponent(Graphics g)
        {
            g.setColor(Color.white);
            // The text starts 80 pixels left of centre. On a 300×200 panel it is drawn at x=70,
            // y=100.
            g.drawString("NO VIDEO SUPPORT ACTUALLY", getWidth() / 2 - 80, getHeight() / 2);
        }
    }
}
