package zirc.base;

import java.awt.Component;
import java.io.File;

import javax.media.ControllerErrorEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.EndOfMediaEvent;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Player;
import javax.media.RealizeCompleteEvent;
import javax.media.StartEvent;
import javax.media.Time;

import zirc.gui.Mp3Player;

/**
 * Lecture des fichiers son et video par JMF, pour le player (mp3Player) ou les sons (null)
 */
public class PlayerBase implements ControllerListener
{
   private Mp3Player mp3Player;

   private File[] files;

   private int current;

   private Player player;

   private boolean running;


   public PlayerBase( Mp3Player _mp3Player, File[] _files )
   {
      mp3Player = _mp3Player;
      files = _files;
   }


   /**
    * Lit le fichier i ; le lecteur en cours est arrete
    */
   public void Play( int i )
   {
      Stop();
      current = i;
      try
      {
         player = Manager.createPlayer( new MediaLocator( files[i].toURI().toURL() ) );
         player.addControllerListener( this );
         player.start();
      }
      catch ( Exception e )
      {
         e.printStackTrace();
         erreur();
      }
   }


   public synchronized void Stop()
   {
      if ( player != null )
      {
         player.removeControllerListener( this );
         player.close();
         player = null;
      }
      running = false;
   }


   public void controllerUpdate( ControllerEvent e )
   {
      if ( e.getSourceController() != player )
         return;
      if ( e instanceof RealizeCompleteEvent && mp3Player != null )
      {
         mp3Player.addVideoComponent( player.getVisualComponent() );
         // le player prend l'element du panneau de controle JMF place en (50,50), une fois dispose
         Component c = player.getControlPanelComponent();
         if ( c != null )
         {
            c.setSize( c.getPreferredSize() );
            c.doLayout();
            if ( c.getComponentAt( 50, 50 ) != null )
               mp3Player.addControlComponent( c );
         }
         setVolume( mp3Player.getSliderFloatValue() );
      }
      else if ( e instanceof StartEvent )
      {
         setRunning( true );
         if ( mp3Player != null )
            mp3Player.reveil();
      }
      else if ( e instanceof EndOfMediaEvent )
      {
         Stop();
         if ( mp3Player != null )
            mp3Player.reveil();
      }
      else if ( e instanceof ControllerErrorEvent )
         erreur();
   }


   /**
    * Fichier illisible : il finit comme a la fin d'un fichier, la liste continue. La boucle de
    * lecture passe son attente du demarrage, puis Progress (duree nulle) termine le fichier.
    */
   private void erreur()
   {
      Stop();
      if ( mp3Player != null )
      {
         setRunning( true );
         mp3Player.reveil();
      }
   }


   public boolean isRunning()
   {
      return running;
   }


   public void setRunning( boolean _running )
   {
      running = _running;
   }


   /**
    * Duree du fichier en cours, en secondes
    */
   public int getTotalTime()
   {
      return player == null ? 0 : (int) player.getDuration().getSeconds();
   }


   /**
    * Position dans le fichier en cours, en secondes
    */
   public int getCurrentTime()
   {
      return player == null ? 0 : (int) player.getMediaTime().getSeconds();
   }


   public File getCurrentFile()
   {
      return files[current];
   }


   /**
    * Volume de 0 a 1
    */
   public void setVolume( float volume )
   {
      if ( player != null && player.getGainControl() != null )
         player.getGainControl().setLevel( volume );
   }


   public void setPosition( double seconds )
   {
      if ( player != null )
         player.setMediaTime( new Time( seconds ) );
   }
}
