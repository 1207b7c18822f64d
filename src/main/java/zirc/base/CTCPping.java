/*
 * Records ping send times as {reference, time} pairs in one static list shared by all callers;
 * getPing returns the first matching time, or -1.
 */
package zirc.base;

import java.util.ArrayList;

public class CTCPping
{

   private static ArrayList al = new ArrayList();



public static void addPing( final long _ref, final long _time )
{
   long[] l = { _ref, _time };
   al.add( l );
}



public static long getPing( final long _ref )
{
   for( int i=0; i< al.size(); i++)
      if( ((long[])al.get(i))[0] == _ref )
         return ((long[])al.get(i))[1];

  return -1L;

}





}
