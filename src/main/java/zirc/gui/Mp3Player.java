/*
 * Swing window of a media player, with a file list, transport buttons, a volume slider, a progress
 * bar, and a video area that can move into a separate full-screen frame. Opening files builds a
 * PlayerBase over the chosen File array. A PlayFile thread then walks that array by index, asks
 * PlayerBase to play each file, and waits on its own monitor until woken through reveil. A
 * Progress timer task polls PlayerBase once a second to show the name and elapsed time; near the
 * end of a file it clears the running flag and wakes the thread so it moves on. Next, Previous and
 * list double-clicks either redirect the running thread with playFromFile or start a fresh one
 * with relance, and the video component is re-fitted to keep its aspect ratio whenever its panel
 * resizes or the window regains focus.
 */
package zirc.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;

import zirc.base.PlayerBase;
import zirc.base.myFileFilter;

/**
 * Fenetre du player mp3
 */


public class Mp3Player extends JFrame
{
  /**
   * Window this player is centred on in jbInit.
   */
  private MainFrame mainFrm;

  private final ImageIcon fullIcon;

  private Image frameIcon = Toolkit.getDefaultToolkit().getImage("fichiers/images/zIrc.png");

  /**
   * Files picked in the last Open, kept in chooser order; PlayerBase and every PlayFile receive
   * this same array and address files by position in it.
   */
  private File fileList[];

  private int previousVisualHeight;
  private int previousVisualWidth;

  private ResourceBundle messages;

  /**
   * One entry per file name, rebuilt on each Open in fileList order, so row i of jList is
   * fileList[i].
   */
  private DefaultListModel lm = new DefaultListModel();

  private JButton jButton_Open = new JButton();
  private JFileChooser chooser = new JFileChooser();
  private JButton jButton_Play = new JButton();
  private JButton jButton_Stop = new JButton();
  private BorderLayout borderLayout1 = new BorderLayout();
  private JPanel jPanel1 = new JPanel();
  private BorderLayout borderLayout2 = new BorderLayout();
  private JPanel jPanel3 = new JPanel();
  private JScrollPane jScrollPane1 = new JScrollPane();
  private BorderLayout borderLayout3 = new BorderLayout();
  private JList jList = new JList();
  private PlayerBase playerBase      ;
  /**
   * Current playback thread; Play and relance replace it with a new one because a Thread can be
   * started only once.
   */
  private PlayFile playThread        ;
  private JButton jButton_Next = new JButton();
  private JButton jButton_Previous = new JButton();
  private JProgressBar jProgressBar = new JProgressBar();
  private JSlider jSlider = new JSlider();

  private JCheckBox jCheckBox_Loop = new JCheckBox();
  private JPanel jPanel5 = new JPanel();
  private JButton jButton_CloseFullScreen = new JButton();
  private BorderLayout borderLayout4 = new BorderLayout();
  private JPanel jPanel6 = new JPanel();
  private GridLayout gridLayout1 = new GridLayout();
  private JPanel jPanel7 = new JPanel();
  private FlowLayout flowLayout2 = new FlowLayout();
  private FlowLayout flowLayout1 = new FlowLayout();
  private JPanel jPanel44 = new JPanel();
  private JPanel jPanel8 = new JPanel();

  /**
   * Frame reused for full-screen video; whether it is visible decides where the video component
   * lives and how it is sized.
   */
  private JFrame full = new JFrame();
  /**
   * Video component now shown, held by either jPanel4 or full.
   */
  private Component videoComponent;
  private BorderLayout borderLayout5 = new BorderLayout();
  private BorderLayout borderLayout6 = new BorderLayout();
  private JPanel jPanel4 = new JPanel();
  private JSplitPane jSplitPane1 = new JSplitPane();
  private JButton jButton_FullScreen = new JButton();
  private FlowLayout flowLayout3 = new FlowLayout();

