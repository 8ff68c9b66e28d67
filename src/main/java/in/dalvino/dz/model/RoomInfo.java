/*
 * Plain holder for a room's table settings and running values: seat and buy-in limits, blinds and
 * ante, room type, race number, pot, time and the accumulated bet. The setters only store their
 * value, except setBigBlinds, which also derives the small blind, and addBet, which adds to the
 * running total.
 */
package in.dalvino.dz.model;

public class RoomInfo {

	private int maxCount;// 最大玩家数量
	private int minBuy;// 最小买入额
	private int maxBuy;// 最大买入额
	private int ante;// 底注
	private int bigBlinds;// 大盲
	private int smallBlinds;// 小盲
	private int defaultScore;// 默认买入
	private int zuoziNum;// 可用座次个数
	private int roomType;// 房间游戏类型
	private String raceNum;// 赛事编号
	private int canSaifei;
	private int fuWufei;
	private int count;
	/**
	 * These boxed Booleans start as false, but their setters accept null, after which the getters
	 * return null and unboxing the result would throw.
	 */
	private Boolean chongLian = false;
	private Boolean pangGuan = false;

	private int pot;

	private int time;

	/**
	 * Starts at 0 and changes only through addBet or when setAllBet replaces it.
	 */
	private int allBet;
	
	private int firstBlinds;
	private int firstAnte;
	private String firstType;
	
	private int bliendInterval;
	
	private int buyIn;

	

	public int getMaxCount() {
		return maxCount;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public int getMinBuy() {
		return minBuy;
	}

	public void setMinBuy(int minBuy) {
		this.minBuy = minBuy;
	}

	public int getMaxBuy() {
		return maxBuy;
	}

	public void setMaxBuy(int maxBuy) {
		this.maxBuy = maxBuy;
	}

	public int getAnte() {
		return ante;
	}

	public void setAnte(int ante) {
		this.ante = ante;
	}

	public int getBigBlinds() {
		return bigBlinds;
	}

	/**
	 * Also overwrites the small blind with half the big blind using integer division, e.g. 25
	 * gives 12; to use a different small blind, call setSmallBlinds after this.
	 */
	public void setBigBlinds(int bigBlinds) {
		this.bigBlinds = bigBlinds;
		this.smallBlinds = bigBlinds / 2;
	}

	public int getSmallBlinds() {
		return smallBlinds;
	}

	public void setSmallBlinds(int smallBlinds) {
		this.smallBlinds = smallBlinds;
	}

	public int getDefaultScore() {
		return defaultScore;
	}

	public void setDefaultScore(int defaultScore) {
		this.defaultScore = defaultScore;
	}

	public int getZuoziNum() {
		return zuoziNum;
	}

	public void setZuoziNum(int zuoziNum) {
		this.zuoziNum = zuoziNum;
	}

	public int getRoomType() {
		return roomType;
	}

	public void setRoomType(int roomType) {
		this.roomType = roomType;
	}

	public String getRaceNum() {
		return raceNum;
	}

	public void setRaceNum(String raceNum) {
		this.raceNum = raceNum;
	}

	public int getCanSaifei() {
		return canSaifei;
	}

	public void setCanSaifei(int canSaifei) {
		this.canSaifei = canSaifei;
	}

	public int getFuWufei() {
		return fuWufei;
	}

	public void setFuWufei(int fuWufei) {
		this.fuWufei = fuWufei;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public Boolean getChongLian() {
		return chongLian;
	}

	public void setChongLian(Boolean chongLian) {
		this.chongLian = chongLian;
	}

	public Boolean getPangGuan() {
		return pangGuan;
	}

	public void setPangGuan(Boolean pangGuan) {
		this.pangGuan = pangGuan;
	}

	public int getPot() {
		return pot;
	}

	public void setPot(int pot) {
		this.pot = pot;
	}

	/**
	 * Returns the int field boxed as a Number (an Integer), so callers need intValue() or similar
	 * before doing arithmetic.
	 */
	public Number getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public int getAllBet() {
		return allBet;
	}

	public void setAllBet(int allBet) {
		this.allBet = allBet;
	}
	
	/**
	 * Adds bet to the running total; negative values lower it, and the int sum wraps on overflow.
	 */
	public void addBet(int bet) {
		setAllBet(getAllBet() + bet);
	}

	public int getFirstBlinds() {
		return firstBlinds;
	}

	public void setFirstBlinds(int firstBlinds) {
		this.firstBlinds = firstBlinds;
	}

	public int getFirstAnte() {
		return firstAnte;
	}

	public void setFirstAnte(int firstAnte) {
		this.firstAnte = firstAnte;
	}

	public String getFirstType() {
		return firstType;
	}

	public void setFirstType(String firstType) {
		this.firstType = firstType;
	}

	public int getBliendInterval() {
		return bliendInterval;
	}

	public void setBliendInterval(int bliendInterval) {
		this.bliendInterval = bliendInterval;
	}

	public int getBuyIn() {
		return buyIn;
	}

	public void setBuyIn(int buyIn) {
		this.buyIn = buyIn;
	}

	
	
}
