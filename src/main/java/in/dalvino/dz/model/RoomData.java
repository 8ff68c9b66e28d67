/*
 * Caches OneRoomData by room id.
 */
package in.dalvino.dz.model;

import java.util.HashMap;

import org.json.JSONArray;

public class RoomData {

	public HashMap<String,OneRoomData> roomDataMap=new HashMap<String,OneRoomData>();
	
	public void put(JSONArray info){
		if(info!=null){
			// The id is key "r" of the object at index 4; a repeated id replaces the earlier
			// entry.
			String id=info.optJSONObject(4).optString("r");
			roomDataMap.put(id, new OneRoomData(info));
		}
		
	}
	
	public OneRoomData findRoomDataForId(String id){
		return this.roomDataMap.get(id);
		
	}
	
}
