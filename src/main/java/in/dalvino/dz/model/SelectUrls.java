/*
 * Holds strings and one int read from a single JSON object: a server, avatar and interface URLs, a
 * bundle, a name, a key string and a connect value. The constructor copies every field once, and
 * after that the setters change only this object, not the JSON.
 */
package in.dalvino.dz.model;

import org.json.JSONObject;

public class SelectUrls {
	
	private String server;
	/**
	 * avatarURL and getAvatarURL are separate fields read from separate keys.
	 */
	private String avatarURL; 
	private String bundle; 
	private String tiemo; 
	private String comIntefaceUrl; 
	private String getAvatarURL; 
	private String propertiesUrl; 
	private String name; 
	private String tiemoURL; 
	/**
	 * This initializer is always overwritten by the constructor's optInt.
	 */
	private int connect = 0;
	
	private String jiahuaKey;
	
	/**
	 * Keys are case-sensitive and must be spelled exactly as written, such as "SERVER" and
	 * "comIntefaceUrl". A missing string key yields optString's default instead of an exception,
	 * and a missing or non-numeric "connect" yields 0. object must not be null.
	 */
	public SelectUrls(JSONObject object) {
		
		server = object.optString("SERVER");
		avatarURL = object.optString("avatarURL");
		bundle = object.optString("bundle");
		comIntefaceUrl = object.optString("comIntefaceUrl");
		getAvatarURL = object.optString("getAvatarURL");
		name = object.optString("name");
		propertiesUrl = object.optString("propertiesUrl");
		tiemoURL = object.optString("tiemoURL");
		tiemo = object.optString("tiemo");
		connect = object.optInt("connect");
		jiahuaKey = object.optString("jiahuaKey");
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getAvatarURL() {
		return avatarURL;
	}

	public void setAvatarURL(String avatarURL) {
		this.avatarURL = avatarURL;
	}

	public String getComIntefaceUrl() {
		return comIntefaceUrl;
	}

	public void setComIntefaceUrl(String comIntefaceUrl) {
		this.comIntefaceUrl = comIntefaceUrl;
	}

	public String getGetAvatarURL() {
		return getAvatarURL;
	}

	public void setGetAvatarURL(String getAvatarURL) {
		this.getAvatarURL = getAvatarURL;
	}

	public String getPropertiesUrl() {
		return propertiesUrl;
	}

	public void setPropertiesUrl(String propertiesUrl) {
		this.propertiesUrl = propertiesUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBundle() {
		return bundle;
	}

	public void setBundle(String bundle) {
		this.bundle = bundle;
	}

	public String getTiemoURL() {
		return tiemoURL;
	}

	public void setTiemoURL(String tiemoURL) {
		this.tiemoURL = tiemoURL;
	}

	public String getTiemo() {
		return tiemo;
	}

	public void setTiemo(String tiemo) {
		this.tiemo = tiemo;
	}

	public int getConnect() {
		return connect;
	}

	public void setConnect(int connect) {
		this.connect = connect;
	}

	public String getJiahuaKey() {
		return jiahuaKey;
	}

	public void setJiahuaKey(String jiahuaKey) {
		this.jiahuaKey = jiahuaKey;
	}
	
}
