/*
 * Captures microphone PCM and delivers it as AMR-NB packets to a registered callback. Init builds
 * an AudioRecord with twice the platform minimum buffer, and StartRecord launches a reading thread
 * and starts capture. PauseRecord toggles whether that thread reads or sleeps, StopRecord stops
 * capture and joins the thread, and Uninit also releases the recorder and encoder. The thread
 * gathers 2560-byte PCM blocks, has the wrapper encode each one, and copies the result after a
 * fixed 12-byte header into one reusable 512-byte packet that is handed to RecvAudioData. The
 * volatile flags bIsRecording and bIsSending are rechecked by the thread on every pass.
 */
package com.tencent.device.av;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.tencent.mobileqq.utils.Pcm2AmrWrapper;

public class AudioRecorder extends Thread
{
	private static final String TAG = "smartdevice::av.audio_recorder";

	private static final int AUDIO_AMRNB = 1;
	private static final int AUDIO_AAC   = 2;
	private static final int AUDIO_ADPCM = 3;
	private static final int AUDIO_SILK  = 4;
	public  int mAudioType = 0;
	
	private static final int AMRNB_MODE           = 7;
	/**
	 * 2560 bytes is eight 320-byte blocks, which matches the frame count preset in byte 3 of the
	 * packet header.
	 */
	private static final int AMR_BUFFER        = 2560;
	
	static final int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
	int channelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	AudioRecord audioRecord = null;
	
	private Pcm2AmrWrapper mPcm2Amr = null;
	private byte []mAmrProtoBuffer = null;
	
	boolean bIsInit = false;
	volatile boolean bIsRecording = false;
	volatile boolean bIsSending = false;
	private Thread mRecordThread = null;
	byte[] recBuffer = null;
	private int nFrameLen = 0;
	private int recBufSize = 0;
	private int nSamplerate = 0;
	private int nChannels = 0;
	private int nFrameLenInMs = 0;
	/**
	 * nAviableLen and nLeftLen track, in the staging path, the bytes that make up a frame and the
	 * bytes carried over in dataBuffer between reads.
	 */
	private int nAviableLen = 0;
	private int nLeftLen = 0;
	byte[] dataBuffer = null;

	AudioRecvCallBack pAudioCallBack = null;
	
	public interface AudioRecvCallBack
	{
		int RecvAudioData(byte[] databuf, int datalen);
	}
	
	/**
	 * The header is built once. Only byte 3, the frame count, is rewritten for each packet.
	 */
	public AudioRecorder()
	{
		mPcm2Amr = new Pcm2AmrWrapper(AMRNB_MODE);
		
		mAmrProtoBuffer = new byte[512];
		
		/*
		 * 12字节包头：
		 * [0] 包头长度, [1] 编码方式, [2] AMR模式, [3] 编码帧数, [4..11] 其余固定字段
		 */
		mAmrProtoBuffer[0] = 12;
		mAmrProtoBuffer[1] = 1;   // Data format 0:PCM  1:AMR
		mAmrProtoBuffer[2] = 7;
		mAmrProtoBuffer[3] = 8; // 4:Encoding Frame Count
		mAmrProtoBuffer[4] = (byte) 17305600;
		mAmrProtoBuffer[5] = (byte) 67600;
		mAmrProtoBuffer[6] = (byte) 264;
		mAmrProtoBuffer[7] = (byte) 1;
		mAmrProtoBuffer[8] = mAmrProtoBuffer[9] = mAmrProtoBuffer[10] = mAmrProtoBuffer[11] = 0;
	}
	
	public void SetAudioCallBack(AudioRecvCallBack callback)
	{
		pAudioCallBack = callback;
	}
	
	public static native int  InitPCMConverter( long cpp, int samplerate, int channels);
	public static native byte[] convertPCM2ADPCM(    byte[] encData);
	public static native byte[] convertPCM2AAC(    byte[] encData);
    
