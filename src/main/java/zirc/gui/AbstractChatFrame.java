package zirc.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.Border;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import zirc.base.BrowserLauncher;
import zirc.base.IRCconnexion;
import zirc.base.ToolBarItem;
import zirc.base.myStyleSheet;
import zirc.gui.smiliesWindow.SmiliesCollection;
import zirc.msg.AbstractMessage;
import zirc.msg.MSGinfoPlus;

public class AbstractChatFrame extends JInternalFrame
{
  protected  IRCconnexion IRCchat;
  
  /**
   * Trimming starts only when the document holds more than this many characters and more than
   * MAXLINES lengths are recorded in pos.
   */
  private final int MAXDOCLENGTH =  40000;
  protected final int MAXLINES = 400;
  
  protected myStyleSheet ss;
  protected HTMLDocument doc;
  /**
   * Lengths passed as initalLength to displayTxt, in arrival order; the head entry says how many
   * characters to cut from the start of doc when trimming.
   */
  protected ArrayList pos = new ArrayList();
  /**
   * displayTxt stores the caller's StringBuffer here and edits that same object in place.
   */
  private StringBuffer message;
  /**
   * Cleared by the Stop button; while false, displayTxt discards incoming text without recording
   * its length.
   */
  private boolean display = true;
  private String workingDir;
  private SmiliesCollection smilies;
  

  protected ToolBarItem toolBarIcone;
  
