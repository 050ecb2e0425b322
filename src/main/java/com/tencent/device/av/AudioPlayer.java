/*
 * Plays a stream of framed audio packets. FillAudioData posts each packet bundle to a Looper
 * thread started by StartPlay, which parses the packet header, queues the AMR payload into a
 * bounded byte buffer and lazily creates an 8 kHz mono 16-bit streaming AudioTrack. A Timer task
 * runs every 55 ms, takes three frames at a time from that buffer, converts them to PCM with the
 * wrapper and writes them to the track. The decode path and the timer task both lock the player
 * instance, which guards the track, buffer and converter. Thread.start lets StartPlay run only
 * once per instance.
 */
package com.tencent.device.av;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mobileqq.utils.Amr2PcmWrapper;

import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayer extends Thread
{
	private static final String TAG = "smartdevice::av.audio_player";

	private static final int AUDIO_AMRNB = 1;
	private static final int AUDIO_AAC   = 2;
	private static final int AUDIO_ADPCM = 3;
	private static final int AUDIO_SILK = 4;
	public  int mAudioType = 0;

	private static final int MSGID_DECODE_AMR = 101;
	
	int mAmrnbMode = 0;
	
	AudioTrack mAudioTrack= null;
	private Handler mDecodeThread = null;
	
	private Timer mAudioControlTimer = null;
	
	CustomAudioBuffer mAudioBuffer = null;
	
	Amr2PcmWrapper mAmr2Pcm = null;
	
	private boolean mStopped = false;
	
	
	/**
	 * A linear FIFO of undecoded AMR bytes, sized in whole frames for one mode. It holds 50
	 * frames, and when it is full the oldest bytes are dropped five frames at a time.
	 */
	class CustomAudioBuffer
    {
    	private int BUFFER_MAX_LENGTH;
    	private int BUFFER_CLEAR_LENGTH;
    	private byte[] buffer;
    	private int buffer_length=0;
    	private int AMR_FRAME_LENGTH;

    	public CustomAudioBuffer(int mode)
    	{
    		// The frame length for the mode comes from the wrapper. If it reports 32 bytes,
    		// capacity is 1600 and the clear chunk is 160.
    		AMR_FRAME_LENGTH = Amr2PcmWrapper.amrnbReadBytes(mode);
    		
    		BUFFER_MAX_LENGTH = AMR_FRAME_LENGTH * 50;
    		BUFFER_CLEAR_LENGTH = AMR_FRAME_LENGTH * 5;
    		
    		buffer = new byte[BUFFER_MAX_LENGTH];
    		buffer_length = 0;
    	}
    	
    	public synchronized void write(byte[] data, int index, int length) {
    		if(data==null || length<=0)	return;
    		if(index<0 || index>data.length-length) return;

    		// An input larger than the whole buffer keeps only its newest BUFFER_MAX_LENGTH bytes,
    		// because index is advanced past the older ones.
    		if(length>BUFFER_MAX_LENGTH)
    		{
    			index += length - BUFFER_MAX_LENGTH;
    			length = BUFFER_MAX_LENGTH;
    		}
    		if(length==0) return;

    		// Room is made by discarding the oldest chunk and shifting the rest to the front. With
    		// the 1600/160 sizes, a 200-byte write into 1590 queued bytes drops 160 twice, leaving
    		// 1270 bytes plus the new 200.
    		while(this.getFreeSize()<length) 
    		{
    			int shift = Math.min(BUFFER_CLEAR_LENGTH, buffer_length);
    			if(shift<=0)
    			{
    				buffer_length = 0;
    				break;
    			}
    			System.arraycopy(buffer, shift, buffer, 0, buffer_length - shift);
    			buffer_length = buffer_length - shift;
    		}
    		
    		if(this.getFreeSize()>=length)
    		{
    			System.arraycopy(data, index, buffer, buffer_length, length);
    			buffer_length += length;
    		}
    	}
    	
    	/**
    	 * Removes exactly count frames from the front, or nothing at all. It returns the bytes
    	 * copied, or 0 when fewer than count whole frames are queued or outData is too short.
    	 */
    	public synchronized int read(int count, byte[] outData, int start) {
    		int amr_count = AMR_FRAME_LENGTH * count;
    		if(buffer_length>=amr_count && outData!=null && outData.length>=amr_count) {
    			System.arraycopy(buffer, 0, outData, start, amr_count);
    			buffer_length  = buffer_length - amr_count;
    			System.arraycopy(buffer,amr_count,buffer,0,buffer_length);
    		}
    		else {
    			amr_count = 0;
    		}
    		
    		return amr_count;
    	}
    	
    	public synchronized void clear() {
    		buffer_length = 0;
    	}
    	
    	//剩余可用的缓冲区大小
    	private int getFreeSize()
    	{
    		return BUFFER_MAX_LENGTH - buffer_length;
    	}
    }
	
    /**
     * Clears stale bytes, schedules the pull task at once and every 55 ms, and starts the playback
     * thread. It returns 1 in every case.
     */
    public int StartPlay()
    {
    	if(mAudioBuffer!=null)
    		mAudioBuffer.clear();
    	
    	//设置定时器执行的task、执行时间、周期
    	mAudioControlTimer.schedule(timerTask, 0, 55);
    	
    	start();	// 创建播放线程
    	
        return 1;
    }
    
    
    public int StopPlay()
    {
    	mAudioControlTimer.cancel();
    	// Stopping the track before taking the lock returns a timer write that is blocked on a
    	// paused, full track while it holds the lock.
    	AudioTrack track = mAudioTrack;
    	if (track != null) {
    		track.stop();
    	}
    	// Setting mStopped under the lock makes any later decode message return early, so the
    	// track and converter are not rebuilt after teardown.
    	synchronized (this) {
    		mStopped = true;
    		if(mAudioBuffer!=null)
    			mAudioBuffer.clear();

    		if (mAudioTrack != null) {
    			mAudioTrack.stop();
    			mAudioTrack.release();
    			mAudioTrack = null;
    		}

    		if (mDecodeThread != null) {
    			// Quitting the looper ends run() and therefore the playback thread. Messages still
    			// pending are discarded.
    			mDecodeThread.getLooper().quit();
    		}

    		if(mAmr2Pcm!=null)
    		{
    			mAmr2Pcm.close();
    			mAmr2Pcm = null;
    		}
    	}
        return 1;
    }
    
    /**
     * Pausing then flushing drops audio that was written but not yet played. An
     * IllegalStateException is logged and ignored.
     */
    public int pause()
    {
    	if (mAudioTrack != null) {
    		try {
				mAudioTrack.pause();
				mAudioTrack.flush();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
	        
        }
        
        return 1;
    }
    
    /**
     * Resumes a track paused by pause(). It does nothing before the first packet has created the
     * track.
     */
    public int play()
    {
    	if (mAudioTrack != null) {
    		try {
    			mAudioTrack.play();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
        }
    	
    	return 1;
    }
    

	/**
	 * The bundle must carry the packet under tds_NotifyDataValue and its length under
	 * tds_NotifyDataLength. Packets sent before run() has created the handler are dropped.
	 */
	public void FillAudioData(Bundle data)
	{
		if (null != mDecodeThread)
		{
			Message msg = new Message();
			msg.what = MSGID_DECODE_AMR;
			msg.setData(data);
			mDecodeThread.sendMessage(msg);
		}
    }
	
	public void setVolume(float volume)
	{
		if (mAudioTrack != null)
		{
			mAudioTrack.setStereoVolume(volume, volume);
		}
	}
	
	/**
	 * Runs on the thread started by StartPlay. It binds the Handler to this thread's Looper, so
	 * every packet is parsed here in arrival order.
	 */
	public void run() 
	{
		Looper.prepare();  
		   
		mDecodeThread =  new Handler()
		{
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case MSGID_DECODE_AMR:
					{
						Bundle data = msg.getData();
						byte []databuf = data.getByteArray("tds_NotifyDataValue");
						int len = data.getInt("tds_NotifyDataLength", 0);
						_FillAudioData(databuf,len);
					}
					break;

					default: break;
				}
			}
		};

		Looper.loop();
	}
    
    
	/**
	 * Holding the player lock keeps parsing and buffering from overlapping the timer task's read
	 * and write. The first valid packet creates the track at the platform minimum buffer size,
	 * queues its payload and starts playback, while later packets only queue. Any exception
	 * releases and drops the track, so the next packet builds a new one.
	 */
	synchronized void _FillAudioData(byte[] recvdbuf,int recvdlen)	// 解码播放音频数据
	{
		if (mStopped || (recvdbuf == null) || (recvdlen == 0)) return;
		
		try
		{
			if(mAudioTrack==null)
			{
				int bufsize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);

				mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,8000,
						AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, bufsize, AudioTrack.MODE_STREAM);	// 创建播放作用AudioTrack
				
					// 处理音频数据
					WriteAudioBuffer(recvdbuf, 0, recvdlen);
					
					mAudioTrack.play();
			}
			else
			{
				WriteAudioBuffer(recvdbuf, 0, recvdlen);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			if(mAudioTrack!=null) mAudioTrack.release(); 
			mAudioTrack = null;
		}
		
	}
	

	/**
	 * Packet layout: byte 0 is the header length, byte 1 is the codec (1 means AMR), and byte 2 is
	 * an AMR-NB mode from 1 to 7. For example, a 12-byte header in a 200-byte packet queues bytes
	 * 12 through 199, and any other codec or mode is ignored.
	 */
	private void WriteAudioBuffer(byte[] data, int start, int count)
	{
		if (data == null || start < 0 || count < 3 || start > data.length - count) return;
		int data_len_offset = (data[start+0] & 0xff);
		int data_format = (data[start+1] & 0xff);
		// data[0]:语音包头长度
		// data[1]:语音编码方式
		// data[2]:amrnb的模式
		if((data_len_offset>1)&&(count>1)&&(data_len_offset<=count))
		{
			if(1 == data_format)	// AMR编码方式
			{
				
				if((1 <= data[start+2]) && (data[start+2] <= 7))
				{
					// A new or changed mode replaces both the frame buffer and the converter.
					// Bytes queued under the old mode are discarded rather than split with the
					// wrong frame length.
					if ((mAmrnbMode == 0) || (mAmrnbMode != data[start+2]))
					{
						mAmrnbMode = data[start+2];
						mAudioBuffer = new CustomAudioBuffer(mAmrnbMode);
						if (mAmr2Pcm != null) mAmr2Pcm.close();
						mAmr2Pcm = new Amr2PcmWrapper(mAmrnbMode);
					}
					
					
					mAudioBuffer.write(data, start + data_len_offset, count - data_len_offset);
				}
			}
		}
	}

	/**
	 * Runs on the Timer thread. amrBuf is sized once, at construction, from the mode held then,
	 * which is the initial 0.
	 */
	private TimerTask timerTask = new TimerTask()
	{
		byte[] amrBuf = new byte[Amr2PcmWrapper.amrnbReadBytes(mAmrnbMode) * 10];
		
		public void run()
		{
		  synchronized (AudioPlayer.this)
		  {
    		if(mAudioBuffer!=null)
    		{
    			// Asks for three frames. With fewer queued, it reads nothing and waits for the
    			// next tick.
    			int len = mAudioBuffer.read(3, amrBuf, 0);
    			if(len>0 && mAudioTrack!=null && mAmr2Pcm!=null)
    			{
    				byte[] pcmbuf = mAmr2Pcm.amr2pcmParser(amrBuf, len);
    				
    				if(pcmbuf!=null)
    				{
    					mAudioTrack.write(pcmbuf, 0, pcmbuf.length);
    				}
    			}
    		}
		  }
		}
	};
	
	
	
    /**
     * Only the Timer is created here. The track, buffer and converter appear with the first valid
     * packet.
     */
    public AudioPlayer()
	{
    	mAudioControlTimer = new Timer();
    }
    
	/**
	 * Native codec entry points. Nothing in this class calls them.
	 */
	public static native int  getSampleRate    ( ); 
	public static native int  getChannels    ( ); 
	public static native byte[] convertADPCM2PCM(byte[] encData);
	public static native byte[] convertAMRNB2PCM(byte[] encData);
	public static native byte[] convertAAC2PCM(byte[] encData);

}