	/**
	 * AudioRecord初始化
	 */
    public int Init(int smpRate, int channel)
    {
	    // The 20 ms value is only stored, because SetRecFormat always sets the frame length to
	    // 2560 bytes.
	    SetRecFormat(smpRate, channel, 20); // 设置录音时间帧：20ms一次传输
	    // The encoder is recreated here if Uninit released it, so Init can follow Uninit.
	    if (mPcm2Amr == null)
	    {
	    	mPcm2Amr = new Pcm2AmrWrapper(AMRNB_MODE);
	    }

		if (nChannels == 2)
		{
			channelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
		}		
    	else
		{
			channelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_MONO;
		}
    	
        //获取所需的最小缓存大小  
    	recBufSize = AudioRecord.getMinBufferSize(nSamplerate,  
    			channelConfiguration, audioEncoding);  
    	
    	if (recBufSize == AudioRecord.ERROR_BAD_VALUE
				|| recBufSize == AudioRecord.ERROR)
		{
			return 0;
		}	
    	
    	// The read loop chooses its path by comparing this doubled size with the 2560-byte frame.
    	// A minimum of 1280 gives 2560 and direct reads, while 640 gives 1280 and the staging
    	// path.
    	recBufSize <<= 1;	// BufferSize设为最小缓存大小的两倍 
    	
        try 	// 创建AudioRecord对象
		{
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
					nSamplerate, channelConfiguration, audioEncoding,
					recBufSize);
		}
        catch (IllegalArgumentException e)
        {
        	return 0;
        }
		
		if (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED)
		{
			return 0;
		} 
		
		// dataBuffer assembles one frame from several smaller reads, so it is allocated only when
		// the record buffer is smaller than a frame.
		if(nFrameLen <= 0){
			return 0;
		}else if (recBufSize < nFrameLen) {
			dataBuffer = new byte[nFrameLen];
			
			if (dataBuffer == null)
			{
				return 0;
			} 
		}
		
		nLeftLen = 0;
		nAviableLen = 0;
		
		bIsInit = true;
		bIsRecording = false;
		recBuffer = new byte[recBufSize];
		
