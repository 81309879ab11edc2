/*
 * Keeps the high-score data: a local top five plus three settings stored as eight records in
 * "recGameSet", a ranking list fetched over HTTP, and score submission. Each instance starts a
 * worker thread whose mode picks the action: 0 fetches the ranking, while 1 and 2 show a name box.
 * Confirming the box inserts GameCanvas.score into the local table, and mode 1 then submits it.
 * Progress is reported through flags on the MainMenuCanvas passed in.
 */
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

public final class ScoreManager implements Runnable {
	NameInputBox nameBox;
	MainMenuCanvas game;
	int mode;
	String playerName="";
	volatile Thread thread;
	HttpConnection connection;
	InputStream is;
	static RecordStore recordStore;
	/**
	 * Holds both the defaults and the loaded record text: index i is record i+1, holding the
	 * unlocked level, the sound flag ("0" is on), the volume, then five "name^score" entries.
	 */
	static String[] settingsDefaults={"1","0","100","A^60","B^50","C^40","D^30","E^20"};
	/**
	 * Parallel with topScores and kept sorted highest first by insertScore.
	 */
	static String[] topNames=new String[5];
	static int[] topScores=new int[5];
	static String[] rankNames=new String[10];
	static String[] rankValues=new String[10];

	public ScoreManager(MainMenuCanvas game,int mode){
		
		this.game=game;
		this.mode=mode;
		// game and mode are set before start because run reads mode at once.
		thread=new Thread(this);
		thread.start();
	}
        public final void run() {
		try {
                    
			if(mode==0){
				fetchTopScores();
			}else if(mode==1){
				nameBox=new NameInputBox("Enter your name :","",4,TextField.ANY);
				MainMidlet.display.setCurrent(nameBox);
			}else if(mode==2){
				nameBox=new NameInputBox("Enter your name :","",4,TextField.ANY);
				MainMidlet.display.setCurrent(nameBox);
			}
			
		} catch (Exception ex) {
		}
	}

	final void fetchTopScores()throws Exception{
		String data="";
                int i=0, k, result;
                String rawData;
		try {
			connection = (HttpConnection)Connector.open(MainMidlet.canvas.midlet.getAppProperty("Score-Server")+"/wapsite/ShowScore.asp?game=LOC_AirForce&series=60&top=10");
			is=connection.openInputStream();
			connection.getType();
			int len = (int)connection.getLength();
			// A non-OK status is thrown into the catch below, which shows an alert and closes the
			// connection.
			if ((result = connection.getResponseCode()) != HttpConnection.HTTP_OK) {
                            System.out.println("here");
                            throw new Exception("Cannot connect ...");
			}
			// When a length is declared, the body is read into one buffer with a single read;
			// otherwise bytes are read until -1. Each byte is cast straight to a char.
			if (len > 0) {
				byte[] rawdata = new byte[len];
			    is.read(rawdata);
			    for (k = 0; k < rawdata.length; k++) {
                            data += (char) rawdata[k];
			   }
			} else {
			    int ch;
			    while ((ch = is.read()) != -1) {
				data += (char) ch;
			   }
			}
                        rawData = data;
         	if (rawData != null) {
                    int pos1, pos2;
                    // entries are "name~?value~?" pairs
                    while (rawData.length()>2) {
                        pos1=rawData.indexOf('~');
                        rankNames[i]= rawData.substring(0,pos1);
                        rawData=rawData.substring(pos1+2,rawData.length());
                        pos2=rawData.indexOf('~');
                        rankValues[i]=rawData.substring(0,pos2);
                        rawData=rawData.substring(pos2+2,rawData.length());
                        i++;
                       }
                     game.scoreDone=true;						}
           		} catch (Exception ex) {
                            // Any failure clears the three fetch flags on game and replaces the
                            // current screen with an error alert.
                            game.scoreDone=game.scoreStarted=game.scoreRequested=false;
			if(is!=null){
				is.close();
				is=null;
			}
			if(connection!=null){
				connection.close();
				connection=null;
			}
			Alert obj=new Alert("Error!","Cannot connect ...",null,AlertType.ERROR);
			MainMidlet.display.setCurrent(obj);
		}finally{
			if(is!=null){
				is.close();
				is=null;
			}
			if(connection!=null){
				connection.close();
				connection=null;
			}
		}
	
	}

