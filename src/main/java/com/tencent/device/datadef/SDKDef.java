/*
 * Defines the integer codes the device SDK exchanges with its callers. These cover scan, configure
 * and bind results, bind and link types, user and device states, device operations, cross-network
 * detection errors, and OTA commands, results and steps. Each group is a nested class or interface
 * that holds only public static final ints, read as SDKDef.Group.NAME. Groups reuse the same small
 * numbers; for example, 1 is both a scan redirect and a bind operation. So a code only has meaning
 * together with the group it came from.
 */
package com.tencent.device.datadef;

public class SDKDef {
	/**
	 *该接口列出了设备的扫描结果
	 */
	public class DeviceScanResult{
		/**
		 * 此成功提示不一定走配网逻辑，需要根据struDeviceExt的结果判断 
		 */
		public static final int DeviceScan_Ret_Suc = 0;
		/**
		 * Codes 1 to 5 each name a follow-up flow to switch to after the scan, rather than a final
		 * outcome.
		 */
		public static final int DeviceScan_Ret_Jump_NetConfig = 1;
		public static final int DeviceScan_Ret_Jump_LAN = 2;
		public static final int DeviceScan_Ret_Jump_BLE = 3;
		public static final int DeviceScan_Ret_Jump_Bind = 4;
		public static final int DeviceScan_Ret_Jump_LightApp = 5;
		/**
		 * "该设备已经有了主人，因没有到期时间，目前无法绑定"
		 */
		public static final int DeviceScan_Ret_Binded_By_Other = 6;

		/**
		 * Every failure code in this group is negative, so a test for a value below zero separates
		 * failures from the non-negative success and redirect codes.
		 */
		public static final int DeviceScan_Ret_TimeOut = -1;
		public static final int DeviceScan_FetchProduct_Error = -2;
		public static final int DeviceScan_HasBinded_Error = -3;
		public static final int DeviceScan_BLE_Error = -4;
		public static final int DeviceScan_LanDevice_Error = -5;
		public static final int DeviceScan_Version_MisMatch = -6;
		public static final int DeviceScan_CrossNetDetect_Error = -7;
	}
	/**
	 * 用来预先检查设备是否可以绑定
	 *
	 */
	public class DeviceBindType {
		/**
		 * 其他
		 */
		public static final int OTHER = 1000;
		/**
		 * 通过路由器进行绑定
		 */
		public static final int WIFI_ROUTER = 1;
		/**
		 * 通过SoftAp进行绑定
		 */
		public static final int WIFI_SOFTAP = 2;  
		/**
		 * 通过路由器进行绑定，可以准确判断广播结果call
		 */
		public static final int WIFI_BROASTCAST = 3;
		/**
		 * 通过蓝牙进行绑定
		 */
		public static final int BLUETOOTH = 4;
		/**
		 * 移动用户通过数据线进行绑定
		 */
		public static final int GSM = 5;
		/**
		 * 有线网络设备绑定
		 */
		public static final int WIRED = 6;
		/**
		 * 通过广播方式进行绑定， 通过 OnDeviceRTOSLinkStateChange 进行结果判断
		 */
		public static final int WIFI_BROASTCAST_RTOS = 7;
		
		/**
		 * 通过广播方式进行绑定， 通过 OnDeviceRTOSLinkStateChange 进行结果判断，
		 * 情形同 WIFI_BROASTCAST_RTOS， 不过适用于 AI音箱等带麦克风设备
		 */
		public static final int WIFI_BROASTCAST_RTOS_VOICE = 8;
		
		/**
		 * 语音的微信方案配网适配模式
		 */
		public static final int WIFI_BROASTCAST_VOICE = 9;
	}
	
	/**
	 * 设备的注册/绑定结果
	 */
	public class DeviceConfigResult{
		/**
		 * 注册/绑定成功
		 */
		public static final int DeviceConfig_Suc = 0;
		/**
		 * 1 and 2 are the two failure outcomes in this group. Codes 3 to 5 refine the bind result,
		 * so code that tests only for 0 misses those cases.
		 */
		public static final int DeviceConfig_Error = 1;
		public static final int DeviceConfig_Timeout = 2;
		/**
		 * 新的设备被绑定
		 */
		public static final int DeviceConfig_Bind_Suc = 3;
		/**
		 * 之前已经绑定了
		 */
		public static final int DeviceConfig_Binded_By_Self = 4;
		/**
		 * 被他人赠与了设备
		 */
		public static final int DeviceConfig_Binded_By_Other = 5;
	}
	/**
	 * 用户当前的信息
	 *
	 */
	public class UserStatus{
		/**
		 * The values are declared out of numeric order. For example, STATUS_MOBILE (90) follows
		 * STATUS_IPHONE (91), and STATUS_OFFLINE (20) sits near the end. Compare against the named
		 * constants rather than assuming an ordered range.
		 */
		public static final int STATUS_ONLINE = 10;
		public static final int STATUS_AWAY = 30;
		public static final int STATUS_INVISIBLE = 40;
		public static final int STATUS_QME = 60;
		public static final int STATUS_DONTBOTHER = 70;
		public static final int STATUS_IPHONE = 91;
		public static final int STATUS_MOBILE = 90;
		public static final int STATUS_IPHONEOFFLINE = 101;
		public static final int STATUS_MESSAGE = 100;
		public static final int STATUS_BUSY = 50;
		public static final int STATUS_OFFLINE = 20;
		public static final int STATUS_IPHONEQQ = 201;
		public static final int STATUS_MSFOFFLINE = 250;
		public static final int STATUS_WEIXINOFFLINE = 95;
	}
	
