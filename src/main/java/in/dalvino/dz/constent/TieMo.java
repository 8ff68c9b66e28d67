/*
 * Keeps a fixed set of six downloadable assets under GameMain.filePath up to date. updateTiemo
 * compares a server version array with the one saved in ComInterFace.tiemo, and for each newer
 * index getTieMo starts a background thread. getBg buffers the body and passes it to writeFileToSD
 * on another thread, while downMp3 streams index 3 straight to disk. Each index adds exactly one
 * to LoginScreen.initProperties, whether it is skipped, fails or is written, so that counter works
 * as a completion tally.
 */
package in.dalvino.dz.constent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import in.dalvino.dz.GameMain;
import in.dalvino.dz.model.SelectUrls;
import in.dalvino.dz.screen.LoginScreen;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;

public class TieMo {
	/**
	 * The same index selects a name here, a handle in files and a slot in the version arrays, so
	 * the order must match across all three.
	 */
	public static String[] names={"tiemobg.png","tiemo.p","tiemo.png","bg.ogg","jiazaibeijing.jpg","datingbeijing.jpg"};
	// entry 2 points at the directory, not at the file itself
	public static FileHandle[] files={Gdx.files.absolute(GameMain.filePath+"/"+names[0]),
		Gdx.files.absolute(GameMain.filePath+"/"+names[1]),
		Gdx.files.absolute(GameMain.filePath+"/"),
		Gdx.files.absolute(GameMain.filePath+"/"+names[3]),
		Gdx.files.absolute(GameMain.filePath+"/"+names[4]),
		Gdx.files.absolute(GameMain.filePath+"/"+names[5])};
	/**
	 * optInt returns 0 for a missing slot, so a shorter local array counts as older. For example,
	 * server [2,1] against local [1] downloads both indexes and saves [2,1]. The new version is
	 * recorded when the download starts, before its result is known, and putString is not flushed
	 * here.
	 */
	public static void updateTiemo(SelectUrls urls){
		try {
			JSONArray serverTiemo = new JSONArray(urls.getTiemo());
			JSONArray localTiemo=new JSONArray(ComInterFace.tiemo);
			for (int i = 0; i < serverTiemo.length(); i++) {
				if(serverTiemo.optInt(i)>localTiemo.optInt(i)){
					localTiemo.put(i,serverTiemo.optInt(i));
					getTieMo(i);
				}else{
					LoginScreen.initProperties++;
				}
			}
			ComInterFace.tiemo=localTiemo.toString();
			Setting.settingsPre.putString("tiemo", ComInterFace.tiemo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public static void getTieMo(int type){
		// Index 3 (bg.ogg) is streamed straight to its file. The others are read whole into memory
		// first.
		if(type==3){
			downMp3(ComInterFace.tiemourl+names[type],GameMain.filePath+"/",names[type]);
		}else{
			getBg(ComInterFace.tiemourl+names[type],GameMain.filePath+"/",names[type],type);
		}
	}


	public static void getBg(final String url,final String pathName,final String fileName,final int type){   
		new Thread(new Runnable() {   
			public void run() {   
				// The buffer starts at 50 KB and grows as the asset needs.
				ByteArrayOutputStream bytes=new ByteArrayOutputStream(1024*50); 
				int numBytes=0;
				numBytes=download(bytes, url);
				System.err.println("fileName:"+numBytes);
				// A failed request and an empty body both return 0, so both are counted here and
				// nothing is written.
				if(numBytes!=0){
					writeFileToSD(fileName,pathName,bytes.toByteArray(),numBytes,type);
				}else{
					LoginScreen.initProperties++;
				}
			}   
		}).start();   

	}   
	public static void writeFileToSD(final String fileName,final String pathName,final byte[] b,final int byteCount, final int type){   
		new Thread(new Runnable() {   
			public void run() {   
				try{   
					File path = new File(pathName);   
					File file = new File(pathName + fileName);   

					// mkdir creates only the last directory level. If a parent is missing, the
					// directory is not made and the write falls into the catch.
					if( !path.exists()) {   
						path.mkdir();   
					}   
					if( file.exists()){   
						file.delete();   
					}   
					file.createNewFile();   
					FileOutputStream stream = new FileOutputStream(file);   
					stream.write(b, 0, byteCount);   
					stream.close();   
					// Index 2 keeps its handle on the directory, matching its initial value in
					// files.
					files[type]=Gdx.files.absolute(pathName+(type==2?"":fileName));
					LoginScreen.initProperties++;
				}catch(Exception e){      
					e.printStackTrace();  
					LoginScreen.initProperties++;
				}   
			}      
		}).start();   
	}  
	/**
	 * Reads in 1 KB chunks under 5-second connect and read timeouts. After a failure, out may
	 * already hold partial bytes, which getBg ignores because the returned count is 0.
	 */
	public static int download(ByteArrayOutputStream out,String url) {   
		InputStream input = null;   
		int readBytes=0;
		try {   
			System.err.println("开始读取"+url);   
			HttpURLConnection conn  = null;   
			// Appends the whole body to out and returns the total byte count. Any exception gives
			// 0.
			conn = (HttpURLConnection)new URL(url).openConnection();   
			conn.setConnectTimeout(5000);   
			conn.setReadTimeout(5000);   
			conn.setDoInput(true);   
			conn.setDoOutput(false);   
			conn.setUseCaches(true);   
			conn.connect();   
			input = conn.getInputStream();
			byte[] buffer=new byte[1024];
			for (;;) {
				int length = input.read(buffer);
				if (length == -1) break;
				out.write(buffer, 0, length);
				readBytes += length;
			}
			conn.disconnect();
			return readBytes;   
		}catch (Exception ex) {   
			return 0;   
		}finally{   
			try {   
				if(input != null){input.close();}   
			} catch (Exception ex) {   
				ex.printStackTrace();   
			}   
		}   

	}   
	// the returned stream stays open; the caller reads and closes it
	public static InputStream getInput(String url) {   
		InputStream input = null;   
		try {   
			System.err.println("开始读取"+url);   
			HttpURLConnection conn  = null;   
			conn = (HttpURLConnection)new URL(url).openConnection();   
			conn.setConnectTimeout(5000);   
			conn.setReadTimeout(5000);   
			conn.setDoInput(true);   
			conn.setDoOutput(false);   
			conn.setUseCaches(true);   
			conn.connect();   
			input = conn.getInputStream();
			return input;   
		}catch (Exception ex) {   
			return null;   
		}

	} 
	public static void downMp3(final String url,final String pathName,final String fileName){
		new Thread(new Runnable() {   
			public void run() {   
				// The file is written to pathName+fileName, the same path files[3] was built from,
				// so that handle needs no update afterwards.
				InputStream input = getInput(url); 
				if(input==null){
					LoginScreen.initProperties++;
					return;
				}
				try {
					FileOutputStream out = new FileOutputStream(new File(pathName + fileName));  
					int len=0;
					byte[] bb = new byte[1024];
					while((len=input.read(bb)) != -1){
						out.write(bb, 0, len);
					}
					out.close();
					input.close();
					LoginScreen.initProperties++;
				} catch (Exception e) {
					e.printStackTrace();
					LoginScreen.initProperties++;
				}
			}
		}).start();  
		 
	}
}