		return 1;
    }
    
    /**
     * Stopping first ensures the reading thread has exited before the recorder and encoder it uses
     * are released. It returns 0 if Init never succeeded.
     */
    public int Uninit()
    {
		if (bIsInit)
		{
			StopRecord();
			audioRecord.release();  
			
			audioRecord = null;
			recBuffer = null;
			
			bIsRecording = false;
			bIsSending = false;
			
			mPcm2Amr.close();
			mPcm2Amr = null;
			bIsInit = false;
			
			return 1;
		}
		else
		{
			return 0;
		}
     }
    
    
    /**
     * Both flags are set before the thread starts because run() loops only while bIsRecording is
     * true. It returns 1 if recording is already running and 0 if Init has not succeeded.
     */
    public int StartRecord( )
    {
    	if (! bIsInit)
		{
    		return 0;
		}
    	
    	if (bIsRecording)
    	{
    		return 1;	// have started
    	}
    	
    	bIsRecording = true;  
    	bIsSending = true;
		
			mRecordThread = new Thread(this);
			mRecordThread.start();
		
		if (audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED)
			audioRecord.startRecording(); // 开始录音
		else
		{
			return 0;
		}		
		return 1;
    }
    
    /**
     * checked true pauses and false resumes. The guard returns when the requested state already
     * holds, for example checked false while bIsSending is true. Pausing leaves the AudioRecord
     * capturing, and only the reading thread stops pulling data.
     */
    public void PauseRecord(boolean checked)
    { 		
    	if (!bIsInit || !bIsRecording || (bIsSending == !checked))
    	{
    		// 未开始录音、已暂停录音、已恢复录音
    		return;
    	}
    	
    	if ( checked )
    	{    
    		bIsSending = false; 	// 录音暂停
    	}
    	else
    	{  
    		// 恢复录音
    		bIsSending = true;
    		mRecordThread.interrupt(); 			// 中断sleep, 继续录音
    	}
    }
    
    /**
	 * 停止录音，退出录音线程
	 */
    public int StopRecord( )
    {
    	if (!bIsInit)
		{
    		return 0;
		}
    	
    	if (!bIsRecording)
    	{
    		return 1;	//录音已停止
    	}
    	
    	// Clearing bIsRecording ends the loop. A thread sleeping in the paused state notices only
    	// after its one-second sleep, so join may wait that long.
    	audioRecord.stop(); // 停止录音
    	
    	bIsRecording = false;
    	bIsSending = false; 	
    	try 
    	{
			mRecordThread.join();
		} 
    	catch (InterruptedException e) {
			e.printStackTrace();
		} // 等待录音读缓存线程退出
    	
    	return 1;
    }
    
    /**
     * Returns 0 while recording. fmsize is stored, but the frame length is always AMR_BUFFER.
     */
    public int SetRecFormat(int samplerate, int channels, int fmsize)
	{
    	if (true == bIsRecording)
    	{
    		return 0;	//录音没有停止，不允许设置PCM格式
    	}
    	
    	nSamplerate = samplerate;
    	nChannels = channels;
    	nFrameLenInMs = fmsize;

    	// 每次传输AMR_BUFFER个数据
    	nFrameLen = AMR_BUFFER;

    	return 1;
	}
    
    public int GetFrameLen()
    {
    	return nFrameLen;
    }
    
    /**
     * Runs on mRecordThread. When paused, it sleeps a second at a time until PauseRecord's
     * interrupt or the next check.
     */
    public void run()  // 录音线程
    {    	
    	nLeftLen=0;	
    	nAviableLen = 0;
    	
    	android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

    	while (bIsRecording) // 从缓冲区中读取录音中的音频数据并保存到recBuffer中
    	{
    		if (false == bIsSending)
    		{
    			try {
					sleep(1000);
				} 
    			catch (InterruptedException e)
                {
					// 被中断后继续录音
				}
    			continue;
    		}

			// Direct path: the record buffer holds a whole frame, so each read asks for exactly
			// 2560 bytes, and a short read is dropped.
			if (recBufSize >= nFrameLen)
			{
		    	int bufferReadResult = audioRecord.read(recBuffer, 0, nFrameLen);
	    	
				if(bufferReadResult == nFrameLen) // 从设备中读取nFrameLen个音频数据
					OnSendAudioData(recBuffer, bufferReadResult);
			}
			else  
    		{
    			// Staging path: each full read is appended to dataBuffer after the nLeftLen
    			// carried bytes. With a 1000-byte buffer, reads leave 1000 and then 2000 bytes.
    			// The third read completes a frame with 560 bytes and carries the remaining 440 to
    			// the front.
    			int bufferReadResult = audioRecord.read(recBuffer, 0, recBuffer.length);

				if(bufferReadResult != recBuffer.length)
					continue; // 读取recBuffer.length的音频数据，没有就等待超时
            	
            	nAviableLen = nLeftLen + bufferReadResult;
            	
            	if (nAviableLen >= nFrameLen)
            	{
            		int filllen = nFrameLen - nLeftLen;
            		
            		System.arraycopy(recBuffer, 0, dataBuffer, nLeftLen, filllen);
            		OnSendAudioData(dataBuffer, nFrameLen);
            		
            		int lenleft = bufferReadResult - filllen;
            		int len = nFrameLen - nLeftLen;
            		
            		while (lenleft >= nFrameLen)
            		{
            			System.arraycopy(recBuffer, len, dataBuffer, 0, nFrameLen);
            			OnSendAudioData(dataBuffer, nFrameLen);
            			
            			lenleft -= nFrameLen;
            			len += nFrameLen;
            		}
            		
            		nLeftLen = lenleft;
            		System.arraycopy(recBuffer, len, dataBuffer, 0, nLeftLen);
            	}
            	else
            	{
            		System.arraycopy(recBuffer, 0, dataBuffer, nLeftLen, bufferReadResult);
            		nLeftLen = nLeftLen + bufferReadResult;
            	}
    		}
    	}
    }

	// 将录音PCM数据编码为AMR后发送
	private void OnSendAudioData(byte[] data, int len)
	{
		// The array passed to RecvAudioData is the same one on every call, so the callback must
		// use or copy it before returning. An encoded block longer than 500 bytes would not fit
		// after the header, and arraycopy would throw.
		if((pAudioCallBack != null) && (data != null)&&(len>0)) 
		{		
			byte []amr = null;
			
			amr = mPcm2Amr.pcm2amrParser(data, len);
			
			if (amr != null)
			{
				int framebegin = mAmrProtoBuffer[0] & 0xff;
				// One frame count per 320 PCM bytes: a 2560-byte block gives 8.
				int framecnt = len / 320;	
				mAmrProtoBuffer[3] = (byte) framecnt;
				
				System.arraycopy(amr, 0, mAmrProtoBuffer, framebegin, amr.length);
				pAudioCallBack.RecvAudioData(mAmrProtoBuffer, framebegin + amr.length);
			}	
		}
	}
	
}