	  /**
	   * Sends the name and GameCanvas.score as a GET query. Asking for the response code makes the
	   * request go out, and reaching the next line counts as success whatever the status.
	   */
	  final void submitScore() throws Exception{
          String url="";

		try{
                    url=MainMidlet.canvas.midlet.getAppProperty("Score-Server")+"/wapsite/SubmitScore.asp?game=LOC_AirForce&name="+encodeParam(playerName)+"&score="+GameCanvas.score+"&series=60";

                    connection=(HttpConnection)Connector.open(url);
                    connection.getResponseCode();
                    game.submitSucceeded=true;
		}catch(Exception ex){
                    game.submitSucceeded=false;
                    game.returnToFame=true;
		}finally{
			if(connection!=null){
				connection.close();
				connection=null;
			}
			// Whatever the outcome, both submit flags are raised and the canvas state goes back to
			// 0.
			game.submitRequested=true;
			game.submitDone=true;
			GameCanvas.state=0;
		}
	  }

	  // percent-encodes a value for use in a query string
	  static String encodeParam(String value){
		  // Bytes come from the platform default encoding. Letters, digits, '_', '-' and '.' pass
		  // through; anything else becomes '%' plus two uppercase hex digits, so a space gives
		  // "%20" and byte 10 gives "%0A".
		  StringBuffer sb=new StringBuffer();
		  byte[] bytes=value.getBytes();
		  for(int i=0;i<bytes.length;i++){
			  int ch=bytes[i]&0xFF;
			  if((ch>='a'&&ch<='z')||(ch>='A'&&ch<='Z')||(ch>='0'&&ch<='9')||ch=='_'||ch=='-'||ch=='.'){
				  sb.append((char)ch);
			  }else{
				  sb.append('%');
				  if(ch<16){
					  sb.append('0');
				  }
				  sb.append(Integer.toHexString(ch).toUpperCase());
			  }
		  }
		  return sb.toString();
	  }
	
	final class NameInputBox extends TextBox implements CommandListener{
		Command okCommand,cancelCommand;
		public NameInputBox(String str,String var,int size,int constraint){
			super(str,var,size,constraint);
			okCommand=new Command("OK",Command.SCREEN,1);
			cancelCommand=new Command("Cancel",Command.BACK,1);
			this.addCommand(okCommand);
			this.addCommand(cancelCommand);
			this.setCommandListener(this);
		}

		public final void commandAction(Command cmd, Displayable obj) {
			if(cmd==okCommand){
				 try{
		               // Spaces become '_', and the score enters the local table before the mode
		               // branch, so both modes record it.
		               playerName=getString().replace(' ','_');
					insertScore(playerName,GameCanvas.score);

					 if(mode==1){
						 // submitScore reads GameCanvas.score, so the score is reset only
						 // afterwards. submitScore also sets GameCanvas.state to 0.
						 submitScore();
						 GameCanvas.score=0;
						 MainMidlet.display.setCurrent(MainMidlet.canvas);
					 }else if(mode==2){
						MainMenuCanvas.state=2;
						MainMenuCanvas.subScreen=0;
						MainMenuCanvas.selection=0;
						GameCanvas.state=0;
						GameCanvas.score=0;
						MainMidlet.display.setCurrent(MainMidlet.canvas);
					 }
		        }
		        catch(Exception ex){
		        }
			}else if(cmd==cancelCommand){
				// Cancel records nothing and, unlike OK, also resets GameCanvas.stage.
				MainMenuCanvas.state=2;
				MainMenuCanvas.subScreen=0;
                MainMenuCanvas.selection=0;
                GameCanvas.stage=0;
			    GameCanvas.state=0;
				GameCanvas.score=0;
				MainMidlet.display.setCurrent(MainMidlet.canvas);
			}
		}
		
	}
	