	/**
	 * 设备的绑定状态
	 */
	public class DeviceStatus{
		/**
		 * The three states run 1, 2, 3, from unbound through binding to bound.
		 */
		public static final int DeviceStatus_UnBinded = 1;
		public static final int DeviceStatus_Binding = 2;
		public static final int DeviceStatus_Binded = 3;
	}
	/**设备副产品类型**/
	public class DeviceProductType{
		/**
		 * WIFI类型
		 */
		public static final int WIFI = 0;
		
		/**
		 * 4G类型
		 */
		public static final int SIMCARD = 1;
		/**
		 * 蓝牙类型
		 */
		public static final int BLUETOOTH = 2;
		/**
		 * 移动APP
		 */
		public static final int SHARE = 3;
		/**
		 * 移动APP
		 */
		public static final int CLOUD = 3;
	}
	/**
	 * The operation codes are not contiguous, because 6 to 9 and 12 are not defined here. They
	 * cannot be iterated as a range or used directly as array indexes.
	 */
	public class DeviceOp{
		/**
		 * 注册类型
		 */
		public static final int DeviceOp_Reg = 1;
		/**
		 * 绑定类型
		 */
		public static final int DeviceOp_Bind = 2;
		/**
		 * 擦除数据类型
		 */
		public static final int DeviceOp_Erase = 3;
		/**
		 * 设置备注
		 */
		public static final int DeviceOp_SetRemark = 4;
		/**
		 * 产品信息获取
		 */
		public static final int DeviceOp_FetchProductInfo = 5;
		/**
		 * 获取设备列表
		 */
		public static final int DeviceOp_FetchDeviceList = 10;
		/**
		 * 获取设备在线状态
		 */
		public static final int DeviceOp_FetchOnlineStatus = 11;
		/**
		 * 获取好友列表
		 */
		public static final int DeviceOp_FetchDeviceEntryList = 13;
		/**
		 * 获取共享设备列表
		 */
		public static final int DeviceOp_FetchPublicDeviceList = 14;
	}
	/**
	 * As interface fields these are implicitly public static final. 0 is the unknown link type,
	 * which is also the value an unset int field would hold.
	 */
	public interface DeviceLinkType {
		public static final int DeviceLinkType_Unknown = 0;
		public static final int DeviceLinkType_VoiceLink = 1;
		public static final int DeviceLinkType_AP = 2;
		/**
		 * 使用自己的方案连接设备
		 */
		public static final int DeviceLinkType_Self = 3;
		public static final int DeviceLinkType_BLE = 4;
	}
	/**
	 * The codes are written in hex; in decimal they are 1, 2, 35, 39 and 54. This matters when
	 * matching logged numbers, and 1 and 2 coincide with small values in other groups.
	 */
	public class DeviceCrossNetDetectResult{
		/**
		 * 协议错误
		 */
		public static final int DeviceScan_Ret_CrossNet_Proto_Error = 0x01;
		/**
		 * 网络超时
		 */
		public static final int DeviceScan_Ret_CrossNet_TimeOut = 0x02;
		/**
		 * 没有UIN，Token
		 */
		public static final int DeviceScan_Ret_CrossNet_NoToken_Expire = 0x23;
		/**
		 * Token 错误
		 */
		public static final int DeviceScan_Ret_CrossNet_Token_Invalid = 0x27;
		/**
		 * UIN没有绑定
		 */
		public static final int DeviceScan_Ret_CrossNet_NoUpload = 0x36;
	}
	/**
	 * 设备的OTA 命令
	 *
	 */
	public interface DeviceOTACommand{
		/**
		 * The commands take consecutive values 1 to 8, so 0 is not a defined command.
		 */
		public static final int OTA_COMMAND_QUERY_OTA_STATE = 1;
		public static final int OTA_COMMAND_NOTITY = 2;
		public static final int OTA_COMMAND_DOWNLAOD_PROGRESS = 3;
		public static final int OTA_COMMAND_DOWNLAOD_COMPLETE = 4;
		public static final int OTA_COMMAND_START_OTA = 5;
		public static final int OTA_COMMAND_REPORT_RESULT = 6;
		public static final int OTA_COMMAND_STOP_DOWNLAOD = 7;
		/**
		 * 该命令比较特殊， 不管异常 都会 发送的异常返回
		 */
		public static final int OTA_COMMAND_RESET_STEP = 8;
	}
	/**
	 * 设备OTA异常返回
	 *
	 */
	public interface OTACommandResult{
		/**
		 * Only DEVICE_OTA_RESULT_OK (0) signals success. Test against the named constants rather
		 * than numeric ranges.
		 */
		public static final int DEVICE_OTA_RESULT_OK = 0;
		public static final int DEVICE_OTA_RESULT_ERROR = 1;
		public static final int DEVICE_OTA_RESULT_TIMEOUT = 3;
	}
	/**
	 * 设备OTA步骤返回
	 *
	 */
	public interface DeviceOTAStep{
		/**
		 * 未知状态
		 */
		public static final int OTA_STEP_UNKNOWN = 1;
		
		/**
		 * 正在下载升级文件
		 */
		public static final int OTA_STEP_DOWNLAODING = 2;
		
		/**
		 * 已经下载了升级文件
		 */
		public static final int OTA_STEP_DOWNlOADED = 3;
		
		/**
		 * 下载升级文件出错
		 */
		public static final int OTA_STEP_DOWNLOAD_ERROR = 4;
		/**
		 * 正在OTA 升级中
		 */
		public static final int OTA_STEP_DOING = 5;
		/**
		 * 已经成功完成了升级
		 */
		public static final int OTA_STEP_RESULT_OK = 6;
		/**
		 * 已经完成了OTA 升级, 但是出现升级错误
		 */
		public static final int OTA_STEP_RESULT_ERROR = 7;
	}
}
