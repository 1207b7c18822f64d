/*
 * Keeps shared registries of incoming and outgoing DCCtransfer objects, a list of reserved server
 * ports stored as decimal strings, and the local IP as a long. Transfers are looked up by port
 * with a linear scan that returns the first match or null. Removing an outgoing transfer also
 * frees its port, so getDCCservPort can hand that port out again.
 */
package zirc.dcc2;

import java.util.ArrayList;

import zirc.gui.DCCtransfer;

public class DCC{
  private static ArrayList DCCinFileArray = new ArrayList();
  private static ArrayList DCCoutFileArray = new ArrayList();
  /**
   * Reserved ports are kept as strings, so lookups build the string form with port+"" and removal
   * parses each entry back to an int.
   */
  private static ArrayList DCCport = new ArrayList();
  private static long longLocalIp;

	public static void addDCCinFile(DCCtransfer DCCfile){
		DCCinFileArray.add(DCCfile);
	}
	
     public static void addDCCoutFile(DCCtransfer DCCfile){
          DCCoutFileArray.add(DCCfile);
     }
	
     public static DCCtransfer getDCCinFile(int port){
          for(int i=0;i<DCCinFileArray.size();i++){
               if(((DCCtransfer)DCCinFileArray.get(i)).getPort() == port){
                    return (DCCtransfer)DCCinFileArray.get(i);
               }
          }
          return null;
     }
	
     public static DCCtransfer getDCCoutFile(int port){
          for(int i=0;i<DCCoutFileArray.size();i++){
               if(((DCCtransfer)DCCoutFileArray.get(i)).getPort() == port){
                    return (DCCtransfer)DCCoutFileArray.get(i);
               }
          }
          return null;
     }
	
     /**
      * Returns the lowest port from 9000 upward that is not already reserved, and reserves it;
      * with "9000" and "9002" held, the loop stops at 9001.
      */
     public static int getDCCservPort(){
          if(DCCport.size() == 0){
               DCCport.add("9000");
               return 9000;
          }
          else{
               // le premier port libre depuis 9000 : un port rendu peut resservir
               int port = 9000;
               while(DCCport.contains(port+"")) port++;
               DCCport.add(port+"");
               System.err.println(port);
               return port;
          }
     }
	
     public static long getLongLocalIp(){
          return longLocalIp;
     }
	
	/**
	 * Removes only the first entry equal to the given transfer, and leaves its port reserved.
	 */
	public static void removeDCCinFile(DCCtransfer in){
		for(int i=0;i<DCCinFileArray.size();i++){
			if(DCCinFileArray.get(i).equals(in)){
				DCCinFileArray.remove(i);
				break;
			}
		}
	}
	
     public static void removeDCCoutFile(DCCtransfer out){
          for(int i=0;i<DCCoutFileArray.size();i++){
               if(DCCoutFileArray.get(i).equals(out)){
                    // The port is released before the transfer leaves the list, so a later
                    // getDCCservPort can reuse it.
                    removeDCCport(((DCCtransfer)DCCoutFileArray.get(i)).getPort());
                    DCCoutFileArray.remove(i);
                    break;
               }
          }
     }
	
     public static void removeDCCport(int port){
          for(int i=0;i<DCCport.size();i++){
               if(Integer.parseInt(DCCport.get(i).toString()) == port){
                    System.err.println("remove port: "+port);
                    DCCport.remove(i);
               }
          }
     }
     
     public static void setLongLocalIp(long ip){
          longLocalIp = ip;
     }
}
