/*
 * Drives a full-screen overlay built from a CocoStudio layout that shows a progress bar while game
 * assets load, or a spinning waiting indicator. showLoading attaches it to a stage and resets the
 * bar, completeLoading queues one asset set through Constent, and act polls the asset manager each
 * frame. Once loading finishes, the bar sweeps to full at triple speed and the stored
 * LoadingComplete callback fires. initLoading, run by the constructor, fills every widget field
 * the other methods use.
 */
package in.dalvino.dz.actor.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import in.dalvino.dz.constent.Constent;
import in.dalvino.dz.constent.TieMo;
import in.dalvino.dz.constent.Translator;
import in.dalvino.dz.tool.LoadingComplete;

import org.cocostudio.ui.CocoStudioUIEditor;

public class Loading extends Group {
	public Group loadingGroup;
	public Group waitingGroup;
	private Texture texture;
	private TextureRegion LoadingBg;
	private Image bg;
	private CocoStudioUIEditor loadEditor;
	private CheckBox cb_logo;
	private Window jinduWin;
	/**
	 * Full width of the progress image, the target the bar window grows toward.
	 */
	private float width;
	private Image tiemo;

	public Loading() {
		// Replaced on every construction and shared through Constent; the progress window's style
		// uses it.
		Constent.windowFont = new BitmapFont();
		loadEditor = new CocoStudioUIEditor(
				Gdx.files.internal("data/Loading/Loading.json"), null,
				null, null, null);

		Group group = loadEditor.createGroup();
		setSize(group.getWidth(), group.getHeight());
		addActor(group);
		setVisible(true);
		initLoading();
		changeCb();
	}

	/**
	 * Disposes the current texture first, then tries TieMo.files[4]; any exception while loading
	 * it falls back to the bundled background image.
	 */
	public void changeBg() {
		texture.dispose();
		try {
			texture = new Texture(TieMo.files[4]);
			texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			LoadingBg = new TextureRegion(texture);
			bg.setDrawable(new TextureRegionDrawable(LoadingBg));
		} catch (Exception e) {
			texture = new Texture(
					Gdx.files.internal("data/Loading/jiazaibeijing.jpg"));
			texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			LoadingBg = new TextureRegion(texture);
			bg.setDrawable(new TextureRegionDrawable(LoadingBg));
		}
	}

	/**
	 * Must run before any other method, since it assigns bg, cb_logo, both groups and the progress
	 * window.
	 */
	public void initLoading() {
		texture = new Texture(
				Gdx.files.internal("data/Loading/jiazaibeijing.jpg"));
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		LoadingBg = new TextureRegion(texture);
		bg = new Image(LoadingBg);
		((Group) loadEditor.findActor("grp_bg")).addActor(bg);
		cb_logo = ((CheckBox) loadEditor.findActor("cb_logo"));

		loadingGroup = ((Group) loadEditor.findActor("group_loading"));
		waitingGroup = ((Group) loadEditor.findActor("group_waiting"));

		// The progress image is moved into a zero-width window at its old spot and reset to (0,0)
		// inside it, so widening the clipping window reveals more of the image.
		Image jindu = (Image) loadEditor.findActor("img_jindu");
		width = jindu.getWidth();
		jinduWin = new Window("", new Window.WindowStyle(Constent.windowFont,
				Color.BLACK, null));
		jinduWin.setSize(0, jindu.getHeight());
		jinduWin.setPosition(jindu.getX(), jindu.getY());
		jindu.remove();
		jindu.setPosition(0, 0);
		jinduWin.addActor(jindu);
		loadingGroup.addActor(jinduWin);

		Image waiting = ((Image) loadEditor.findActor("img_quan"));
		waiting.clearActions();
		// The ring makes one clockwise turn per second; img_tao turns the other way at half that
		// speed.
		waiting.addAction(Actions.forever(Actions.rotateBy(-360, 1)));
		loadEditor.findActor("img_tao").addAction(Actions.forever(Actions
				.rotateBy(360, 2)));
	}

