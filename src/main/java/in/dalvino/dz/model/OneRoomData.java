/*
 * Keeps the client's view of one card-game room. A room snapshot array builds it, and then each
 * data* handler applies one server command array to it. Most handlers take the acting player's id
 * from index 1 and look it up in playerMap, so a command for an unknown id changes only room-level
 * fields. The local player is held in myself. It is put into playerMap when seated, on its own
 * turn, or when the snapshot's mode is 4. The Shangjia object holds the round's last actor and
 * highest bet: bets raise it and roundOver clears it. dataBoss starts a hand and dataGameOver ends
 * it.
 */
package in.dalvino.dz.model;

import in.dalvino.dz.constent.Constent;
import in.dalvino.dz.tool.ServerInfoVector;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * room data, contains all player data
 */
public class OneRoomData extends RoomInfo {

	private boolean isReadCmd = true;

	private ServerInfoVector vector;

	/**
	 * Keyed by player id and holding only seated players, since entries with seat -1 are skipped.
	 * dataPutCard and dataGameOver iterate it.
	 */
	public HashMap<String, Player> playerMap;

	/**
	 * Built in setSelfInfo. Every handler that compares ids with myself relies on the constructor
	 * having run first.
	 */
	private Player myself;
	private boolean isGameStart;
	private JSONArray comCard = null;
	private JSONArray pots = null;
	private String bossId = null;
	private String bigMang = null;
	private String smallMang = null;
	private String turn = null;
	private Shangjia shangjia = null;
	private boolean isSelf = false;// 判断是否为自己转
	private boolean isMatch = false;// 比赛是否开始
	private boolean isAutoBuyIn = false;// 自动补全
	/**
	 * Written only by dataGetBuyScore, from index 1 of its command.
	 */
	private int getNowScore;// 获得补齐的筹码数
	private boolean isFirstJoin;// 第一坐下
	/**
	 * Set whole by dataPl, dataGl and dataCardType, and cleared to null by dataGameOver.
	 */
	private JSONArray pl, gl, px;// 破产接口
	private JSONArray raceInfo;// 赛事信息
	private JSONArray jjResult;// 晋级请求
	private boolean isLeave;// 是否暂离
	private int startTime;// 开始比赛时间
	private boolean isFoamTime = false;// 是否暂停休息
	private boolean isShowSuit = true;// 是否显示花色

	/**
	 * Snapshot layout as read here: index 1 mode, 2 own seat, 3 array of player rows, 4 room
	 * settings object, 5 own info object. A missing index 3 makes userArray null and the loop
	 * throws NullPointerException.
	 */
	public OneRoomData(JSONArray info) {

		setGameStart(false);

		vector = new ServerInfoVector();
		playerMap = new HashMap<String, Player>();

		JSONArray userArray = info.optJSONArray(3);
		for (int i = 0; i < userArray.length(); i++) {
			JSONArray array = userArray.optJSONArray(i);
			Player player = new Player();
			player.setNowScore(array.optInt(5));
			player.setLevel(array.optInt(7));
			player.setDiamond(array.optInt(10));
			player.setId(array.optString(0));
			player.setAvatarUrl(array.optString(3));
			player.setUserName(array.optString(13));
			player.setPlatform(array.optString(14));
			player.setNickName(array.optString(2));
			player.setTrueSeat(array.optInt(6));
			// Absent fields take defaults: location "dq", sex "man", mood from Constent
			// "firstmood".
			player.setLocate(array.optString(8, "dq"));
			player.setSex(array.optString(11, "man"));
			player.setMood(array.optString(4, Constent.get("firstmood")));

			player.setInfo(array.optJSONObject(12));

			// A seat of -1 marks a player who is not sitting, so that player is left out of the
			// map.
			if (player.getTrueSeat() != -1) {
				playerMap.put(player.getId(), player);
		}
		}

		// is chonglian m set true
		if (info.optInt(1) == 4) {
			setChongLian(true);
		} else if (info.optInt(1) == 3) {
			setPangGuan(true);
		}

		// Must run before setSelfInfo, which reads getDefaultScore and getZuoziNum from the values
		// set here.
		setRoomInfo(info.optJSONObject(4));

		setSelfInfo(info);

	}

