/*
 * Collects static helpers used by the screens: room-gated sound playback, width-aware name
 * shortening, and score, duration and K/M formatting. It also holds character filters, scene2d
 * widget wiring and time-zone display. Avatars and images go through a file cache under sdPath:
 * getLocalAvatar and getLocalImage read the cached file on a worker thread, or else fall back to
 * getAvatar or getImage. Those download into a fixed buffer through download and write the bytes
 * back with writeFileToSD. Results reach the caller only through AvatarRev.revBtype, which runs on
 * worker threads except for the early rejection in getLocalAvatar.
 */
package in.dalvino.dz.tool;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import in.dalvino.dz.constent.Constent;
import in.dalvino.dz.constent.Setting;
import in.dalvino.dz.model.ActionsValues;
import in.dalvino.dz.screen.StartScreen;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocostudio.ui.CocoStudioUIEditor;

public class Util {
	
	/** 
	 * 播放声音 
	 * @param s
	 * @param zhuoziNum  当前房间
	 */
	public static void playSound(Sound s,String zhuoziNum,float propertiesValue) {
		// Plays only when music is enabled and zhuoziNum is the current room. The summed volume is
		// clamped to 0..1, so musicVolume 0.8 plus offset 0.3 gives 1.1, which plays at 1.
		if (Setting.musicEnabled&&StartScreen.nowRoomId.equals(zhuoziNum)) {
			if (Setting.musicVolume+propertiesValue>=1f) {
				s.play(1f);
			}else if(Setting.musicVolume+propertiesValue<=0f){
				s.play(0f);
			}else {
				s.play(Setting.musicVolume+propertiesValue);
			}
		}
	}
	
	public static void playClickSound() {
		// Passes the current room id itself, so while nowRoomId is set the room check in playSound
		// matches and only the music switch decides. The volume offset is whatever
		// ActionsValues.__ returns for these arguments.
		playSound(Constent.click,StartScreen.nowRoomId,ActionsValues.__("clicksound", ActionsValues.volume, 0f));
	}
	
	/**
	 * 获取字符串长度 中文2 英文1 
	 * 
	 * @param value
	 * @return
	 */
	public static int length(String value) {
		// Tests one char at a time against the range U+4E00..U+9FA5, so "ab中文" gives 1+1+2+2 = 6.
		int valueLength = 0;
		String chinese = "[\u4e00-\u9fa5]";
		// 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1
		for (int i = 0; i < value.length(); i++) {
			// 获取一个字符
			String temp = value.substring(i, i + 1);
			// 判断是否为中文字符
			if (temp.matches(chinese)) {
				// 中文字符长度为2
				valueLength += 2;
			} else {
				// 其他字符长度为1
				valueLength += 1;
			}
		}
		return valueLength;
	}
	public static String shortName(String name) {
		// Names wider than 10 units keep about 4 units from the front, then "***" and the last two
		// chars, so "abcdefghijk" (width 11) becomes "abcd***jk".
		if (length(name)>10) {
			name=substring(name, 4)+"***"+name.substring(name.length()-2,name.length());
		}
		return name;
	}
	
	/**截取某个字符串字符
	 * @param orignal
	 * @param count
	 * @return
	 */
	public static String substring(String orignal, int count) {
        // 原始字符不为null，也不是空字符串
        if (orignal != null && !"".equals(orignal)) {
            // Treats count as a width budget: each char in the range lowers count, so the loop
            // ends sooner. With count 4, "中文abc" gives "中文", and "a中文bc" gives "a中文", whose width
            // is 5 because the last wide char can overshoot by one.
            String chinese="[\u4e00-\u9fa5]";
            // 要截取的字节数大于0
            if (count > 0) {
                StringBuffer buff = new StringBuffer();
                for(int i=0;i<count;i++){
                    String c = orignal.substring(i,i+1);
                    buff.append(c);
                    if(c.matches(chinese)){
                    	// 遇到中文汉字，截取字节总数减1
                    	count--;
                    }
                }
                return buff.toString();
            }
        }
        // Null or empty input, or a count of 0 or less, comes back unchanged.
        return orignal;
    }
	
