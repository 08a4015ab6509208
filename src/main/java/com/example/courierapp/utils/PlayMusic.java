/*
 * Plays one sound resource once per palyMusic call: each call creates a fresh, already prepared
 * MediaPlayer, sets its volume and starts it, and completion releases it through freeMusic. The
 * static mute flag is shared by every instance and is read only when playback starts.
 */
package com.example.courierapp.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

public class PlayMusic implements MediaPlayer.OnCompletionListener,MediaPlayer.OnPreparedListener {
 
 private MediaPlayer mMediaPlayer;
 private int mMusicId;
 public static boolean isStopVolumn=false;//控制是否为静音
 private int curVolumn;
	private Context mContext;
	private AudioManager audioManager;
 
	public int getCurVolumn() {
		return curVolumn;
	}

	public MediaPlayer getmMediaPlayer() {
		return mMediaPlayer;
	}

	/**
	 * 
	 * @param context
	 * @param resourceid 音频文件id
	 */
  public PlayMusic(Context context,int resourceid){
	  mMusicId=resourceid;
	  mContext=context;
	  audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
  }
  public void palyMusic(){
   // MediaPlayer.create returns a player that is already prepared, or null when the resource
   // cannot be loaded.
   mMediaPlayer = MediaPlayer.create(mContext, mMusicId);
   // When muted, both channels get zero; otherwise the current music-stream volume level is passed
   // as the gain.
   if(isStopVolumn){
	   mMediaPlayer.setVolume(0.0f, 0.0f);
	  
   }else{
	   curVolumn = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);//获取当前音量
	   mMediaPlayer.setVolume(curVolumn, curVolumn);
   }
   mMediaPlayer.setLooping(false);
   mMediaPlayer.setOnCompletionListener(this);  
   mMediaPlayer.setOnPreparedListener(this); 
   // create 已经 prepare 过，onPrepared 不会再回调，这里直接播放
   mMediaPlayer.start();
 }
  @Override
  public void onCompletion(MediaPlayer mp) {
	   Log.i("PlayMusic", "onCompletion");
	   // Looping is off, so this runs once per play and frees the native player right after the
	   // sound ends.
	   freeMusic();
	  }

  
  @Override
  public void onPrepared(MediaPlayer mp) {
	  mMediaPlayer.start();  
  }
  public void stopMusic(){
	   Log.i("PlayMusic", "stopMusic");
	   if (null != mMediaPlayer) 
	   {
		   try
		   {
			   mMediaPlayer.stop();
		   }
		   catch (IllegalStateException e)
		   {
			   e.printStackTrace();
		   }
	   }
  }
  public void freeMusic(){
   Log.i("PlayMusic", "freeMusic");
   if (null != mMediaPlayer)
   {
	   try
	   {
		   mMediaPlayer.stop();
	   }
	   catch (IllegalStateException e)
	   {
		   e.printStackTrace();
	   }
	   mMediaPlayer.release();
   }
   
  }
  /**
   * Toggles the shared mute flag; a sound already playing keeps its volume, and only later
   * palyMusic calls see the change.
   */
  public void zeroVolumn(){
	  isStopVolumn=!isStopVolumn;
  }
}