  public Mp3Player(MainFrame _mainFrm)
  {
    fullIcon = new ImageIcon("fichiers/images/full.png");
    mainFrm = _mainFrm;


    try
    {
      jbInit();
      // Limits the chooser to these audio and video extensions; if jbInit throws, this step is
      // skipped and the exception is only printed.
      myFileFilter f =  new myFileFilter(new String [] {"mp3","mp2","mid","au","aiff","gsm","mpg","mpeg","mvr","mov"},"MediaFiles");
      chooser.setFileFilter(f);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void addControlComponent(Component comp)
  {
    jPanel1.add(comp.getComponentAt(50,50));
  }

  public void addVideoComponent(Component _videoComponent){
  try{
    // invalidate and the later validate bracket the swap so the layout is recomputed once the new
    // component is in place.
    invalidate();

    // The old component is taken out of whichever container holds it: full while full screen is
    // showing, otherwise the panel.
    if (videoComponent != null)
    {

        if (full.isVisible()) full.remove(videoComponent);
        else jPanel4.remove(videoComponent);
    }
    videoComponent = _videoComponent;



    // With a null argument this dereference throws, so the catch below disables the full-screen
    // button instead of adding anything.
    double ratio  = (double) videoComponent.getWidth() / videoComponent.getHeight();

    if (full.isVisible())
    {
      full.getContentPane().add(videoComponent);
      videoComponent.setLocation(0,0);

    // Hiding and showing full again makes the frame redisplay with the new component in it.
    full.setVisible(false);
    full.setVisible(true);
    }
    else
    {
      jPanel4.add(videoComponent);
      jPanel4.repaint();
    }
    jButton_FullScreen.setEnabled(true);

    validate();

    // Sizing runs after validate so the container sizes it reads are current.
    resizeVideoComponent();
}
catch (NullPointerException ex)
{
  jButton_FullScreen.setEnabled(false);
}
  }

  /**
   * The slider runs from 0 to 10 in whole steps, set in jbInit, so dividing by 10 gives a volume
   * from 0.0 to 1.0; the default 10 gives 1.0.
   */
  public float getSliderFloatValue()
  {
    float f = jSlider.getValue();
    return f / 10;
  }

  private void jbInit() throws Exception
  {
    Border border1;
    border1 = BorderFactory.createLineBorder(Color.white,1);
    this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    this.setLocale(java.util.Locale.getDefault());
    this.setTitle("zIrc Player 0.2");
    // Regaining focus re-fits the video, as a resize of jPanel44 does.
    this.addWindowFocusListener(new java.awt.event.WindowFocusListener()
    {
      public void windowGainedFocus(WindowEvent e)
      {
        this_windowGainedFocus(e);
      }
      public void windowLostFocus(WindowEvent e)
      {
      }
    });
    this.getContentPane().setLayout(borderLayout1);
    jButton_Open.setFont(new Font("Arial", Font.PLAIN, 11));
    jButton_Open.setText("Ouvrir");
    jButton_Open.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jButton_Open_actionPerformed(e);
      }
    });
    jButton_Play.setFont(new Font("Arial", Font.PLAIN, 11));
    jButton_Play.setText(">");
    jButton_Play.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jButton_Play_actionPerformed(e);
      }
    });
    jButton_Stop.setFont(new Font("Arial", Font.PLAIN, 11));
    jButton_Stop.setText("[]");
    jButton_Stop.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jButton_Stop_actionPerformed(e);
      }
    });
    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    chooser.setMultiSelectionEnabled(true);
    jPanel1.setLayout(borderLayout2);
    jPanel1.setPreferredSize(new Dimension(2, 50));
    jPanel3.setLayout(borderLayout3);
    jScrollPane1.setBorder(null);
    jScrollPane1.setMinimumSize(new Dimension(2, 22));
    jScrollPane1.setPreferredSize(new Dimension(150, 131));
    jList.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        jList_mouseClicked(e);
      }
    });
    jButton_Next.setFont(new Font("Arial", Font.PLAIN, 11));
    jButton_Next.setText(">>");
    jButton_Next.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jButton_Next_actionPerformed(e);
      }
    });
    jButton_Previous.setFont(new Font("Arial", Font.PLAIN, 11));
    jButton_Previous.setText("<<");
    jButton_Previous.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jButton_Previous_actionPerformed(e);
      }
    });
    jProgressBar.setFont(new Font("Arial", Font.PLAIN, 10));
    // Painted but empty at first; Progress writes the file name and elapsed time into this string.
    jProgressBar.setString("");
    jProgressBar.setStringPainted(true);
    jProgressBar.addMouseListener(new java.awt.event.MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        jProgressBar_mouseClicked(e);
      }
    });
    jSlider.setMajorTickSpacing(1);
    jSlider.setMaximum(10);
    jSlider.setMinorTickSpacing(1);
    jSlider.setPreferredSize(new Dimension(100, 16));
    jSlider.setValue(10);
    jSlider.addChangeListener(new javax.swing.event.ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        jSlider_stateChanged(e);
      }
    });
    jCheckBox_Loop.setEnabled(true);
    jCheckBox_Loop.setFont(new Font("Arial", Font.PLAIN, 11));
    jCheckBox_Loop.setActionCommand("Repeter");
    // Loop starts checked, so PlayFile's run goes back to the first file after the last.
    jCheckBox_Loop.setSelected(true);
    jCheckBox_Loop.setText("Repeter");
    jPanel3.setMinimumSize(new Dimension(2, 22));
    jPanel3.setPreferredSize(new Dimension(150, 131));
    jList.setFont(new Font("Arial", Font.PLAIN, 10));
    jList.setBorder(BorderFactory.createLineBorder(Color.gray,1));
    jPanel5.setLayout(borderLayout4);
    jButton_CloseFullScreen.setForeground(Color.lightGray);
    jButton_CloseFullScreen.setBorder(null);
    jButton_CloseFullScreen.setOpaque(false);
    jButton_CloseFullScreen.setFocusPainted(false);
    jButton_CloseFullScreen.setText("x");
    jButton_CloseFullScreen.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jButton_CloseFullScreen_actionPerformed(e);
      }
    });
    jPanel5.setBackground(Color.black);
    jPanel5.setOpaque(true);
    jPanel6.setLayout(gridLayout1);
    jPanel7.setLayout(flowLayout2);
    jPanel6.setPreferredSize(new Dimension(148, 17));
    jPanel44.setLayout(borderLayout5);
    jPanel8.setBackground(Color.black);
    jPanel8.setLayout(borderLayout6);
    jPanel44.setBackground(Color.black);
    jPanel44.setFont(new Font("Arial", Font.PLAIN, 10));
    jPanel44.setMinimumSize(new Dimension(50, 12));
    jPanel44.setPreferredSize(new Dimension(200, 30));
    // Each resize of the left pane re-fits the video to the new space.
    jPanel44.addComponentListener(new java.awt.event.ComponentAdapter()
    {
      public void componentResized(ComponentEvent e)
      {
        jPanel44_componentResized(e);
      }
    });
    jPanel4.setBackground(Color.black);
    jPanel4.setLayout(flowLayout3);
    jSplitPane1.setMinimumSize(new Dimension(2, 22));
    jSplitPane1.setBottomComponent(null);
    jSplitPane1.setContinuousLayout(true);
    jSplitPane1.setDividerSize(4);
    jSplitPane1.setLastDividerLocation( -1);
    jSplitPane1.setLeftComponent(jPanel44);
    jSplitPane1.setResizeWeight(0.0);
    jSplitPane1.setRightComponent(jPanel3);
    jButton_FullScreen.setEnabled(false);
    jButton_FullScreen.setText("");
    jButton_FullScreen.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jButton_FullScreen_actionPerformed(e);
      }
    });
    jButton_FullScreen.setPreferredSize(new Dimension(13, 13));
    jButton_FullScreen.setBorder(border1);
    jButton_FullScreen.setForeground(Color.white);
    jButton_FullScreen.setFont(new Font("Arial", Font.PLAIN, 11));
    jButton_FullScreen.setBackground(Color.black);
    // Bottom jPanel1 holds the button row and the progress bar; the centre split pane puts the
    // video side (jPanel44, with the full-screen button above jPanel4) on the left and the file
    // list on the right.
    this.getContentPane().add(jPanel1, BorderLayout.SOUTH);
    jPanel1.add(jPanel7, BorderLayout.NORTH);
    jPanel7.add(jButton_Open, null);
    jPanel7.add(jButton_Play, null);
    jPanel7.add(jButton_Stop, null);
    jPanel7.add(jButton_Previous, null);
    jPanel7.add(jButton_Next, null);
    jPanel7.add(jCheckBox_Loop, null);
    jPanel7.add(jSlider, null);
    jPanel1.add(jPanel6, BorderLayout.CENTER);
    jPanel6.add(jProgressBar, null);
    jPanel44.add(jPanel8, BorderLayout.NORTH);
    jPanel8.add(jButton_FullScreen, BorderLayout.EAST);
    jPanel44.add(jPanel4, BorderLayout.CENTER);
    jSplitPane1.add(jPanel3, "right");
    jPanel3.add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(jList, null);
    this.getContentPane().add(jSplitPane1, BorderLayout.CENTER);
    jSplitPane1.add(jPanel44, "left");
    // The full-screen frame gets only its close bar here; the video component is moved in when
    // full screen is entered.
    full.getContentPane().add(jPanel5, BorderLayout.NORTH);
    jPanel5.add(jButton_CloseFullScreen, BorderLayout.EAST);
    this.setSize(new Dimension(500,320));
    this.setIconImage(frameIcon);
    jList.setModel(lm);
    this.setLocationRelativeTo(mainFrm);
    full.setTitle("Full screen");
    full.setIconImage(frameIcon);
    // A divider at 300 of the 500-pixel width gives the video side most of the space.
    jSplitPane1.setDividerLocation(300);
  }

  /**
   * dispose comes before resizeVideoComponent so that full is no longer visible and the resize
   * takes the panel branch.
   */
  void jButton_CloseFullScreen_actionPerformed(ActionEvent e)
  {
    full.remove(videoComponent);
    full.dispose();
    jPanel4.add(videoComponent);
    resizeVideoComponent();
  }

  /**
   * Fits videoComponent to its container, keeping the width-to-height ratio it has now; callers
   * must have set videoComponent. In full screen the frame width is used and the height follows.
   * In the panel it is letterboxed: if the panel is narrower than its height times the ratio, the
   * width is fitted and the video centred vertically, otherwise the height is fitted and it is
   * centred horizontally. Example: panel 300x200, video 320x240, ratio 1.333; 200*1.333 is about
   * 266.7, 300 is not smaller, so the size becomes 266x200 at x = 150 - 133 = 17.
   */
  void resizeVideoComponent()
  {
  double ratio  = (double) videoComponent.getWidth() / videoComponent.getHeight();

  if (full.isVisible())
  {
   videoComponent.setSize(full.getWidth(),(int) (full.getWidth()/ratio));

  }
  else
  {

   videoComponent.setVisible(false);
   if (jPanel4.getWidth() < jPanel4.getHeight() * ratio)
   {
     videoComponent.setSize(jPanel4.getWidth(),(int) (jPanel4.getWidth()/ratio));
     videoComponent.setLocation (0, jPanel4.getHeight() /2 - videoComponent.getHeight()/2);
    }
   else
   {
     videoComponent.setSize((int) (jPanel4.getHeight() * ratio),jPanel4.getHeight());
     videoComponent.setLocation (jPanel4.getWidth() /2 - videoComponent.getWidth()/2, 0);
   }
   videoComponent.setVisible(true);
  }

  previousVisualHeight = videoComponent.getHeight();
  previousVisualWidth = videoComponent.getWidth();
  }

  /**
   * setUndecorated is allowed only while the frame is not displayable, which holds on re-entry
   * because closing full screen disposes it.
   */
  void jButton_FullScreen_actionPerformed(ActionEvent e)
  {
   full.setUndecorated(true);
   jPanel4.remove(videoComponent);
   full.getContentPane().add(videoComponent);
   int x =(int) Toolkit.getDefaultToolkit().getScreenSize().getWidth();
   int y =(int) Toolkit.getDefaultToolkit().getScreenSize().getHeight();
   full.setSize(x,y);
   full.setVisible(true);
  }

  /**
   * Lets outside code wake the waits in the play thread's run; playThread must already exist.
   */
  public void reveil()
  {
    playThread.reveil();
  }

  public void setLanguage(Locale lang)
  {
    // Loads the Mp3Player bundle for lang; getBundle throws MissingResourceException when none is
    // found.
    messages                         = ResourceBundle.getBundle("Mp3Player",lang);
    jButton_Open.setText           ( messages.getString("open")                      );
    jCheckBox_Loop.setText         ( messages.getString("loop")                      );
    jButton_FullScreen.setText     ( messages.getString("size")                      );
  }