	/**
	 * Copies short-keyed settings into RoomInfo. optInt gives 0 and optString gives an empty
	 * string for a missing key, and a null object throws.
	 */
	private void setRoomInfo(JSONObject object) {

		System.err.println("type:" + object.optInt("t"));
		setRoomType(object.optInt("t"));
		setMaxCount(object.optInt("mc"));
		setMinBuy(object.optInt("nb"));
		setMaxBuy(object.optInt("ab"));
		setAnte(object.optInt("a"));
		setBigBlinds(object.optInt("b"));
		setZuoziNum(object.optInt("r"));
		setDefaultScore(object.optInt("d"));
		setRaceNum(object.optString("si"));
		setCanSaifei(object.optInt("d"));
		setFirstBlinds(object.optInt("fb"));
		setFirstAnte(object.optInt("fa"));
		setFirstType(object.optString("tt"));
		setBliendInterval(object.optInt("s"));
		setBuyIn(object.optInt("bi"));

	}

	/**
	 * myself takes its profile from Constent.selfInfo, its chips from the room default and its
	 * seat from index 2. Its id is the profile id plus "-" and the zuozi number: id "u7" in room
	 * 12 becomes "u7-12".
	 */
	private void setSelfInfo(JSONArray info) {
		/**
		 * add self info
		 */
		myself = new Player();
		myself.setInfo(info.optJSONObject(5));

		// set scores
		myself.setNowScore(getDefaultScore());
		myself.setTrueSeat(info.optInt(2));

		myself.setScore(Constent.selfInfo.getScore());
		myself.setLevel(Constent.selfInfo.getLevel());
		myself.setDiamond(Constent.selfInfo.getDiamond());
		myself.setId(Constent.selfInfo.getId() + "-" + getZuoziNum());
		myself.setAvatarUrl(Constent.selfInfo.getAvatarUrl());
		myself.setUserName(Constent.selfInfo.getUserName());
		myself.setNickName(Constent.selfInfo.getNickName());
		myself.setLocate(Constent.selfInfo.getLocate());
		myself.setSex(Constent.selfInfo.getSex());
		myself.setMood(Constent.selfInfo.getMood());
		myself.setPlatform(Constent.selfInfo.getPlatform());
		myself.setZhuangtai(null);
		myself.setJion(false);// set not join,prepare to get game state usual
								// set join->true
		// add main type is 3 or 4
		if (info.optInt(1) == 4) {
			setChongLian(true);
			// Only mode 4 puts myself in the map already joined. Otherwise it enters later through
			// dataSit or dataTurn.
			playerMap.put(myself.getId(), myself);
			// make mself joinded
			myself.setJion(true);

		} else if (info.optInt(1) == 3) {
			setPangGuan(true);
		}

	}

	/**
	 * The row layout is shifted from the snapshot rows: id is at 1, not 0, and the other fields
	 * follow at higher indexes. A player already in the map with the same id is replaced.
	 */
	public void dataAddPlayer(JSONArray info) {

		Player player = new Player();
		player.setId(info.optString(1));

		player.setUserName(info.optString(14));
		player.setPlatform(info.optString(15));
		player.setNickName(info.optString(3));

		player.setAvatarUrl(info.optString(4));
		player.setMood(info.optString(5, Constent.get("firstmood")));

		player.setNowScore(info.optInt(6));
		player.setTrueSeat(info.optInt(7));
		player.setLevel(info.optInt(8));
		player.setLocate(info.optString(9, "dq"));// default dq
		player.setDiamond(info.optInt(11));
		player.setSex(info.optString(12, "man"));
		player.setInfo(info.optJSONObject(13));
		player.setZhuangtai(null);

		if (player.getTrueSeat() != -1) {
			playerMap.put(player.getId(), player);
		}

	}

	public void dataStartTime(JSONArray cmdInfo) {
		startTime = cmdInfo.optInt(1);
	}

	/**
	 * Index 1 is the seat and index 2 the buy-in. The buy-in becomes the chips at the table and is
	 * taken from the total: score 5000 with buy-in 2000 leaves nowScore 2000 and score 3000.
	 */
	public void dataSit(JSONArray info) {
		// if param is -1, that's invalid
		if (info.optInt(1) != -1) {
			myself.setTrueSeat(info.optInt(1));
			myself.setNowScore(info.optInt(2));
			myself.setScore(myself.getScore() - info.optInt(2));
			playerMap.put(myself.getId(), myself);

		}

	}

	/**
	 * Standing up clears the game flag and the seat, and removes myself so that id lookups no
	 * longer find it.
	 */
	public void dataUp(JSONArray info) {

		setGameStart(false);

		myself.setTrueSeat(-1);

		playerMap.remove(myself.getId());
	}

