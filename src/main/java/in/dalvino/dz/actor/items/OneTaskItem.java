/*
 * Builds one 1165-by-140 scene2d row for a task from the GameTask's atlas and fonts: a type icon,
 * title, detail, reward, a progress block, a claim button and a finished stamp. init fills the row
 * from a JSON task record and stores repeatTime in the repeattime field, which setPro reads later,
 * so init must run before setPro. Progress is shown by setting the WindowPro fill to
 * time/repeatTime of a 232-wide bar. Callers place the row through getGroup and attach their own
 * claim listener through getBtn_lingjiang.
 */
package in.dalvino.dz.actor.items;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import in.dalvino.dz.actor.comwindow.GameTask;
import in.dalvino.dz.constent.Constent;

import org.json.JSONException;
import org.json.JSONObject;

public class OneTaskItem {

	private Group group;

	private Label txt_title;
	private Label txt_detail;
	private Label txt_award;
	private Group grp_jinxin;
	private Label txt_jindushuzi;
	private Label btn_label;
	/**
	 * One icon per task type, indexed like iconNames; all start hidden, and init reveals the one
	 * at the record's "type", which must be 0 to 3.
	 */
	private Image[] icons=new Image[4];
	private Image img_wangcheng;
	private WindowPro pro;
	private Image probg;

	private ImageButton btn_lingjiang;
	private int repeattime;

	private String[] iconNames={"renwucaifu","renwuchangci","renwudengji","renwusaishi"};
	
	public OneTaskItem(GameTask task) {
		int i;
		group = new Group();
		group.setSize(1165, 140);

		Image fengexian=new Image(task.atlas.findRegion("renwufengexian"));
		group.addActor(fengexian);
		
		for(i=0;i<icons.length;i++){
			icons[i]=new Image(task.atlas.findRegion(iconNames[i]));
			icons[i].setPosition(28,32);
			icons[i].setVisible(false);
			group.addActor(icons[i]);
		}
		
		
		LabelStyle titleStyle = new LabelStyle(task.titleFont,Color.YELLOW);
		txt_title = new Label("", titleStyle);
		txt_title.setPosition(202,80);
		txt_title.setAlignment(Align.left);
		group.addActor(txt_title);

		LabelStyle detailStyle = new LabelStyle(task.jinduFont,new Color(0x96/255f,0x96/255f,0x96/255f,1f));
		txt_detail = new Label("",detailStyle);
		txt_detail.setPosition(203,40);
		txt_detail.setAlignment(Align.left);
		group.addActor(txt_detail);

		Image jinbiIcon= new Image(task.atlas.findRegion("renwuchouma"));
		//renwuchouma
		jinbiIcon.setPosition(583, 46);
		group.addActor(jinbiIcon);
		
		
		LabelStyle awardStyle = new LabelStyle(task.awaradFont,
				Color.YELLOW);
		txt_award = new Label("", awardStyle);
		txt_award.setPosition(637, 65);
		txt_award.setAlignment(Align.left);
		group.addActor(txt_award);

		// Right-hand block at x 865 holding the bar background, the fill and the count label, so
		// init can hide all three at once for a completed task.
		grp_jinxin = new Group();
		grp_jinxin.setSize(300, 140);
		grp_jinxin.setPosition(865, 0);
		group.addActor(grp_jinxin);

		probg=new Image(task.atlas.findRegion("renwujindubeijing"));
		probg.setPosition(2, 71);
		grp_jinxin.addActor(probg);
		
		pro = new WindowPro(new Image(task.atlas.findRegion("renwujindu")),232);
		pro.setWidth(0);
		pro.setPosition(3,71);
		grp_jinxin.addActor(pro);

		LabelStyle progressStyle = new LabelStyle(task.jinduFont,
				Color.YELLOW);
		txt_jindushuzi = new Label(
				Constent.__("Complete") + ": ", progressStyle);
		txt_jindushuzi.setPosition(3, 30);
		txt_jindushuzi.setAlignment(Align.left);
		grp_jinxin.addActor(txt_jindushuzi);

		btn_lingjiang = new ImageButton( new TextureRegionDrawable(
				task.atlas.findRegion("lingqujiangli1")), new TextureRegionDrawable(
				task.atlas.findRegion("lingqujiangli2")));
		btn_lingjiang.setPosition(863, 22);
		group.addActor(btn_lingjiang);

		// The caption is a child of the button, sized to it and centered, so it moves and hides
		// with the button.
		btn_label = new Label( Constent.__("Canget"), new LabelStyle(task.titleFont,Color.WHITE));
		btn_label.setSize(btn_lingjiang.getWidth(), btn_lingjiang.getHeight());
		btn_label.setAlignment(Align.center);
		btn_lingjiang.addActor(btn_label);

		img_wangcheng = new Image(task.atlas.findRegion("renwuyiwancheng"));
		img_wangcheng.setPosition(879, 20);
		group.addActor(img_wangcheng);
	}

