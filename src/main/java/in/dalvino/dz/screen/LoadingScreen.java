/*
 * Runs the start-up loading screen. The constructor applies settings and language, shows the
 * Loading actor and calls Constent.loadSound. show() then runs Constent.init(GAME) on a new
 * thread, and render() polls Constent.soundManager.update() until it reports done. The screen then
 * hands over to the login screen and connects to the server.
 */
package in.dalvino.dz.screen;

import in.dalvino.dz.GameMain;
import in.dalvino.dz.actor.common.Loading;
import in.dalvino.dz.actor.common.TiShi;
import in.dalvino.dz.actor.common.Tip;
import in.dalvino.dz.constent.ComInterFace;
import in.dalvino.dz.constent.Constent;
import in.dalvino.dz.constent.Setting;
import in.dalvino.dz.constent.Translator;
import in.dalvino.dz.tool.LoadingComplete;

public class LoadingScreen extends GameScreen<GameMain> {
	boolean isLoad = false;

	public LoadingScreen(GameMain game) {
		super(game);
		Setting.setSettings();
		Translator.changeLan(Translator.currLang);
		loading = new Loading();
		showLoading();
		Constent.loadSound();
	}

	@Override
	public void show() {
		super.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Constent.init(GAME);
			}
		}).start();
	}

	boolean isInit = false;

	@Override
	public void render(float delta) {
		super.render(delta);
		if (!isInit && Constent.soundManager.update()) {
			// The flag is set before completeLoading, so later frames never start the hand-over a
			// second time.
			isInit = true;
			completeLoading(new LoadingComplete() {
				@Override
				public void complete() {
					GameScreen.tip = new Tip();
					GameScreen.tishi = new TiShi();
					// Only this screen's stage is disposed; tip and tishi, set just above, are
					// static and outlive it.
					dispose();
					System.gc();
					Constent.initSound();
					Constent.initLoginAtlasList();
					if (GAME.loginScreen == null) {
						GAME.loginScreen = new LoginScreen(GAME);
					}
					GAME.setScreen(GAME.loginScreen);
					hideLoading();
					GAME.connetSever(ComInterFace.SERVER);
				}
			}, Loading.LoadAssets.loadLogin);
		}
	}

	@Override
	public void dispose() {
		stage.clear();
		stage.dispose();
		super.dispose();
	}
}
