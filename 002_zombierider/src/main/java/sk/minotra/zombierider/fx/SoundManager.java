/*
 * Plays the game's music tracks and short sound effects. Music uses one MediaPlayer per play-list
 * entry it can open: LoadPlayList sets each data source, Play calls prepareAsync, and the shared
 * onPrepared callback applies the looping choice Play left in the loops field and starts playback.
 * Effects go through a static SoundPool and a cache from file name to sample ID, filled by
 * LoadSfxList or lazily by PlaySfx, which also records stream IDs for Stop and stopSfx. Play and
 * PlaySfx return at once when sound is off, the screen is locked or the main canvas reports an
 * interruption.
 */
package sk.minotra.zombierider.fx;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.SystemClock;

import inlogic.android.app.InlogicMidletActivity;

import java.util.HashMap;

import javax.microedition.midlet.MIDlet;

import sk.minotra.zombierider.Sounds;
import sk.minotra.zombierider.X;

public class SoundManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
	/**
	 * Shared by every instance; each play path checks it, and SetSoundOn(false) also stops what is
	 * playing.
	 */
	public static boolean bSoundsOn=false; 

	static SoundPool pSoundPool;
	private static MediaPlayer apPlayers[]=null;
	/**
	 * Maps a file name under sfx/ to its sample ID in the current pool; LoadSfxList clears it when
	 * it replaces the pool, since IDs belong to one pool.
	 */
	static HashMap<String, Integer> mapSfxPlayers = new HashMap<String, Integer>();
	static HashMap<String, Boolean> mapSfxPlayersLoaded = new HashMap<String, Boolean>();
	/**
	 * Raised by one in each PlaySfx before use, then passed as stream priority and taken modulo
	 * aiSfxStreams.length to pick a slot: the seventh effect gets priority 7 and slot 2.
	 */
	static int priority=0;
	static boolean failed=false;
	static long lPlaySfxTime = 0;
	/**
	 * Stream of the latest effect played with bCheck true, or -1 when none; stopSfx and
	 * stopSfxForced stop it and reset it to -1.
	 */
	public static int sfxStreamID = -1;
	// the latest effect streams, as many as the pool plays at once, so Stop can stop them
	static int[] aiSfxStreams = new int[5];
	
	public SoundManager(){
		pSoundPool =  new SoundPool(5,AudioManager.STREAM_MUSIC,0);
		
	}

	/**
	 * The array index of each path becomes the sound ID for Play, stop and IsPlaying. Paths not
	 * ending in mid, mp3 or ogg, and assets that fail to open, leave a null slot that Play and
	 * pauseAll skip. Players stay unprepared until Play.
	 */
	public void LoadPlayList(String[] asSoundFiles)
	{
		apPlayers=null;
		apPlayers = new MediaPlayer[asSoundFiles.length];
		abPaused = new boolean[asSoundFiles.length];

		for(int i=0;i<asSoundFiles.length;i++)
		{
			abPaused[i]=false;
			if(asSoundFiles[i].endsWith("mid") || asSoundFiles[i].endsWith("mp3") || asSoundFiles[i].endsWith("ogg")){
				try {
					String sAudioFile = asSoundFiles[i];
					apPlayers[i] = new MediaPlayer();
					apPlayers[i].setOnPreparedListener(this);
					apPlayers[i].setOnCompletionListener(this);
					if(sAudioFile.startsWith("/")){
						sAudioFile = sAudioFile.substring(1);
					}
					AssetFileDescriptor afd = MIDlet.DEFAULT_MIDLET.getActivity().getAssets().openFd(sAudioFile);
					apPlayers[i].reset();
					apPlayers[i].setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					afd.close();
				} catch (Exception e) {
					apPlayers[i] = null;
					e.printStackTrace();
				}	
			}
		}




	}

	/**
	 * Shared by all players: Play sets it just before prepareAsync and onPrepared reads it, so a
	 * second Play before the first track is prepared also decides the first track's looping. -1
	 * loops forever; any positive count plays once, the number itself is not used.
	 */
	int loops = -1;
	public void onPrepared(MediaPlayer mp) {
		mp.seekTo(0);

		if(loops == -1){
			mp.setLooping(true);
		}else{
			mp.setLooping(false);
		}
		mp.start();
	}

	/**
	 * A track that has played to its end is stopped, so Play can prepare it again.
	 */
	public void onCompletion(MediaPlayer mp) {
		mp.stop();
	}

	public void Stop()
	{
		pauseAll();
		for(int i = 0; i< aiSfxStreams.length;i++){
			pSoundPool.stop(aiSfxStreams[i]);
		}
	}

	public void stop(int ID) {
		try{
			apPlayers[ID].stop();
		}catch(Exception exc){
			
		}
	}
	/**
	 * Per track: set when pauseAll stops it, cleared when Play prepares it again; IsPlaying
	 * reports false for a marked track.
	 */
	private boolean[] abPaused =null;

	public void pauseAll()
	{
		if(apPlayers!=null)
		{
			for(int i=0;i<apPlayers.length;i++)
			{
				if(apPlayers[i]!=null && apPlayers[i].isPlaying())
				{
					abPaused[i]=true;
					apPlayers[i].stop();
					// On the device brand matched here the stopped player is replaced by a fresh
					// one built from Sounds.GAME_MUSIC_FILES at the same index, with its paused
					// mark cleared; this assumes the play list was loaded from that array.
					if(Build.BRAND.toUpperCase().compareTo("LENOVO")==0){
						String[] asSoundFiles = Sounds.GAME_MUSIC_FILES;
						abPaused[i] = false;
						if(asSoundFiles[i].endsWith("mid") || asSoundFiles[i].endsWith("mp3") || asSoundFiles[i].endsWith("ogg")){
							try {
								String sAudioFile = asSoundFiles[i];
								apPlayers[i] = new MediaPlayer();
								apPlayers[i].setOnPreparedListener(this);
								apPlayers[i].setOnCompletionListener(this);
								if(sAudioFile.startsWith("/")){
									sAudioFile = sAudioFile.substring(1);
								}
								AssetFileDescriptor afd = MIDlet.DEFAULT_MIDLET.getActivity().getAssets().openFd(sAudioFile);
								apPlayers[i].reset();
								apPlayers[i].setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
								afd.close();
							} catch (Exception e) {
								apPlayers[i] = null;
								e.printStackTrace();
							}	
						}
					}
				}
			}
		}
		
	}
	public boolean IsSoundOn()
	{
		return bSoundsOn;
	}
	public void SetSoundOn(boolean val)
	{
		bSoundsOn=val;
		if(val==false)
		{
			Stop();
		}
	}
	/**
	 * A positive iLoops plays once and zero or less loops; bLoud picks volume 0.7 instead of 0.3.
	 * prepareAsync throws IllegalStateException on a player that is already prepared or playing,
	 * and that is caught, so Play on a running track has no effect on it.
	 */
	public void Play(int iSoundID, int iLoops, boolean bLoud){
		if((!bSoundsOn) || X.mainCanvas.isInterrupted() || InlogicMidletActivity.DEFAULT_ACTIVITY.bScreenLocked)
		{
			return;
		}
		if(apPlayers!=null && apPlayers[iSoundID]!=null)
		{
			try
			{
				if(iLoops>0)
				{
					loops = iLoops;
				}else
				{
					loops = -1;
				}
				apPlayers[iSoundID].prepareAsync();
				abPaused[iSoundID] = false;
				if (bLoud == true)
                {
                    apPlayers[iSoundID].setVolume(0.7f, 0.7f);
                }
                else
                {
                    apPlayers[iSoundID].setVolume(0.3f, 0.3f);
                }
			}
			catch(Exception exc){
			}
		}
	}
	public static void playSfx(String strFileName){
		if( bSoundsOn && !InlogicMidletActivity.DEFAULT_ACTIVITY.bScreenLocked){
			PlaySfx(strFileName, 1, false);
		}
	}
	public static void playSfx(String strFileName, boolean bCheck){
		if(bSoundsOn && !InlogicMidletActivity.DEFAULT_ACTIVITY.bScreenLocked){
			PlaySfx(strFileName, 1, bCheck);
		}
	}
	/**
	 * fRate is the SoundPool playback rate. A cached sample ID is reused; otherwise the asset is
	 * loaded and cached, and a failed load is tried once more. While a new sample is still
	 * loading, the retry loop below blocks the calling thread.
	 */
	public static void PlaySfx(	String strFileName, float fRate, boolean bCheck){
		if(!bSoundsOn || X.mainCanvas.isInterrupted() || InlogicMidletActivity.DEFAULT_ACTIVITY.bScreenLocked)
		{
			return;
		}
		
		lPlaySfxTime = System.currentTimeMillis();
		
		priority++;
		Integer pID=null;
		failed = false;
		
		if(mapSfxPlayers.containsKey(strFileName)){
			pID = mapSfxPlayers.get(strFileName);
		}else{			
			
			try {
				AssetFileDescriptor pAFD = MIDlet.DEFAULT_MIDLET.getActivity().getAssets().openFd("sfx/"+strFileName);
				pID = pSoundPool.load(pAFD, 1);
				pAFD.close();
				mapSfxPlayers.put(strFileName, pID);
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}
		}	
		if(pSoundPool ==null || failed){
			try {
				AssetFileDescriptor pAFD = MIDlet.DEFAULT_MIDLET.getActivity().getAssets().openFd("sfx/"+strFileName);
				pID = pSoundPool.load(pAFD, 1);					
				pAFD.close();
				mapSfxPlayers.put(strFileName, pID);
				
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}
		}
		
		// an effect whose asset could not be loaded is not played
		if(pID == null){
			return;
		}
		int streamID = pSoundPool.play(	pID, 1, 1, priority, 0, fRate);
		
		// play returns 0 until the sample has finished loading, so retry for a while
		int waitCounter = 0;
		// 1000 tries 10 ms apart hold the caller for up to about 10 seconds; after that the 0 is
		// kept.
		int waitLimit = 1000;
		int throttle = 10;
		while(streamID == 0 && waitCounter <waitLimit){
			waitCounter++;
			SystemClock.sleep(throttle);
			streamID = pSoundPool.play(	pID, 1, 1, priority, 0, fRate);
		}
		aiSfxStreams[priority % aiSfxStreams.length] = streamID;
		if(bCheck){
			sfxStreamID = streamID;
			lPlaySfxTime = System.currentTimeMillis();
		}
	}
	/**
	 * Spins until 1000 ms have passed since lPlaySfxTime, sleeps 100 ms more, then stops the
	 * marked stream: called 300 ms after the play, it returns about 800 ms later.
	 */
	public static void stopSfx(){
		int counter = 0;
		
		while( (System.currentTimeMillis() - lPlaySfxTime) < 1000){
			counter ++;
		}
		{
			try {
				Thread.sleep(100);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			if(sfxStreamID != -1){
				pSoundPool.stop(sfxStreamID);
				sfxStreamID =  -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void stopSfxForced(){
		try {
			if(sfxStreamID != -1){
				pSoundPool.stop(sfxStreamID);
				sfxStreamID =  -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Replaces the pool, releasing the one before, and resets priority. The first asset that fails
	 * to open ends the loop, so later files are not preloaded and load on first play instead.
	 */
	public static void LoadSfxList(String[] strFileNames){
		System.out.println("loading " + strFileNames.length +" sounds");
		// the pool before this one and its sample IDs are let go
		if(pSoundPool != null){
			pSoundPool.release();
		}
		mapSfxPlayers.clear();
		pSoundPool =  new SoundPool(5,AudioManager.STREAM_MUSIC,0);
		priority = 0;
		String name;
		try {
			Integer pID;
			for(String file :strFileNames){
				name = file;
				AssetFileDescriptor pAFD = MIDlet.DEFAULT_MIDLET.getActivity().getAssets().openFd("sfx/"+name);
				pID = pSoundPool.load(pAFD, 1);
				pAFD.close();
				mapSfxPlayers.put(name, pID);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * True when there is no play list or no player at that ID; otherwise false while the track is
	 * marked paused or its player is not playing.
	 */
	public boolean IsPlaying(int iSoundID)
	{
		boolean bResult=true;
		if(apPlayers!=null && apPlayers[iSoundID]!=null)
		{
			if(abPaused[iSoundID])
			{
				bResult=false;
			}else{
				if(apPlayers[iSoundID].isPlaying() == false)
				{
					bResult=false;
				}else
				{
					bResult=true;
				}
			}
		}else
		{
			bResult=true;
		}
		return bResult;
	}
	
	
}