	/**int每三位转化成逗号字符串格式
	 * @param score
	 * @return
	 */
	public static String getStringForScore(long score) {
		String s=score+"";
		String a="";
		// Walks from the right in steps of three, prefixing ",ddd" while more than three digits
		// remain and then the leading 1 to 3 digits. For 1234567 this builds ",567", then
		// ",234,567", then "1,234,567".
		for (int i = s.length(); i >0 ; i -= 3) {
			if (i>3) {
				a=","+s.substring(i-3, i)+a;
			}else {
				a=s.substring(0,i)+a;
			}
		}
		return a;
	}
	 
	/**int转化成时分秒字符串格式
	 * @param k
	 * @return
	 */
	public static String getTimeForInt(int k) {
		String time="";
		// Hours appear only from 3600 up and minutes only from 60 up, so 3725 gives "01:02:05",
		// 125 gives "02:05" and 7 gives "07".
		if (k>=3600) {
			int hour=k/3600;
			int a=k%3600;
			int min=a/60;
			int s=a%60;
			time=getDoubelString(hour)+":"+getDoubelString(min)+":"+getDoubelString(s);
		}else if(k>=60) {
			int min=k/60;
			int s=k%60;
			time=getDoubelString(min)+":"+getDoubelString(s);
		}else {
			time=getDoubelString(k)+"";
		}
		
		return time;
	}
	
	/**int转化成分钟
	 * @param k
	 * @return
	 */
	public static int getMinForInt(int k) {
		int min=0;
		// Minutes are truncated, and any value below 60, negatives included, gives 0.
		if (k>=60) {
			min=k/60;
		}
		return min;
	}
	
	public static String getDoubelString(int i) {
		String time=i+"";
		// Values below 10 get one leading zero (5 becomes "05"); 10 and above are printed
		// unchanged.
		if (i<10) {
			time="0"+i;
		}
		return time;
	}
	public static String jiaK(String s) {
		// Expects "low-high" with two numbers, so "1500-20000" becomes "1.5K-20K". A missing dash
		// or a part that is not a number throws.
		return shortNum(Long.parseLong(s.split("-")[0]), true)+"-"+shortNum(Long.parseLong(s.split("-")[1]), true);
	}
	/**
	 * One-decimal format shared by shortNum. It rounds half-even, so 1.999 formats as "2.0".
	 */
	public static DecimalFormat df = new DecimalFormat( ".0");  
	/**自动转化K
	 * @param score
	 * @return
	 */
	public static String shortNum(long score,boolean isJiaK) {
		// Below 1000 the plain number is printed. Below one million the value is divided by 1000,
		// and above that by one million. It prints a whole number when the remainder is 0 and one
		// decimal otherwise: 20000 gives "20K", 1500 gives "1.5K", 1999 gives "2.0K" and 2500000
		// gives "2.5M". When isJiaK is false the suffix is dropped.
		if (score<1000) {
			return score+"";
		}else if (score<1000000) {
			float s=(float) score/1000;
			
			float a=score%1000;
			if (a==0) {
				return (int)s+(isJiaK?"K":"");
			}else {
				return df.format(s)+(isJiaK?"K":"");
			}
		}else  {
			float s=(float) score/1000000;
			float a=score%1000000;
			if (a==0) {
				return (int)s+(isJiaK?"M":"");
			}else {
				return df.format(s)+(isJiaK?"M":"");
			}
		}
	}
	
	/**过滤合法字符 英文字母 数字 @ , * + - = ` ~ _
	 * @param str
	 * @return
	 */
	public static String StringFilter(String str){     
		// Deletes every char outside this class, then trims; InputTextListener and PwdTextListener
		// pass all dialog input through it.
		String regEx="[^a-zA-Z0-9.@,*+-=`~:_]";  //非正常字符
		Pattern   p   =   Pattern.compile(regEx);     
		Matcher   m   =   p.matcher(str);
		return   m.replaceAll("").trim();               //正常字符
	}
	/**不包括汉字
	 * @param str
	 * @return
	 */
	public static String StringNoChinese(String str){     
		// Spaces, punctuation and CJK chars are all removed, leaving ASCII letters and digits.
		String regEx="[^a-zA-Z0-9]";  //非正常字符
		Pattern   p   =   Pattern.compile(regEx);     
		Matcher   m   =   p.matcher(str);
		return   m.replaceAll("").trim();               //正常字符
	}
	/**只过滤数字
	 * @param str
	 * @return
	 */
	public static String StringOnlyNum(String str){     
		// "a1-2" gives "12".
		String regEx="[^0-9]";  //非正常字符
		Pattern   p   =   Pattern.compile(regEx);     
		Matcher   m   =   p.matcher(str);
		return   m.replaceAll("").trim();               //正常字符
	}
	