/*****************
 * Timer
 *****************/
  static class Progress extends TimerTask
  {
    private int t;
    private String min;
    private String sec;
    private final Mp3Player player;
    private int tmpSec;

    Progress(Mp3Player player)
    {
      this.player = player;
    }

    /**
     * Runs once a second on the Timer thread. While more than two seconds remain, it shows the
     * name and time: t = 125 gives min "2" and tmpSec 5, padded to "05", so the bar reads "name
     * 2:05" at value 125. Otherwise it sets the player's running flag to false, cancels itself,
     * clears the bar and wakes the play thread, which ends that thread's wait for the file to
     * finish.
     */
    public void run()
    {
      if (player.playerBase.getTotalTime() -2 > player.playerBase.getCurrentTime())
      {
        t    = player.playerBase.getCurrentTime();
        min  = t / 60 + "";
        tmpSec = t % 60;
        if (tmpSec < 10) sec = "0" + tmpSec;
        else sec = tmpSec + "";
        player.jProgressBar.setString(player.playerBase.getCurrentFile().getName() + "  " + min + ":" + sec );
        player.jProgressBar.setValue(t);
      }
      else
      {
        player.playerBase.setRunning(false);
        cancel();
        player.jProgressBar.setString("");
        player.jProgressBar.setValue(0);
        player.playThread.reveil();

        try
        {
         finalize();
        }
        catch (Throwable ex1)
        {
        }
      }
    }
  }

  /**
   * On approval, stops any current playback, lists the chosen names and builds a new PlayerBase
   * over them; cancelling leaves the list and player as they were. A NullPointerException along
   * the way still ends in a PlayerBase built over whatever fileList then holds.
   */
  void jButton_Open_actionPerformed(ActionEvent e)
  {
    try
    {
      if(chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
      {
        if (playerBase!=null) playerBase.Stop();
        lm.clear();
        fileList = chooser.getSelectedFiles();
        for (int i=0;i< fileList.length;i++)
        {
          lm.addElement(fileList[i].getName());
        }
        playerBase = new PlayerBase(this,fileList);
      }
    }
    catch (NullPointerException ex)
    {
      playerBase = new PlayerBase(this,fileList);
    }
 }

  void jButton_Play_actionPerformed(ActionEvent e)
  {
    try
    {
    // Each click stops the play thread that runs, then creates and starts a new one from the
    // first file.
    if (playThread != null) { playThread.stopPlay(); playThread.reveil(); }
    playThread = new PlayFile(this,fileList );
    playThread.start();
    }
    catch (NullPointerException ex)
    {
    }
  }

  static class PlayFile extends Thread
  {
    private File[] fileList;
    /**
     * Index in fileList of the file being, or about to be, played; with Loop off, run leaves it at
     * fileList.length after the last file.
     */
    private int pos         ;
    /**
     * True from the start of run until stopPlay or the end of the list; isRunning reports it,
     * which is how the buttons tell a live thread from an ended one.
     */
    private boolean go;
    private final Mp3Player player;

    public PlayFile(Mp3Player player, File[] _fileList)
    {
      this.player = player;
      go       = false   ;
      pos      = 0       ;
      fileList = _fileList;
    }

    public int getCurrentFileIndex()
    {
      return pos;
    }

    public boolean isRunning()
    {
      return go;
    }

    /**
     * Redirects a running thread so its next file is startIndex + 1, wrapped into the list. pos is
     * set one below that target, playback is stopped and the thread is woken, and the pos++ in run
     * after its wait then lands on the target. Example with 5 files: Next at pos 4 gives 5, which
     * wraps to 0, minus one is -1, and run's increment gives 0. Previous passes pos - 2, so at pos
     * 0 it gets -1, which wraps to 4, becomes 3, then 4.
     */
    public void playFromFile(int startIndex)
    {
      pos = startIndex + 1;
      if (pos< 0) pos = fileList.length -1;
      else if (pos > fileList.length -1) pos = 0;
      pos--;
      player.playerBase.Stop();
      reveil();
    }

    public void reveil()
    {
      synchronized (this){notify();} /* reveil la boucle sinon elle ne sera jamais quittee*/
    }

    /**
     * Holds this object's monitor, so wait releases it and reveil can notify. For each file it
     * asks PlayerBase to play pos, waits until playback reports running, then selects the row and
     * sizes the bar. It starts a Progress every second and waits until playback stops or go is
     * cleared. Then it cancels the timer and steps pos; an interrupt leaves the loop.
     */
    public synchronized void run()
    {
      go = true;
      while ( go && pos < fileList.length)
      {
        player.playerBase.Play(pos);
          try
          {
            while (go && !player.playerBase.isRunning()) wait(); // attends que la fonction play() soit effectivement demarree pour passe a la suite
          }
          catch (InterruptedException ex1)
          {
            break;
          }
          player.jList.setSelectedIndex(pos);
          // The bar maximum and the values Progress sets both come from PlayerBase times, so the
          // bar fills in one unit.
          player.jProgressBar.setMaximum(player.playerBase.getTotalTime());
          Timer t = new Timer();
          Progress tt = new Progress(player);
          t.schedule(tt, 1000, 1000);
          try
          {
            while (go && player.playerBase.isRunning()) wait(); // attends la fin du fichier en cours de lecture
          }
          catch (InterruptedException ex)
          {
            break;
          }
          // Both are cancelled so no Progress task keeps polling once this file is done.
          t.cancel();
          tt.cancel();
          pos ++;
          // With Loop on the list starts over; with it off pos stays at fileList.length and the
          // outer loop ends.
          if (player.jCheckBox_Loop.isSelected() && pos == fileList.length) pos = 0;
        }
        go = false;
        try
        {
        finalize();
        }
        catch (Throwable ex1)
        {
        }
      }

      /**
       * run's wait loops test go each time they are woken, so after the next wake-up the thread
       * leaves its loop.
       */
      public void stopPlay()
      {
        player.playerBase.Stop();
        go = false;
      }
    }

    /**
     * Same 0.0 to 1.0 mapping as getSliderFloatValue; before any Open playerBase is null and the
     * change is ignored.
     */
    void jSlider_stateChanged(ChangeEvent e)
    {
      try
      {
        float f = jSlider.getValue();
        playerBase.setVolume(f/10);
      }
      catch (NullPointerException ex)
      {
      }
    }

    /**
     * Does nothing when no play thread has been created yet.
     */
    void jButton_Stop_actionPerformed(ActionEvent e)
    {
      try
      {
        playThread.stopPlay();
      }
      catch (NullPointerException ex)
      {
      }
    }

    /**
     * A double-click plays the selected row. A running thread gets selected - 1, which
     * playFromFile turns into the selected index; otherwise, or when no thread exists yet, relance
     * starts one there.
     */
    void jList_mouseClicked(MouseEvent e)
    {
      if (e.getClickCount()>=2 && lm.getSize()>0)
      {
        try
        {
          if (!playThread.isRunning()) relance(jList.getSelectedIndex());
          else playThread.playFromFile(jList.getSelectedIndex() -1);
        }
        catch (NullPointerException ex)
        {
          relance(jList.getSelectedIndex());// demarre un nouveau thread de lecture si le precedent a ete ferme
        }
      }
    }

    /**
     * Starts a new play thread at this file, wrapping at both ends, when none runs: at the start,
     * at the end of the list or after []. An ended thread's index is one past its last file.
     */
    void relance(int index)
    {
      playThread = new PlayFile(this,fileList);
      // Adding the length before % maps -1 to the last file and length to 0: with 5 files, 5 gives
      // 0 and -1 gives 4.
      playThread.pos = (index + fileList.length) % fileList.length;
      playThread.start();
    }

    /**
     * A running thread gets its own pos, so playFromFile targets pos + 1; an ended thread's pos is
     * already one past its last file, so relance starts there.
     */
    void jButton_Next_actionPerformed(ActionEvent e)
    {
      try
      {
        if (!playThread.isRunning()) relance(playThread.getCurrentFileIndex());
        else playThread.playFromFile(playThread.getCurrentFileIndex());
      }
      catch (NullPointerException ex)
      {
      }
    }

    /**
     * pos - 2 gives pos - 1 for a running thread, since playFromFile adds one back. For an ended
     * thread, one past its last file, it gives the file before the last one: with 5 files ended at
     * pos 5, file 3.
     */
    void jButton_Previous_actionPerformed(ActionEvent e)
    {
      try
      {
        if (!playThread.isRunning()) relance(playThread.getCurrentFileIndex() -2);
        else playThread.playFromFile(playThread.getCurrentFileIndex() -2);
      }
      catch (NullPointerException ex)
      {
      }
    }

    /**
     * Seeks by click position: rapport is width over click x, so pos = total * x / width. Example:
     * width 200, click at 50 and total 240 give rapport 4 and pos 60. A click at x = 0 makes
     * rapport infinite and pos 0.
     */
    void jProgressBar_mouseClicked(MouseEvent e)
    {
      double rapport = (double) jProgressBar.getWidth() /  e.getX();
      double pos     = playerBase.getTotalTime() / rapport;
      playerBase.setPosition(pos);
    }

    void this_windowGainedFocus(WindowEvent e)
    {
      if (videoComponent != null)
      {
        resizeVideoComponent();
      }
    }

    void jPanel44_componentResized(ComponentEvent e)
    {
      // The guard is needed because resizeVideoComponent dereferences videoComponent, which stays
      // null until a video is added.
      if (videoComponent != null)
      {
         resizeVideoComponent();
      }
    }
  }
