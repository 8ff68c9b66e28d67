/*
 * Keeps one race's state under its id: JSON payloads for the race, its users, scores and blind
 * schedule, plus a countdown time, a button state and join/start/own-play flags. Setting the time
 * also updates the matching StartScreen button while the race has not started.
 */
package in.dalvino.dz.model;

import in.dalvino.dz.screen.StartScreen;

import org.json.JSONArray;
import org.json.JSONObject;

public class RaceInfo {

	JSONObject raceInfoObj;

	JSONArray userArray;

	JSONObject scoreObj;

	JSONArray bliendArray;
	
	String raceId;

	int time = 0;

	int btnState = 0;

	boolean isJoin;

	boolean isStart;

	boolean isMyPlay;

	public RaceInfo(String raceId) {
		this.raceId = raceId;
	}

	public String getRaceId() {
		return raceId;
	}

	public JSONObject getRaceInfoObj() {
		return raceInfoObj;
	}

	public void setRaceInfoObj(JSONObject raceInfoObj) {
		this.raceInfoObj = raceInfoObj;
	}

	public JSONArray getUserArray() {
		return userArray;
	}

	public void setUserArray(JSONArray userArray) {
		this.userArray = userArray;
	}

	public JSONObject getScoreObj() {
		return scoreObj;
	}

	public void setScoreObj(JSONObject scoreObj) {
		this.scoreObj = scoreObj;
	}

	public JSONArray getBliendArray() {
		return bliendArray;
	}

	public void setBliendArray(JSONArray bliendArray) {
		this.bliendArray = bliendArray;
	}

	public boolean isJoin() {
		return isJoin;
	}

	public void setJoin(boolean isJoin) {
		this.isJoin = isJoin;
	}

	public boolean isStart() {
		return isStart;
	}

	public void setStart(boolean isStart) {
		this.isStart = isStart;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
		// The button lookup is keyed by raceId, so a later setRaceId changes which button receives
		// the time. Once isStart is true, or when no button is registered for the id, only the
		// field changes.
		if (!isStart && StartScreen.buttonMap.containsKey(this.raceId)) {
			StartScreen.buttonMap.get(this.raceId).setTime(time);
		}
	}

	public int getBtnState() {
		return btnState;
	}

	public void setBtnState(int btnState) {
		this.btnState = btnState;
	}

	public boolean isMyPlay() {
		return isMyPlay;
	}

	public void setMyPlay(boolean isMyPlay) {
		this.isMyPlay = isMyPlay;
	}

	public void setRaceId(String raceId) {
		this.raceId = raceId;
	}

}
