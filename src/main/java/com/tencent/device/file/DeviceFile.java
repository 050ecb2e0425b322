/*
 * Bridges a native file-transfer module to Java. Static native methods start, cancel and download
 * transfers, each identified by a serial number. The onTransfer* methods forward progress,
 * completion and incoming-file events to the ListenerHelper singleton. OnQueryAutoDownload decides
 * whether an incoming file is fetched automatically, using either a registered callback or a Wi-Fi
 * and size rule. Both inputs are read from static fields.
 */
package com.tencent.device.file;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.device.appsdk.utils.ListenerHelper;

public class DeviceFile {
	private final static String TAG = DeviceFile.class.getSimpleName();
	/**
	 * Holds 3*1024*1024 = 3,145,728 bytes. OnQueryAutoDownload allows auto-download off Wi-Fi for
	 * files up to and including this size.
	 */
	public static final int FIVE_MB = 3*1024*1024;
	public static final int ONE_MB = 1024*1024;
	private static Context sContext = null;
	private static TDAppsdk.IFileAutoDownloadQueryCallback fileAutoDownloadQueryCallback = null;
	
	/**
	 * 初始化设备文件模块
	 * @param strFilePath	可执行的本地绝对路径，将会在此目录下，创建数据库文件
	 * @return	这个模块的句柄
	 */
	public static native long init(String strFilePath);
	
	/**
	 * 此文件将直接发送到手机，不进第三方转存服务器
	 * @param UIN	手机的QQ号码
	 * @param filePath	需要发送到手机上路径
	 * @param extBuf	用户自定义文件信息，将会在手机App上可以看到
	 * @param brname	用来标志此文件属于哪种业务，在手机App做业务之间区分
	 * @return	此次传输的个数标示，同时在接口返回的时候，有此标示，用来唯一代表这次文件传输，可用来做取消传输和向手机上报进度 ping
	 */
	public static native long sendFileTo(long UIN, String filePath, byte extBuf[], String brname);
	
	/**
	 * 此文件将通过中间转存服务器，中转到手机
	 * @param strFilePath	需要发送到手机上路径
	 * @return	此次传输的个数标示，同时在接口返回的时候，有此标示，用来唯一代表这次文件传输，可用来做取消传输和向手机上报进度 ping
	 */
	public static native long uploadFile(String strFilePath);
	
	/**
	 * 取消当期那整个传输通道的文件传输
	 */
	public static native void cancelTransfer(long nSerialNumber);
	
	public static native long downloadFile(byte extBuf[], long nFileSize);

	/**
	 * 设备文件每传输一个文件块的进度
	 * @param nSerialNumber	此传输文件的序列号
	 * @param transferedSize 当前已传输字节数
	 * @param totalSize 总字节数
	 */
	public static void onTransferProgress(long nSerialNumber, long transferedSize, long totalSize)	{
		Log.d(TAG, "onTransferProgress");
		ListenerHelper.getInstance().onFTNFileTransferProgress(nSerialNumber, transferedSize, totalSize);
	}

	/**
	 * 设备文件传输完成
	 * @param nSerialNumber 此传输文件的序列号
	 * @param nErrorCode	传输错误码
	 * @param fileInfo 文件信息。 
	 */
	public static void onTransferComplete(long nSerialNumber, int nErrorCode, TXFileTransferInfo fileInfo){
		Log.d(TAG, "onTransferComplete");
		// A null fileInfo still reports completion, with an empty path.
		String strFIlePath = "";
		if (fileInfo != null)
		{
			strFIlePath = fileInfo.file_path;
		}
		ListenerHelper.getInstance().onFTNFileComplete(nSerialNumber, nErrorCode, strFIlePath);
	}
	
	/**
	 * 收到传入的设备文件
	 * @param Uin 设备源帐号
	 * @param nSerialNumber 此传输文件的序列号
	 * @param fileInfo 文件信息。 
	 */
	public static void onTransferInCome(long Uin, long nSerialNumber, TXFileTransferInfo fileInfo)
	{
		Log.d(TAG, "onTransferInCome");
		// Without fileInfo, no incoming-file event is forwarded at all.
		if (fileInfo != null)
		{
			ListenerHelper.getInstance().onFTNFileInCome(nSerialNumber, Uin, fileInfo.buffer_extra, fileInfo.business_name);
		}
	}

	/**
	 * 查看WIFI是否连接
	 */
	private static boolean isWifiConnected(Context context) {
		boolean isWifiConnected = false;
		// A null context, any exception during the lookup, or no active network all yield false.
		if (context != null) {
			try {
				ConnectivityManager cm = (ConnectivityManager) 
						context.getSystemService(Context.CONNECTIVITY_SERVICE);

				NetworkInfo netWork = cm.getActiveNetworkInfo();
				if (netWork != null && netWork.getType() == ConnectivityManager.TYPE_WIFI) {
					isWifiConnected = true;
				}
			} catch (Exception e) {

			}
		}
		return isWifiConnected;
	}
	
	public static boolean OnQueryAutoDownload(long nFileSize, byte extBuf){
		boolean IsAutoDownload = false;
		// A registered callback replaces the default rule entirely. Otherwise Wi-Fi allows any
		// size and other networks allow up to 3,145,728 bytes; for example, a 2 MB file is fetched
		// off Wi-Fi but a 4 MB one is not.
		if(fileAutoDownloadQueryCallback != null){
			IsAutoDownload = fileAutoDownloadQueryCallback.onFileInCome(nFileSize);
		}else{
			IsAutoDownload = isWifiConnected(sContext) || nFileSize <= FIVE_MB;	
		}
		
		return IsAutoDownload;
	}

	/**
	 * Until this is set, the Wi-Fi check sees a null context and reports false, so only the size
	 * limit applies.
	 */
	public static void setContext(Context context){
		sContext = context;
	}
	
	public static void setAudoDownloadQueryFunction(TDAppsdk.IFileAutoDownloadQueryCallback callback)
	{
		fileAutoDownloadQueryCallback = callback;
	}
}
