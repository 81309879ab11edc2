/*
 * Keeps one MMAPI Player for each entry of soundFiles, created and prefetched by initSounds, and
 * plays them by index. Starting a sound first stops every other playing sound. Nothing starts
 * while GameCanvas.soundOn is false or while that player is already running.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer {
	/**
	 * Index i in soundFiles matches mimeTypes[i], players[i] and streams[i]; callers pass that
	 * index.
	 */
	static String[] soundFiles={"/Falconfight_Shooting.mid","/introExplode.wav","/gun.wav"};
    static String[] mimeTypes={"audio/midi","audio/x-wav","audio/x-wav"};
    static final int count = soundFiles.length;
    static Player[] players=new Player[count];
    public static InputStream[] streams=new InputStream[count];
    
    public static final void initSounds(){
    	for(int i=0;i<count;i++){
    		try{
    			// The leading slash makes each path absolute from the root of the application's
    			// resources.
    			streams[i]=new Object().getClass().getResourceAsStream(soundFiles[i]);
    			players[i]=Manager.createPlayer(streams[i],
    					mimeTypes[i]);
    			// Realizing and prefetching here lets later start calls begin with less delay. A
    			// failure is only logged, and the loop goes on to the next sound.
    			players[i].realize();
    			players[i].prefetch();
    			
    		}catch(Exception ex){
                    System.out.println("SoundPlayer.InitialiseSounds() error = " + ex); }
    	}
    }

    public static final void playSound(int i){
    	try {
            if ((GameCanvas.soundOn)&&(players[i].getState() != Player.STARTED)){
            	stopAllSounds();
            	players[i].prefetch();
            	players[i].start();
            }
    	 } catch (MediaException ex) {
                System.out.println("SoundPlayer.playSound(int i) error = " +ex);
         }
    }
    
   public static final void playSoundLooped(int i,int loopcount){
    	
    	try {
            if ((GameCanvas.soundOn)&&(players[i].getState() != Player.STARTED)) {
            	stopAllSounds();
                // In MMAPI, a loop count of -1 repeats until stopped, and 0 is rejected.
                players[i].setLoopCount(loopcount);
                players[i].prefetch();
            	players[i].start();
            }
        } catch (MediaException ex) {
                System.out.println("SoundPlayer.playSound(int i, int loopcount) error = " +ex);
        }
    }

   /**
    * VolumeControl levels run from 0 to 100, and each existing player gets the same level.
    */
   public static final void setVolume(int level){
   	try{
   		VolumeControl vl = null;
   		for(int i=0;i<count;i++){
   			if((players[i]!=null)){
   				vl=(VolumeControl)players[i].getControl("VolumeControl");

   				vl.setLevel(level);
   			}
   		}
   	}catch(Exception ex){
                System.out.println("SoundPlayer.setVolumeControl() error = " +ex);
   	}
   }
   public static final boolean isPlaying(int i){
		if(players[i].getState()==Player.STARTED){
			return true;
		}else{
			return false;
		}
	}
   public static final void stopSound(int audioIndex) {
    	try{
            players[audioIndex].stop();
	}catch(Exception ex){
            System.out.println("SoundPlayer.stopSound() error = " +ex);
	}
    }
	
    
	public static final void stopAllSounds(){
		
		try{
			for(int i=0;i<count;i++){
				if(isPlaying(i)){
					players[i].stop();
				}
			}
		} catch(Exception ex){
         System.out.println("SoundPlayer.stopSounds() error = " +ex);
        }
	}
}