	/**获得字符串里面的每组连续数字；数字多于一组时，
	 * 再加入去掉前两组数字（连同其后的空格）后的文字
	 * @param s
	 * @return
	 */
	public static ArrayList<String> getNumForString(String s){
		ArrayList<String> ss=new ArrayList<>();
		
		
		// Every non-digit becomes a separator and empty pieces are dropped, so "Lv 12 room 34
		// open" yields "12" and "34".
		for (String sss : s.replaceAll("[^0-9]", ",").split(",")) {
			if (sss.length()>0)
			ss.add(sss);
		}
		// The extra entry removes every "34 " and then every "12 ", giving "Lv room open". A
		// number with no space after it stays in that text.
		if (ss.size()>1)
		ss.add(s.replace(ss.get(1)+" ", "").replace(ss.get(0)+" ", ""));
		return ss;
	}
	
	public static ImageButton setImageButon(CocoStudioUIEditor editor,String buttonName,String textName,String text,
			final ImageTextButtonClick click) {
		// Both names must resolve to an ImageButton and a Label in the editor's layout, or the
		// cast or setText fails.
		ImageButton button=(ImageButton) editor.findActor(buttonName);
		Label label=(Label) editor.findActor(textName);
		label.setText(text);
		// Clearing first keeps repeated calls from stacking several click handlers on one button;
		// each click plays the click sound and then runs click.click().
		button.clearListeners();
		button.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				playClickSound();
				click.click();
				super.clicked(event, x, y);
			}
		});
		return button;
	}
	
	public static void setPwdInputListener(TextField tf,String defaultTitleText,String defaultText) {
		// clearListeners also drops the TextField's own input listener, so the field gets text
		// only through the dialog that PwdClickListener opens.
		tf.clearListeners();
		tf.addListener(new PwdClickListener(defaultTitleText, defaultText, tf));
	}
	
	public static void setInputListener(TextField tf,String defaultTitleText,String defaultText) {
		// As in setPwdInputListener, the field afterwards changes only through the native dialog.
		tf.clearListeners();
		tf.addListener(new InputClickListener(defaultTitleText, defaultText, tf));
	}
	
	/**   
	* 时间格式   
	*/     
	static SimpleDateFormat formatter2 = new SimpleDateFormat("HH:mm:ss");
	/**
	 * Used by getstring2Timezone, while formatter2, which holds only the time of day, serves
	 * getCurrentTime.
	 */
	static SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
	/**
	* 显示设置的时区及该时区的当前时间
	*/
	public static void getCurrentTime(Label time,Label zone){
		// A "+" is added only for positive offsets, so 8 gives "UTC+8", -5 gives "UTC-5" and 0
		// gives "UTC0".
		zone.setText("UTC"+(Setting.timezone>0?"+"+Setting.timezone:Setting.timezone));
		
		Date curDate = new Date(System.currentTimeMillis());
		String s="GMT"+(Setting.timezone>0?"+"+Setting.timezone:Setting.timezone);
		// Formats now in the device zone, then string2Timezone parses that HH:mm:ss back and
		// shifts it by the raw-offset gap. With the device at UTC+1 and a setting of 8, 10:00:00
		// becomes 17:00:00. Only the time of day is kept, so the result wraps past midnight.
		time.setText(string2Timezone(formatter2, formatter2.format(curDate), s));
	}
	
	/**   
	* 把时间字符串转换到设置的时区后显示   
	* @param time, nowTime   
	*/     
	public static void getstring2Timezone(String time,Label nowTime){
			
		try {
			// Parsing and reformatting normalise the text to yyyy/MM/dd HH:mm before the shift.
			// Text that does not parse is only logged, and the label keeps its old text.
			Date curDate = format.parse(time);
			String s="GMT"+(Setting.timezone>0?"+"+Setting.timezone:Setting.timezone);
			
			nowTime.setText(string2Timezone(format, format.format(curDate), s));
		} catch (ParseException e) {
			 
			e.printStackTrace();
		}
		
	}
	
	/**     
	* 根据现时区日期字符串得到用户自定义时区几点
	* @param srcDateTime：现时区日期字符串, format:格式化字符串, dstTimeZoneId:自定义时间ID   
	* @return String 自定义时区日期字符串   
	*/     
	public static String string2Timezone(SimpleDateFormat format, String srcDateTime, String dstTimeZoneId) {
		// Returns null for null or empty input, or when srcDateTime does not parse with format.
		if (srcDateTime == null || "".equals(srcDateTime)) {
			return null;
		}
		
		if (dstTimeZoneId == null || "".equals(dstTimeZoneId)) {
			return null;
		}
		
		try {
			// Raw offsets ignore daylight saving on both sides, and an ID that TimeZone cannot
			// read resolves to GMT.
			int diffTime = getDiffTimeZoneRawOffset(dstTimeZoneId);
			long nowTime = format.parse(srcDateTime).getTime();
			long newNowTime = nowTime + diffTime;
			
			Date newTime = new Date(newNowTime);
			
			return date2String(newTime,format);
		} catch (ParseException e) {
			return null;
		}
	}
	
	/**   
	* 根据格式化时间获取特定表示的时间字符串   
	* @param aDate, format   
	* @return String   
	*/
	public  static String date2String(Date aDate, SimpleDateFormat format) {
		if (aDate == null) {
			return null;
		}
		return format.format(aDate);
	}
	
	
	/**     
	* get the different time zone between the default timezone and the given timezone   
	* @param timeZoneId   
	* @return int different time   
	*/
	private static int getDiffTimeZoneRawOffset(String timeZoneId) {
		// In milliseconds: GMT+8 against a device at GMT+1 gives 28,800,000 − 3,600,000 =
		// 25,200,000, which is 7 hours.
		return TimeZone.getTimeZone(timeZoneId).getRawOffset() - TimeZone.getDefault().getRawOffset() ;
	}
	
	public static String getGMTime() {
		 int msInMin = 60000;   
		  int minInHr = 60;   
		  Date date = new Date();   
		  
		  DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
		  TimeZone zone = dateFormat.getTimeZone();
		  System.out.println("IST Time: " + dateFormat.format(date));
		  
		  
		  // The default zone's offset in whole minutes, 480 for UTC+8, giving Hours 8. Minutes
		  // keeps the full count, not the remainder.
		  int Minutes = zone.getOffset(date.getTime()) / msInMin;  
		  int Hours = Minutes / minInHr;  
		  
		  System.out.println("GMT Time" + (Hours >= 0 ? "+" : "") + Hours + ":" + Minutes);
		  // An ID starting "GMT Time" is not a form TimeZone accepts, so getTimeZone returns GMT.
		  // The string returned below is then the current time in GMT, in the LONG date and time
		  // style.
		  zone = TimeZone.getTimeZone("GMT Time" + (Hours >= 0 ? "+" : "") + Hours + ":" + Minutes);
		  
		  
		  dateFormat.setTimeZone(zone);
		  System.out.println("GMT: " + dateFormat.format(date));
		  return dateFormat.format(date);
	}
	/**
	* 判断是否整数
	* @param str  传入的字符串
	* @return 是整数返回true,否则返回false
	*/
	public static boolean isNumeric(String str){
		// Only one or more ASCII digits pass, so "" and "-1" give false.
		Pattern pattern = Pattern.compile("[0-9]+");
		if( !pattern.matcher(str).matches() ){
			return false;
		}
		return true;
	}
	
	
	/**
	 * Cache directory shared by the avatar and image helpers.
	 */
	public static String sdPath="/sdcard/qhdzpk/";
	
	public static void getLocalAvatar(final String avatarUrl, final AvatarRev avatarRev) {
		AndroidToIos.isHasSD();
		// Checked with contains, so the scheme text may appear anywhere. On rejection, the
		// callback runs on the caller's thread.
		if (!avatarUrl.contains("http://")&&!avatarUrl.contains("https://")) {
			System.err.println("无http/s返回");
			avatarRev.revBtype(null, 0);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Files are keyed by the text after the last '/', so URLs ending in the same name
				// share one cached file.
				File file = new File(sdPath+avatarUrl.substring(avatarUrl.lastIndexOf("/")+1));
               
				// revBtype gets this 50 KiB buffer plus the count of valid bytes; only the first
				// readBytes entries hold data.
				byte[] out = new byte[50*1024];
				FileInputStream stream = null;
				if (file.exists()) {
					try{
						stream=new FileInputStream(file);
						int readBytes = 0,length=0;
						System.out.println("out111:"+out);
						// read may return fewer bytes than asked, so it loops until the buffer is
						// full or the file ends.
						while(readBytes < out.length && (length=stream.read(out, readBytes, out.length - readBytes)) != -1){
							readBytes += length;
						}
						// 文件超出缓冲区时按读取失败处理
						if (readBytes == out.length && stream.read() != -1) {
							throw new IOException("file larger than buffer");
						}
		                stream.close();
		                // This runs on the worker thread, so a callback that builds a Texture, as
		                // setImageDrawable does, must hand the bytes to the GL thread.
		                avatarRev.revBtype(out, readBytes);
					}catch(Exception e){
						avatarRev.revBtype(null, 0);
						e.printStackTrace();
					}finally {
						if (stream!= null) {
							try{
								stream.close();
							}catch(IOException e){
								e.printStackTrace();
							}
						}
					}
				}else{
					getAvatar(avatarUrl, avatarRev);
				}
			}
		}).start();
	}
	
	public static void getAvatar(final String avatarUrl, final AvatarRev avatarRev) {
		 new Thread(new Runnable() {
	        	@Override
				public void run() {
	        		// Downloads are capped at 50 KiB, and a larger response yields 0 and so the
	        		// failure callback.
	        		byte[] bytes = new byte[50*1024];
	        		int numBytes = 0;
	        		String fileName=avatarUrl.substring(avatarUrl.lastIndexOf("/")+1);
					if (!avatarUrl.contains("http://")&&!avatarUrl.contains("https://")) {
						System.err.println("无http/s返回0");
						avatarRev.revBtype(null, 0);
					}else {
						numBytes=download(bytes, avatarUrl);
					}
					// The callback gets the array first, and the same array is then written to the
					// cache on another thread, so the callback must not change it.
					if (numBytes != 0){
						avatarRev.revBtype(bytes, numBytes);
	                    	writeFileToSD(fileName,bytes,numBytes);
					} else {
						avatarRev.revBtype(null, 0);
					}
	            }
	        }).start();
	}
	
	/**
	 * Fills out from index 0 and returns the number of bytes read. Any exception, including a
	 * connection that is not HTTP, gives 0, as do an oversized body and an empty one.
	 */
	public static int download(byte[] out,String url){
		InputStream in1 = null;
		try {
			System.err.println("download:"+url);
			HttpURLConnection conn = null;
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(false);
			conn.setUseCaches(true);
			conn.connect();
			in1 = conn.getInputStream();
			int readBytes = 0,length=0;
			while(readBytes < out.length && (length=in1.read(out, readBytes, out.length - readBytes)) != -1){
				readBytes += length;
			}
			// 数据超出缓冲区时按下载失败处理
			if (readBytes == out.length && in1.read() != -1) {
				conn.disconnect();
				return 0;
			}
			conn.disconnect();
			return readBytes;
		} catch (Exception ex) {
			return 0;
		} finally {
			// Closes the stream on every path, including the early return for oversized data.
			try {
				if (in1 != null)
					in1.close();
			} catch (Exception e) {
			}
		}
	}
	
	/**写网络文件到SD卡
	 * @param fileName
	 * @param b
	 * @param byteCount
	 */
	public static void writeFileToSD(final String fileName, final byte[] b,final int byteCount){
		// Nothing is written when AndroidToIos.isHasSD() returns false. Otherwise the write runs
		// on its own thread, and errors are only logged.
		if (!AndroidToIos.isHasSD()) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					String pathName = sdPath;
					File path = new File(pathName);
					File file = new File(pathName+fileName);
					if (!path.exists()){
						System.err.println("TestFile:Create the path:" + pathName);
						 path.mkdir();
					}
					// An existing file is never overwritten, so a cached image stays as first
					// saved.
					if (!file.exists()) {
						 System.err.println("TestFile:Create the file:" + fileName);
						 file.createNewFile();
						 FileOutputStream stream = new FileOutputStream(file);
						 stream.write(b, 0, byteCount);
						 stream.close();
					 }
				}catch(Exception e){
					 System.err.println("TestFile:Error on writeFilToSD.");
					 e.printStackTrace();
				}
			}
		}).start();
	}
	
	
	
	public static void getLocalImage(final String avatarUrl, final AvatarRev avatarRev) {
		AndroidToIos.isHasSD();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Here the name keeps its leading '/', and File collapses the doubled separator
				// after sdPath. There is no scheme check and no size cap on reading.
				File file = new File(sdPath+avatarUrl.substring(avatarUrl.lastIndexOf("/"), avatarUrl.length()));
				ByteArrayOutputStream os = new ByteArrayOutputStream(30*1024);
				FileInputStream stream = null;
				if (file.exists()) {
					System.out.println("本地读取");
					try{
						stream=new FileInputStream(file);
						int readLen = 0; 
		                byte[] buff = new byte[1024]; 
		                while( (readLen = stream.read(buff)) != -1){ 
		                	os.write(buff, 0, readLen);
		                } 
		                // The callback runs on this worker thread with an exact-size copy of the
		                // data.
		                avatarRev.revBtype(os.toByteArray(),os.size());
		                stream.close();
		                os.close();
		                stream=null;
		                os=null;
					}catch(Exception e){
						avatarRev.revBtype(null, 0);
						e.printStackTrace();
					}finally {
						if (stream!= null) {
							try{
								stream.close();
								
							}catch(IOException e){
								e.printStackTrace();
							}
						}
						if(os != null){ 
			                try{
			                	os.close(); 
			                	os=null;
			                }
			                catch(Exception e){ 
			                	e.printStackTrace(); 
			                } 
			            } 
					}
				}else{
					System.out.println("网络下载");
					getImage(avatarUrl, avatarRev);
				}
			}
		}).start();
	}
	public static void getImage(final String avatarUrl, final AvatarRev avatarRev) {
		 new Thread(new Runnable() {
	        	@Override
				public void run() {
	        		// The cap here is 100 KiB. A URL that is not HTTP(S) fails inside download and
	        		// yields (null, 0).
	        		byte[] bytes = new byte[100*1024];
	        		int numBytes = 0;
	        		
	        		// Keeps the leading '/', matching the path getLocalImage looks for.
	        		String fileName=avatarUrl.substring(avatarUrl.lastIndexOf("/"), avatarUrl.length());
	        		System.err.println(fileName);
	        		numBytes=download(bytes, avatarUrl);
					if (numBytes != 0){
						avatarRev.revBtype(bytes, numBytes);
						writeFileToSD(fileName,bytes,numBytes);
					} else {
						avatarRev.revBtype(null, 0);
					}
	            }
	        }).start();
	}
	
	public static Texture setImageDrawable(byte[] bytes,int numBytes,Image img) {
		// Decodes bytes[0..numBytes) and uploads a same-size copy to a linear-filtered Texture.
		// Both Pixmaps are disposed here, and the returned Texture is the caller's to dispose, on
		// the GL thread.
		Pixmap pixmap = new Pixmap(bytes, 0, numBytes);
		int originalWidth = pixmap.getWidth();
		int originalHeight = pixmap.getHeight();
		Pixmap copy = new Pixmap(originalWidth, originalHeight, pixmap.getFormat());
		copy.drawPixmap(pixmap, 0, 0, 0, 0, originalWidth, originalHeight);
		pixmap.dispose();
		Texture texture = new Texture(copy);
		copy.dispose();
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		if (img!=null){
			img.setDrawable(new TextureRegionDrawable(new TextureRegion(texture, 0, 0, originalWidth, originalHeight)));
		}
		return texture;
	}
	
	 /**
	  * 流转string
	  * @param is
	  * @return
	  */
	 public static String inStream2String(InputStream is) {
		 // Reads to end of stream and decodes with the platform default charset. On IOException it
		 // logs and returns what was read so far. The stream is left open.
		 ByteArrayOutputStream baos = new ByteArrayOutputStream();
		 byte[] buf = new byte[1024];
		 int len = -1;
		 try {
			 while ((len = is.read(buf)) != -1) {
				 baos.write(buf, 0, len);
			 }
		 } catch (IOException e) {
			 e.printStackTrace();
		 }
		 return new String(baos.toByteArray());
	 }
}