	/**
	 * Rebuilds a hand in progress. Index 1 holds "cs" (community cards) and "cc" (pots). Index 2
	 * holds one object per player with flags f fold, b boss, bb big blind, x small blind and c
	 * current turn, plus cl bet and hc cards. Ids missing from playerMap still set the boss, blind
	 * and turn fields.
	 */
	public void dataGameState(JSONArray info) {

		// make game join
		setGameStart(true);
		// A missing object at index 1 throws NullPointerException here.
		setComCard(info.optJSONObject(1).optJSONArray("cs"));
		setPots(info.optJSONObject(1).optJSONArray("cc"));

		JSONArray userArrayInfos = info.optJSONArray(2);
		for (int i = 0; i < userArrayInfos.length(); i++) {

			JSONObject object = userArrayInfos.optJSONObject(i);
			String id = object.optString("id");

			Player player = playerMap.get(id);

			if (object.optInt("f") == 1 && player != null) {
				player.setZhuangtai(Constent.get("fold"));
			}
			if (object.optInt("b") == 1) {
				setBossId(id);
			}
			if (object.optInt("f") != 1 && player != null) {
				// set hand card
				if (object.optInt("p") == 1) {
					// p==1 first gives an empty card list, and hc replaces it when present. So a
					// player with p but no hc shows cards without faces.
					player.setCards(new JSONArray());
				}
				if (object.optJSONArray("hc") != null) {
					player.setCards(object.optJSONArray("hc"));
				}

			}

			// set zigezhu
			if (object.optInt("cl") <= 0) {
				// zhuangtai is gone
			} else if (player != null) {
				// A value of zero or below leaves the player's previous bet in place.
				player.setBet(object.optInt("cl"));
			}

			if (object.optInt("bb") == 1) {
				setBigMang(id);
			}
			if (object.optInt("x") == 1) {
				setSmallMang(id);
			}
			if (object.optInt("c") == 1) {
				setTurn(id);
			}

		}

	}

	public void dataCall(JSONArray info) {
		bet(Constent.get("call"), info);
	}

