/*
 * Holds 18 smileys in a fixed 2 by 9 grid of three-slot cells: slot 0 an ImageIcon loaded from
 * fichiers/emoticons, slot 1 the code typed in chat, slot 2 the image number as text. Images are
 * numbered row by row, so cell (r, c) uses number r*9 + c + 1; for example (1, 3) is 13.gif with
 * ":o". Cells are read through getValueAt, which CustomCellRenderer calls for each cell's text and
 * icon.
 */
package zirc.gui.smiliesWindow;

import javax.swing.ImageIcon;

public class SmiliesCollection
{
	/**
	 * ROWS and COLUMNS must match the cells the constructor fills; cells left unfilled stay null,
	 * and the renderer calls toString on slot 1.
	 */
	public static final int ROWS    = 2;
	public static final int COLUMNS = 9;
	public static final int DEPTH   = 3;
	
	private Object[][][] img;
	   
	public SmiliesCollection()
	{
		
		super();
		img = new Object[ROWS][COLUMNS][DEPTH];
		// These relative paths resolve against the working directory, so the icons load only when
		// the program starts from the folder holding fichiers.
		img[0][0][0] = new ImageIcon("fichiers/emoticons/1.gif");
		img[0][0][1]=":rolleyes:";
		img[0][0][2]="1";
		
		img[0][1][0] = new ImageIcon("fichiers/emoticons/2.gif");
		img[0][1][1]=":)";
		img[0][1][2]="2";
		img[0][2][0] = new ImageIcon("fichiers/emoticons/3.gif");
		img[0][2][1]=":cool:";
		img[0][2][2]="3";
		img[0][3][0] = new ImageIcon("fichiers/emoticons/4.gif");
		img[0][3][1]=";)";
		img[0][3][2]="4";
		img[0][4][0] = new ImageIcon("fichiers/emoticons/5.gif");
		img[0][4][1]=":confused:";
		img[0][4][2]="5";
		img[0][5][0] = new ImageIcon("fichiers/emoticons/6.gif");
		img[0][5][1]=":(";
		img[0][5][2]="6";
		img[0][6][0] = new ImageIcon("fichiers/emoticons/7.gif");
		img[0][6][1]=":mad:";
		img[0][6][2]="7";
		img[0][7][0] = new ImageIcon("fichiers/emoticons/8.gif");
		img[0][7][1]=":thumbdown";
		img[0][7][2]="8";
		img[0][8][0] = new ImageIcon("fichiers/emoticons/9.gif");
		img[0][8][1]=":eek:";
		img[0][8][2]="9";
		
		
		img[1][0][0] = new ImageIcon("fichiers/emoticons/10.gif");
		img[1][0][1]=":D";
		img[1][0][2]="10";
		img[1][1][0] = new ImageIcon("fichiers/emoticons/11.gif");
		img[1][1][1]=":thumbup:";
		img[1][1][2]="11";
		img[1][2][0] = new ImageIcon("fichiers/emoticons/12.gif");
		img[1][2][1]=":messedup:";
		img[1][2][2]="12";
		img[1][3][0] = new ImageIcon("fichiers/emoticons/13.gif");
		img[1][3][1]=":o";
		img[1][3][2]="13";
		img[1][4][0] = new ImageIcon("fichiers/emoticons/14.gif");
		img[1][4][1]=":p";
		img[1][4][2]="14";
		img[1][5][0] = new ImageIcon("fichiers/emoticons/15.gif");
		img[1][5][1]=":aiua:";
		img[1][5][2]="15";
		img[1][6][0] = new ImageIcon("fichiers/emoticons/16.gif");
		img[1][6][1]=":dead:";
		img[1][6][2]="16";
		img[1][7][0] = new ImageIcon("fichiers/emoticons/17.gif");
		img[1][7][1]=":grr:";
		img[1][7][2]="17";
		img[1][8][0] = new ImageIcon("fichiers/emoticons/18.gif");
		img[1][8][1]=":redface:";
		img[1][8][2]="18";
   }
	
	   public int getColumnsCount()
	   {
	      return COLUMNS;
	   }
	   
	   public int getRowsCount()
	   {
	      return ROWS;
	   }
	   
	   /**
	    * No bounds check: rowNum must be below ROWS, colNum below COLUMNS and depth below DEPTH,
	    * or an ArrayIndexOutOfBoundsException is thrown.
	    */
	   public Object getValueAt(int rowNum, int colNum,int depth)
	   {
	      return img[rowNum][colNum][depth];
	   }
}
