/*
 * Reads numeric animation parameters for named actions. Each action's entry in
 * Translator.actionBundle is a string of key:number pairs joined by '&'. It is parsed once into an
 * ActionsValues and cached in a static map keyed by action name; later lookups read the cached
 * floats.
 */
package in.dalvino.dz.model;

import in.dalvino.dz.constent.Translator;

import java.util.HashMap;

public class ActionsValues {
	public static String alpha="alpha";
	public static String alphaTime="alphaTime";
	public static String delay="delay";
	public static String moveByX="moveByX";
	public static String moveByY="moveByY";
	public static String moveByTime="moveByTime";
	public static String moveToX="moveToX";
	public static String moveToY="moveToY";
	public static String moveToTime="moveToTime";
	public static String rotateTo="rotateTo";
	public static String rotateToTime="rotateToTime";
	public static String rotateBy="rotateBy";
	public static String rotateByTime="rotateByTime";
	public static String scaleToX="scaleToX";
	public static String scaleToY="scaleToY";
	public static String scaleToTime="scaleToTime";
	public static String scaleByX="scaleByX";
	public static String scaleByY="scaleByY";
	public static String scaleByTime="scaleByTime";
	public static String volume;
	public static HashMap<String, ActionsValues> actionsValuesMap=new HashMap<String, ActionsValues>();

	/**
	 * Returns the value for key under action, or default_. Parse errors are caught and logged, so
	 * the entry is never cached and every later call for that action also returns default_.
	 */
	public static float __(String action,String key,float default_){
		String entry=null;
		try {
			 entry=Translator.actionBundle.get(action);
			if(entry==null||key==null){
				return default_;
			}
			// The entry is parsed only on the first call for an action. Later changes to
			// actionBundle for that action are not seen.
			if(actionsValuesMap.get(action)==null){
				actionsValuesMap.put(action, new ActionsValues(Translator.actionBundle.get(action)));
			}
		} catch (Exception e) {
			System.err.println("not find actionsvalues key:"+action);
		}
		if(actionsValuesMap.get(action)==null){
			return default_;
		}
		else {
			return actionsValuesMap.get(action).getValue(key,default_);
		}

	}

	private HashMap<String, Float> map=new HashMap<String, Float>();

	/**
	 * Example: "alpha:0.5&delay:2" gives alpha=0.5 and delay=2.0. A pair without ':' or with a
	 * non-numeric value throws, and the caller catches it.
	 */
	public ActionsValues(String actions) {
		String[] ac=actions.split("&");
		for(int i=0;i<ac.length;i++){
			String[] a=ac[i].split(":");
			map.put(a[0], Float.parseFloat(a[1]));
		}
	}
	public HashMap<String, Float> getMap() {
		return map;
	}
	public Float getValue(String key,float default_){

		// A key that is absent, or was never parsed, falls back to default_.
		return map.get(key)==null?default_:map.get(key);
	}
}
