package zirc.gui;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;

import zirc.base.IRCconnexion;

/**
 * <p>Classe appelée à l'appui sur le bouton cosmétique de la classe MainFrame.</p>
 * <p>Cette classe permet de rajouter à la fin du texte saisi "<code>\003</code>" suivi du numéro de couleur, ce qui permet de changer la couleur du texte.</p>
 *
 */
public class FontColorFrame extends JDialog
{
    private AbstractChatFrame chatFrm;
    GridLayout gridLayout1 = new GridLayout();
    private IRCconnexion ircChan;
    JButton jButton1 = new JButton ();
    JButton jButton_Blanc;
    JButton jButton_Bleu;
    JButton jButton_BleuL;
    JButton jButton_Brun;
    JButton jButton_Cyan;
    JButton jButton_CyanL;
    JButton jButton_Gris = new JButton ();
    JButton jButton_GrisL;
    JButton jButton_Jaune;
    JButton jButton_Noir;
    JButton jButton_Orange;
    JButton jButton_Pourpre;
    JButton jButton_Rose = new JButton ();
    JButton jButton_RougeL;
    JButton jButton_Vert;
    JButton jButton_VertL;

    public FontColorFrame(MainFrame _owner, IRCconnexion IRCchan)
    {
        super(_owner);

        jButton_BleuL = new JButton ();
        jButton_CyanL = new JButton ();
        jButton_Cyan = new JButton ();
        jButton_VertL = new JButton ();
        jButton_Jaune = new JButton ();
        jButton_Pourpre = new JButton ();
        jButton_Brun = new JButton ();
        jButton_RougeL = new JButton ();
        jButton_Vert = new JButton ();
        jButton_Bleu = new JButton ();
        jButton_Noir = new JButton ();
        jButton_Blanc = new JButton ();
        jButton_Orange = new JButton ();
        jButton_GrisL = new JButton ();
        ircChan=IRCchan;
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace ();
        }
    }

    void jButton_Blanc_actionPerformed(ActionEvent e)
    {
        reagit(0);
    }

    void jButton_BleuL_actionPerformed(ActionEvent e)
    {
        reagit(12);
    }

    void jButton_Bleu_actionPerformed(ActionEvent e)
    {
        reagit(2);
    }

    void jButton_Brun_actionPerformed(ActionEvent e)
    {
        reagit(5);
    }

    void jButton_CyanL_actionPerformed(ActionEvent e)
    {
        reagit(10);
    }

    void jButton_Cyan_actionPerformed(ActionEvent e)
    {
        reagit(11);
    }

    void jButton_GrisL_actionPerformed(ActionEvent e)
    {
        reagit(15);
    }

    void jButton_Gris_actionPerformed(ActionEvent e)
    {
        reagit(14);
    }

    void jButton_Jaune_actionPerformed(ActionEvent e)
    {
        reagit(8);
    }

    void jButton_Noir_actionPerformed(ActionEvent e)
    {
        reagit(1);
    }

    void jButton_Orange_actionPerformed(ActionEvent e)
    {
        reagit(7);
    }

    void jButton_Pourpre_actionPerformed(ActionEvent e)
    {
        reagit(6);
    }

    void jButton_Rose_actionPerformed(ActionEvent e)
    {
        reagit(13);
    }

    void jButton_RougeL_actionPerformed(ActionEvent e)
    {
        reagit(4);
    }

    void jButton_VertL_actionPerformed(ActionEvent e)
    {
        reagit(9);
    }

    void jButton_Vert_actionPerformed(ActionEvent e)
    {
        reagit(3);
    }

    private void jbInit() throws Exception
    {
        this.setTitle ("");
        jButton_Blanc.setBorder (BorderFactory.createLoweredBevelBorder ());
        jButton_Blanc.setText ("");
        gridLayout1.setColumns (8);
        gridLayout1.setRows (2);
        this.setResizable (false);
        this.getContentPane ().setLayout (gridLayout1);
        jButton_Gris.setBackground (Color.gray);
        jButton_Gris.setFont (new java.awt.Font ("SansSerif", 0, 8));
        jButton_Gris.setBorder (BorderFactory.createLoweredBevelBorder ());
        jButton_Gris.setBorderPainted (false);
        jButton_Gris.setFocusPainted (false);
        jButton_Gris.setText ("14");
        jButton_Gris.addActionListener (new java.awt.event.ActionListener ()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButton_Gris_actionPerformed (e);
            }
        });
        jButton_Rose.setBackground (Color.pink);
        jButton_Rose.setFont (new java.awt.Font ("SansSerif", 0, 8));
        jButton_Rose.setBorder (BorderFactory.createLoweredBevelBorder ());
        jButton_Rose.setBorderPainted (false);
        jButton_Rose.setFocusPainted (false);
        jButton_Rose.setText ("13");
        jButton_Rose.addActionListener (new java.awt.event.ActionListener ()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButton_Rose_actionPerformed (e);
            }
        });
        jButton_BleuL.setBackground (new Color (0, 158, 255));
        jButton_BleuL.setFont (new java.awt.Font ("SansSerif", 0, 8));
        jButton_BleuL.setBorder (BorderFactory.createLoweredBevelBorder ());
        jButton_BleuL.setBorderPainted (false);
        jButton_BleuL.setFocusPainted (false);
        jButton_BleuL.setText ("12");
        jButton_BleuL.addActionListener (new java.awt.event.ActionListener ()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButton_BleuL_actionPerformed (e);
            }
        });
        jButton_CyanL.setBackground (new Color (177, 255, 255));
        jButton_CyanL.setFont (new java.awt.Font ("SansSerif", 0, 8));
        jButton_CyanL.setBorder (BorderFactory.createLoweredBevelBorder ());
        jButton_CyanL.setBorderPainted (false);
        jButton_CyanL.setFocusPainted (false);
        jButton_CyanL.setText ("10");
        jButton_CyanL.addActionListener (new java.awt.event.ActionListener ()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButton_CyanL_actionPerformed (e);
            }
        });
        jButton_Cyan.setBackground (Color.cyan);
        jButton_Cyan.setFont (new java.awt.Font ("SansSerif", 0, 8));
        jButton_Cyan.setBorder (BorderFactory.createLoweredBevelBorder ());
        jButton_Cyan.setBorderPainted (false);
        jButton_Cyan.setFocusPainted (false);
        jButton_Cyan.setText ("11");
        jButton_Cyan.addActionListener (new java.awt.event.ActionListener ()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButton_Cyan_actionPerformed (e);
            }
        });
        jButton_VertL.setBackground (new Color (184, 255, 177));
        jButton_VertL.setFont (new java.awt.Font ("SansSerif", 0, 8));
        jButton_VertL.setBorder (BorderFactory.createLoweredBevelBorder ());
        jButton_VertL.setBorderPainted (false);
        jButton_VertL.setFocusPainted (false);
        jButton_VertL.setText ("9");
        jButton_VertL.addActionListener (new java.awt.event.ActionListener ()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButton_VertL_actionPerformed (e);
            }
        });
        jButton_Jaune.setBackground (Color.yellow);
        jButton_Jaune.setFont (new java.awt.Font ("SansSerif", 0, 8));
        jButton_Jaune.setBorder (BorderFactory.createLoweredBevelBorder ());
        jButton_Jaune.setBorderPainted (false);
        jButton_Jaune.setFocusPainted (false);
        jButton_Jaune.setText ("8");
        jButton_Jaune.addActionListener (new java.awt.event.ActionListener ()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButton_Jaune_actionPerformed (e);
            }
        });
        jButton_Pourpre.setBackground (new Color (255, 0, 92));
        jButton_Pourpre.setFont (new java.awt.Font ("SansSerif", 0, 8));
        jButton_Pourpre.setBorder (BorderFactory.createLoweredBevelBorder ());
        jButton_Pourpre.setBorderPainted (false);
        jButton_Pourpre.setFocusPainted (false);
        jButton_Pourpre.setText ("6");
        jButton_Pourpre.addActionListener (new java.awt.event.ActionListener ()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButton_Pourpre_actionPerformed (e);
            }
        });
        jButton_Brun.setBackground (new Color (151, 98, 39));
        jButton_Brun.setFont (new java.awt.Font ("SansSerif", 0, 8));
        jButton_Brun.setBorder (BorderFactory.createLoweredBevelBorder ());
        jButton_Brun.setBorderPainted (false);
        jButton_Brun.setFocusPainted (false);
        jButton_Brun.setText ("5");
        jButton_Brun.addActionListener (new java.awt.event.ActionListener ()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButton_Brun_actionPerformed (e);
            }
        });
        jButton_RougeL.setBackground (Color.red);
        jButton_RougeL.setFont (new java.awt.Font ("SansSerif", 0, 8));
        jButton_RougeL.setBorder (BorderFactory.createLoweredBevelBorder ());
        jButton_RougeL.setBorderPainted (false);
        jButton_RougeL.setFocusPainted (false);
        jButton_RougeL.setText ("4");
        jButton_RougeL.addActionListener (new java.awt.event.ActionListener ()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButton_RougeL_actionPerformed (e);
            }
        });
        jButton_Vert.setBackground (Color.green);
        jButton_Vert.setFont (new java.awt.Font ("SansSerif", 0, 8));
        jButton_Vert.setBorder (BorderFactory.createLoweredBevelBorder ());
        jButton_Vert.setBorderPainted (false);
        jButton_Vert.setFocusPainted (false);
        jButton_Vert.setText ("3");
        jButton_Vert.addActionListener (new java.awt.event.ActionListener ()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButton_Vert_actionPerformed (e);
            }
        });
        jButton_Bleu.setBackground (Color.blue);
        jButton_Bleu.setFont (new java.awt.Font ("SansSerif", 0, 8));
        jButton_Bleu.setBorder (BorderFactory.createLoweredBevelBorder ());
        jButton_Bleu.setBorderPainted (false);
        jButton_Bleu.setFocusPainted (false);
        jButton_Bleu.setText ("2");
        jButton_Bleu.addActionListener (new java.awt.event.ActionListener ()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButton_Bleu_actionPerformed (e);
            }
        });
        jButton_Noir.setBackground (Color.black);
        jButton_Noir.setFont (new java.awt.Font ("SansSerif", 0, 8));
        jButton_Noir.setBorder (BorderFactory.createLoweredBevelBorder ());
        jButton_Noir.setBorderPainted (false);
        jButton_Noir.setFocusPainted (false);
        jButton_Noir.setText ("1");
        jButton_Noir.addActionListener (new java.awt.event.ActionListener ()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButton_Noir_actionPerformed (e);
            }
        });
        jButton_Blanc.setBackground (Color.white);
        jButton_Blanc.setFont (new java.awt.Font ("SansSerif", 0, 8));
        jButton_Blanc.setBorder (BorderFactory.createLoweredBevelBorder ());
        jButton_Blanc.setBorderPainted (false);
        jButton_Blanc.setFocusPainted (false);
        jButton_Blanc.setText ("0");
        jButton_Blanc.addActionListener (new java.awt.event.ActionListener ()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButton_Blanc_actionPerformed (e);
            }
        });
        jButton_GrisL.setBackground (Color.lightGray);
        jButton_GrisL.setFont (new java.awt.Font ("SansSerif", 0, 8));
        jButton_GrisL.setBorder (BorderFactory.createLoweredBevelBorder ());
        jButton_GrisL.setBorderPainted (false);
        jButton_GrisL.setFocusPainted (false);
        jButton_GrisL.setText ("15");
        jButton_GrisL.addActionListener (new java.awt.event.ActionListener ()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButton_GrisL_actionPerformed (e);
            }
        });
        jButton_Orange.setBackground (Color.orange);
        jButton_Orange.setFont (new java.awt.Font ("SansSerif", 0, 8));
        jButton_Orange.setBorder (BorderFactory.createLoweredBevelBorder ());
        jButton_Orange.setBorderPainted (false);
        jButton_Orange.setFocusPainted (false);
        jButton_Orange.setText ("7");
        jButton_Orange.addActionListener (new java.awt.event.ActionListener ()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButton_Orange_actionPerformed (e);
            }
        });
        this.getContentPane ().add (jButton_Blanc, null);
        this.getContentPane ().add (jButton_Noir, null);
        this.getContentPane ().add (jButton_Bleu, null);
        this.getContentPane ().add (jButton_Vert, null);
        this.getContentPane ().add (jButton_RougeL, null);
        this.getContentPane ().add (jButton_Brun, null);
        this.getContentPane ().add (jButton_Pourpre, null);
        this.getContentPane ().add (jButton_Orange, null);
        this.getContentPane ().add (jButton_Jaune, null);
        this.getContentPane ().add (jButton_VertL, null);
        this.getContentPane ().add (jButton_CyanL, null);
        this.getContentPane ().add (jButton_Cyan, null);
        this.getContentPane ().add (jButton_BleuL, null);
        this.getContentPane ().add (jButton_Rose, null);
        this.getContentPane ().add (jButton_Gris, null);
        this.getContentPane ().add (jButton_GrisL, null);
        this.setSize (120, 55);
    }

    void reagit(int color)
    {
        chatFrm=IRCconnexion.getChatFrameWithFocus ();
        if(chatFrm!=null)
        {
            JTextField tmp = IRCconnexion.getChatFrameWithFocus ().getTextBox ();
            if(tmp.getText().length()==0)
                tmp.setText(tmp.getText() + '\u0003'+(color < 10 ? "0" : "")+color);
            else
                tmp.setText(tmp.getText() + '\u0003'+(color < 10 ? "0" : "")+color);
        }
    }

    public void setIrcConnexion(IRCconnexion ircConnexion)
    {
        ircChan=ircConnexion;
    }
}