	/**
	 * Clamps time to repeatTime and, when it clamps, writes the capped value back into jo, so the
	 * caller's record changes. For time 7 and repeatTime 5 the count reads 5/5, the bar is full
	 * and the claim button shows. For time 2 of 5 the fill is 2/5*232 = 92.8 wide and the button
	 * stays hidden. A completed task shows only the stamp.
	 */
	public void init(JSONObject jo, boolean isCompleted) {

		try {
			boolean isGetBtn=false;
			String id = jo.optString("id");
			int repeatTime=jo.optInt("repeatTime");
			int time=jo.optInt("time");
			group.setName(id);
			setRepeattime(repeatTime);
			if(time>=repeatTime){
				time=repeatTime;
				jo.put("time", repeatTime);
				isGetBtn=true;
			}
			System.out.println("detail:"+jo.optString("detail"));
			icons[jo.optInt("type")].setVisible(true);
			txt_title.setText(jo.optString("title"));
			txt_detail.setText(jo.optString("detail"));
			txt_award.setText(jo.optString("reward"));
			txt_jindushuzi.setText(Constent.__("Complete")
					+ ": " + time + "/" + repeatTime);
			grp_jinxin.setVisible(!isCompleted);
			// With repeatTime 0 the cap above sets isGetBtn and the bar is full; the division
			// would give NaN for the width.
			pro.setWidth(isCompleted || repeatTime == 0 ? 232f :  ((float)time / (float)repeatTime * 232f));
			btn_lingjiang.setVisible(isCompleted ? false : isGetBtn);
			img_wangcheng.setVisible(isCompleted);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Both flags are fixed, so this always shows the claim button, whatever init set.
	 */
	public void setGanGet(){
		boolean isGetBtn=true;		
		boolean isCompleted=false;
		btn_lingjiang.setVisible(isCompleted ? false : isGetBtn);
	}
	
	/**
	 * Clamps like init but does not write anything back; reaching the target shows the claim
	 * button. With repeattime 4, time 3 gives a fill of 174 and the text "3/4".
	 */
	public void setPro(int time){
		if(time>=getRepeattime()){
			time=getRepeattime();
			setGanGet();
		}
		pro.setWidth(getRepeattime() == 0 ? 232f : (float)time / (float)getRepeattime() * 232f);
		txt_jindushuzi.setText(Constent.__("Complete")+": "+time+"/"+getRepeattime());
	}
	
	
	/**
	 * Hides the count, fill and background one by one rather than the whole block, and shows the
	 * stamp in place of the claim button.
	 */
	public void setComplete(){
		txt_jindushuzi.setVisible(false);
		pro.setWidth(232);
		pro.setVisible(false);
		probg.setVisible(false);
		btn_lingjiang.setVisible(false);
		img_wangcheng.setVisible(true);
	}

	public Group getGroup() {
		return group;
	}

	public ImageButton getBtn_lingjiang() {
		return btn_lingjiang;
	}

	public int getRepeattime() {
		return repeattime;
	}

	public void setRepeattime(int repeattime) {
		this.repeattime = repeattime;
	}

}
