/*
 * Holds one seated player's table state on top of the UserInfo base: a block of play statistics,
 * scores, the current bet, join/fold/out flags and JSON arrays for cards, type and pots.
 * Statistics arrive either in bulk through setInfo or one at a time through the setters. Only the
 * setters also copy each value into the fixed ten-slot infos array that getInfos hands out, so
 * code that reads infos needs the setters to have been called.
 */
package in.dalvino.dz.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class Player extends UserInfo{
	
	private int trueSeat;
	
	private double b3;
	private double af;
	private double cb;
	private int count;
	private double f3b;
	private double pfr;
	private double stl;
	private double vpip;
	private int wincount;
	private double wtsd;
	
	// stat values indexed 0..9 by the setters below
	private double[] infos = new double[10];
	
	private int nowScore;
	private int benScore;
	
	private String zhuangtai = null;
	
	private int bet;
	
	private boolean isJion;
	private boolean isFold;
	
	private JSONArray type;
	
	private JSONArray cards;
	
	private JSONArray pots;
	
	private int cardType;
	
	private int clip;
	
	private boolean out;
	
	private boolean isSmallBlinds;
	
	

	/**
	 * Reads the ten statistics from a server object and multiplies each rate by 100 so a fraction
	 * becomes a percentage, e.g. "vpip": 0.25 becomes 25.0; count and winCount are read as
	 * integers and not scaled. A missing rate key gives NaN from optDouble, and a missing count
	 * gives 0. It assigns the fields directly, so infos keeps its earlier values.
	 */
	public void setInfo(JSONObject obj) {

		b3 = obj.optDouble("3b") * 100;
		af = obj.optDouble("af") * 100;
		cb = obj.optDouble("cb") * 100;
		count = obj.optInt("count");
		f3b = obj.optDouble("f3b") * 100;
		pfr = obj.optDouble("pfr") * 100;
		stl = obj.optDouble("stl") * 100;
		vpip = obj.optDouble("vpip") * 100;
		wincount = obj.optInt("winCount");
		wtsd = obj.optDouble("wtsd") * 100;

	}

	public int getTrueSeat() {
		return trueSeat;
	}

	public void setTrueSeat(int trueSeat) {
		this.trueSeat = trueSeat;
	}

	public double getB3() {
		return b3;
	}

	/**
	 * Each stat setter also writes one fixed slot of infos: vpip 0, b3 1, f3b 2, stl 3, cb 4, wtsd
	 * 5, af 6, pfr 7, count 8, wincount 9; keep this order if consumers read slots by index.
	 */
	public void setB3(double b3) {
		this.b3 = b3;
		infos[1] = b3;
	}

	public double getAf() {
		return af;
	}

	public void setAf(double af) {
		this.af = af;
		infos[6] = af;
	}

	public double getCb() {
		return cb;
	}

	public void setCb(double cb) {
		this.cb = cb;
		infos[4] = cb;
	}

	public int getCount() {
		return count;
	}

	/**
	 * count is widened to double when it is stored in infos slot 8.
	 */
	public void setCount(int count) {
		this.count = count;
		infos[8] = count;
	}

	public double getF3b() {
		return f3b;
	}

	public void setF3b(double f3b) {
		this.f3b = f3b;
		infos[2] = f3b;
	}

	public double getPfr() {
		return pfr;
	}

	public void setPfr(double pfr) {
		this.pfr = pfr;
		infos[7] = pfr;
	}

	public double getStl() {
		return stl;
	}

	public void setStl(double stl) {
		this.stl = stl;
		infos[3] = stl;
	}

	public double getVpip() {
		return vpip;
	}

	public void setVpip(double vpip) {
		this.vpip = vpip;
		infos[0] = vpip;
	}

	public int getWincount() {
		return wincount;
	}

	public void setWincount(int wincount) {
		this.wincount = wincount;
		infos[9] = wincount;
	}

	public double getWtsd() {
		return wtsd;
	}

	public void setWtsd(double wtsd) {
		this.wtsd = wtsd;
		infos[5] = wtsd;
	}

	public int getNowScore() {
		return nowScore;
	}

	public void setNowScore(int nowScore) {
		this.nowScore = nowScore;
	}

	public int getBenScore() {
		return benScore;
	}

	public void setBenScore(int benScore) {
		this.benScore = benScore;
	}

	public String getZhuangtai() {
		return zhuangtai;
	}

	public void setZhuangtai(String zhuangtai) {
		this.zhuangtai = zhuangtai;
	}

	public int getBet() {
		return bet;
	}

	public void setBet(int bet) {
		this.bet = bet;
	}

	public boolean isJion() {
		return isJion;
	}

	public void setJion(boolean isJion) {
		this.isJion = isJion;
	}

	public boolean isFold() {
		return isFold;
	}

	public void setFold(boolean isFold) {
		this.isFold = isFold;
	}

	public JSONArray getType() {
		return type;
	}

	public void setType(JSONArray type) {
		this.type = type;
	}

	public JSONArray getCards() {
		return cards;
	}

	public void setCards(JSONArray cards) {
		this.cards = cards;
	}

	public JSONArray getPots() {
		return pots;
	}

	public void setPots(JSONArray pots) {
		this.pots = pots;
	}

	public int getCardType() {
		return cardType;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public int getClip() {
		return clip;
	}

	public void setClip(int clip) {
		this.clip = clip;
	}

	public boolean isOut() {
		return out;
	}

	public void setOut(boolean out) {
		this.out = out;
	}

	
	/**
	 * Returns the internal array itself, so any writes by the caller change this player's stats.
	 */
	public double[] getInfos() {
		return infos;
	}

	public boolean isSmallBlinds() {
		return isSmallBlinds;
	}

	public void setSmallBlinds(boolean isSmallBlinds) {
		this.isSmallBlinds = isSmallBlinds;
	}
	
}
