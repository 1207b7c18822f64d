/*
 * Opens a URL in an external browser by starting a separate process, chosen from the first word of
 * the os.name property. On Windows it runs rundll32 with the URL handler. On Linux it tries
 * netscape, then konqueror, then mozilla, and moves on only when starting the process throws
 * IOException. Any other system starts nothing. The two public methods follow the same steps and
 * differ only in whether a Windows start failure is printed.
 */
package zirc.base;

import java.io.IOException;
import java.util.StringTokenizer;

public class BrowserLauncher
{

  final String WIN_FLAG = "url.dll,FileProtocolHandler";
  final String WIN_PATH = "rundll32";

  final String UNIX_PATH = "netscape" ;
  final String UNIX_FLAG = "-remote openURL";



  /** Constructor
  */
public BrowserLauncher(){}



  /** Découpe le programme et ses options, l'URL restant un seul argument
  */
  private static String[] buildCommand( final String _prefix, final String _url )
  {
      // Only the prefix is split on spaces, so a URL holding spaces stays one argument. Example:
      // the Unix prefix gives {"netscape", "-remote", "openURL", url}, four elements.
      StringTokenizer st = new StringTokenizer( _prefix, " " );
      String[] cmd = new String[ st.countTokens() + 1 ];
      for( int i = 0; st.hasMoreTokens(); i++ )
         cmd[i] = st.nextToken();
      cmd[cmd.length - 1] = _url;
      return cmd;
  }



  public void launchBrowserForInternet( final String _url )
  {
      String os = System.getProperty("os.name");
      StringTokenizer st = new StringTokenizer(os," ");

      // Keeps only the first word, so "Windows 10" compares as "Windows" and "Linux" matches as it
      // stands.
      os = st.nextElement().toString();
      System.err.println(os);

      if(os.equalsIgnoreCase("windows"))
      {
          String[] cmd = buildCommand( WIN_PATH  +  ' ' + WIN_FLAG, _url );
          try{
              Runtime.getRuntime().exec(cmd);

          }catch(IOException _ex){_ex.printStackTrace();}

      }else
      if(os.equalsIgnoreCase("linux"))
      {

          String[] cmd = buildCommand( UNIX_PATH + ' ' + UNIX_FLAG, _url );

          try{
             Runtime.getRuntime().exec(cmd);
          }catch(IOException _ex){

             // netscape absent : on essaie konqueror puis mozilla
             cmd = buildCommand( "konqueror", _url );

              // Reached only when exec could not start netscape at all; a netscape process that
              // starts and then fails does not lead here.
              try{
                Runtime.getRuntime().exec(cmd);
             }catch(IOException _ex2){

                 cmd = buildCommand( "mozilla", _url );

                  try{
                    Runtime.getRuntime().exec(cmd);
                  }
                  catch(IOException _ex3)
                  {
                     
                  }

             }

          }

      }

  }


  /**
   * Same steps as launchBrowserForInternet, except that a Windows exec failure is dropped instead
   * of printed.
   */
  public void launchBrowserForLocalFiles( final String _url )
  {
      String os = System.getProperty("os.name");
      StringTokenizer st = new StringTokenizer(os," ");

      os = st.nextElement().toString();

      System.err.println(os);

      if(os.equalsIgnoreCase("windows"))
      {
          String[] cmd = buildCommand( WIN_PATH  +  ' ' + WIN_FLAG, _url );
          try{
              Runtime.getRuntime().exec(cmd);

          }catch(IOException _ex){}

      }else
      if(os.equalsIgnoreCase("linux"))
      {

          String[] cmd = buildCommand( UNIX_PATH + ' ' + UNIX_FLAG, _url );

          try{
             Runtime.getRuntime().exec(cmd);
          }catch(IOException _ex){

             // netscape absent : on essaie konqueror puis mozilla
             cmd = buildCommand( "konqueror", _url );

              try{
                Runtime.getRuntime().exec(cmd);
             }catch(IOException _ex2){

                 cmd = buildCommand( "mozilla", _url );

                  try{
                    Runtime.getRuntime().exec(cmd);
                  }
                  catch(IOException _ex3)
                  {}

             }

          }

      }
  }
}
