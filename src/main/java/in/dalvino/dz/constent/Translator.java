/*
 * Loads the UI text bundle (myBundle) and the actions bundle (actionBundle) with libGDX
 * I18NBundle. It prefers property files downloaded under GameMain.filePath and falls back to the
 * packaged data/I18N/MyBundle copies. updateBundle checks server version slots against
 * ComInterFace.propreBundles. For each newer slot it downloads MyBundle_<key>.properties on the
 * calling thread through initFromServer, getProperties, download and writeFile. As in TieMo, every
 * slot adds one to LoginScreen.initProperties. changeLan and init build a Locale from currLang,
 * where an "a_b" form becomes language and country so the bundle file names match the downloaded
 * ones.
 */
package in.dalvino.dz.constent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.I18NBundle;

import in.dalvino.dz.GameMain;
import in.dalvino.dz.model.SelectUrls;
import in.dalvino.dz.screen.LoginScreen;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class Translator {
	/**
	 * Server version slot j (from 1) maps to entry j-1 here, and slot 0 is the actions bundle. For
	 * example, slot 2 fetches MyBundle_zh_JT.properties.
	 */
	public static String[] langMapArray={"zh_FT","zh_JT","de","en","jp"};
	public static String currLang="zh_JT";
	public static I18NBundle myBundle = null;
	public static I18NBundle actionBundle = null;
	/**
	 * getProperties handles its own empty downloads. This catch only counts exceptions, so each
	 * call adds one to initProperties. Returns whether the bundle was downloaded and written.
	 */
	public static boolean initFromServer(String key){
		try {
			return getProperties(ComInterFace.propertiesUrl+"MyBundle_"+key+".properties", 
					GameMain.filePath+"/", "MyBundle_"+key+".properties");
		} catch (Exception e) {
			System.err.println("服务器读取失败："+key);
			LoginScreen.initProperties++;
			return false;
		}
	}
	public static void initActionValues(){
		try {
			FileHandle fh=Gdx.files.absolute(GameMain.filePath+"/MyBundle");
			// The "actions" locale makes I18NBundle look for MyBundle_actions.properties, the name
			// that initFromServer("actions") writes. If nothing loads, createBundle throws and the
			// packaged copy is used.
			actionBundle = I18NBundle.createBundle(fh,new Locale("actions"));
		} catch (Exception e) {
			System.err.println("files无语言ActionsBundle，从本地读");
			FileHandle fh=Gdx.files.internal("data/I18N/MyBundle");
			actionBundle = I18NBundle.createBundle(fh,new Locale("actions"));
			e.printStackTrace();
		}
	}
	public static void updateBundle(SelectUrls urls){
		try {
			JSONArray serverBundles = new JSONArray(urls.getBundle());
			JSONArray localBundles=new JSONArray(ComInterFace.propreBundles);
			for (int j = 0; j < serverBundles.length(); j++) {
				// As in TieMo, each version slot is counted once, whether it is downloaded or
				// skipped. The newer version is recorded only once its bundle is written.
				if(serverBundles.optInt(j)>localBundles.optInt(j)){
					boolean got;
					if(j==0){
						got=Translator.initFromServer("actions");
					}else{
						got=Translator.initFromServer(Translator.langMapArray[j-1]);
					}
					if(got){
						localBundles.put(j,serverBundles.optInt(j));
					}
				}else{
					LoginScreen.initProperties++;
				}
			}
			// Slots whose download failed keep their old version, so the next update tries them
			// again. putString is not flushed here.
			ComInterFace.propreBundles=localBundles.toString();
			Setting.settingsPre.putString("bundles", ComInterFace.propreBundles);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public static void changeLan(String lan){
		currLang=lan;
		try {
			// The downloaded bundles are on local storage under filePath, as in initActionValues.
			FileHandle fh = Gdx.files.absolute(GameMain.filePath+"/MyBundle");  
			Locale locale;
			// For example, "zh_FT" becomes Locale("zh","FT"), which matches
			// MyBundle_zh_FT.properties, while "de" becomes Locale("de","").
			if(currLang.contains("_")){
				String[] lang=currLang.split("_");
				locale = new Locale(lang[0],lang[1]);
			}else{
				locale = new Locale(currLang,"");
			}
			System.err.println("从files读Bundle");
			myBundle = I18NBundle.createBundle(fh, locale);
		} catch (Exception e) {
			// Any failure above ends here, including a null lan, which throws at contains, and the
			// packaged bundle is loaded instead.
			e.printStackTrace();
			System.err.println("files无语言Bundle，从本地读");
			FileHandle fh=Gdx.files.internal("data/I18N/MyBundle");
			if(currLang != null && !currLang.equals("")){
				Locale locale;
				if(currLang.contains("_")){
					String[] lang=currLang.split("_");
					locale = new Locale(lang[0],lang[1]);
				}else{
					locale = new Locale(currLang,"");
				}
				myBundle = I18NBundle.createBundle(fh, locale);
			}
			else{
				// With no language set, zh with country CN maps to zh_JT and any other zh country
				// to zh_FT. Other languages take the bundle's default locale, and if that throws,
				// English is used.
				try {
					Locale locale = Locale.getDefault();  
					if(locale.getLanguage().equals("zh")){
						if(locale.getCountry().equals("CN")){
							Locale surelocale = new Locale("zh", "JT");
							myBundle = I18NBundle.createBundle(fh, surelocale);
							currLang="zh_JT";
						}else{
							Locale surelocale = new Locale("zh", "FT");
							myBundle = I18NBundle.createBundle(fh, surelocale);
							currLang="zh_FT";
						}
					}else{
						myBundle = I18NBundle.createBundle(fh);
						currLang=myBundle.getLocale().getLanguage();
					}
				} catch (Exception e1) {
					Locale locale = new Locale("en", "");
					myBundle = I18NBundle.createBundle(fh, locale);
					currLang=myBundle.getLocale().getLanguage();
				}
			}
		}
		// This stores the argument, not currLang, so a fallback chosen above is not what gets
		// saved. The flush also writes any pending puts from updateBundle or TieMo.updateTiemo,
		// because they share settingsPre.
		Setting.settingsPre.putString("language", lan);
		Setting.settingsPre.flush();
	}

	/**
	 * Opens a connection with no timeouts and returns its stream, or null if the URL is malformed
	 * or the request fails. The caller closes the stream.
	 */
	public static InputStream getInputStreamFormUrl(String urlstr){  
		URL url;  
		InputStream inputStream = null;  
		try {  
			url = new URL(urlstr);  
			HttpURLConnection urlConn =(HttpURLConnection)url.openConnection();  
			inputStream = urlConn.getInputStream();  

		} catch (MalformedURLException e) {  
			e.printStackTrace();  
		} catch (IOException e) {  
			e.printStackTrace();  
		}  
		return inputStream;     
	} 
	/**
	 * A stored language overrides currLang. A "_" code splits into language and country, as in
	 * changeLan.
	 */
	public static void init(FileHandle fh){
		if(!(Setting.settingsPre.getString("language", "").equals(""))){
			currLang=Setting.settingsPre.getString("language", "");
		}
		if(currLang != null && !currLang.equals("")){
			Locale locale;
			if(currLang.contains("_")){
				String[] lang=currLang.split("_");
				locale = new Locale(lang[0],lang[1]);
			}else{
				locale = new Locale(currLang,"");
			}
			myBundle = I18NBundle.createBundle(fh, locale);
		}
		else{
			try {
				Locale locale = Locale.getDefault();  
				if(locale.getLanguage().equals("zh")){
					if(locale.getCountry().equals("CN")){
						Locale surelocale = new Locale("zh", "JT");
						myBundle = I18NBundle.createBundle(fh, surelocale);
						currLang="zh_JT";
					}else{
						Locale surelocale = new Locale("zh", "FT");
						myBundle = I18NBundle.createBundle(fh, surelocale);
						currLang="zh_FT";
					}
				}else{
					myBundle = I18NBundle.createBundle(fh);
					currLang=myBundle.getLocale().getLanguage();
				}
			} catch (Exception e) {
				// Unlike changeLan, whose last fallback is English, this last fallback is zh_JT.
				Locale locale = new Locale("zh", "JT");
				myBundle = I18NBundle.createBundle(fh, locale);
				currLang="zh_JT";
			}
		}
	}

	/**
	 * Returns true only for a non-empty download. An IOException from writeFile propagates to
	 * initFromServer, which counts it, so every path adds exactly one to initProperties.
	 */
	public static boolean getProperties(String url, String dirName, String fileName) throws IOException { 
		ByteArrayOutputStream bytes=new ByteArrayOutputStream(1024*50); 
		int numBytes=0;
		numBytes=download(bytes, url);
		if(numBytes!=0){
			writeFile(dirName, fileName,bytes.toByteArray(),numBytes); 
			System.err.println("开始写入内存："+fileName);
		}else{
			LoginScreen.initProperties++;
		}
		return numBytes!=0;
	}
	/**
	 * Same as TieMo.download but with no read timeout, so a stalled server can block this thread.
	 */
	public static int download(ByteArrayOutputStream out,String url) {   
		InputStream input = null;   
		int readBytes=0;
		try {   
			System.err.println("开始读取"+url);   
			HttpURLConnection conn  = null;   
			conn = (HttpURLConnection)new URL(url).openConnection();   
			conn.setConnectTimeout(5000);   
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
			// disconnect runs only on success, while the finally closes the stream in either case.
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
	public static void writeFile(String dirName, String fileName,byte[] b,int byteCount) throws IOException{ 
		File path = new File(dirName);  
		File file = new File(dirName + fileName);  
		// mkdir creates only the last directory level.
		if( !path.exists()) {  
			path.mkdir();  
		}  
		if( file.exists()){  
			file.delete();  
		}  
		file.createNewFile();  
		FileOutputStream stream = new FileOutputStream(file);  
		stream.write(b,0,byteCount);  
		stream.close();  
		// This counts only a completed write. An exception above skips it and is counted by
		// initFromServer instead.
		LoginScreen.initProperties++;
	} 

}
