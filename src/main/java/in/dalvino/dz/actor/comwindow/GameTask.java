/*
 * Builds a task window from a layout file and fills it with task rows whose data comes from two
 * places: JSON strings kept in the "task" preferences (written by initPre and putTask), and a task
 * array passed to taskList. The constructor loads the layout, atlas and fonts, emits a request and
 * shows a waiting indicator. taskList merges the received progress into the stored entries, splits
 * them into uncompleted and completed maps, sets isHaveInit and posts showUnComplete to the render
 * thread. The row builders share one items list, with uncompleted rows first and completed rows
 * after them. Tab clicks only swap the scroll pane's widget once isHaveInit is true.
 */
package in.dalvino.dz.actor.comwindow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Disposable;

import in.dalvino.dz.GameMain;
import in.dalvino.dz.actor.common.StarParticle;
import in.dalvino.dz.actor.items.OneTaskItem;
import in.dalvino.dz.constent.Constent;
import in.dalvino.dz.screen.GameScreen;
import in.dalvino.dz.tool.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.cocostudio.ui.CocoStudioUIEditor;
import org.cocostudio.ui.common.MyScrollPane;
import org.cocostudio.ui.common.MyTextButton;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameTask extends Group implements Disposable {
	/**
	 * Rebuilds the task preferences from scratch. It clears and flushes them, writes an entry for
	 * each id from 1001 to 1011 (eleven ids) through putTask, then flushes again so the new
	 * entries are persisted.
	 */
	public static void initPre() {
		Preferences prefs = Gdx.app.getPreferences("task");
		prefs.clear();
		prefs.flush();
		for (int i = 1001; i < 1012; i++) {
			GameTask.putTask(prefs, i+"");
		}
		prefs.flush();
	}

	public static void putTask(Preferences prefs, String id) {
		ArrayList<String> list = Util.getNumForString(Constent.__(id));
		// Only an id whose string splits into exactly four parts gets an entry, and any other
		// count leaves the id absent. Part 0 becomes type, 1 reward, 2 repeatTime and 3 detail,
		// and time always starts at "0".
		if (list.size() == 4) {
			prefs.putString(
					id,
					"{\"id\":\"" + id + "\",\"title\":\"" + Constent.__("shilian") + "\",\"detail\":\""
							+ list.get(3)
							+ "\",\"type\":\"" + list.get(0) + "\",\"repeatTime\":\"" + list.get(2)
							+ "\",\"time\":\"0\",\"reward\":\"" + list.get(1) + "\"}");
		}
		list = null;
	}

	/**
	 * Rewrites title and detail from the current strings while keeping every other field, such as
	 * time and reward. It needs an entry already stored under id and at least four parts in the
	 * id's string. The change stays unflushed until the caller flushes prefs.
	 */
	public static void changeTaskString(Preferences prefs, String id) throws JSONException {
		ArrayList<String> list = Util.getNumForString(Constent.__(id));
		JSONObject jo = new JSONObject(prefs.getString(id));
		jo.put("title", Constent.__("shilian"));
		jo.put("detail", list.get(3));
		prefs.remove(id);
		prefs.putString(id, jo.toString());
	}

	/**
	 * Concatenates the eleven task strings so the progress font can be generated with every
	 * character they contain.
	 */
	public static String getTaskString() {
		String result = "";
		for (int i = 1001; i < 1012; i++) {
			result += Constent.__(i + "");
		}
		return result;
	}

	/**
	 * Task id to JSON string. It is replaced in taskList by the stored preferences map, after
	 * which it holds only tasks whose reward is not yet collected.
	 */
	private HashMap<String, String> taskDatas = new HashMap<String, String>();
	private HashMap<String, String> completeDataTasks = new HashMap<String, String>();
	/**
	 * Rows reused across rebuilds: indices 0 to uncompList.size()-1 are uncompleted rows, and the
	 * rest are completed rows in compList order.
	 */
	private ArrayList<OneTaskItem> items = new ArrayList<OneTaskItem>();
	/**
	 * Sorted snapshots, each built once on first use and never rebuilt, so later changes to the
	 * maps do not reach them.
	 */
	private ArrayList<String> uncompList;
	private ArrayList<String> compList;
	private CocoStudioUIEditor editor;
	private ImageButton btn_back;
	private MyTextButton btn_weiwancheng;
	private MyTextButton btn_wancheng;
	private MyScrollPane sp;
	private Group unComplete, complete;
	private GameScreen<GameMain> screen;
	/**
	 * The tab buttons do nothing but play the sound and hide the hint until taskList has read the
	 * whole list.
	 */
	private boolean isHaveInit = false;
	public TextureAtlas atlas;
	public BitmapFont titleFont, awaradFont, jinduFont;
	private Label txt_tishi;

	public GameTask(GameScreen<GameMain> screen) {
		this.screen = screen;
		editor = new CocoStudioUIEditor(Gdx.files.internal("data/comWindow/task/Task.json"), null, null, null,
				null,
				true);
		addActor(editor.createGroup());
		init();
		changeLanText();
		addListener();

		atlas = new TextureAtlas(Gdx.files.internal("data/comWindow/task/pack"));
		titleFont = Constent.getFontByString(Constent.__("Canget") + Constent.__("shilian"), 30);
		awaradFont = Constent.getFontByString("0123456789", 34);
		// The font is generated only for the characters passed in, so the text must include every
		// task string, the Complete word, and the digits, colon and slash a progress line can
		// show.
		jinduFont = Constent.getFontByString(GameTask.getTaskString() + Constent.__("Complete") + ":" + "/"
				+ "0123456789", 24);

		// The waiting indicator shown here is hidden by initComplete or showComplete after the
		// rows are built.
		screen.GAME.emit("[514]");
		screen.showWaiting();

	}

	private void init() {
		sp = (MyScrollPane) editor.findActor("scr_task");
		btn_back = (ImageButton) editor.findActor("btn_close");
		btn_weiwancheng = (MyTextButton) editor.findActor("btn_weiwancheng");
		btn_wancheng = (MyTextButton) editor.findActor("btn_yiwancheng");
		txt_tishi = (Label) editor.findActor("txt_tishi");
		// Starts with the uncompleted tab checked.
		showUnCompleteButton(true);
	}

	public void changeLanText() {
		(btn_weiwancheng).getLabel().setText(Constent.__("dailytasks"));
		(btn_wancheng).getLabel().setText(Constent.__("Completed"));
		(txt_tishi).setText(Constent.__("nocompletetask"));
	}

	private void addListener() {
		btn_back.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				// Detaches the window from the stage before freeing its layout, atlas and fonts.
				remove();
				dispose();
				super.clicked(event, x, y);
			}
		});
		btn_weiwancheng.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				txt_tishi.setVisible(false);
				if (isHaveInit) {
					if (unComplete == null) {
						showUnComplete();
					} else {
						sp.setWidget(unComplete);
					}
					showUnCompleteButton(true);
				}
				super.clicked(event, x, y);
			}
		});
		btn_wancheng.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Util.playClickSound();
				txt_tishi.setVisible(false);
				if (isHaveInit) {
					if (complete == null) {
						showComplete();
					} else {
						sp.setWidget(complete);
						// Reusing the built group skips showComplete, so the empty-list hint has
						// to be reapplied here.
						if (compList.size() == 0) {
							txt_tishi.setVisible(true);
						}
					}

					showUnCompleteButton(false);
				}
				super.clicked(event, x, y);
			}
		});
	}

	/**
	 * Keeps exactly one tab checked and makes the checked tab untouchable, so clicking the current
	 * tab again has no effect.
	 */
	private void showUnCompleteButton(boolean isShow) {
		btn_wancheng.setChecked(!isShow);
		btn_weiwancheng.setChecked(isShow);
		btn_weiwancheng.setTouchable(isShow ? Touchable.disabled : Touchable.enabled);
		btn_wancheng.setTouchable(isShow ? Touchable.enabled : Touchable.disabled);
	}

	public void show() {
		Constent.showGroup((Group) editor.findActor("grp_task"));
	}

	public void taskList(JSONArray cmdInfo) {
		Preferences preTaskAll = Gdx.app.getPreferences("task");
		// Any earlier contents of taskDatas are dropped in favour of all stored entries.
		taskDatas = (HashMap<String, String>) preTaskAll.get();
		try {
			// Element 1 of cmdInfo is itself a JSON array string, and each of its objects carries
			// code, isGetMoney, current and total.
			JSONArray list = new JSONArray(cmdInfo.getString(1));
			for (int i = 0; i < list.length(); i++) {
				JSONObject oneTask = list.getJSONObject(i);
				String key = oneTask.getString("code");
				if (oneTask.getBoolean("isGetMoney")) {
					// reward already collected: move to the completed tasks
					completeDataTasks.put(key, taskDatas.get(key));
					taskDatas.remove(key);
				} else {
					JSONObject jo = new JSONObject(taskDatas.get(key));
					jo.put("time", (oneTask.getInt("current")));
					// Builds the sort key, where a larger key is listed higher. With total 5, an
					// unstarted task gets 15, and the same task at current 3 gets 2, the steps
					// left.
					if (oneTask.getInt("current") == 0) {
						jo.put("sort", oneTask.getInt("total") + 10);
					} else {
						jo.put("sort", oneTask.getInt("total") - oneTask.getInt("current"));
					}
					taskDatas.remove(key);
					taskDatas.put(key, jo.toString());
				}
			}
			// isHaveInit is set once the whole list is read, an empty one too; a JSONException
			// leaves the window uninitialised.
			isHaveInit = true;
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					showUnComplete();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * On the first call, when items is empty, it creates and appends one row per task. Later calls
	 * reuse items by index, and the call always ends by building the completed rows too.
	 */
	private void showUnComplete() {
		screen.showWaiting();
		if (unComplete == null) {
			unComplete = new Group();
		}
		unComplete.clear();
		boolean noInit = items.size() == 0;
		if (uncompList == null) {
			uncompList = sort(taskDatas);
		}
		unComplete.setHeight(uncompList.size() * 140);
		sp.setWidget(unComplete);
		sp.setSmoothScrolling(false);
		for (int index = 0; index < uncompList.size(); index++) {
			final int i = index;
			// Fewer than four rows are placed down from a fixed top: with two rows, index 0 sits
			// at y 405 and index 1 at 270. With four or more rows, row i sits at i*140, so index 0
			// is lowest in scene2d's y-up coordinates.
			float y = uncompList.size() < 4 ? (3 - index) * 135 : index * 140;
			try {
				JSONObject jo = new JSONObject(uncompList.get(i));
				OneTaskItem item = noInit ? new OneTaskItem(this) : items.get(i);
				if (noInit)
					items.add(item);
				item.getGroup().setY(y);
				unComplete.addActor(item.getGroup());
				item.init(jo, false);
				// Clearing first keeps a rebuild from stacking a second click handler on a reused
				// button.
				item.getBtn_lingjiang().clearListeners();
				item.getBtn_lingjiang().addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						Util.playClickSound();
						btn_getTask_click(jo);
						super.clicked(event, x, y);
					}
				});
				System.out.println("初始化未完成" + i + "总共" + uncompList.size());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Appends the completed rows to items right after the uncompleted ones and hides the
		// waiting indicator.
		initComplete();

	}

	private void showComplete() {
		if (uncompList == null) {
			return;
		}
		screen.showWaiting();
		if (complete == null) {
			complete = new Group();
		}
		complete.clear();
		// True only while items holds just the uncompleted rows. Otherwise completed row i is
		// reused from index uncompList.size() + i: with 7 uncompleted tasks, completed row 0 is
		// items[7].
		boolean noInit = items.size() == uncompList.size();
		if (compList == null) {
			compList = sort(completeDataTasks);
		}
		complete.setSize(sp.getWidth(), compList.size() * 140);
		sp.setWidget(complete);
		sp.setSmoothScrolling(false);
		for (int index = 0; index < compList.size(); index++) {
			final int i = index;
			float y = compList.size() < 4 ? (3 - index) * 135 : index * 140;
			try {
				JSONObject jo = new JSONObject(compList.get(i));
				OneTaskItem item = noInit ? new OneTaskItem(this) : items.get(
						uncompList.size() + i);
				if (noInit)
					items.add(item);
				item.getGroup().setY(y);
				complete.addActor(item.getGroup());
				item.init(jo, true);
				sp.setScrollY(i * 140);
				System.out.println("初始化已完成" + i + "总共" + compList.size());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		screen.hideWaiting();
		sp.setScrollY(0);
		if (compList.size() == 0) {
			txt_tishi.setVisible(true);
		}
	}

	/**
	 * Builds the same completed rows as showComplete without putting them in the scroll pane, so
	 * the uncompleted tab stays shown. It returns early until showUnComplete has produced
	 * uncompList.
	 */
	private void initComplete() {
		if (uncompList == null) {
			return;
		}
		if (complete == null) {
			complete = new Group();
		}
		complete.clear();
		boolean noInit = items.size() == uncompList.size();
		if (compList == null) {
			compList = sort(completeDataTasks);
		}

		complete.setHeight(compList.size() * 140);

		for (int index = 0; index < compList.size(); index++) {
			final int i = index;
			float y = compList.size() < 4 ? (3 - index) * 140 : index * 140;
			try {
				JSONObject jo = new JSONObject(compList.get(i));
				OneTaskItem item = noInit ? new OneTaskItem(this) : items.get(
						uncompList.size() + i);
				if (noInit)
					items.add(item);
				item.getGroup().setY(y);
				complete.addActor(item.getGroup());
				item.init(jo, true);
				System.out.println("初始化已完成" + i + "总共" + compList.size());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		screen.hideWaiting();
		sp.setScrollY(0);
	}

	public void completeTask(JSONArray cmdInfo) {
		try {
			// cmdInfo holds the task id at index 1 and a status at index 2. Status 0 shows the
			// unfinished notice, 1 plays a star effect and marks the matching rows, and 2 shows
			// the already-collected notice. Any other status does nothing.
			int status = cmdInfo.getInt(2);
			String id = cmdInfo.getString(1);
			switch (status) {
			case 0:
				screen.showTishi(Constent.__("unfinished"));
				break;
			case 1:
				addActor(new StarParticle());
				screen.GAME.emit("[19]");
				for (int i = 0; i < items.size(); i++) {
					// Rows are matched by their group's name against the id.
					if (items.get(i).getGroup().getName().equals(id))
						items.get(i).setComplete();
				}
				// The maps and sorted lists are left unchanged, so a marked row keeps its place in
				// the uncompleted group.
				sp.setWidget(unComplete);
				sp.setScrollY(0);
				break;
			case 2:
				screen.showTishi(Constent.__("geted"));
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void btn_getTask_click(JSONObject jo) {
		// The id goes into the command string as a quoted second array element.
		screen.GAME.emit("[513,\"" + jo.optString("id") + "\"]");
	}

	// bubble sort by descending "sort" value
	private ArrayList<String> sort(HashMap<String, String> map) {
		// Values are taken in hash-map order and then reordered. A missing sort field counts as 0
		// through optInt. Only a strictly larger value swaps, so ties keep their relative order:
		// keys 2, 15, 0 become 15, 2, 0.
		ArrayList<String> list = new ArrayList<String>();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			list.add(entry.getValue());
		}
		try {
			for (int i = 0; i < list.size(); i++) {
				for (int j = 0; j < list.size() - i - 1; j++) {
					JSONObject jo1 = new JSONObject(list.get(j + 1));
					JSONObject jo = new JSONObject(list.get(j));
					if (jo1.optInt("sort") > jo.optInt("sort")) {
						String swap = list.get(j + 1);
						list.set(j + 1, list.get(j));
						list.set(j, swap);
					}
				}
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public void dispose() {
		editor.dispose();
		if (atlas != null) {
			atlas.dispose();
			atlas = null;
		}
		if (titleFont != null) {
			titleFont.dispose();
			titleFont = null;
		}
		if (awaradFont != null) {
			awaradFont.dispose();
			awaradFont = null;
		}
		if (jinduFont != null) {
			jinduFont.dispose();
			jinduFont = null;
		}
	}
}
