/*
 * Decodes one preview frame: it crops a centred square, rotates it, runs the barcode engine on the
 * grey plane and posts the outcome to a Handler. arg1 carries the scan result and arg2 packs the
 * presence flag with the size ratio. On success, a Bundle also carries the decoded type and text
 * under dataType and dataInfo.
 */
package com.tencent.qspeakerclient.ui.link;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tencent.qbar.QbarNative;

public class FaceDetectTask implements Runnable{
	public Handler handler ;
	public byte[] frameData;
	public Bundle resultBundle ;
	private QbarNative qbarNative;
    /**
     * Static, so every instance shares these arrays; they are reallocated only when the crop size
     * changes, and tasks running at the same time would write the same memory.
     */
    static public byte[] rotateBuffer  = null;
    static public byte[] grayBuffer = null;
    public byte[] tempBuffer1;
    public byte[] tempBuffer2;
    public int[] scratchInts;
	private int width;
	private int height;
    public int cropWidth;
    public int cropHeight;

	public FaceDetectTask(Handler handler,byte[] frameData,
			int width, int height, QbarNative qbarNative) {
		super();
		this.handler = handler;
		this.width = width;
		this.height = height;
		this.frameData = frameData;
		resultBundle = new Bundle();
		this.qbarNative = qbarNative; 
		
		// Square crop whose side is 60% of the frame height. For example, 720 gives 432, a
		// 279936-byte rotate buffer (432*432*3/2, a 4:2:0 YUV size) and a 186624-byte grey buffer.
		cropWidth = (int)(height *0.6);
		cropHeight = (int)(height *0.6);
		if (rotateBuffer == null || rotateBuffer.length != (cropWidth*cropHeight*3/2))
	           rotateBuffer = new byte[cropWidth*cropHeight*3/2];
		if (grayBuffer == null || grayBuffer.length != (cropWidth*cropHeight))
	           grayBuffer = new byte[cropWidth*cropHeight];	      
		tempBuffer1 = new byte[2048];
        tempBuffer2 = new byte[2048];
        scratchInts = new int[2];
        
	}

	@Override
	public void run() {
		// -20 is the highest priority value this call accepts; it applies to whichever thread runs
		// the task.
		android.os.Process.setThreadPriority(-20);
		long start;
		start = System.currentTimeMillis();
        
        // Centres the crop: 1280x720 with side 432 gives startX 425 and startY 144. cropWidth is
        // used for both sides, which equals cropHeight.
        int startX = (width - cropWidth)/2 + 1;
        int startY = (height - cropWidth)/2;
        int[] outSize = new int[2];
        QbarNative.gray_rotate_crop_sub(rotateBuffer,outSize,this.frameData, 
        		                         width, height, startX, startY, 
        		                         cropWidth, cropWidth, 90, 0);
        
        // Only the first side*side bytes, the grey plane, are handed to the scanner.
        System.arraycopy(rotateBuffer, 0, grayBuffer, 0, grayBuffer.length);
        long subTime = System.currentTimeMillis() - start;	 
        start = System.currentTimeMillis();

        //检测二维码
		int result = qbarNative.scanImage(grayBuffer, cropWidth,cropWidth, 0);
		long detectco = System.currentTimeMillis() - start;
		int checkrsult = qbarNative.CheckHasQrcode();
		// Square root of the area ratio, times 100 and truncated: 0.09 becomes 30, which the
		// activity compares with 50 to decide whether to zoom.
		int ratio = (int) (Math.sqrt(qbarNative.GetQrcodeAreaRatio())*100);
		//二维码识别成功
		if (result == 1) {
			Point[] vertexs =new Point[10];
			for (int i = 0; i < vertexs.length; i++) {  
				vertexs[i] = new Point();  
			}  
			StringBuilder type = new StringBuilder();			
			StringBuilder data = new StringBuilder();
			qbarNative.GetOneResult(type, data);
			resultBundle.putString("dataType", type.toString());
			resultBundle.putString("dataInfo", data.toString());
			
			Log.v("TAG","detect time:"+detectco);
			Log.v("TAG","type:"+type);
			Log.v("TAG","data:"+data);				

			/**成功就发送成功信息*/	
		    sendResult(result,checkrsult,ratio,resultBundle );			
		} else {
			Log.v("TAG","no result detect time:"+detectco+"  hasQrcode:"+checkrsult+" qrcodeRatio:"+ratio);
			sendResult(result,checkrsult,ratio);
		}
	}

	/**
	 * arg2 = ratio + flag*1000, so flag 1 with ratio 35 gives 1035; decoding stays correct only
	 * while ratio is below 1000. The receiving activity routes on arg1, not on what.
	 */
	public void sendResult(int result,int checkrsult,int ratio) {
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = result;
		msg.arg2 = ratio+checkrsult*1000;
		handler.sendMessage(msg);
	}
	
	public void sendResult(int result,int checkrsult,int ratio,Bundle b) {
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = result;
		msg.arg2 = ratio+checkrsult*1000;
		msg.setData(b);
		handler.sendMessage(msg);
	}
}