	/**
	 * Reads the eight records into the static fields. When the store is empty, the defaults are
	 * written and only the top five are parsed, so the level, sound and volume fields keep their
	 * values.
	 */
	public static final void loadSettings(){
		int recordId;
		try{
			recordStore=RecordStore.openRecordStore("recGameSet",true);
			if(recordStore.getNumRecords()==0){
				for(int i=0;i<settingsDefaults.length;i++){
					byte[] rawrecord=settingsDefaults[i].getBytes();
					recordStore.addRecord(rawrecord,0,rawrecord.length);
				}
				for(int j=0;j<topNames.length;j++){
					topNames[j]=settingsDefaults[j+3].substring(0,settingsDefaults[j+3].indexOf('^'));
					topScores[j]=(Integer.parseInt(settingsDefaults[j+3].substring(settingsDefaults[j+3].indexOf('^')+1)));
				}
			}else{
				int recordLength=0;
				// One buffer is reused and replaced only when a record is larger; recordLength
				// bounds the text, so stale bytes past it are ignored.
				byte[] rawrecord=new byte[1];
				for(recordId=1;recordId<=recordStore.getNumRecords();recordId++){
					if (recordStore.getRecordSize(recordId) > rawrecord.length) {
                            rawrecord = new byte[recordStore.getRecordSize(recordId)];
                    }
                    recordLength = recordStore.getRecord(recordId, rawrecord, 0);
                    settingsDefaults[recordId-1]=new String(rawrecord,0,recordLength);
                    if(recordId==1){
                    	GameCanvas.unlockedLevel=(Integer.parseInt(settingsDefaults[recordId-1]));
                    }else if(recordId==2){
                    	if(settingsDefaults[recordId-1].equals("0")){
                    		GameCanvas.soundOn=true;
                    	}else{
                    		GameCanvas.soundOn=false;
                    	}
                    }else if(recordId==3){
                    	MainMenuCanvas.volume=(Integer.parseInt(settingsDefaults[recordId-1]));
                    }else if(recordId>=4 && recordId<=8){
                    	// Records 4 to 8 split at '^': "A^60" gives name "A" and score 60.
                    	topNames[recordId-4]=settingsDefaults[recordId-1].substring(0,settingsDefaults[recordId-1].indexOf('^'));
    					topScores[recordId-4]=(Integer.parseInt(settingsDefaults[recordId-1].substring(settingsDefaults[recordId-1].indexOf('^')+1)));
                    }
				}
			}
			recordStore.closeRecordStore();
			
		}catch(Exception ex){
			try {
				recordStore.closeRecordStore();
			} catch (Exception e2) {
			}
		}
	}

	public static final void saveSettings(){
		try{
			// listRecordStores returns null when the suite has no stores, so deletion is tried
			// only when one exists. The store is then rebuilt so that ids 1 to 8 match
			// loadSettings.
			if(RecordStore.listRecordStores()!=null){
				RecordStore.deleteRecordStore("recGameSet");
			}
			recordStore=RecordStore.openRecordStore("recGameSet",true);
			for(int i=0;i<settingsDefaults.length;i++){
				String entry="";
				if(i==0){
					entry=Integer.toString(GameCanvas.unlockedLevel);
				}else if(i==1){
					if(GameCanvas.soundOn){
						entry="0";
					}else{
						entry="1";
					}
				}else if(i==2){
					entry=Integer.toString(MainMenuCanvas.volume);
				}else if(i>=3 && i<=7){
					entry=topNames[i-3]+"^"+topScores[i-3];
				}
				byte[] rawrecord=entry.getBytes();
				recordStore.addRecord(rawrecord,0,rawrecord.length);
			}
			recordStore.closeRecordStore();
		}catch(Exception ex){
                    System.out.println("destroyApp error = " + ex);
		}
	}
	  
	/**
	 * Finds the first slot whose score is at or below the new one, so a tie goes above the older
	 * entry. It then shifts lower rows down, dropping the fifth, and writes there. For example,
	 * inserting 45 into 60,50,40,30,20 gives pos 2 and 60,50,45,40,30, while a score under 20
	 * gives pos 5 and changes nothing.
	 */
	public static final void insertScore(String name,int score){
			      int pos=0;
			      boolean found=false;
			    while(!found && pos<5){
			        if(score>=topScores[pos]){
			           found=true;
			        }
			        else{
			          pos++;
			        }
			      }
			    for(int k=topNames.length-1;k>pos;k--){
			     topNames[k]=topNames[k-1];
			     topScores[k]= topScores[k-1];
			    }
			    if(pos!=5){
			     topNames[pos]=name;
			     topScores[pos]=score;
			    }
	}
	
	public static final void drawTopScores(Graphics g){
		g.setColor(255,255,255);
		g.setFont(GameCanvas.font);
		try{
			for(int i=0;i<topNames.length;i++){
				g.drawString(""+(i+1)+".",25,115+(15*i),Graphics.TOP|Graphics.LEFT);
				g.drawString(topNames[i],70,115+(15*i),Graphics.TOP|Graphics.LEFT);
				g.drawString(""+topScores[i],130,115+(15*i),Graphics.TOP|Graphics.LEFT);
			}
		}catch(Exception ex){
			System.out.println("error in top score"+ex);
		}
	}

	public static final void drawRankList(Graphics g){
		g.setColor(255,255,255);
		for(int i=0;i<rankNames.length;i++){
			if(rankNames[i]!=null && rankValues[i]!=null){
				g.drawString(""+(i+1)+".",25,115+(15*i),Graphics.TOP|Graphics.LEFT);
				g.drawString(rankNames[i],70,115+(15*i),Graphics.TOP|Graphics.LEFT);
				g.drawString(rankValues[i],130,115+(15*i),Graphics.TOP|Graphics.LEFT);
			}
		}
	}
	
}