  public AbstractChatFrame(IRCconnexion _IRCchat)
  {
    IRCchat = _IRCchat;
    smilies = IRCchat.getSmiliesCollection();
    pos.ensureCapacity(MAXLINES);
    
    // Starts 40 pixels narrower and shorter than the desktop pane, leaving a margin inside it.
    setSize(IRCchat.getMainDesktopPane().getWidth()-40,IRCchat.getMainDesktopPane().getHeight()-40);
    setResizable( true );
    File f = new File("");
    workingDir = f.getAbsolutePath();
    try
    {
      // Builds the components, stylesheet and document; a failure is printed and the frame is
      // still created.
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    
    // Adds an entry for this frame to the main frame's toolbar; setTitle, the frame listeners and
    // displayTxt all use it.
    toolBarIcone = new ToolBarItem(IRCchat.GetMainFrm().getFrameToolBar(), this);
  }
  
  /**
   * Builds only the components: the connection, smiley collection and toolbar item stay unset,
   * though displayTxt, setTitle and the frame listeners use them.
   */
  public AbstractChatFrame()
  {
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    setResizable( true );
  }
  
  public JTextPane GetTextPane()
  {
    return jTextPane1;
  }
  
  /**
   * Appends one message, already HTML, to the pane. initalLength is recorded before any editing
   * and later decides how much text to cut from the front of doc; _info calls setRouge on the
   * toolbar item. A malformed address makes new URL throw out of this method.
   */
  public void displayTxt( StringBuffer _message,int initalLength,boolean _info) throws Exception
  {
    if (display)
    {
      message=_message;
      pos.add(new Integer(initalLength));
      // Only one message's worth is removed per call, and only after both limits are passed: with
      // 401 entries and 40001 characters, the first stored length is cut from offset 0 and its
      // entry dropped.
      if (pos.size() > MAXLINES && doc.getLength() > MAXDOCLENGTH)
      {
        doc.remove(0, ((Integer) pos.get(0)).intValue());
        pos.remove(0);
      }
      
      int index;
      // From here pos is a local search offset that hides the field list.
      int pos=0;
      String tag1 = "<a href=\"", tag2 = "\">", tag3 = "</a>";
      URL url;
      
      while ((index = message.indexOf("http://", pos)) >= 0)
      {
        // The address ends at the next '<' when that comes before the next space or there is no
        // space; otherwise at the next space; with neither, a space is appended so the tail of the
        // message can be taken.
        if (message.indexOf("<", index + 1) > 0 && (message.indexOf(" ", index + 1) < 0 || message.indexOf("<", index + 1) < message.indexOf(" ", index + 1)))
        {
          url= new URL(message.substring(index, message.indexOf("<", index + 1)));
          message.delete(index, message.indexOf("<", index + 1));
        }
        else
          if (message.indexOf(" ", index + 1) > 0)
          {
            url= new URL(message.substring(index,message.indexOf(" ", index + 1)));
            message.delete(index, message.indexOf(" ", index + 1));
          }
          else
          {
            message.insert(message.length(), " ");
            url = new URL(message.substring(index,message.indexOf(" ",index+1)).trim());
            message.delete(index, message.indexOf(" ", index + 1));
          }
        // Replaces the address text with a space and an anchor that shows the same URL as its
        // text.
        message.insert(index, ' '+tag1 + url + tag2 + url + tag3);
        pos=index + tag1.length() + url.toString().length() + tag2.length() +
          url.toString().length() + tag3.length();
      }
      
      pos = 0;
      
      while ((index = message.indexOf("www.", pos)) >= 0)
      {
        if (!(message.substring(index - 1, index).equals("/")))
        {
          if (message.indexOf("<", index + 2) > 0 && (message.indexOf(" ", index + 2) < 0 || message.indexOf("<", index + 2) < message.indexOf(" ", index + 2)))
          {
            url = new URL("http://" + "www." + message.substring(index + 4, message.indexOf("<", index + 2)));
            message.delete(index, message.indexOf("<", index + 2));
          }
          else
            if (message.indexOf(" ", index + 2) > 0)
            {
              url = new URL("http://" + "www." + message.substring(index + 4, message.indexOf(" ", index + 2)));
              message.delete(index, message.indexOf(" ", index + 2));
            }
            else
            {
              message.insert(message.length()," ");
              url = new URL("http://" + "www." + message.substring(index + 4, message.indexOf(" ", index + 2)));
              message.delete(index, message.indexOf(" ", index + 2));
            }
          message.insert(index, tag1 + url.toString() + tag2 + url.toString() + tag3);
          pos=index + tag1.length() + url.toString().length() + tag2.length() +
            url.toString().length() + tag3.length();
        }
        else
          pos=index+1;
      }
      
      tag1 = "<img src=\"file:///" + workingDir + "/";
      tag2 = "\"></img>";
      
      
      // getValueAt(i,j,1) gives a smiley's text code and getValueAt(i,j,0) its image path relative
      // to workingDir; every cell of the grid is tried on the whole message.
      for(int i=0;i<smilies.getRowsCount();i++)
        for(int j=0;j<smilies.getColumnsCount();j++)
        {
          String tmp=smilies.getValueAt(i,j,1).toString();
          int from=0;
          while((index=message.indexOf(tmp,from))>=0)
          {
            from=index+1;
            // the ';' that ends an entity (&quot; &#39; ...) does not start a smiley
            if(message.substring(0,index+1).matches("(?s).*&#?\\w+;")) continue;
            // The tag is inserted after the code first, then the code's characters are deleted at
            // index, leaving the tag where the code began.
            message.insert(index+tmp.length(),tag1+smilies.getValueAt(i,j,0).toString()+tag2);
            for(int k=0;k<tmp.length();k++)
              message.deleteCharAt(index);
          }
        }
      
      // Inserted as HTML at the end of doc, so the text takes the stylesheet's rules.
      htk.insertHTML(doc, doc.getLength(), message.toString(), 0, 0, null);
      
      // Follows new text only when the caret was within the last 300 characters; a reader who
      // scrolled further back stays where they are.
      if (jTextPane1.getCaretPosition() > doc.getLength()-300)
      {
        jTextPane1.setCaretPosition(doc.getLength() - 1);
      }
      
      if (_info) toolBarIcone.setRouge();
    }
  }
  
  public IRCconnexion getIRCconnexion()
  {
    return IRCchat;
  }
  
  public JTextField getTextBox()
  {
    return jTextField1;
  }
  
  /**
   * Opens the link only on ACTIVATED events; hover entered and exited events also arrive here and
   * are ignored.
   */
  void hyperlink_Activated(HyperlinkEvent e)
  {
    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
    {
      BrowserLauncher browser = new BrowserLauncher();
      browser.launchBrowserForInternet(e.getURL().toString());
    }
  }
  
  /**
   * The button label, compared case-insensitively with stop, holds the state: Stop means text is
   * shown, Go means it is discarded.
   */
  void jButton_Display_actionPerformed(ActionEvent e)
  {
    if (jButton_Display.getText().equalsIgnoreCase("stop"))
      {jButton_Display.setText("Go");display=false;}
    else
      {jButton_Display.setText("Stop");display=true;}
  }
  
  void jTextField1_actionPerformed(ActionEvent e)
  {
    String txt=jTextField1.getText();
    if(txt.length()>0)
    {
      if(txt.charAt(0)=='/')
      {
        StringTokenizer str = new StringTokenizer (txt," ");
        try {
          str.nextElement();
          String destination=str.nextElement().toString();
          String msg="";
          while (str.hasMoreElements())
            msg+=str.nextElement()+" ";
          msg=msg.trim();
          if(txt.length()>3 && txt.substring(0,4).equalsIgnoreCase("/msg"))
            IRCchat.sendCommand("PRIVMSG "+destination+" :"+msg);
          else if(txt.length()>4 && txt.substring(0,5).equalsIgnoreCase("/ctcp"))
            IRCchat.sendCommand("PRIVMSG "+destination+" :"+(char)1+msg+(char)1);
          else
            IRCchat.sendCommand(txt.substring(1));
          
        }
        catch (NoSuchElementException ex) {
          // Fewer than two tokens lands here. /away alone toggles away mode; /away with a reason
          // has two tokens and was sent above as a plain command.
          if(txt.length()>4 && txt.substring(0,5).equalsIgnoreCase("/away")){
            if(!IRCchat.isAway())
            {
              // Marks the nick with the six-character suffix |away| that the return branch strips
              // off again.
              IRCchat.sendCommand("NICK "+IRCchat.GetUser_nickName()+"|away|");
              IRCchat.sendCommand("AWAY :"+IRCchat.getAwayMSG());
              IRCchat.setAway(true);
            }
            else
            {
              // Drops the last six characters, the length of |away|; AWAY with no message clears
              // the away state on the server.
              IRCchat.sendCommand("NICK "+IRCchat.GetUser_nickName().substring(0,IRCchat.GetUser_nickName().length()-6));
              IRCchat.sendCommand("AWAY");
              IRCchat.setAway(false);
            }
          }
          else
            IRCchat.sendCommand(txt.substring(1).trim());
        }
      }
      else
      {
        // Plain text is not sent from this frame; a notice is shown instead.
        MSGinfoPlus msg = new MSGinfoPlus(IRCchat,this,"Vous n'etes pas sur un channel");
        msg.reagit();
        msg.affiche();
      }
      jTextField1.setText("");
    }
    
  }
  
  // Ctrl+K, Ctrl+B, Ctrl+U and Ctrl+R insert the IRC colour, bold, underline and reset codes
  void jTextField1_keyTyped(KeyEvent e)
  {
    if(e.isControlDown())
    {
      // Key chars 11, 2, 21 and 18 are the control characters those Ctrl combinations produce;
      // each code is appended at the end of the text, not at the caret.
      if(e.getKeyChar()==11)
        jTextField1.setText(jTextField1.getText()+AbstractMessage.mircColorCode);
      if(e.getKeyChar()==2)
        jTextField1.setText(jTextField1.getText()+AbstractMessage.mircBoldCode);
      if(e.getKeyChar()==21)
        jTextField1.setText(jTextField1.getText()+AbstractMessage.mircUnderlineCode);
      if(e.getKeyChar()==18)
        jTextField1.setText(jTextField1.getText()+AbstractMessage.mircEraseCode);
    }
  }
  
  Border border1;
  protected BorderLayout borderLayout1 = new BorderLayout();
  protected JPanel jPanel1 = new JPanel();
  protected BorderLayout borderLayout2 = new BorderLayout();
  protected JPanel jPanel2 = new JPanel();
  protected JPanel jPanel3 = new JPanel();
  protected JScrollPane jScrollPane1 = new JScrollPane();
  protected BorderLayout borderLayout3 = new BorderLayout();
  protected JTextPane jTextPane1 = new JTextPane();
  protected HTMLEditorKit htk = new HTMLEditorKit();
  protected BorderLayout borderLayout4 = new BorderLayout();
  protected JTextField jTextField1 = new JTextField();
  private JButton jButton_Display = new JButton();
  
  /**
   * Lays out the frame: the scroll pane holding the read-only text pane fills the centre, with the
   * input field and the Stop/Go button along the bottom.
   */
  protected void jbInit() throws Exception
  {
    border1 = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(SystemColor.control,2),BorderFactory.createEmptyBorder(2,0,0,0));
    this.setClosable(true);
    this.setIcon(false);
    this.setIconifiable(true);
    this.setLayer(1);
    this.setMaximizable(true);
    this.setResizable(true);
    this.getContentPane().setBackground(SystemColor.controlText);
    this.setBorder(BorderFactory.createEtchedBorder());
    this.setDoubleBuffered(true);
    this.addInternalFrameListener(new InternalFrameAdapter() {
      public void internalFrameActivated(InternalFrameEvent e) {
        this_internalFrameActivated(e);
      }
      public void internalFrameClosed(InternalFrameEvent e) {
        this_internalFrameClosed(e);
      }
    });
    jPanel1.setLayout(borderLayout2);
    jPanel3.setLayout(borderLayout3);
    jPanel2.setLayout(borderLayout4);
    jTextPane1.setBorder(BorderFactory.createLineBorder(Color.gray));
    jTextPane1.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
    // The small preferred sizes leave the pane's size to the BorderLayout centre region it fills.
    jTextPane1.setPreferredSize(new Dimension(6, 6));
    jTextPane1.setCaretColor(Color.black);
    jTextPane1.setCaretPosition(0);
    jTextPane1.setEditable(false);
    // This starting text and content type are replaced once the HTMLEditorKit and HTMLDocument are
    // installed at the end of this method.
    jTextPane1.setText("<html>\r\n  <head>\r\n\r\n  </head>\r\n  <body>\r\n    <p>\r\n      \r\n    </p>\r\n  </body>\r\n</html>\r\n");
    jTextPane1.setContentType("text/plain");
    jTextField1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jTextField1_actionPerformed(e);
      }
    });
    jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    jScrollPane1.setBorder(null);
    jScrollPane1.setPreferredSize(new Dimension(0, 0));
    jPanel1.setBackground(Color.white);
    jPanel1.setBorder(null);
    jTextField1.setBorder(BorderFactory.createLineBorder(Color.gray));
    jTextField1.setMinimumSize(new Dimension(4, 26));
    jTextField1.setPreferredSize(new Dimension(4, 26));
    jTextField1.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        jTextField1_keyTyped(e);
      }
    });
    jPanel3.setBorder(null);
    jButton_Display.setBorder(BorderFactory.createLineBorder(Color.gray));
    jButton_Display.setMinimumSize(new Dimension(40,17));
    jButton_Display.setPreferredSize(new Dimension(40, 17));
    jButton_Display.setActionCommand("jButton_Run");
    jButton_Display.setFocusPainted(false);
    jButton_Display.setText("Stop");
    jButton_Display.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton_Display_actionPerformed(e);
      }
    });
    this.getContentPane().add(jPanel1, BorderLayout.CENTER);
    jPanel1.add(jPanel2, BorderLayout.SOUTH);
    jPanel2.add(jTextField1, BorderLayout.CENTER);
    jPanel2.add(jButton_Display, BorderLayout.EAST);
    jPanel1.add(jPanel3, BorderLayout.CENTER);
    jPanel3.add(jScrollPane1,  BorderLayout.CENTER);
    jScrollPane1.getViewport().add(jTextPane1, null);
    // The stylesheet starts from the font chosen in OptionDialog; the rules add a 15pt
    // left-aligned body and blue underlined links, and the input field uses the same font at 15
    // points.
    ss = new myStyleSheet(OptionDialog.getFontString());
    ss.addRule("body {font-size:15pt;}");
    ss.addRule("body {text-align:left;}");
    ss.addRule("a {color:blue; text-decoration:underline;}");
    // doc is built on ss, so the HTML that displayTxt inserts is styled by these rules.
    doc = new HTMLDocument(ss);
    jTextPane1.setEditorKit(htk);
    jTextPane1.setDocument(doc);
    jTextField1.setFont(ss.getFont("",Font.PLAIN,15));
    jTextPane1.addHyperlinkListener(new HyperlinkListener() {
      public void hyperlinkUpdate(HyperlinkEvent e) {
        hyperlink_Activated(e);
      }
    });
  }
  
  /**
   * Keeps the toolbar entry's label equal to the frame title.
   */
  public void setTitle(String title)
  {
    super.setTitle(title);
    toolBarIcone.setLibelle(getTitle());
  }

  /**
   * Records this frame through a static call on IRCconnexion as the chat frame with focus, and
   * shows its toolbar entry as pressed.
   */
  void this_internalFrameActivated(InternalFrameEvent e)
  {
    IRCconnexion.setChatFrameWithFocus(this);
    toolBarIcone.setPressed();
  }
  /**
   * Releases the toolbar entry and the stylesheet when the frame closes; any Throwable from
   * finalize is ignored.
   */
  void this_internalFrameClosed(InternalFrameEvent e)
  {
    toolBarIcone.destroy();
    ss.destroy();
    try {
        finalize();
    } catch (Throwable ex1) {
    }
  }
}