	/**
	 * Elements 1 through length-2 are pot arrays whose index 1 is the amount, and the last element
	 * is skipped. For [cmd, [a,100], [b,50], x] the pot total is 150 and pots holds the two inner
	 * arrays. roundOver runs first so the round's bet tracking starts clean.
	 */
	public void dataPot(JSONArray info) {
		/**
		 * round over, collect the pots
		 */
		roundOver();
		int total = 0;
		pots = new JSONArray();
		// Fewer than three elements run no iterations, which leaves an empty pots array and a
		// total of 0.
		for (int i = 1; i < info.length() - 1; i++) {
			total = total + info.optJSONArray(i).optInt(1);
			try {
				pots.put(i - 1, info.optJSONArray(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		setPot(total);
	}

	public void dataAllin(JSONArray info) {
		bet(Constent.get("allin"), info);
	}

	/**
	 * When the turn is mine, myself is marked joined and put back into playerMap, so it is present
	 * even if it was never added by dataSit.
	 */
	public void dataTurn(JSONArray data) {

		setTurn(data.optString(1));
		if (getTurn().equals(myself.getId())) {
			setSelf(true);
			myself.setJion(true);// reset join
		} else {
			setSelf(false);
		}
		if (isSelf()) {
			playerMap.put(myself.getId(), myself);
		}
		Player player = playerMap.get(data.optString(1));
		if (player != null) {
			player.setZhuangtai(Constent.get("betting"));
		}
	}

	public void dataRaise(JSONArray data) {
		bet(Constent.get("raise"), data);
	}

	/**
	 * Appends cards to the ones already shown. After showNew sets comCard to null, a fresh array
	 * is started.
	 */
	public void dataComcard(JSONArray data) {
		if (comCard == null) {
			comCard = new JSONArray();
		}
		try {
			for (int i = 0; i < data.optJSONArray(1).length(); i++) {
				comCard.put(comCard.length(), data.optJSONArray(1).optString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Folding by myself ends the game flag locally. Fold flags are reset for everyone in
	 * dataPutCard.
	 */
	public void dataFold(JSONArray data) {
		if (data.optString(1).equals(myself.getId())) {
			setGameStart(false);
		}
		Player player = playerMap.get(data.optString(1));
		if (player != null) {
			player.setFold(true);
			player.setZhuangtai(Constent.get("fold"));
		}
	}

	/**
	 * Index 0 gives the Shangjia type, and a type of 0 keeps the previous one.
	 */
	public void dataCheck(JSONArray data) {
		setShangjia(data.optString(1), data.optInt(0));
		Player player = playerMap.get(data.optString(1));
		if (player != null) {
			player.setZhuangtai(Constent.get("check"));
		}
	}

	/**
	 * A new boss marks a new hand, so showNew clears the board and the pot.
	 */
	public void dataBoss(JSONArray data) {
		setBossId(data.optString(1));
		showNew();
	}

	/**
	 * Indexes: 1 player id, 2 blind amount, 3 chips left, 4 Shangjia type. The Shangjia score
	 * keeps the larger of its current value and the blind: 50 against a blind of 100 becomes 100.
	 */
	public void dataBigBlinds(JSONArray data) {
		setBigMang(data.optString(1));
		// The Shangjia id is updated even when the player is not in the map.
		setShangjia(data.optString(1), data.optInt(4));

		Player player = playerMap.get(data.optString(1));
		if (player != null) {
			addBet(data.optInt(2));
			player.setBet(data.optInt(2));
			player.setNowScore(data.optInt(3));
			player.setBenScore(data.optInt(2));
			player.setZhuangtai(Constent.get("big") + Constent.get("blinds"));
			getShangjia().setScore(
					getShangjia().getScore() > data.optInt(2) ? getShangjia()
							.getScore() : data.optInt(2));
		}
	}

	public void dataSmallblinds(JSONArray data) {
		setSmallMang(data.optString(1));
		setShangjia(data.optString(1), data.optInt(4));
		Player player = playerMap.get(data.optString(1));
		if (player != null) {
			// The small-blind flag stays set until roundOver clears it for myself or dataGameOver
			// clears it for every player.
			player.setSmallBlinds(true);
			addBet(data.optInt(2));
			player.setBet(data.optInt(2));
			player.setNowScore(data.optInt(3));
			player.setBenScore(data.optInt(2));
			player.setZhuangtai(Constent.get("small") + Constent.get("blinds"));
			getShangjia().setScore(
					getShangjia().getScore() > data.optInt(2) ? getShangjia()
							.getScore() : data.optInt(2));

		}
	}

	/**
	 * Each dealt player gets an empty card list to show face-down cards. Only myself gets the real
	 * cards from index 2, and it counts as joined only when its id is among those dealt.
	 */
	public void dataPutCard(JSONArray data) {
		Set<String> key = playerMap.keySet();
		for (Iterator<String> it = key.iterator(); it.hasNext();) {
			String s = it.next();
			playerMap.get(s).setFold(false);
		}
		JSONArray dealtIds = data.optJSONArray(1);
		JSONArray myCards = data.optJSONArray(2);
		myself.setJion(false);// set player not in game while putcard
		for (int i = 0; i < dealtIds.length(); i++) {
			Player player = playerMap.get(dealtIds.optString(i));
			if (player != null) {
				player.setCards(new JSONArray());
				if (player.getId().equals(myself.getId())) {
					player.setCards(myCards);
					myself.setJion(true);// set player  join in game while putcard
				}
			}
		}

		setGameStart(true);
	}

	/**
	 * Same layout as the blind commands, except that the Shangjia type comes from index 0.
	 */
	public void dataAnteBet(JSONArray data) {
		setShangjia(data.optString(1), data.optInt(0));
		Player player = playerMap.get(data.optString(1));
		if (player != null) {
			addBet(data.optInt(2));
			player.setBet(data.optInt(2));
			player.setNowScore(data.optInt(3));
			player.setBenScore(data.optInt(2));
			player.setZhuangtai(Constent.get("ante"));
			getShangjia().setScore(
					getShangjia().getScore() > data.optInt(2) ? getShangjia()
							.getScore() : data.optInt(2));
		}
	}

	/**
	 * The boss id is cleared only when the leaving player was still in the map.
	 */
	public void dataRemovePlayer(JSONArray data) {
		if (data.optString(1).equals(myself.getId())) {
			setGameStart(false);
		}

		Player player = playerMap.get(data.optString(1));
		if (player != null && player.getId().equals(bossId)) {
			bossId = null;
		}

		playerMap.remove(data.optString(1));
	}

	/**
	 * Clears every per-hand field and each player's round bet and small-blind flag, then applies
	 * the results. Index 1 is an array of objects keyed by id, with t card type, s chips, w won, c
	 * type, p pots, cs cards, pd info. Index 2 decides whether suits are shown, and optBoolean
	 * gives false when it is absent.
	 */
	public void dataGameOver(JSONArray data) {

		setBossId(null);
		setBigMang(null);
		setSmallMang(null);
		setGameStart(false);
		setSelf(false);
		setPl(null);// pangguan pingji
		setGl(null);
		setPx(null);

		setPot(0);
		Set<String> key = playerMap.keySet();
		for (Iterator<String> it = key.iterator(); it.hasNext();) {
			String s = it.next();
			playerMap.get(s).setBenScore(0);
			playerMap.get(s).setSmallBlinds(false);
		}

		JSONArray result = data.optJSONArray(1);
		for (int i = 0; i < result.length(); i++) {
			JSONObject object = result.optJSONObject(i);
			Player player = playerMap.get(object.optString("id"));
			// Only players in the map are updated, and each of them is marked joined for the next
			// hand.
			if (player != null && myself != null) {
				if (player.getId().equals(myself.getId())) {
					setFirstJoin(false);
				}
				player.setJion(true);
				player.setCardType(object.optInt("t"));
				player.setNowScore(object.optInt("s"));
				player.setClip(object.optInt("w"));
				player.setType(object.optJSONArray("c"));
				player.setPots(object.optJSONArray("p"));
				player.setCards(object.optJSONArray("cs"));
				player.setInfo(object.optJSONObject("pd"));
			}
		}
		setShowSuit(data.optBoolean(2));// 是否显示花色

	}

	public void dataGetBuyScore(JSONArray data) {
		setGetNowScore(data.optInt(1));
	}

	/**
	 * Affects only myself. Index 2 equal to 0 means back, and any other value means away.
	 */
	public void dataTimeOut(JSONArray data) {

		Player player = playerMap.get(data.optString(1));
		if (player != null && player.getId().equals(myself.getId())) {
			if (data.optInt(2) == 0) {
				setLeave(false);
			} else {
				setLeave(true);
			}
		}

	}

	public void dataPl(JSONArray data) {
		setPl(data);
	}

	public void dataGl(JSONArray data) {
		setGl(data);
	}

	public void dataCardType(JSONArray data) {
		setPx(data);
	}

	public void dataRaceInfo(JSONArray data) {
		setRaceInfo(data);
	}

	/**
	 * Between race levels index 1 gives the new big blind and index 2 the ante.
	 */
	public void dataRaceStep(JSONArray data) {

		setBigBlinds(data.optInt(1));
		setAnte(data.optInt(2));

	}

	public void dataJJresult(JSONArray data) {
		setJjResult(data);

	}

	public void dataFoamTime(JSONArray data) {
		isFoamTime = (data.optInt(1) == 1 ? true : false);
	}

	/**
	 * Shared by call, raise and allin. Index 2 is this action's amount and is added to the room
	 * bet. Index 3 is the player's total for the round and goes to benScore and the Shangjia
	 * maximum. Index 4 is the chips left. With a Shangjia score of 200 and a raise whose index 3
	 * is 400, the score becomes 400.
	 */
	private void bet(String zhuangtai, JSONArray data) {
		setShangjia(data.optString(1), data.optInt(0));
		Player player = playerMap.get(data.optString(1));
		if (player != null) {
			addBet(data.optInt(2));
			player.setBet(data.optInt(2));
			player.setNowScore(data.optInt(4));
			player.setBenScore(data.optInt(3));
			player.setZhuangtai(zhuangtai);
			getShangjia().setScore(
					getShangjia().getScore() > data.optInt(3) ? getShangjia()
							.getScore() : data.optInt(3));

		}
	}

	/**
	 * Creates the Shangjia on first use. A null id or a type of 0 leaves the stored value
	 * unchanged, so later actions update only the fields they carry.
	 */
	private void setShangjia(String id, int type) {
		if (shangjia == null) {
			shangjia = new Shangjia();
		}
		if (id != null) {

			shangjia.setId(id);
		}
		if (type != 0) {

			shangjia.setType(type);
		}
	}

	/**
	 * Only myself has its round bet and small-blind flag cleared here. Other players keep theirs
	 * until dataGameOver.
	 */
	private void roundOver() {
		myself.setSmallBlinds(false);
		clearShangjia();
		myself.setBenScore(0);
	}

	/**
	 * Called for a new hand. The null comCard makes the next dataComcard start a new array.
	 */
	private void showNew() {
		setComCard(null);
		setPots(null);
		setPot(0);
		setAllBet(0);
		setGameStart(true);
		setMatch(true);

	}

	public boolean isSelfId(String id) {
		if (myself.getId().equals(id)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Resets the fields but keeps the object, so getShangjia does not return null once a round has
	 * begun.
	 */
	private void clearShangjia() {
		if (shangjia != null) {
			shangjia.setId(null);
			shangjia.setScore(0);
			shangjia.setType(0);
		}
	}

	public Player getMyself() {
		return myself;
	}

	public void setMyself(Player myself) {
		this.myself = myself;
	}

	/**
	 * Returns false before myself is built.
	 */
	public boolean isSmallBlinds() {
		if (myself == null) {
			return false;
		}
		return myself.isSmallBlinds();
	}

	public boolean isGameStart() {
		return isGameStart;
	}

	public void setGameStart(boolean isGameStart) {
		this.isGameStart = isGameStart;
	}

	public JSONArray getComCard() {
		return comCard;
	}

	public void setComCard(JSONArray comCard) {
		this.comCard = comCard;
	}

	public JSONArray getPots() {
		return pots;
	}

	public void setPots(JSONArray pots) {
		this.pots = pots;
	}

	public String getBossId() {
		return bossId;
	}

	public void setBossId(String bossId) {
		this.bossId = bossId;
	}

	public String getBigMang() {
		return bigMang;
	}

	public void setBigMang(String bigMang) {
		this.bigMang = bigMang;
	}

	public String getSmallMang() {
		return smallMang;
	}

	public void setSmallMang(String smallMang) {
		this.smallMang = smallMang;
	}

	public String getTurn() {
		return turn;
	}

	public void setTurn(String turn) {
		this.turn = turn;
	}

	public Shangjia getShangjia() {
		return shangjia;
	}

	public void setShangjia(Shangjia shangjia) {
		this.shangjia = shangjia;
	}

	public boolean isSelf() {
		return isSelf;
	}

	public void setSelf(boolean isSelf) {
		this.isSelf = isSelf;
	}

	public boolean isMatch() {
		return isMatch;
	}

	public void setMatch(boolean isMatch) {
		this.isMatch = isMatch;
	}

	public boolean isAutoBuyIn() {
		return isAutoBuyIn;
	}

	public void setAutoBuyIn(boolean isAutoBuyIn) {
		this.isAutoBuyIn = isAutoBuyIn;
	}

	public int getGetNowScore() {
		return getNowScore;
	}

	public void setGetNowScore(int getNowScore) {
		this.getNowScore = getNowScore;
	}

	public boolean isFirstJoin() {
		return isFirstJoin;
	}

	public void setFirstJoin(boolean isFirstJoin) {
		this.isFirstJoin = isFirstJoin;
	}

	public JSONArray getPl() {
		return pl;
	}

	public void setPl(JSONArray pl) {
		this.pl = pl;
	}

	public JSONArray getGl() {
		return gl;
	}

	public void setGl(JSONArray gl) {
		this.gl = gl;
	}

	public JSONArray getPx() {
		return px;
	}

	public void setPx(JSONArray px) {
		this.px = px;
	}

	public JSONArray getRaceInfo() {
		return raceInfo;
	}

	public void setRaceInfo(JSONArray raceInfo) {
		this.raceInfo = raceInfo;
	}

	public JSONArray getJjResult() {
		return jjResult;
	}

	public void setJjResult(JSONArray jjResult) {
		this.jjResult = jjResult;
	}

	public boolean isLeave() {
		return isLeave;
	}

	public void setLeave(boolean isLeave) {
		this.isLeave = isLeave;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public boolean isFoamTime() {
		return isFoamTime;
	}

	public void setFoamTime(boolean isFoamTime) {
		this.isFoamTime = isFoamTime;
	}

	public boolean isShowSuit() {
		return isShowSuit;
	}

	public void setShowSuit(boolean isShowSuit) {
		this.isShowSuit = isShowSuit;
	}

	public boolean isReadCmd() {
		return isReadCmd;
	}

	public void setReadCmd(boolean isReadCmd) {
		this.isReadCmd = isReadCmd;
	}

	public ServerInfoVector getVector() {
		return vector;
	}

	
}
