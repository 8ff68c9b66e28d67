/*
 * Registers a new account "profiler", enters the hall and opens its own profile once; the tests
 * then run in declared order on that one window. They cover details and a tournament record,
 * nickname and sex, a refused and an accepted password change, and an avatar upload. Results are
 * checked against the stub server's user record and, for the password, the kept "user"
 * preferences. type waits for any hint to clear before clicking the next field, because hints from
 * refused changes cover the fields.
 */
package in.dalvino.dz;

import static in.dalvino.dz.GameDriver.click;
import static in.dalvino.dz.GameDriver.find;
import static in.dalvino.dz.GameDriver.onRender;
import static in.dalvino.dz.GameDriver.stage;
import static in.dalvino.dz.GameDriver.waitUntil;
import static in.dalvino.dz.constent.Constent.__;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import in.dalvino.dz.actor.common.TiShi;
import in.dalvino.dz.constent.Constent;
import in.dalvino.dz.screen.HallScreen;
import in.dalvino.dz.tool.MD5;
import stubserver.Game.User;

/** Own profile (jobs 27-30): one game, registered as "profiler", in the hall. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ProfileJobsTest {

	static User user;

	@BeforeAll
	static void registerAndOpenProfile() throws Exception {
		GameMain game = GameDriver.start();
		// The buttons are ready once their group is on screen (x below WIDTH) and no longer
		// moving.
		waitUntil("the login buttons", () -> find("group_btn") != null && find("group_btn").getX() < Constent.WIDTH && !find("group_btn").hasActions());
		click("btn_qhregister");
		// The register panel is in place once it rests at y 0 with no actions left.
		waitUntil("the register panel", () -> find("grp_register").getY() == 0 && !find("grp_register").hasActions());
		type("tf_registername", "profiler");
		type("tf_registerpwd", "secret1");
		type("tf_registerrepwd", "secret1");
		click("btn_register");
		waitUntil("the hall", () -> game.getScreen() instanceof HallScreen);
		user = GameDriver.server.game.users.get("profiler");
		// One SNG record for race 7 is added on the server before the profile opens; the record
		// tab should show it as "SNG-7".
		GameDriver.server.game.profile.record("profiler", "SNG", 7, 6, 2, false);
		// the day's login award pops up first
		waitUntil("the daily award window", () -> GameDriver.shown("btn_loginlingqu"));
		click("btn_close");
		click("img_touxiang");
	}

	/** Fills the field by clicking it once no hint lies over it. */
	static void type(String field, String text) throws Exception {
		waitUntil("no hint", () -> tishi() == null);
		GameDriver.typed = text;
		click(field);
	}

	/** The hint's text, or null; on the render thread. */
	static String tishi() {
		// Only the root's children are searched, and the hint's first label gives its text.
		for (Actor a : stage().getRoot().getChildren())
			if (a instanceof TiShi)
				for (Actor l : ((Group) a).getChildren())
					if (l instanceof Label)
						return ((Label) l).getText().toString();
		return null;
	}

	static String text(String label) throws Exception {
		return onRender(() -> ((Label) find(label)).getText().toString());
	}

	@Test
	@Order(1)
	void profileShowsOwnDetailsAndTheTournamentRecord() throws Exception {
		assertEquals("profiler", text("txt_username"));
		assertEquals(user.id, text("txt_id"));
		click("btn_record");
		waitUntil("the record row", () -> {
			Group rows = (Group) ((ScrollPane) find("scr_jjinfo")).getActor();
			return rows != null && rows.getChildren().size == 1
					&& ((Label) ((Group) rows.getChild(0)).getChild(1)).getText().toString().equals(__("SNG") + "-7");
		});
		click("btn_selfinfo");
	}

	@Test
	@Order(2)
	void nicknameAndSexAreSavedByTheServer() throws Exception {
		click("btn_xiugaixinxi");
		type("img_xiugainichengdi", "Ace High");
		click("img_woman_di");
		click("btn_baocunxiugai");
		// The space typed in "Ace High" is gone from the saved name, both in the hall and on the
		// server.
		waitUntil("the new name in the hall", () -> ((Label) find("txt_name")).getText().toString().equals("AceHigh"));
		assertEquals("AceHigh", user.nickName);
		assertEquals("woman", user.sex);
		assertEquals(__("female"), text("txt_sex"));
		// Once the nickname has been changed, its field is hidden.
		assertFalse(onRender(() -> find("img_xiugainichengdi").isVisible()), "the nickname changes only once");
	}

	@Test
	@Order(3)
	void aWrongOldPasswordIsRefused() throws Exception {
		click("btn_xiugaimima");
		type("txt_jiumima", "wrong12");
		waitUntil("the hint", () -> __("errorPassword").equals(tishi()));
		// After the refusal, the old-password field goes back to its prompt text.
		assertEquals(__("putOldPassword"), text("txt_jiumima"));
	}

	@Test
	@Order(4)
	void passwordChangesOnTheServerAndInTheKeptCredentialsOnceConfirmed() throws Exception {
		type("txt_jiumima", "secret1");
		type("txt_xinmima", "secret2");
		type("txt_querenmima", "secret2");
		// typed anew after its confirmation, the new password is refused until it is confirmed too
		type("txt_xinmima", "secret3");
		click("btn_queren");
		waitUntil("the hint", () -> __("differentPassword").equals(tishi()));
		// The refused change leaves the server's password at secret1.
		assertEquals(MD5.md5("secret1").toLowerCase(), user.pwd);
		type("txt_xinmima", "secret2");
		click("btn_queren");
		String md5 = MD5.md5("secret2").toLowerCase();
		// The kept credentials are awaited first; the server's copy is then expected to match too.
		waitUntil("the kept password", () -> md5.equals(Gdx.app.getPreferences("user").getString("pwd")));
		assertEquals(md5, user.pwd);
		click("btn_fanhui");
	}

	@Test
	@Order(5)
	void avatarIsUploadedAndShown() throws Exception {
		File png = File.createTempFile("avatar", ".png");
		png.deleteOnExit();
		onRender(() -> {
			// A 40 by 30 red PNG is written with libGDX on the render thread.
			Pixmap p = new Pixmap(40, 30, Pixmap.Format.RGBA8888);
			p.setColor(Color.RED);
			p.fill();
			PixmapIO.writePNG(Gdx.files.absolute(png.getPath()), p);
			p.dispose();
			return null;
		});
		// The avatar button receives the file's path as typed text.
		type("btn_xiugaitouxiang", png.getPath());
		// The hall's avatar becomes a texture region 40 pixels wide, the width of the uploaded
		// image.
		waitUntil("the new avatar in the hall", () -> ((Image) find("img_touxiang")).getDrawable() instanceof TextureRegionDrawable
				&& ((TextureRegionDrawable) ((Image) find("img_touxiang")).getDrawable()).getRegion().getRegionWidth() == 40);
		// The server's avatar URL must serve the very bytes of the uploaded file.
		try (InputStream in = new URL(user.avatar).openStream()) {
			assertArrayEquals(Files.readAllBytes(png.toPath()), in.readAllBytes());
		}
	}
}
