/*
 * Holds a channel member's name and ranks, taken from a prefix such as '@', '%' or '+' or given by
 * the caller. Ranks are flags in userRanks, so one user can hold several. The highest one held
 * (lowest index) drives getRank, the displayed name and the sort order.
 */
package zirc.base;

public class ChanUser implements Comparable
{

   private String user;

   private int rank;

   /**
    * Slot i holds i while that rank is held and -1 otherwise; slot 3 starts at 3 and nothing
    * resets it, so the normal rank is always the fallback.
    */
   private int[] userRanks = { -1, -1, -1, 3 };

   public final static int OP = 0;

   public final static int HALFOP = 1;

   public final static int VOICE = 2;

   public final static int NORM = 3;

   public static final char[] RANKCHARS = { '@', '%', '+', ' ' };


   public ChanUser( final String _user )
   {
      // _user must be non-empty, since substring(0, 1) throws on an empty string. Example: "@bob"
      // gives the name "bob" and slots {0, -1, -1, 3}.
      String rang = ( _user.substring( 0, 1 ) );

      if ( rang.equals( "@" ) )
      {
         user = _user.substring( 1, _user.length() );
         rank = 0;
         userRanks[0] = 0;
      }
      else
         if ( rang.equals( "%" ) )
         {
            user = _user.substring( 1, _user.length() );
            rank = 1;
            userRanks[1] = 1;
         }
         else
            if ( rang.equals( "+" ) )
            {
               user = _user.substring( 1, _user.length() );
               rank = 2;
               userRanks[2] = 2;
            }
            else
            {
               user = _user;
               rank = 3;
               userRanks[3] = 3;
            }
   }


   public ChanUser( final String _user, final int _rank )
   {
      user = _user;
      rank = _rank;

      if ( rank == OP )
         userRanks[0] = 0;
      else
         if ( rank == HALFOP )
            userRanks[1] = 1;
         else
            if ( rank == VOICE )
               userRanks[2] = 2;
            else
               userRanks[3] = 3;

   }


   /**
    * 0 à 3 ajoutent un rang, 10 à 12 retirent respectivement op, halfop et voice
    */
   public void addRank( final int _rank )
   {
      // Codes outside 0-3 and 10-12 are ignored. Example: for "@bob", addRank(2) then addRank(10)
      // leaves {-1, -1, 2, 3}, so getRank gives 2 and the name shows as "+bob".
      if ( _rank == 0 )
         userRanks[0] = 0;
      else
         if ( _rank == 1 )
            userRanks[1] = 1;
         else
            if ( _rank == 2 )
               userRanks[2] = 2;
            else
               if ( _rank == 3 )
                  userRanks[3] = 3;
               else
                  if ( _rank == 10 )
                     userRanks[0] = -1;
                  else
                     if ( _rank == 11 )
                        userRanks[1] = -1;
                     else
                        if ( _rank == 12 )
                           userRanks[2] = -1;
   }


   public int compareTo( final Object o2 )
   {
      ChanUser u2 = (ChanUser) o2;

      // A lower rank value sorts first, so ops come before halfops, voiced and normal users; equal
      // ranks fall back to a case-insensitive name order.
      int ret = getRank() - u2.getRank();

      if ( ret < 0 )
         return -1;
      if ( ret > 0 )
         return 1;
      return getNameSansRank().compareToIgnoreCase( u2.getNameSansRank() );
   }


   public void destroy()
   {
      try
      {
         finalize();
      }
      catch ( Throwable t )
      {
      }

   }


   public boolean equals( final Object _object )
   {
      if ( _object == null )
         return false;

      if ( !( _object instanceof ChanUser ) )
         return false;
      // Only the name counts, ignoring case and rank, so "@Bob" and "bob" are equal.
      if ( !( (ChanUser) _object ).getNameSansRank().equalsIgnoreCase( user ) )
         return false;

      return true;
   }


   public String getNameAvecRank()
   {
      // Refreshes the rank field from the first held slot. Slot 3 is never -1, so a value is
      // always found, and trim removes the space that stands for the normal rank.
      for ( int i = 0; i < userRanks.length; i++ )
      {
         if ( userRanks[i] != -1 )
         {
            rank = userRanks[i];
            break;
         }
      }

      return ( RANKCHARS[rank] + user ).trim();
   }


   public String getNameSansRank()
   {
      return user;
   }


   public int getRank()
   {
      if ( userRanks[0] == 0 )
         return 0;
      if ( userRanks[1] == 1 )
         return 1;
      if ( userRanks[2] == 2 )
         return 2;
      return 3;
   }


   public void setName( final String _name )
   {
      user = _name;
   }


   public String toString()
   {
      return getNameAvecRank();
   }
}
