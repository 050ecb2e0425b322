/*
 * Plain holder for one transfer's path, extra data, key, type and business name. DeviceFile's
 * callbacks read the path, extra data and business name.
 */
package com.tencent.device.file;

public class TXFileTransferInfo {
	/**
	 * 文件路径
	 */
	public String file_path;
	/**
	 * 用户自定义信息
	 */
	public byte[] buffer_extra;
	/**
	 * 文件KEY
	 */
	public byte[] file_key;
	/**
	 * 文件传输类型
	 */
	public int transfer_type;
	/**
	 * 文件业务名称
	 */
	public String business_name;
}
