/*
 * Holds a user's account data as plain fields whose setters store values unchanged and whose
 * getters return them, with no checks or copies. The numeric fields read 0 and the strings read
 * null until set. Besides the server data, it carries a live scene2d Image for the avatar.
 */
package in.dalvino.dz.model;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * A user's account details, the base of Player.
 */
public class UserInfo {

	private String id;
	private String nickName;
	private String userName;
	/**
	 * Stored exactly as passed; nothing here hashes it.
	 */
	private String userPwd;
	private String sex;
	private String locate;
	private String avatarUrl;
	private String mood;
	private String platform;
	private String gameId;
	private int score;
	private int level;
	private int diamond;
	/**
	 * A scene2d actor has a single parent, so adding this Image to another group moves it there.
	 */
	private Image avatarImg;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getLocate() {
		return locate;
	}

	public void setLocate(String locate) {
		this.locate = locate;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getMood() {
		return mood;
	}

	public void setMood(String mood) {
		this.mood = mood;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getDiamond() {
		return diamond;
	}

	public void setDiamond(int diamond) {
		this.diamond = diamond;
	}

	public Image getAvatarImg() {
		return avatarImg;
	}

	public void setAvatarImg(Image avatarImg) {
		this.avatarImg = avatarImg;
	}
}
