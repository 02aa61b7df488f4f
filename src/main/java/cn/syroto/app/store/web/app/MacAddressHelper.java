/*
 * Finds the device's MAC address and turns it into a numeric card number, and can also report the
 * wired, Wi-Fi and Bluetooth addresses together. getMacAddress first tries a network interface
 * whose name contains "eth", then the Wi-Fi address, and writes the result in lower case with
 * colons. It caches the address and the card number in the single shared instance. getCardNum runs
 * that lookup when no card number is cached, while getAllMac looks everything up again on each
 * call.
 */
package cn.syroto.app.store.web.app;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class MacAddressHelper
{
    private static final String TAG = "MacAddressHelper";
    
    private static MacAddressHelper _instence = new MacAddressHelper();
    
    /**
     * Cached address; it stays empty when no source gave one, so the whole lookup is repeated on
     * the next call.
     */
    private String _macAddress;
    
    private String _macCardNum;
    
    private MacAddressHelper()
    {
        
    }
    
    public static MacAddressHelper getInstance()
    {
        return _instence;
    }
    
    public String getMacAddress(Context context)
    {
        if ((TextUtils.isEmpty(_macAddress)))
        {
        	//优先获取有线MAC地址
        	_macAddress = getLineMacAddress("eth");
        	
        	if(TextUtils.isEmpty(_macAddress)){
	            WifiManager wifiMgr = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
	            if (wifiMgr.isWifiEnabled())
	            {
	                WifiInfo info = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
	                if (null != info && null != info.getMacAddress())
	                {
	                	_macAddress = info.getMacAddress();  
	                }
	            }
        	}
        	Log.i(TAG, "mac addr str : " + _macAddress);
        	
        	// 去除掉"-"和"."
            _macAddress = _macAddress.replaceAll("\\.", ":");
            _macAddress = _macAddress.replaceAll("-", ":");
        	_macAddress = _macAddress.toLowerCase();
        	
            // An address without any colon is not split, which leaves the card number empty.
            String [] macAddArr =_macAddress.indexOf(":") >-1? _macAddress.split(":"):new String [0];
            
            String tempResult="";
           
            // 将每段十六进制转为十进制后拼接成卡号
            for(int i=0;i<macAddArr.length;i++){
            	// Each part is read as hex and appended in decimal without padding, so
            	// "00:1a:2b:3c:4d:5e" gives 0, 26, 43, 60, 77, 94 and the text "02643607794"; a
            	// part that is not hex throws NumberFormatException.
            	tempResult+=Integer.parseInt(macAddArr[i], 16);
            }
            
            _macCardNum= tempResult+"";
            // With no MAC address there are no digits, and the card number stays empty.
            if(!TextUtils.isEmpty(_macCardNum)){
            	// Parsing as long drops leading zeros, turning "02643607794" into "2643607794";
            	// six octets give at most 18 digits, which fits in a long.
            	_macCardNum=Long.parseLong(_macCardNum)+"";
            }
        }
        
        return _macAddress;
    }
    
    public String getCardNum(Context context){
    	// The lookup runs only while no card number is cached; afterwards the value is empty if no
    	// colon-separated address was found.
    	if(TextUtils.isEmpty(_macCardNum)){
    		 this.getMacAddress(context);
    	}
    	return _macCardNum;
    }
    
    /*** 
     * 获取有线网的MAC地址 
    */  
   private String getLineMacAddress(String name) {  
	   try {
	        Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
	        while (en.hasMoreElements()) {
	            NetworkInterface intf = en.nextElement();
	            
	            String tmpName = intf.getName().toLowerCase();	
	            
	            if ( tmpName.contains(name) ) {
		              byte[] ha = intf.getHardwareAddress();
		              if ( ha !=null ) { 
			              StringBuilder sb = new StringBuilder();
			              for (int i = 0; i < ha.length; i++) {
			                if(i>0){
			                  sb.append(":");
			                }
			                // Each byte prints as two lower-case hex digits, giving the same
			                // colon-separated form that getMacAddress produces.
			                sb.append(String.format("%1$02x", ha[i]));
			              }
			              return sb.toString();
		              }
	            }
	            
	        }
	    } catch (SocketException ex) {
	    	Log.e(TAG, "getLineMacAddress error. " + ex.getMessage());
	    }
   	// Returns the empty string, never null, when no matching interface has a hardware address or
   	// the interface list cannot be read.
   	return "";
   }
   
   /**
    * 获取多个MAC地址
    */
   public String getAllMac(Context ctx) {  
	   // Builds "wifi=...&line=...&lan=...", where lan carries the Bluetooth address; a source
	   // that is absent or throws keeps its empty default.
	   StringBuffer  urlBuffer = new StringBuffer();
	   
	   String mac_line=getLineMacAddress("eth");
	   String mac_wifi ="";
	   String mac_bt ="";
       // Each source has its own try block, so a Wi-Fi failure does not stop the Bluetooth lookup.
       try{  
    	   WifiManager wifiMgr = (WifiManager)ctx.getSystemService(Context.WIFI_SERVICE);
           if (wifiMgr.isWifiEnabled())
           {
               WifiInfo info = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
               if (null != info && null != info.getMacAddress())
               {
            	   mac_wifi = info.getMacAddress();  
               }
           }
       }catch(Exception e){  
           e.printStackTrace();  
       }  
       try{  
       	BluetoothAdapter bAdapt = BluetoothAdapter.getDefaultAdapter();  
           if (bAdapt!= null){  
           	mac_bt = bAdapt.getAddress();  
           }  
       }catch(Exception e){  
           e.printStackTrace();  
       }
       
       urlBuffer.append("wifi=").append(trimMac(mac_wifi)).append("&line=").append(trimMac(mac_line)).append("&lan=").append(trimMac(mac_bt)); 
       
       Log.e(TAG , " wif="+mac_wifi+";line="+mac_line+";mac_bt="+mac_bt);   
       return urlBuffer.toString();  
   }
   
   private String  trimMac(String macAddress_str){
		try{
	         if(!macAddress_str.equals("")){
	        	// 去除掉"-"和"."
	             macAddress_str = macAddress_str.replaceAll("\\.", ":");
	             macAddress_str = macAddress_str.replaceAll("-", ":");
	             macAddress_str = macAddress_str.toLowerCase();
	         }
         }catch(Exception e){
        	 Log.d(TAG, "trimMac " + e.getMessage());
         }  
	  return macAddress_str;
   }
}
