package com.tencent.device.datadef;

/**
 * Network-setup data of a product, returned by TencentIMEngine.getProductNetLinkInfo. The app
 * reads none of its members.
 */
public class ProductNetLinkInfo {
}
