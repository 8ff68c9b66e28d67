/*
 * Animates the five shared cards of a room from a stack at the first card's start position into
 * their slots, turning each face up. Each image's name holds its card string, with an empty name
 * meaning not yet dealt, and showCard compares that count with the incoming array so only new
 * cards are dealt. When the last card settles, the room data's readCmd flag is set true. Offsets,
 * times and volume come from ActionsValues.
 */
package in.dalvino.dz.actor.room;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import in.dalvino.dz.constent.Constent;
import in.dalvino.dz.model.ActionsValues;

import org.cocostudio.ui.CocoStudioUIEditor;
import org.json.JSONArray;

public class ComCards extends CocosGroup{
	
	Image[] cards=new Image[5];
	Image[] cardDis=new Image[5];
	/**
	 * Start position of card 0; init moves every card back here, stacking them.
	 */
	float x,y;
	
	public ComCards(CocoStudioUIEditor editor, String name,OneRoomScreen screen) {
		super(editor, name,screen);
		findCards();
		x=cards[0].getX();
		y=cards[0].getY();
	}
	
	public void findCards(){
		for (int i = 0; i < 5; i++) {
			Image card=(Image) editor.findActor("img_comcard"+i);
			card.setName("");
			cards[i]=card;
			cards[i].addAction(Actions.scaleTo(ActionsValues.__("comcard",ActionsValues.scaleToX,0.3f), ActionsValues.__("comcard",ActionsValues.scaleToY,0.3f)));
			cardDis[i]=(Image) editor.findActor("img_di"+i);
		}
	}
	
	public void init() {
		for (int i = 0; i < 5; i++) {
			cards[i].setName("");
			Constent.setDrawable(cards[i],"beimian");
			cards[i].setVisible(false);
			
			cards[i].addAction(Actions.moveTo(x, y));
			cards[i].addAction(Actions.scaleTo(ActionsValues.__("comcard",ActionsValues.scaleToX,0.3f), ActionsValues.__("comcard",ActionsValues.scaleToY,0.3f)));
			cardDis[i].setY(0);
			cardDis[i].setVisible(false);
		} 
	}
	
	
	/**
	 * With two named cards and four in the array, cards 2 and 3 flip one after another. With none
	 * named, all cards arrive together. If the array is no longer than the dealt count, nothing
	 * animates and readCmd is set at once.
	 */
	public void showCard(JSONArray array){
		int haveFacount=0;
		for (int i = 0; i < cards.length; i++) {
			if(!cards[i].getName().equals("")) 
				haveFacount++;
		}
		if(haveFacount<array.length()){
			if(haveFacount!=0){
				show(array,haveFacount,Constent.fayizhang);
			}else{
				showThree(array,haveFacount,Constent.fasanzhang);
			}
		}else{
			screen.oneRoomData.setReadCmd(true);
		}
	}
	
	/**
	 * Slides card i to slot i, grows it, squeezes its width to 0, swaps in the face and grows it
	 * back. It then recurses to the next index until the array or the five cards run out. The name
	 * is set before the animation, so a repeated showCard counts the card at once.
	 */
	public void show(final JSONArray jsonArray,final int i,final Sound sound){
		final String cardString=jsonArray.optString(i);
		final Image card=cards[i];
		card.setVisible(true);
		card.setName(cardString);
		screen.playSound(sound,ActionsValues.__("comcardsound",ActionsValues.volume,0f));
		card.addAction(Actions.sequence(Actions.parallel(Actions.moveTo(i*ActionsValues.__("comcard",ActionsValues.moveToX,65f), ActionsValues.__("comcard",ActionsValues.moveToY,0f), ActionsValues.__("comcard",ActionsValues.moveToTime,0.2f)),
				Actions.scaleTo(1, 1, ActionsValues.__("comcard",ActionsValues.moveToTime,0.2f))),
				Actions.scaleTo(0, 1, ActionsValues.__("comcard", ActionsValues.scaleToTime, 0.1f)),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						Constent.setDrawable(card,cardString);
						card.addAction(Actions.scaleTo(1, 1, ActionsValues.__("comcard", ActionsValues.scaleToTime, 0.1f)));
						if(i<jsonArray.length()-1&&i<cards.length-1){
							show(jsonArray,i+1,sound);
						}else{
							screen.oneRoomData.setReadCmd(true);
						}
					}
				})
		));
	}

	
	/**
	 * Every card from index k first gathers at slot k and shows its face, then slides to its own
	 * slot. The sound plays once per card at the start, and only the card at the array's last
	 * index sets readCmd.
	 */
	public void showThree(final JSONArray jsonArray,int k,final Sound sound) {
		for (int j =k; j<jsonArray.length();j++) {
			final String cardString=jsonArray.optString(j);
			final Image card=cards[j];
			final int m=j;
			card.setVisible(true);
			card.setName(cardString);
			screen.playSound(sound,ActionsValues.__("comcardsound",ActionsValues.volume,0f));
			card.addAction(Actions.sequence(Actions.parallel(Actions.moveTo(k*ActionsValues.__("comcard",ActionsValues.moveToX,65f), ActionsValues.__("comcard",ActionsValues.moveToY,0f), ActionsValues.__("comcard",ActionsValues.moveToTime,0.2f)),
					Actions.scaleTo(1, 1, ActionsValues.__("comcard",ActionsValues.moveToTime,0.2f))),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							Constent.setDrawable(card,cardString);
							card.addAction(Actions.sequence(
									Actions.moveTo(m*ActionsValues.__("comcard",ActionsValues.moveToX,65f), ActionsValues.__("comcard",ActionsValues.moveToY,0f), ActionsValues.__("comcard",ActionsValues.moveToTime,0.2f)),
									Actions.run(new Runnable() {
										@Override
										public void run() {
											if(m==jsonArray.length()-1)
												screen.oneRoomData.setReadCmd(true);
										}
									})
							));
						}
					})
			));
		}
	}

	public Image[] getCards() {
		return cards;
	}

	public Image[] getCardDis() {
		return cardDis;
	}

	
}
