/*
 * Plays fixed notification sounds without blocking the caller. Each of the four methods starts a
 * new thread that puts one mp3 file in a one-element array, hands it to a PlayerBase with a null
 * first argument and calls Play(0). The paths are relative, so they resolve against the working
 * directory. Nothing waits for, joins or stops these threads, so repeated calls each run their own
 * player.
 */
package zirc.base;

import java.io.File;

/**
 * Classe static utilitaire de lecture des sons
 */
public class PlaySound
{

   /**
    * Methode spéciale permettant de lire le son "fichiers/sons/dccchat.mp3"
    */
   public static void playDCCchatClip()
   {
      // This method returns right after start, however long Play takes in the new thread.
      Thread t = new Thread( new Runnable()
                             {
                                public void run()
                                {
                                   PlayerBase p;
                                   File[] f = { new File( "fichiers/sons/dccchat.mp3" ) };
                                   // Any exception from PlayerBase is raised in the new thread and
                                   // never reaches the caller.
                                   p = new PlayerBase( null, f );
                                   p.Play( 0 );
                                }
                             } );
      t.start();
   }


   /** lecture du son "fichiers/sons/dccfailed.mp3"
    */
   public static void playDCCfailedClip()
   {
      Thread t = new Thread( new Runnable()
                             {
                                public void run()
                                {
                                   PlayerBase p;
                                   File[] f = { new File( "fichiers/sons/dccfailed.mp3" ) };
                                   p = new PlayerBase( null, f );
                                   p.Play( 0 );
                                }
                             } );

      t.start();

   }


   /**
    * Methode spéciale permettant de lire le son "fichiers/sons/dccok.mp3"
    */
   public static void playDCCokClip()
   {
      Thread t = new Thread( new Runnable()
                             {
                                public void run()
                                {
                                   PlayerBase p;
                                   File[] f = { new File( "fichiers/sons/dccok.mp3" ) };
                                   p = new PlayerBase( null, f );
                                   p.Play( 0 );
                                }
                             } );

      t.start();

   }


   /**
    * Methode spéciale permettant de lire le son "fichiers/sons/privmsg.mp3"
    */
   public static void playPrivmsgClip()
   {
      Thread t = new Thread( new Runnable()
                             {
                                public void run()
                                {
                                   PlayerBase p;
                                   // Like the others, this path is relative; when the program is
                                   // started from another working directory, the file is looked up
                                   // there.
                                   File[] f = { new File( "fichiers/sons/privmsg.mp3" ) };
                                   p = new PlayerBase( null, f );
                                   p.Play( 0 );
                                }
                             } );

      t.start();

   }

}