	/**
	 * Resets the bar and proTime so a repeated show starts from empty; if creating tiemo throws,
	 * it stays null and the next call retries.
	 */
	public void showLoading(Stage stage) {
		jinduWin.setWidth(0);
		isShowLoading = true;
		proTime = 0;

		stage.addActor(this);
		this.toFront();
		loadingGroup.setVisible(true);
		if (tiemo == null) {
			try {
				tiemo = new Image(Constent.XueHuaTieMo);
				((Group) loadEditor.findActor("grp_bg")).addActor(tiemo);
			} catch (Exception e) {
			}
		}
	}

	LoadingComplete complete;

	/**
	 * The three load cases queue assets and set the flag polled in act; onlyLoading skips loading
	 * and jumps straight to the finishing sweep.
	 */
	public void completeLoading(LoadingComplete complete, LoadAssets assets) {
		this.complete = complete;
		switch (assets) {
		case loadLogin:
			Constent.loadLoginAssets();
			isLoadingAssets = true;
			break;
		case loadHall:
			Constent.loadHallAssets();
			isLoadingAssets = true;
			break;
		case loadRoom:
			Constent.loadRoomAssets();
			isLoadingAssets = true;
			break;
		case onlyLoading:
			complete();
			break;

		default:
			break;
		}
	}

	/**
	 * Set by completeLoading and cleared by act once the asset manager reports every queued asset
	 * loaded.
	 */
	boolean isLoadingAssets = false;
	boolean isShowLoading = false;
	float proTime = 0;
	boolean isShowComple = false;

	@Override
	public void act(float delta) {
		super.act(delta);

		if (isLoadingAssets) {
			if (Constent.assetManager.update()) {
				isLoadingAssets = false;
				complete();
			}
		}
		// While loading, the bar fills over 5 seconds of real time, e.g. after 2.5 s it is at half
		// width, and stops there (past it, the finishing sweep's end check is never met).
		if (isShowLoading) {
			if (jinduWin.getWidth() < width) {
				proTime += delta;
				jinduWin.setWidth(Math.min(proTime / 5, 1) * width);
			}
		}
		// Continues from the current proTime at three times the speed, drawing width as proTime /
		// 5 * width + 10. With width 500 and proTime 2.5 the bar is 260; the sweep ends once
		// proTime reaches 5, about 0.83 s later. At that point the bar snaps to width and the
		// callback runs once.
		if (isShowComple) {
			if (jinduWin.getWidth() <= width + 10) {
				proTime += delta * 3;
				jinduWin.setWidth((proTime / 5) * width + 10);
				if (jinduWin.getWidth() >= width + 10) {
					jinduWin.setWidth(width);
					isShowComple = false;
					if (complete != null)
						complete.complete();
				}
			}
		}
	}

	/**
	 * Hands off from the timed fill to the finishing sweep in act.
	 */
	private void complete() {
		isShowLoading = false;
		isShowComple = true;
	}

	public void hideLoading() {
		remove();
		loadingGroup.setVisible(false);
		System.out.println("hideLoading");
	}

	/**
	 * Checks cb_logo when the current language is one of the first two entries; if no entry
	 * matches, the box is left unchanged.
	 */
	public void changeCb() {
		for (int i = 0; i < Translator.langMapArray.length; i++) {
			if (Translator.currLang.equals(Translator.langMapArray[i])) {
				cb_logo.setChecked(i < 2);
				break;
			}
		}
	}

	public void showWaiting(Stage stage) {
		stage.addActor(this);
		this.toFront();
		waitingGroup.setVisible(true);
	}

	public void hideWaiting() {
		waitingGroup.setVisible(false);
		remove();
	}

	public enum LoadAssets {
		loadLogin, loadHall, loadRoom, onlyLoading,
	}
}
