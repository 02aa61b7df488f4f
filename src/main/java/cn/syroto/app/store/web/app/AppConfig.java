/*
 * Holds the app's fixed settings as static constants. They cover the server and page addresses,
 * the local start and exit pages, the default partner ID, the prefix for downloaded upgrade
 * packages, the loading tip and the exit behaviour. Other classes read them directly, so nothing
 * needs to be created or set up first.
 */
package cn.syroto.app.store.web.app;

public class AppConfig {
	/**
	 * 网络检测地址
	 */
	public static final String  NETWORK_PING_ADDRESS ="http://store.vendor.example/index.htm";
	
	/**
	 * APP VERSIONCODE 检查地址
	 */
	public static final String APP_VERSION_CHECK_ADDRESS="http://store.vendor.example:20080/appstore-api-webapp/client/checkVerion";
	
	/**
	 * ABOUT页面显示的地址
	 */
	public static final String ABOUT_ADDRESS="http://app.vendor.example/cspd.htm";
	
	/**
	 * OMS服务地址
	 */
	public static final String OMS_ADDRESS="http://app.vendor.example:20080";
	
	/**
	 * BROLIFE服务地址
	 */
	public static final String BROLIFE_ADDRESS="http://app.vendor.example:9080";
	
	
	/**
	 * 退出APP时的静态首页
	 */
	public static final String APP_EXIT_URL="file:///android_asset/index.htm";
	
	/**
	 * 主程序入口页面
	 */
	public static final String APP_MAIN_ADDRESS="file:///android_asset/dangaoshu/index.htm";
	
	/**
	 * 默认的PARTNERID
	 */
	public static final String DEFAULT_PARTNER_ID="0001";
	
	/**
	 * 本地升级包文件名前缀
	 */
	public static final String APP_FILE_NAME ="vendor_newspaper_";

	/**
	 * Ajax loding info tips
	 */
	public static final String LOAD_DATA_TIPS ="玩命加载数据中...";
	
	/**
	 * 退出方式
	 */
	public static final ExitAppType exitAppFlag = ExitAppType.EXIT;
	/**
	 * EXIT:直接退出
	 * CONFIRM:确认再退出
	 *
	 */
	public static enum ExitAppType{
		/**
		 * EXIT is the value exitAppFlag holds, so the app leaves without asking for confirmation.
		 */
		EXIT,
		CONFIRM
	}
	
	public static final int DEFAULT_CODE = -1;
	
	/**
	 * 是否使用系统声音控制
	 */
	public static final boolean USE_SYSTEMAUDIO_CONTROLLER=true;
}
