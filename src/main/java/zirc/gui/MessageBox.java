/*
 * Shows a borderless modal dialog with a message, a text field and an Ok button, and returns the
 * text typed once the user confirms. Every widget is a static field shared by all calls, so show
 * first runs the private constructor to lay them out and clear the field. It then sets the title
 * and message, blocks on the modal dialog and reads the field after the Ok handler disposes it.
 */
package zirc.gui;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class MessageBox {
    /**
     * Single dialog instance reused by every call to show.
     */
    private static JDialog dlg = new JDialog();
    private static GridLayout contentLayout = new GridLayout();
    private static GridLayout panelLayout = new GridLayout();
    private static JButton okButton = new JButton();
    private static JLabel messageLabel = new JLabel();
    private static JPanel inputPanel = new JPanel();
    private static JPanel buttonPanel = new JPanel();
    private static JTextField inputField = new JTextField();
    
    /**
     * Any exception from jbInit is only printed, so show still goes on with whatever layout was
     * built.
     */
    private MessageBox ()
    {
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disposing here ends the blocking setVisible call in show, which then reads the field.
     */
    void okButton_actionPerformed(ActionEvent e) {
        // The dialog only closes once some text has been entered
        if ( inputField.getText().trim().length() > 0 )

            dlg.dispose();
    }
    
    private void jbInit() throws Exception {
        // Together with setUndecorated, closing the window does nothing, so the Ok handler is the
        // exit this code provides.
        dlg.setDefaultCloseOperation(
        JFrame.DO_NOTHING_ON_CLOSE);
        // Modal, so setVisible(true) in show blocks until dispose.
        dlg.setModal(true);
        dlg.setResizable(false);
        dlg.setTitle("Message");
        dlg.getContentPane()
        .setLayout( contentLayout );
        // One row with zero columns lets the column count follow the components, so the single
        // inputPanel fills the pane.
        contentLayout.setColumns( 0 );
        contentLayout.setHgap( 0 );
        contentLayout.setRows( 1 );
        dlg.setUndecorated( true );

        inputPanel.setBorder(
        BorderFactory.createLineBorder(
        Color.gray));
        inputPanel.setLayout(panelLayout);
        okButton.setBorder(
        BorderFactory.createLineBorder(
        Color.gray));
        okButton.setText("Ok");
        okButton.addActionListener(
        new java.awt.event.ActionListener() {
            public void actionPerformed(
            ActionEvent e) {
                okButton_actionPerformed(e);
            }
        });
        messageLabel.setHorizontalAlignment(
        SwingConstants.CENTER);
        messageLabel.setHorizontalTextPosition(
        SwingConstants.CENTER);
        inputField.setBorder(
        BorderFactory.createLineBorder(
        Color.gray));
        // Runs on every show call, so a previous answer is cleared.
        inputField.setText("");
        panelLayout.setColumns(0);
        // Three rows stack the label, field and button panel in one column.
        panelLayout.setRows(3);
        dlg.getContentPane().add(
        inputPanel, null);
        inputPanel.add(messageLabel, null);
        inputPanel.add(inputField, null);
        inputPanel.add(buttonPanel, null);
        buttonPanel.add(okButton, null);
    }

    public static String show(
    JDialog owner,
    String title,
    String message )
    {
        new MessageBox();
        
	 	 MessageBox.dlg.setTitle( title );
        // Fixed screen position (250,250) and size of 188 by 93 pixels.
        MessageBox.dlg.setBounds(
        250,250,188,93 );
		 messageLabel.setText(message );			 
		 MessageBox.dlg.setVisible( true );        
	     // Returned untrimmed, e.g. "  hi " stays as it is, but it holds at least one non-space
	     // character.
	     return inputField.getText();
    }
}
