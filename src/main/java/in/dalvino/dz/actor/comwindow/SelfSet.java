/*
 * Builds and runs the player's own profile window: a CocoStudio layout holding an info tab and a
 * match-record tab, with sub-panels for editing nickname and sex and for changing the password.
 * The constructor loads the layout, looks up its actors, sets localized text, fills the labels
 * from the shared Constent.selfInfo player and requests the record list over HTTP. Edits are sent
 * as JSON-array messages through screen.GAME.emit, and the matching success callbacks
 * (modifyPwdSuccess, modifyNicknameSuccess, updateSuceess) write the result back into selfInfo.
 * Avatar uploads run on a worker thread and hand texture work back to the render thread with
 * Gdx.app.postRunnable.
 */
package in.dalvino.dz.actor.comwindow;

import static in.dalvino.dz.constent.Constent.__;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;

import in.dalvino.dz.actor.items.OneSelfJJItem;
import in.dalvino.dz.constent.ComInterFace;
import in.dalvino.dz.constent.Constent;
import in.dalvino.dz.model.Player;
import in.dalvino.dz.screen.HallScreen;
import in.dalvino.dz.screen.LoginScreen;
import in.dalvino.dz.tool.AndroidToIos;
import in.dalvino.dz.tool.MD5;
import in.dalvino.dz.tool.TipEvent;
import in.dalvino.dz.tool.Util;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.cocostudio.ui.CocoStudioUIEditor;
import org.cocostudio.ui.common.MyScrollPane;
import org.cocostudio.ui.common.MyTextButton;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfSet extends Group implements Disposable {
    /**
     * newNickName holds the trimmed nickname typed in the edit panel; it is emitted on save and
     * copied into selfInfo only by modifyNicknameSuccess.
     */
    String postStr = "", newNickName = "";
    /**
     * Each holds the lowercase MD5 hex of the password typed into its field, or "" until valid
     * input is given; postTo compares these hashes and reset clears them.
     */
    String oldpwd="",newpwd="",renewpwd="";
    HallScreen screen;
    CocoStudioUIEditor editor;
    MyTextButton btn_selfInfo, btn_record, btn_changeAvatar, btn_baocunxiugai,
            btn_chongzhixinxi, btn_reset, btn_ok, btn_qiehuanzhanghao,
            btn_changeInfo, btn_changePwd;
    ImageButton btn_close, btn_fanhui;
    Image avatar, nichengdi, img_man_di, img_woman_di, img_man_check, img_woman_check;
    Label userName, id, nickName, score, level, sex, locate, oldPwd, newPwd, reNewPwd;
    Group grp_selfInfo, grp_record, grp_changeInfo, grp_ChangePwd, grp_buttons;
    Label none;
    MyScrollPane scr_jjinfo;
    Group jjInfoGroup;
    /**
     * Separator texture, loaded once in init, passed to every OneSelfJJItem row and disposed with
     * this window.
     */
    Texture fengexian;
    Drawable defaultDrawable;
    /**
     * Created empty in init; updateSuceess passes it to updateMsg and then removes the entry keyed
     * by the modify kind.
     */
    JSONObject jsobj;
    /**
     * Texture behind the avatar Image; it is disposed before each replacement and in dispose, so
     * only one is alive at a time.
     */
    Texture t;
    /**
     * Texts the password labels had in the layout file, restored by reset and when an entry is
     * left empty.
     */
    String defaultOldPwdText, defaultNewPwdText, defaultReNewPwdText;
    /**
     * Font for the record rows, rebuilt on each record response; the previous one is disposed
     * first.
     */
    BitmapFont font;

    /**
     * Order matters: init must run first because changeLanText, initInfo and addListener use the
     * actors it looks up. init reads the password labels' texts before changeLanText overwrites
     * them, so reset restores the layout's texts. showSelf(true) opens on the info tab.
     */
    public SelfSet(HallScreen screen) {
        this.screen = screen;
        editor = new CocoStudioUIEditor(
                Gdx.files.internal("data/comWindow/selfset/SelfSet.json"), null,
                null, null, null, true);
        addActor(editor.createGroup());
        init();
        changeLanText();
        initInfo();
        addListener();
        showSelf(true);
    }

    /**
     * Looks up every actor by its layout name and casts it to the expected type, so a renamed
     * actor in SelfSet.json shows up here as a null or a ClassCastException.
     */
    private void init() {
        jsobj = new JSONObject();
        grp_selfInfo = (Group) editor.findActor("grp_selfset");
        grp_record = (Group) editor.findActor("grp_record");
        grp_changeInfo = (Group) editor.findActor("grp_xiugaixinxi");
        grp_ChangePwd = (Group) editor.findActor("grp_xiugaimima");
        grp_buttons = (Group) editor.findActor("grp_buttons");
        btn_selfInfo = (MyTextButton) editor.findActor("btn_selfinfo");
        btn_record = (MyTextButton) editor.findActor("btn_record");
        btn_close = (ImageButton) editor.findActor("btn_close");
        avatar = (Image) editor.findActor("img_avatar");
        // Keeps the layout's placeholder avatar so it can be used when selfInfo has no avatar
        // image.
        defaultDrawable = avatar.getDrawable();
        avatar.setDrawable(Constent.selfInfo.getAvatarImg() == null ? defaultDrawable
                : Constent.selfInfo.getAvatarImg().getDrawable());
        btn_changeAvatar = (MyTextButton) editor
                .findActor("btn_xiugaitouxiang");
        nichengdi = (Image) editor.findActor("img_xiugainichengdi");
        // The nickname edit area is shown only while the nickname still equals the user name, so
        // once it differs the nickname cannot be edited again.
        if (!Constent.selfInfo.getUserName().equals(
                Constent.selfInfo.getNickName())) {
            nichengdi.setVisible(false);
        }
        img_man_di = (Image) editor.findActor("img_man_di");
        img_woman_di = (Image) editor.findActor("img_woman_di");
        img_man_check = (Image) editor.findActor("img_man_check");
        img_woman_check = (Image) editor.findActor("img_woman_check");
        userName = (Label) editor.findActor("txt_username");
        id = (Label) editor.findActor("txt_id");
        nickName = (Label) editor.findActor("txt_nickname");
        score = (Label) editor.findActor("txt_score");
        level = (Label) editor.findActor("txt_level");
        sex = (Label) editor.findActor("txt_sex");
        locate = (Label) editor.findActor("txt_locate");
        btn_qiehuanzhanghao = (MyTextButton) editor
                .findActor("btn_qiehuanzhanghao");
        btn_changeInfo = (MyTextButton) editor.findActor("btn_xiugaixinxi");
        btn_changePwd = (MyTextButton) editor.findActor("btn_xiugaimima");
        // Password and info editing are offered only when LoginScreen.loginWay is 0; for any other
        // value both buttons stay hidden.
        btn_changePwd.setVisible(LoginScreen.loginWay==0);
        btn_changeInfo.setVisible(LoginScreen.loginWay==0);
        btn_baocunxiugai = (MyTextButton) editor.findActor("btn_baocunxiugai");
        btn_chongzhixinxi = (MyTextButton) editor.findActor("btn_chongzhixinxi");
        btn_fanhui = (ImageButton) editor.findActor("btn_fanhui");
        btn_reset = (MyTextButton) editor.findActor("btn_chongzhi");
        btn_ok = (MyTextButton) editor.findActor("btn_queren");
        oldPwd = (Label) editor.findActor("txt_jiumima");
        newPwd = (Label) editor.findActor("txt_xinmima");
        reNewPwd = (Label) editor.findActor("txt_querenmima");
        defaultOldPwdText = oldPwd.getText().toString();
        defaultNewPwdText = newPwd.getText().toString();
        defaultReNewPwdText = reNewPwd.getText().toString();
        none = (Label) editor.findActor("txt_none");
        scr_jjinfo = (MyScrollPane) editor.findActor("scr_jjinfo");
        fengexian = new Texture(
                Gdx.files
                        .internal("data/comWindow/userinfo/img_baisefengexian.png"));
    }

    /**
     * Sets every visible caption through the __ lookup; the edit button joins two entries, and the
     * note label joins "remind", a colon and "onlyonce".
     */
    public void changeLanText() {
        btn_selfInfo.getLabel().setText(__("myInfo"));
        btn_record.getLabel().setText(__("jjinfo"));
        btn_changeAvatar.getLabel().setText(__("exchangTX"));
        btn_qiehuanzhanghao.getLabel().setText(__("btnLogout"));
        btn_changeInfo.getLabel().setText(
                __("modify") + __("information"));
        btn_changePwd.getLabel().setText(__("changpassword"));
        btn_baocunxiugai.getLabel().setText(__("sure"));
        btn_chongzhixinxi.getLabel().setText(__("cancel"));
        btn_reset.getLabel().setText(__("cancel"));
        btn_ok.getLabel().setText(__("sure"));
        oldPwd.setText(__("putOldPassword"));
        newPwd.setText(__("newPassword"));
        reNewPwd.setText(__("sureNewPassword"));
        ((Label) editor.findActor("font_man")).setText(__("male"));
        ((Label) editor.findActor("font_woman")).setText(__("female"));
        ((Label) editor.findActor("txt_changepwd"))
                .setText(__("changpassword"));
        ((Label) editor.findActor("txt_zhushi")).setText(__("remind") + ":"
                + __("onlyonce"));
        ((Label) editor.findActor("txt_title")).setText(__("matchtype"));
        ((Label) editor.findActor("txt_time")).setText(__("racetime"));
        ((Label) editor.findActor("txt_renshu")).setText(__("registers"));
        ((Label) editor.findActor("txt_mingci")).setText(__("ranking"));
        none.setText(__("nohavejjino"));
    }

    /**
     * Copies selfInfo into the labels. Sex is compared against the literal "woman", so any other
     * value, including an unexpected one, displays as male and checks the male box. It then starts
     * the asynchronous record request.
     */
    public void initInfo() {
        userName.setText(Constent.selfInfo.getUserName());
        id.setText(Constent.selfInfo.getGameId());
        nickName.setText(Constent.selfInfo.getNickName());
        score.setText(Util.getStringForScore(Constent.selfInfo.getScore()));
        level.setText(Constent.selfInfo.getLevel() + "");
        sex.setText(Constent.selfInfo.getSex().equals("woman") ? __("female")
                : __("male"));
        locate.setText(__(Constent.selfInfo.getLocate()));

        img_man_check.setVisible(!Constent.selfInfo.getSex().equals("woman"));
        img_woman_check.setVisible(Constent.selfInfo.getSex().equals("woman"));
        getSaiji(Constent.selfInfo);
    }

    /**
     * Registers every click handler. Handlers that take typed text use Gdx.input.getTextInput,
     * whose callback runs later, so its results are kept in fields rather than returned.
     */
    private void addListener() {
        btn_selfInfo.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Util.playClickSound();
                showSelf(true);
                super.clicked(event, x, y);
            }
        });
        btn_record.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Util.playClickSound();
                showSelf(false);
                super.clicked(event, x, y);
            }
        });
        // remove comes before dispose so the stage stops drawing the window before its textures
        // and editor resources are released.
        btn_close.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Util.playClickSound();
                remove();
                dispose();
                super.clicked(event, x, y);
            }
        });
        btn_changeAvatar.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Util.playClickSound();
                // Only asks the platform layer to pick an image; the upload is started later
                // through updateTouxiang.
                screen.GAME.androidToIos.pickAvatar();
                super.clicked(event, x, y);
            }
        });
        nichengdi.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.input.getTextInput(new Input.TextInputListener() {

                    @Override
                    public void input(String text) {
                        // Spaces are removed anywhere in the text, not only at the ends. The new
                        // name is taken only while the edit panel is open, and text that becomes
                        // empty is ignored.
                        text = text.replaceAll(" ", "");
                        // the nickname can only be changed while it still equals the user name
                        if (!Constent.selfInfo.getUserName().equals(
                                Constent.selfInfo.getNickName())) {
                            screen.showTishi(__("onlyonce"));
                            return;
                        }
                        if (!text.equals("") && grp_changeInfo.isVisible()) {
                            // When Util.length reports more than 10, the name is cut with
                            // Util.substring(text, 10); the label shows the pending name at once.
                            if (Util.length(text) > 10) {
                                newNickName = Util.substring(text, 10);
                            } else {
                                newNickName = text;
                            }
                            nickName.setText(newNickName);
                        }
                    }

                    @Override
                    public void canceled() {
                    }
                }, __("inputNickname"), nickName.getText().toString(), "");

                super.clicked(event, x, y);
            }
        });
        // The two check marks act as a radio pair: each handler shows its own mark and hides the
        // other. Nothing is sent until the save button is pressed.
        img_man_di.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Util.playClickSound();
                img_man_check.setVisible(true);
                img_woman_check.setVisible(false);

                super.clicked(event, x, y);
            }
        });
        img_woman_di.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Util.playClickSound();
                img_woman_check.setVisible(true);
                img_man_check.setVisible(false);
                super.clicked(event, x, y);
            }
        });
        // Cancels the edit panel and reloads nickname and sex from selfInfo, discarding what the
        // label showed.
        btn_chongzhixinxi.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Util.playClickSound();
                grp_changeInfo.setVisible(false);
                nickName.setColor(Color.WHITE);
                grp_buttons.setVisible(true);
                sex.setVisible(true);
                nickName.setText(Constent.selfInfo.getNickName());
                sex.setText(Constent.selfInfo.getSex().equals("woman") ? __("female") : __("male"));
                super.clicked(event, x, y);
            }
        });
        btn_qiehuanzhanghao.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Util.playClickSound();
                // Asks for confirmation first; only the confirm callback closes the window and
                // calls screen.logout, and the null check guards that call.
                screen.showTip(__("tishi10") + "?", new TipEvent() {
                    @Override
                    public void queding() {
                        remove();
                        dispose();
                        if (screen != null) {
                            screen.logout();
                        }
                    }
                }, null, true, false);
                super.clicked(event, x, y);
            }
        });
        // A sex change is written into selfInfo right away and emitted as code 507 with a literal
        // string. A nickname change is emitted as code 506 only when it is non-empty and differs
        // from the current one; selfInfo keeps the old name until modifyNicknameSuccess.
        btn_baocunxiugai.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Util.playClickSound();
                grp_changeInfo.setVisible(false);
                nickName.setColor(Color.WHITE);
                grp_buttons.setVisible(true);
                sex.setVisible(true);
                if (img_man_check.isVisible() && Constent.selfInfo.getSex().equals("woman")) {
                    Constent.selfInfo.setSex("man");
                    screen.GAME.emit("[507,\"man\"]");
                } else if (img_woman_check.isVisible() && !Constent.selfInfo.getSex().equals("woman")) {
                    Constent.selfInfo.setSex("woman");
                    screen.GAME.emit("[507,\"woman\"]");
                }
                sex.setText(Constent.selfInfo.getSex().equals("woman") ? __("female")
                        : __("male"));
                if (!newNickName.equals("")&&!newNickName.equals(Constent.selfInfo.getNickName())) {
                    // JSONObject.quote adds the surrounding quotes and escapes quotes and
                    // backslashes, so a typed name cannot break the JSON array.
                    screen.GAME.emit("[506," + JSONObject.quote(newNickName) + "]");
                    nichengdi.setVisible(false);
                    nickName.setColor(Color.WHITE);
                }
                super.clicked(event, x, y);
            }
        });
        btn_changeInfo.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                Util.playClickSound();
                grp_changeInfo.setVisible(true);
                // Darkens the nickname only while it is still editable, marking it as a field that
                // can be tapped; the save and cancel handlers set it back to white.
                if (nichengdi.isVisible())
                    nickName.setColor(new Color(50f / 255, 50f / 255, 50f / 255,
                            1));
                grp_buttons.setVisible(false);
                sex.setVisible(false);
                super.clicked(event, x, y);
            }
        });
        // Opens the password panel over the button row; btn_fanhui reverses this without clearing
        // the typed values.
        btn_changePwd.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                Util.playClickSound();
                grp_ChangePwd.setVisible(true);
                grp_buttons.setVisible(false);
                super.clicked(event, x, y);
            }
        });
        oldPwd.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.input.getTextInput(new Input.TextInputListener() {

                    @Override
                    public void input(String text) {
                        // Spaces are removed and Util.StringFilter is applied before any check.
                        // Text that ends up empty restores the placeholder; otherwise at least 6
                        // characters are required. The lowercase MD5 of the entry must equal
                        // selfInfo's stored password, so the stored value is compared as a hash.
                        text = Util.StringFilter(text.replaceAll(" ", ""));
                        if (text.equals("")) {
                            oldPwd.setText(defaultOldPwdText);
                            screen.showTishi(__("passwordLength"));
                            return;
                        }
                        if (text.length() < 6) {
                            screen.showTishi(__("passwordLength"));
                            return;
                        }
                        if (!MD5.md5(text).toLowerCase()
                                .equals(Constent.selfInfo.getUserPwd())) {
                            screen.showTishi(__("errorPassword"));
                            return;
                        }
                        // The label shows a fixed mask and only the hash is kept in oldpwd.
                        oldPwd.setText("******");
                        oldpwd = MD5.md5(text).toLowerCase();
                    }

                    @Override
                    public void canceled() {

                    }
                }, __("onlyEandD"), "", "");

                super.clicked(event, x, y);
            }

        });
        newPwd.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.input.getTextInput(new Input.TextInputListener() {

                    @Override
                    public void input(String text) {
                        text = Util.StringFilter(text.replaceAll(" ", ""));
                        if (text.equals("")) {
                            newPwd.setText(defaultNewPwdText);
                            screen.showTishi(__("passwordLength"));
                            return;
                        }
                        // The new password must be 6 to 25 characters after filtering; for
                        // example, 5 characters or 26 characters both show the length tip and keep
                        // the previous newpwd.
                        if (text.length() < 6 || text.length() > 25) {
                            screen.showTishi(__("passwordLength"));
                            return;
                        }
                        newPwd.setText("******");
                        newpwd = MD5.md5(text).toLowerCase();
                    }

                    @Override
                    public void canceled() {
                    }
                }, __("onlyEandD"), "", "");

                super.clicked(event, x, y);
            }

        });
        reNewPwd.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.input.getTextInput(new Input.TextInputListener() {

                    @Override
                    public void input(String text) {
                        text = Util.StringFilter(text.replaceAll(" ", ""));
                        if (text.equals("")) {
                            reNewPwd.setText(defaultReNewPwdText);
                            screen.showTishi(__("passwordLength"));
                            return;
                        }
                        if (text.length() < 6 || text.length() > 25) {
                            screen.showTishi(__("passwordLength"));
                            return;
                        }
                        // The repeat is checked against the already stored newpwd hash, so the new
                        // password field must be filled first; if the new password is changed
                        // later, postTo catches the mismatch.
                        if (!MD5.md5(text).toLowerCase().equals(newpwd)) {
                            screen.showTishi(__("differentPassword"));
                            return;
                        }
                        reNewPwd.setText("******");
                        renewpwd = MD5.md5(text).toLowerCase();
                    }

                    @Override
                    public void canceled() {

                    }
                }, __("onlyEandD"), "", "");

                super.clicked(event, x, y);
            }

        });
        btn_fanhui.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                Util.playClickSound();
                grp_ChangePwd.setVisible(false);
                grp_buttons.setVisible(true);

                super.clicked(event, x, y);
            }
        });
        btn_reset.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                Util.playClickSound();
                reset();
                super.clicked(event, x, y);
            }

        });
        btn_ok.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Util.playClickSound();
                postTo("Pwd");
                super.clicked(event, x, y);
            }

        });
    }

    public void show() {
        Constent.showGroup((Group) editor.findActor("grp_userset"));
    }

    /**
     * Returns the password panel to its starting state; the success path calls it as well as the
     * cancel button.
     */
    private void reset() {
        oldPwd.setText(defaultOldPwdText);
        newPwd.setText(defaultNewPwdText);
        reNewPwd.setText(defaultReNewPwdText);
        oldpwd    = "";
        newpwd    = "";
        renewpwd  = "";
    }

    /**
     * Switches tabs: the checked tab's button is made untouchable so it cannot be clicked again,
     * and only the other tab's button reacts.
     */
    private void showSelf(boolean isShow) {
        btn_selfInfo.setChecked(isShow);
        btn_record.setChecked(!isShow);
        grp_selfInfo.setVisible(isShow);
        grp_record.setVisible(!isShow);
        btn_selfInfo.setTouchable(isShow ? Touchable.disabled
                : Touchable.enabled);
        btn_record.setTouchable(isShow ? Touchable.enabled : Touchable.disabled);
    }

    /**
     * Only the "Pwd" kind is handled. Checks run in order: all three hashes set, repeat equals
     * new, new differs from old. For example, old "abcdef" and new "abcdef" give equal hashes and
     * show the noChange tip. On success only the new hash is emitted, as code 508.
     */
    public void postTo(String modify) {
        if (modify.equals("Pwd")) {
            postStr = "username=" + Constent.selfInfo.getUserName() + "&";
            if (oldpwd.equals("")||newpwd.equals("")||renewpwd.equals("")) {
                screen.showTishi(__("enterpassword"));
                return;
            }
            if(!renewpwd.equals(newpwd)){
                screen.showTishi(__("differentPassword"));
                return;
            }
            if(renewpwd.equals(oldpwd)){
                screen.showTishi(__("noChange"));
                return;
            }
            screen.GAME.emit("[508,\""+newpwd+"\"]");
        }

    }

    /**
     * Status 1 counts as success; any other status shows the server's msg text and puts the
     * nickname and sex labels back from selfInfo. In both cases the waiting indicator is hidden.
     */
    public void updateSuceess(JSONObject object, String modify) {
        if (object.optInt("status") == 1) {
            screen.showTishi(__("modifySuccessed"));
            if (modify.equals("Pwd")) {
                reset();
            }
            updateMsg(jsobj);
        } else {
            screen.showTishi(object.optString("msg"));
            nickName.setText(Constent.selfInfo.getNickName());
            sex.setText(Constent.selfInfo.getSex().equals("woman") ? __("female")
                    : __("male"));
        }
        jsobj.remove(modify);
        screen.hideWaiting();
    }
    /**
     * newpwd is already a lowercase MD5 hex, so selfInfo and the stored login data both receive
     * the hash, matching what the old-password check compares against.
     */
    public void modifyPwdSuccess(){
        Constent.selfInfo.setUserPwd(newpwd);
        AndroidToIos.modifyUserInfo(screen.GAME.androidToIos.userInfo,Constent.selfInfo.getUserName(),newpwd);
        reset();
    }
    /**
     * Copies the pending name into the label and selfInfo, then lets the hall screen refresh its
     * own copy.
     */
    public void modifyNicknameSuccess(){
        nickName.setText(newNickName);
        Constent.selfInfo.setNickName(newNickName);
        screen.changeNickName();
    }
    public void modifySexSuccess(){
    }
    /**
     * Applies whichever of the Nickname, Sex and newPwd keys are present. Sex values other than
     * "woman" are stored as "man", and newPwd is treated as plain text and hashed here before
     * storing. A JSONException from a key stops the remaining updates.
     */
    public void updateMsg(JSONObject json) {
        try {
            if (json.has("Nickname")) {
                nickName.setText(json.getString("Nickname"));
                Constent.selfInfo.setNickName(json.getString("Nickname"));
                screen.changeNickName();
            }
            if (json.has("Sex")) {
                if (json.getString("Sex").equals("woman")) {
                    Constent.selfInfo.setSex("woman");
                } else {
                    Constent.selfInfo.setSex("man");
                }
            }
            if (json.has("newPwd")) {
                AndroidToIos.modifyUserInfo(screen.GAME.androidToIos.userInfo,Constent.selfInfo.getUserName(),MD5.md5(json.getString("newPwd")).toLowerCase());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Starts the upload of the picked image to ComInterFace.getAvatarURL.
     */
    public void updateTouxiang(){
        uploadAvatar(ComInterFace.getAvatarURL);
    }
    public void resetTouxiang(){
        avatar.setDrawable(Constent.selfInfo.getAvatarImg().getDrawable());
    }
    /**
     * Decodes Constent.avatarBytes into a Pixmap and builds two textures from it. The one in t
     * belongs to this window; the second goes into the Image given to selfInfo, which this class
     * never disposes. The Pixmap is freed only after both textures exist.
     */
    public void setTouxiang(){
        if(t!=null){
            t.dispose();
        }
        Pixmap p=new Pixmap(Constent.avatarBytes,0,Constent.avatarBytes.length);
        t=new Texture(p,false);
        t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        avatar.setDrawable(new TextureRegionDrawable(new TextureRegion(t)));
        Constent.selfInfo.setAvatarImg(new Image(new Texture(p, false)));
        p.dispose();
    }
    /**
     * Shows the waiting indicator and then does the network work on a new thread so the render
     * thread is not blocked; every exit path hides the indicator again.
     */
    private void uploadAvatar(final String actionUrl) {
        screen.showWaiting();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Pieces of the multipart body: CRLF line ends, the "--" prefix and the boundary
                // string, which must match the one in the Content-Type header.
                String end = "\r\n";
                String twoHyphens = "--";
                String boundary = "*****";

                try {
                    System.err.println("更新url：" + actionUrl);
                    URL url = new URL(actionUrl);
                    HttpURLConnection con = (HttpURLConnection) url
                            .openConnection();
                    /**
                     * Output to the connection. Default is false, set to true
                     * because post method must write something to the
                     * connection
                     */
                    con.setDoInput(true);
                    con.setDoOutput(true);
                    /** Post cannot use caches */
                    con.setUseCaches(false);
                    /** Set the post method. Default is GET */
                    con.setRequestMethod("POST");
                    /** 设置请求属性 */
                    con.setRequestProperty("Connection", "Keep-Alive");
                    con.setRequestProperty("Charset", "UTF-8");
                    con.setRequestProperty("Content-Type",
                            "multipart/form-data;boundary=" + boundary);
                    // The user name and stored password hash travel as request headers next to the
                    // multipart body.
                    con.setRequestProperty("username",Constent.selfInfo.getUserName());
                    con.setRequestProperty("pwd",Constent.selfInfo.getUserPwd());
                    DataOutputStream ds = new DataOutputStream(
                            con.getOutputStream());
                    // Body layout: opening boundary line, a part header naming the field "avatar"
                    // with file name avatar.png, a blank line, the raw image bytes, CRLF, and the
                    // closing boundary, which ends with two extra hyphens.
                    ds.writeBytes(twoHyphens + boundary + end);
                    ds.writeBytes("Content-Disposition: form-data; "
                            + "name=\"avatar\";filename=\"" + "avatar"
                            + ".png" + "\"" + end);
                    ds.writeBytes(end);
                    /** 取得头像数据的输入流 */
                    InputStream fStream = new ByteArrayInputStream(Constent.avatarBytes);
                    /** 设置每次写入1024bytes */
                    int bufferSize = 1024;
                    // Copies the in-memory avatar bytes in 1024-byte chunks; for example, 2500
                    // bytes go out as writes of 1024, 1024 and 452.
                    byte[] buffer = new byte[bufferSize];
                    int length = -1;
                    /** 从头像数据读取至缓冲区 */
                    while ((length = fStream.read(buffer)) != -1) {
                        /** 将资料写入DataOutputStream中 */
                        ds.write(buffer, 0, length);
                    }
                    ds.writeBytes(end);
                    ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
                    /** close streams */
                    fStream.close();
                    ds.flush();
                    /** 取得Response内容 */
                    InputStream is = con.getInputStream();
                    // Reads the response one byte at a time and appends each as a char before
                    // parsing it as JSON.
                    StringBuffer b = new StringBuffer();
                    int ch;
                    while ((ch = is.read()) != -1) {
                        b.append((char) ch);
                    }

                    JSONObject obj = new JSONObject(b.toString());
                    System.err.println("修改返回："+obj.toString());
                    // On status 1 the returned url is emitted as code 505 and stored in selfInfo.
                    // The image is saved locally under the url's last path segment when
                    // avatarFileName accepts it.
                    if (obj.getInt("status") == 1) {
                        String avatarurl = obj.getString("url");
                        screen.GAME.emit("[505," + JSONObject.quote(avatarurl) + "]");
                        Constent.selfInfo.setAvatarUrl(avatarurl);
                        String avatarFile = avatarFileName(avatarurl);
                        if (avatarFile != null) {
                            Util.writeFileToSD(avatarFile, Constent.avatarBytes,
                                    Constent.avatarBytes.length);
                        }
                        // Texture creation needs the OpenGL context, which is only on the render
                        // thread, so the decode and swap are posted there. This repeats
                        // setTouxiang's steps and then refreshes the hall screen's avatar.
                        Gdx.app.postRunnable(new Runnable() {

                            @Override
                            public void run() {
                                Pixmap p=new Pixmap(Constent.avatarBytes,0,Constent.avatarBytes.length);
                                if(t!=null){
                                    t.dispose();
                                }
                                t=new Texture(p,false);
                                t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                                avatar.setDrawable(new TextureRegionDrawable(new TextureRegion(t)));
                                Constent.selfInfo.setAvatarImg(new Image(new Texture(p, false)));
                                if(screen.GAME.hallScreen!=null){
                                    screen.GAME.hallScreen.initAvatar();
                                }
                                p.dispose();
                            }
                        });
                        screen.showTishi(__("modifySuccessed"));
                        screen.hideWaiting();
                    } else {
                        screen.hideWaiting();
                        screen.GAME.showMessage(__("modifyFaild"));
                    }
                    /** close streams */
                    ds.close();
                    // Streams are closed only on this path; an exception thrown earlier leaves
                    // them to the catch block, which only logs and reports failure.
                    is.close();
                    ds = null;
                    is = null;
                } catch (Exception e) {
                    e.printStackTrace();
                    screen.hideWaiting();
                    screen.GAME.showMessage(__("modifyFaild"));
                }
            }
        }).start();
    }
    /**
     * Keeps only the text after the last '/' or '\', so "img/u/a.png" gives "a.png". An empty
     * result, as when the url ends with a slash, and the names "." and ".." return null, and then
     * no file is written.
     */
    private static String avatarFileName(String avatarurl) {
        String name = avatarurl.substring(Math.max(avatarurl.lastIndexOf('/'),
                avatarurl.lastIndexOf('\\')) + 1);
        if (name.isEmpty() || name.equals(".") || name.equals("..")) {
            return null;
        }
        return name;
    }
    /**
     * Requests the player's records as a JSON array. The response listener may run off the render
     * thread, so parsing and all actor changes are posted to it.
     */
    private void getSaiji(final Player player) {
        Net.HttpRequest hr = new Net.HttpRequest("GET");
        hr.setUrl(ComInterFace.comIntefaceUrl + "getSaiJi?userName="
                + player.getUserName());
        Gdx.net.sendHttpRequest(hr, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                final String result = httpResponse.getResultAsString();
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONArray array = new JSONArray(result);
                            if (font != null) {
                                font.dispose();
                                font = null;
                            }
                            // Builds the row font from the whole response text plus several
                            // localized strings at size 24; the previous font is disposed first so
                            // only one is held.
                            font = Constent.getFontByString(result + __("out")
                                            + __("Normal") + __("SNG") + __("MTT")
                                            + __("HU"), 24);
                            none.setVisible(array.length()==0);
                            if(jjInfoGroup==null){
                                jjInfoGroup=new Group();
                            }
                            // The group is reused across responses and cleared first, so a second
                            // response replaces the rows instead of adding to them.
                            jjInfoGroup.clear();
                            if (array.length() > 0) {
                                jjInfoGroup.setHeight(array.length() * 64);
                                scr_jjinfo.setWidget(jjInfoGroup);
                                for (int i = 0; i < array.length(); i++) {
                                    OneSelfJJItem item = new OneSelfJJItem(
                                            array.getJSONObject(i), font,
                                            fengexian);
                                    float y;
                                    // Rows are 64 units tall. With fewer than 7 rows y is (5 - i)
                                    // * 64, so 3 rows sit at 320, 256 and 192, laid out as for six
                                    // slots. With 7 or more they count down to 0, so 8 rows run
                                    // from 448 down to 0 inside a 512-high group.
                                    y = array.length() < 7 ? (6 - i) * 64 - 64
                                            : (array.length() - i - 1) * 64;
                                    item.setY(y);
                                    jjInfoGroup.addActor(item);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // On a failed request the "no records" label is hidden; the record list stays as it
            // was.
            @Override
            public void failed(Throwable t) {
                none.setVisible(false);
            }

            @Override
            public void cancelled() {
            }

        });
    }

    public Label getNickName() {
        return nickName;
    }

    /**
     * Releases the editor, the avatar texture in t, the row font and the separator texture. The
     * texture inside selfInfo's avatar Image is not released here.
     */
    @Override
    public void dispose() {
        editor.dispose();
        if(t!=null){
            t.dispose();
            t=null;
        }
        if (font != null) {
            font.dispose();
            font = null;
        }
        fengexian.dispose();
    }

}
